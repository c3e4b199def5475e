// Stand-in for the WiEngine 2D engine's DelayTime: waits for its duration.
package com.wiyun.engine.actions;

public class DelayTime extends IntervalAction {

	protected DelayTime(float duration) {
		super(duration);
	}

	public static DelayTime make(float duration) {
		return new DelayTime(duration);
	}

	@Override
	public void update(float t) {
		// waiting changes nothing on the node
	}
}
