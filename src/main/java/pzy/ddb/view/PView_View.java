package pzy.ddb.view;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;

/**
 * 对话框视图<br>
 * A backboard with its OK button near the bottom and its close button at the top-right corner.
 * The view is as big as the backboard and is placed by its centre.
 */
public class PView_View extends Node
{
	protected Sprite backboard;
	protected Button okButton;

	public PView_View(Sprite backboard, Button okButton, Button closeButton)
	{
		this.backboard = backboard;
		this.okButton = okButton;
		float w = backboard.getWidth();
		float h = backboard.getHeight();
		setContentSize(w, h);
		setAnchor(0.5f, 0.5f);
		backboard.setPosition(w / 2, h / 2);
		addChild(backboard);
		// 按钮是背板的子节点
		okButton.setPosition(w / 2, getOkButtonY());
		backboard.addChild(okButton);
		closeButton.setPosition(w - 20, h - 20);
		backboard.addChild(closeButton);
	}

	/**
	 * The height of the OK button's centre on the backboard.
	 */
	protected float getOkButtonY()
	{
		return okButton.getHeight() / 2 + 30;
	}
}
