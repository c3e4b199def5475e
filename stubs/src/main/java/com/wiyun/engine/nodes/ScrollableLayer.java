// Stand-in for the WiEngine 2D engine's ScrollableLayer: a layer whose scrollable children are
// shifted by an offset, which a drag changes while the layer is enabled; the offset stays within
// the scrollable children's extent. Children added with addChild stay fixed. It takes the
// touches that reach it.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;

public class ScrollableLayer extends Layer {
	volatile float offsetX, offsetY;
	private volatile boolean vertical, horizontal;
	private float lastX, lastY;

	public ScrollableLayer() {
		setTouchEnabled(true);
	}

	public static ScrollableLayer make() {
		return new ScrollableLayer();
	}

	public void addScrollableChild(Node child) {
		addScrollableChild(child, 0);
	}

	public void addScrollableChild(Node child, int z) {
		addChild(child, z);
		if (child != null)
			child.scrollable = true;
	}

	public void setVertical(boolean b) {
		vertical = b;
	}

	public void setHorizontal(boolean b) {
		horizontal = b;
	}

	// The scrollable content at x = offset shows at the layer's left edge; like a drag, the
	// offset stays within the scrollable children's extent.
	public void setOffsetX(float x) {
		float[] box = childrenBox(true);
		offsetX = box == null ? x : clamp(x, Math.min(0, box[0]), Math.max(getWidth(), box[2]) - getWidth());
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		lastX = p.x;
		lastY = p.y;
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		float dx = p.x - lastX, dy = p.y - lastY;
		lastX = p.x;
		lastY = p.y;
		if (!isLive())
			return true;
		if (horizontal)
			setOffsetX(offsetX - dx / getScaleX());
		float[] box = childrenBox(true);
		if (vertical && box != null)
			offsetY = clamp(offsetY - dy / getScaleY(), Math.min(0, box[1]), Math.max(getHeight(), box[3]) - getHeight());
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		return true;
	}

	private static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(max, v));
	}
}
