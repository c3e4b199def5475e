package pzy.libs.plib.PWiyunToolCase.PNodeManager;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;

/**
 * Slides a node down from above the window to its shown position, and back up out of the window
 * when hidden. The node is visible only while shown or sliding.
 */
public class NM_Slide {

	Node node;
	/** shown position */
	float x, y;
	/** pixels per second */
	float speed = 480;
	boolean isShow;

	public NM_Slide(Node node, float x, float y) {
		this.node = node;
		this.x = x;
		this.y = y;
	}

	public void setSpeed(float pxPerSec) {
		speed = pxPerSec;
	}

	/** y above the top edge, where the node waits while hidden */
	private float getHideY() {
		return Director.getInstance().getWindowSize().height + node.getHeight() + y / 2;
	}

	public void show() {
		if (isShow) {
			node.setVisible(true);
			return;
		}
		isShow = true;
		float hy = getHideY();
		node.stopAllActions();
		node.setPosition(x, hy);
		node.setVisible(true);
		node.runAction(MoveTo.make((hy - y) / speed, x, hy, x, y));
	}

	public void hide() {
		if (!isShow) {
			return;
		}
		isShow = false;
		float hy = getHideY();
		float sy = node.getPositionY();
		node.stopAllActions();
		node.runAction(Sequence.make(MoveTo.make(Math.abs(hy - sy) / speed, node.getPositionX(), sy, x, hy),
				CallFunc.make(this, "onHideDone")));
	}

	/** called by name when the hide slide ends */
	public void onHideDone() {
		if (!isShow) {
			node.setVisible(false);
		}
	}
}
