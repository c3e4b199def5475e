// Stand-in for the WiEngine 2D engine's Sequence: runs its actions one after another; its
// duration is the sum of theirs. Instant actions (CallFunc) fire when the sequence reaches them.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class Sequence extends IntervalAction {
	private final FiniteTimeAction[] actions;
	private int current;
	private boolean currentStarted;

	protected Sequence(FiniteTimeAction[] actions) {
		super(total(actions));
		this.actions = actions;
	}

	private static float total(FiniteTimeAction[] actions) {
		float d = 0;
		for (FiniteTimeAction a : actions)
			d += a.getDuration();
		return d;
	}

	public static Sequence make(FiniteTimeAction... actions) {
		return new Sequence(actions.clone());
	}

	@Override
	public void start(Node target) {
		super.start(target);
		current = 0;
		currentStarted = false;
	}

	// Finishes every action that ends by the sequence's time, then sets the one running.
	@Override
	public void update(float t) {
		float time = t * duration, begin = 0;
		for (int i = 0; i < current; i++)
			begin += actions[i].getDuration();
		while (current < actions.length) {
			FiniteTimeAction a = actions[current];
			if (!currentStarted) {
				a.start(target);
				currentStarted = true;
			}
			float d = a.getDuration();
			if (begin + d <= time || t >= 1) {
				a.update(1);
				current++;
				currentStarted = false;
				begin += d;
			} else {
				a.update(Math.max(0, (time - begin) / d));
				break;
			}
		}
	}

	@Override
	public Sequence copy() {
		FiniteTimeAction[] c = new FiniteTimeAction[actions.length];
		for (int i = 0; i < actions.length; i++)
			c[i] = actions[i].copy();
		return new Sequence(c);
	}
}
