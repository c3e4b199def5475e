package pzy.ddb.view;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;

/**
 * 激活、购买对话框视图<br>
 * As PView_View, with the OK button just under the middle of the backboard, like the in-game
 * buy panels.
 */
public class PView_Activation extends PView_View
{
	public PView_Activation(Sprite backboard, Button okButton, Button closeButton)
	{
		super(backboard, okButton, closeButton);
	}

	@Override
	protected float getOkButtonY()
	{
		return backboard.getHeight() / 2 - okButton.getHeight() + 20;
	}
}
