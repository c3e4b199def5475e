// Stand-in for the WiEngine 2D engine's EaseBounceIn: runs its action with a bounce-in curve
// (small hops that grow, then the full move); its reverse bounces out.
package com.wiyun.engine.actions.ease;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.nodes.Node;

public class EaseBounceIn extends IntervalAction {
	private final IntervalAction action;
	private final boolean out;

	protected EaseBounceIn(IntervalAction action, boolean out) {
		super(action.getDuration());
		this.action = action;
		this.out = out;
	}

	public static EaseBounceIn make(IntervalAction action) {
		return new EaseBounceIn(action, false);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		action.start(target);
	}

	@Override
	public void update(float t) {
		action.update(out ? bounceOut(t) : 1 - bounceOut(1 - t));
	}

	private static float bounceOut(float t) {
		if (t < 1 / 2.75f)
			return 7.5625f * t * t;
		if (t < 2 / 2.75f) {
			t -= 1.5f / 2.75f;
			return 7.5625f * t * t + 0.75f;
		}
		if (t < 2.5f / 2.75f) {
			t -= 2.25f / 2.75f;
			return 7.5625f * t * t + 0.9375f;
		}
		t -= 2.625f / 2.75f;
		return 7.5625f * t * t + 0.984375f;
	}

	@Override
	public IntervalAction reverse() {
		return new EaseBounceIn(action.reverse(), !out);
	}

	@Override
	public EaseBounceIn copy() {
		return new EaseBounceIn(action.copy(), out);
	}
}
