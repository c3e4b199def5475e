// Stand-in for the WiEngine 2D engine's IntervalAction: an action spread over its duration.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class IntervalAction extends FiniteTimeAction {
	private float elapsed;

	protected IntervalAction(float duration) {
		super(duration);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		elapsed = 0;
	}

	@Override
	public float step(float dt) {
		elapsed += dt;
		update(duration <= 0 ? 1 : Math.min(1, elapsed / duration));
		return isDone() ? elapsed - duration : 0;
	}

	@Override
	public boolean isDone() {
		return elapsed >= duration;
	}

	// The action that undoes this one (a fade-in gives a fade-out); only FadeIn has one.
	public IntervalAction reverse() {
		throw new UnsupportedOperationException();
	}
}
