// Stand-in for the WiEngine 2D engine's Spawn: runs its actions together; its duration is the
// longest of theirs.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Spawn extends IntervalAction {
	private final FiniteTimeAction[] actions;

	protected Spawn(FiniteTimeAction[] actions) {
		super(longest(actions));
		this.actions = actions;
	}

	private static float longest(FiniteTimeAction[] actions) {
		float d = 0;
		for (FiniteTimeAction a : actions)
			d = Math.max(d, a.getDuration());
		return d;
	}

	public static Spawn make(FiniteTimeAction... actions) {
		return new Spawn(actions.clone());
	}

	@Override
	public void start(Node target) {
		super.start(target);
		for (FiniteTimeAction a : actions)
			a.start(target);
	}

	@Override
	public void update(float t) {
		float time = t * duration;
		for (FiniteTimeAction a : actions)
			a.update(a.getDuration() <= 0 ? 1 : Math.min(1, time / a.getDuration()));
	}
}
