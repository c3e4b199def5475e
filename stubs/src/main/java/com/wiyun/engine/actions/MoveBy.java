// Stand-in for the WiEngine 2D engine's MoveBy: moves the node by (dx, dy) over its duration.
// It adds its own movement each frame, so two moves running together add up.
package com.wiyun.engine.actions;

import com.wiyun.engine.nodes.Node;

public class MoveBy extends IntervalAction {
	private final float dx, dy;
	private float done;

	protected MoveBy(float duration, float dx, float dy) {
		super(duration);
		this.dx = dx;
		this.dy = dy;
	}

	public static MoveBy make(float duration, float dx, float dy) {
		return new MoveBy(duration, dx, dy);
	}

	@Override
	public void start(Node target) {
		super.start(target);
		done = 0;
	}

	@Override
	public void update(float t) {
		float d = t - done;
		done = t;
		target.setPosition(target.getPositionX() + dx * d, target.getPositionY() + dy * d);
	}

	@Override
	public MoveBy copy() {
		return new MoveBy(duration, dx, dy);
	}
}
