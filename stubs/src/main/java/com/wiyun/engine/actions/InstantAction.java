// Stand-in for the WiEngine 2D engine's InstantAction: an action done in its first step.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public abstract class InstantAction extends FiniteTimeAction {
	private boolean done;

	protected InstantAction() {
		super(0);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		done = false;
	}

	@Override
	public float step(float dt) {
		update(1);
		done = true;
		return dt;
	}

	@Override
	public boolean isDone() {
		return done;
	}
}
