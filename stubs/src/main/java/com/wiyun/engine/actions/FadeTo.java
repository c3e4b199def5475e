// Stand-in for the WiEngine 2D engine's FadeTo: changes the node's opacity from one value to
// another; the node stays marked visible.
package com.wiyun.engine.actions;

public class FadeTo extends IntervalAction {
	protected final int from, to;

	protected FadeTo(float duration, int from, int to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static FadeTo make(float duration, int fromOpacity, int toOpacity) {
		return new FadeTo(duration, fromOpacity, toOpacity);
	}

	@Override
	public void update(float t) {
		target.setOpacity(Math.round(from + (to - from) * t));
	}
}
