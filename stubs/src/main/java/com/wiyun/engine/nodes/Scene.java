// Stand-in for the WiEngine 2D engine's Scene: the root of what is on screen, window-sized, its
// position the bottom-left corner. The Director gives it the key-down events.
package com.wiyun.engine.nodes;

import android.view.KeyEvent;

public class Scene extends Node {
	public Scene() {
		setContentSize(Director.WIDTH, Director.HEIGHT);
		setAnchor(0.5f, 0.5f);
		setRelativeAnchorPoint(false);
	}

	// Key events always reach the running scene here (a scene that never enables keys still
	// handles Back), so there is nothing to switch.
	public void setKeyEnabled(boolean enabled) {
	}

	// Back goes to onBackButton(); true consumes the key.
	public boolean wyKeyDown(KeyEvent event) {
		if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return onBackButton();
		return false;
	}

	protected boolean onBackButton() {
		return false;
	}
}
