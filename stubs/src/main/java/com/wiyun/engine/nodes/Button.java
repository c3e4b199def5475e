// Stand-in for the WiEngine 2D engine's Button: a node with normal, selected and disabled faces
// (its first children, one shown at a time), sized to the normal face and centred on its
// position. A touch released inside it calls the target's no-argument method named by the
// selector (static too; a missing one is ignored). Without a target it only swallows touches.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.TargetSelector;

public class Button extends Node {
	private final Node normal, selected, disabled;
	private final String selector;
	private final TargetSelector handler;
	private volatile float clickScale = 1, baseScale = 1;
	private volatile boolean pressed;

	protected Button(Node normal, Node selected, Node disabled, Node focused, Object target, String selector) {
		this.normal = normal;
		this.selected = selected;
		this.disabled = disabled;
		this.selector = selector;
		this.handler = target == null || selector == null ? null : new TargetSelector(target, selector + "()", null);
		setAnchor(0.5f, 0.5f);
		setTouchEnabled(true);
		for (Node face : new Node[] { normal, selected, disabled })
			if (face != null && face.getParent() != this) {
				face.setAnchor(0, 0);
				face.setPosition(0, 0);
				addChild(face);
			}
		showFace();
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused, Object target, String selector) {
		return new Button(normal, selected, disabled, focused, target, selector);
	}

	public static Button make(Node normal, Node selected, Node disabled, Node focused) {
		return new Button(normal, selected, disabled, focused, null, null);
	}

	// The handler's method name, or null for a button without a target.
	public String getSelector() {
		return selector;
	}

	public void setAlpha(int alpha) {
		setOpacity(alpha);
	}

	// The scale the button takes while pressed.
	public void setClickScale(float s) {
		clickScale = s;
	}

	@Override
	public void setScale(float s) {
		baseScale = s;
		super.setScale(pressed ? s * clickScale : s);
	}

	@Override
	public void setEnabled(boolean e) {
		super.setEnabled(e);
		showFace();
	}

	@Override
	public float getWidth() {
		return normal == null ? super.getWidth() : normal.getWidth() * normal.getScaleX();
	}

	@Override
	public float getHeight() {
		return normal == null ? super.getHeight() : normal.getHeight() * normal.getScaleY();
	}

	// Runs the handler as a tap would: only when the button and all its parents are visible and
	// enabled.
	public void click() {
		if (handler != null && isLive())
			handler.invoke();
	}

	private void showFace() {
		Node shown = !isEnabled() && disabled != null ? disabled : pressed && selected != null ? selected : normal;
		for (Node face : new Node[] { normal, selected, disabled })
			if (face != null)
				face.setVisible(face == shown);
	}

	private void setPressed(boolean p) {
		if (pressed == p)
			return;
		pressed = p;
		super.setScale(p ? baseScale * clickScale : baseScale);
		showFace();
	}

	private boolean inside(MotionEvent e) {
		WYPoint p = Director.getInstance().convertToGL(e.getX(), e.getY());
		return hitTest(p.x, p.y);
	}

	@Override
	public boolean wyTouchesBegan(MotionEvent e) {
		setPressed(true);
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		setPressed(inside(e));
		return true;
	}

	@Override
	public boolean wyTouchesEnded(MotionEvent e) {
		setPressed(false);
		if (inside(e))
			click();
		return true;
	}

	@Override
	public boolean wyTouchesCancelled(MotionEvent e) {
		setPressed(false);
		return true;
	}
}
