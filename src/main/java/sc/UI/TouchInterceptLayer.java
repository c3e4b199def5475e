package sc.UI;

import android.view.MotionEvent;

import com.wiyun.engine.nodes.ScrollableLayer;

/**
 * A full-window layer under a popup. While it is shown and enabled it takes every touch its child
 * buttons leave, so nothing underneath can be touched; hidden or disabled, the dispatch skips it
 * and touches pass through. It never scrolls.
 */
public class TouchInterceptLayer extends ScrollableLayer {

	/** Covers the whole window. */
	@Override
	public boolean hitTest(float worldX, float worldY) {
		return true;
	}

	@Override
	public boolean wyTouchesMoved(MotionEvent e) {
		return true;
	}
}
