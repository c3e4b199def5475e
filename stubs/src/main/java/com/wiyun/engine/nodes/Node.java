// Stand-in for the WiEngine 2D engine's Node: a scene graph node without drawing. It keeps its
// children in draw order (z, then order of adding), its place (position, anchor, scale, content
// size), visible/enabled and opacity, its actions and scheduled selectors, and answers
// hit tests through the transforms of all its parents. Safe to call from any thread.
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;

import android.view.MotionEvent;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.actions.Action;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Node extends BaseObject {
	private final ArrayList<Node> children = new ArrayList<Node>();
	private final ArrayList<Running> actions = new ArrayList<Running>();
	private final ArrayList<TargetSelector> schedules = new ArrayList<TargetSelector>();

	volatile Node parent;
	volatile int z;
	volatile boolean scrollable; // added with ScrollableLayer.addScrollableChild

	private volatile float x, y, anchorX, anchorY, width, height;
	private volatile float scaleX = 1, scaleY = 1;
	private volatile boolean relativeAnchor = true, visible = true, enabled = true, touchEnabled;
	private volatile int opacity = 255;

	private static final class Running {
		final Action action;
		boolean started;

		Running(Action action) {
			this.action = action;
		}
	}

	public Node() {
	}

	// ---- children ----

	public void addChild(Node child) {
		addChild(child, 0);
	}

	// A child added again is moved to the top of its z; a child of another parent changes parent.
	public void addChild(Node child, int z) {
		if (child == null || child == this)
			return;
		Node old = child.parent;
		if (old != null && old != this)
			old.removeChild(child, false);
		synchronized (children) {
			children.remove(child);
			child.z = z;
			child.scrollable = false;
			child.parent = this;
			int i = children.size();
			while (i > 0 && children.get(i - 1).z > z)
				i--;
			children.add(i, child);
		}
	}

	public void removeChild(Node child, boolean cleanup) {
		if (child == null)
			return;
		synchronized (children) {
			if (!children.remove(child))
				return;
			child.parent = null;
			child.scrollable = false;
		}
		if (cleanup)
			child.cleanup();
	}

	public void removeAllChildren(boolean cleanup) {
		for (Node child : getChildren())
			removeChild(child, cleanup);
	}

	// A copy, in draw order (the last is drawn on top).
	public List<Node> getChildren() {
		synchronized (children) {
			return new ArrayList<Node>(children);
		}
	}

	public Node getParent() {
		return parent;
	}

	// Stops the actions and selectors of this node and its subtree.
	private void cleanup() {
		stopAllActions();
		synchronized (schedules) {
			schedules.clear();
		}
		for (Node child : getChildren())
			child.cleanup();
	}

	// ---- place and size ----

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void setPosition(WYPoint p) {
		setPosition(p.x, p.y);
	}

	public float getPositionX() {
		return x;
	}

	public float getPositionY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public void setContentSize(float w, float h) {
		width = w;
		height = h;
	}

	// Anchor as a fraction of the content size; (0, 0) is the bottom-left corner.
	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	// false: the position is the bottom-left corner whatever the anchor (scaling still turns
	// about the anchor).
	public void setRelativeAnchorPoint(boolean relative) {
		relativeAnchor = relative;
	}

	public void setScale(float s) {
		scaleX = s;
		scaleY = s;
	}

	public void setScaleX(float s) {
		scaleX = s;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public void scale(float s) {
		setScale(s);
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	// Content size becomes the bounding box of the subtree's boxes, in this node's space.
	public void sizeToFit() {
		float[] box = childrenBox(false);
		if (box == null)
			setContentSize(0, 0);
		else
			setContentSize(box[2] - box[0], box[3] - box[1]);
	}

	// {minX, minY, maxX, maxY} of the children (and theirs) in this node's space, or null.
	float[] childrenBox(boolean scrollableOnly) {
		float[] box = null;
		for (Node child : getChildren()) {
			if (scrollableOnly && !child.scrollable)
				continue;
			float[] local = child.subtreeBox();
			if (local == null)
				continue;
			float[][] corners = { { local[0], local[1] }, { local[2], local[1] }, { local[0], local[3] }, { local[2], local[3] } };
			for (float[] c : corners) {
				float[] p = child.toParent(c[0], c[1], false);
				box = grow(box, p[0], p[1]);
			}
		}
		return box;
	}

	private float[] subtreeBox() {
		float[] box = childrenBox(false);
		float w = getWidth(), h = getHeight();
		if (w > 0 || h > 0) {
			box = grow(box, 0, 0);
			box = grow(box, w, h);
		}
		return box;
	}

	private static float[] grow(float[] box, float x, float y) {
		if (box == null)
			return new float[] { x, y, x, y };
		box[0] = Math.min(box[0], x);
		box[1] = Math.min(box[1], y);
		box[2] = Math.max(box[2], x);
		box[3] = Math.max(box[3], y);
		return box;
	}

	// ---- transforms ----

	// From this node's space (origin at the bottom-left of its content box) to its parent's.
	float[] toParent(float lx, float ly, boolean withScroll) {
		float ax = anchorX * getWidth(), ay = anchorY * getHeight();
		float px = x + scaleX * (lx - ax) + (relativeAnchor ? 0 : ax);
		float py = y + scaleY * (ly - ay) + (relativeAnchor ? 0 : ay);
		Node p = parent;
		if (withScroll && scrollable && p instanceof ScrollableLayer) {
			px -= ((ScrollableLayer) p).offsetX;
			py -= ((ScrollableLayer) p).offsetY;
		}
		return new float[] { px, py };
	}

	private float[] fromParent(float px, float py) {
		Node p = parent;
		if (scrollable && p instanceof ScrollableLayer) {
			px += ((ScrollableLayer) p).offsetX;
			py += ((ScrollableLayer) p).offsetY;
		}
		float ax = anchorX * getWidth(), ay = anchorY * getHeight();
		float lx = (px - x - (relativeAnchor ? 0 : ax)) / scaleX + ax;
		float ly = (py - y - (relativeAnchor ? 0 : ay)) / scaleY + ay;
		return new float[] { lx, ly };
	}

	public WYPoint convertToWorldSpace(float lx, float ly) {
		float[] p = { lx, ly };
		for (Node n = this; n != null; n = n.parent)
			p = n.toParent(p[0], p[1], true);
		return WYPoint.make(p[0], p[1]);
	}

	public WYPoint convertToNodeSpace(float worldX, float worldY) {
		ArrayList<Node> chain = new ArrayList<Node>();
		for (Node n = this; n != null; n = n.parent)
			chain.add(0, n);
		float[] p = { worldX, worldY };
		for (Node n : chain)
			p = n.fromParent(p[0], p[1]);
		return WYPoint.make(p[0], p[1]);
	}

	// True when the world point lies inside this node's content box.
	public boolean hitTest(float worldX, float worldY) {
		WYPoint p = convertToNodeSpace(worldX, worldY);
		return p.x >= 0 && p.y >= 0 && p.x < getWidth() && p.y < getHeight();
	}

	// ---- state ----

	public void setVisible(boolean v) {
		visible = v;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	public boolean isEnabled() {
		return enabled;
	}

	// Nothing reads a tag back here.
	public void setTag(int tag) {
	}

	public void setOpacity(int opacity) {
		this.opacity = Math.max(0, Math.min(255, opacity));
	}

	public int getOpacity() {
		return opacity;
	}

	// Nothing is drawn, so a colour changes nothing here.
	public void setColor(WYColor3B color) {
	}

	// In Java the engine's memory management has nothing to do.
	public Node autoRelease(boolean includeChildren) {
		return this;
	}

	// ---- touches (the Director hands them to the node that took ACTION_DOWN) ----

	public void setTouchEnabled(boolean e) {
		touchEnabled = e;
	}

	public boolean isTouchEnabled() {
		return touchEnabled;
	}

	public boolean wyTouchesBegan(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesMoved(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesEnded(MotionEvent e) {
		return false;
	}

	public boolean wyTouchesCancelled(MotionEvent e) {
		return false;
	}

	// True when this node and all its parents are visible and enabled.
	boolean isLive() {
		for (Node n = this; n != null; n = n.parent)
			if (!n.visible || !n.enabled)
				return false;
		return true;
	}

	// ---- actions and schedules (run by the Director's frames while in the running scene) ----

	public void runAction(Action action) {
		if (action == null)
			return;
		synchronized (actions) {
			actions.add(new Running(action));
		}
	}

	// Actions still running, those not started yet included.
	public int getActionCount() {
		synchronized (actions) {
			return actions.size();
		}
	}

	public void stopAllActions() {
		synchronized (actions) {
			actions.clear();
		}
	}

	public void schedule(TargetSelector selector) {
		if (selector == null)
			return;
		synchronized (schedules) {
			schedules.add(selector);
		}
	}

	// One frame: the scheduled selectors, then the actions; lists are copied, so callbacks may
	// add, remove or stop freely.
	void tick(float dt) {
		ArrayList<TargetSelector> sels;
		synchronized (schedules) {
			sels = new ArrayList<TargetSelector>(schedules);
		}
		for (TargetSelector sel : sels) {
			synchronized (schedules) {
				if (!schedules.contains(sel))
					continue;
			}
			sel.invoke(dt);
		}
		ArrayList<Running> run;
		synchronized (actions) {
			run = new ArrayList<Running>(actions);
		}
		for (Running r : run) {
			synchronized (actions) {
				if (!actions.contains(r))
					continue;
			}
			if (!r.started) {
				r.started = true;
				r.action.start(this);
			}
			r.action.step(dt);
			if (r.action.isDone())
				synchronized (actions) {
					actions.remove(r);
				}
		}
	}
}
