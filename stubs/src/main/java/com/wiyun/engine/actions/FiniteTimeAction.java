// Stand-in for the WiEngine 2D engine's FiniteTimeAction: an action with a duration in seconds,
// driven by its progress t from 0 to 1.
package com.wiyun.engine.actions;

public abstract class FiniteTimeAction extends Action {
	protected final float duration;

	protected FiniteTimeAction(float duration) {
		this.duration = Math.max(0, duration);
	}

	public float getDuration() {
		return duration;
	}

	// Sets the target to the state at progress t (0 to 1).
	public abstract void update(float t);

	// A fresh, unstarted copy that runs on its own; only Sequence and MoveBy have one.
	public FiniteTimeAction copy() {
		throw new UnsupportedOperationException();
	}
}
