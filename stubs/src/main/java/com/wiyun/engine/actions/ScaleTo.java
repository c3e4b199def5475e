// Stand-in for the WiEngine 2D engine's ScaleTo: changes the node's scale from one value to
// another.
package com.wiyun.engine.actions;

public class ScaleTo extends IntervalAction {
	private final float from, to;

	protected ScaleTo(float duration, float from, float to) {
		super(duration);
		this.from = from;
		this.to = to;
	}

	public static ScaleTo make(float duration, float fromScale, float toScale) {
		return new ScaleTo(duration, fromScale, toScale);
	}

	@Override
	public void update(float t) {
		target.setScale(from + (to - from) * t);
	}
}
