// Stand-in for the WiEngine 2D engine's Layer: a window-sized container whose position is its
// bottom-left corner.
package com.wiyun.engine.nodes;

public class Layer extends Node {

	public Layer() {
		setContentSize(Director.WIDTH, Director.HEIGHT);
		setAnchor(0.5f, 0.5f);
		setRelativeAnchorPoint(false);
	}

	public static Layer make() {
		return new Layer();
	}
}
