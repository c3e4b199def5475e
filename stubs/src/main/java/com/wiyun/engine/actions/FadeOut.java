// Stand-in for the WiEngine 2D engine's FadeOut: opacity from 255 to 0; the node stays marked
// visible.
package com.wiyun.engine.actions;

public class FadeOut extends FadeTo {

	protected FadeOut(float duration) {
		super(duration, 255, 0);
	}

	public static FadeOut make(float duration) {
		return new FadeOut(duration);
	}
}
