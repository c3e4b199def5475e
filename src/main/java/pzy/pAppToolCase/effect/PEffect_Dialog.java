package pzy.pAppToolCase.effect;

import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

/**
 * 弹出效果对话框<br>
 * Shows its content in the middle of the window over a dimmed backdrop, popping in; a tap
 * anywhere closes it. It starts hidden.
 */
public class PEffect_Dialog extends Node
{
	Node content;

	public PEffect_Dialog(Node content)
	{
		this.content = content;
		WYSize size = Director.getInstance().getWindowSize();
		Button btn_bg = Button.make(Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/back.png").autoRelease()),
				null, null, null, this, "onClose");
		btn_bg.setAlpha(200);
		btn_bg.setPosition(size.width / 2, size.height / 2);
		addChild(btn_bg);
		content.setPosition(size.width / 2, size.height / 2);
		addChild(content);
		setVisible(false);
	}

	public void setShow(boolean b)
	{
		setVisible(b);
		if (b) {
			content.stopAllActions();
			content.runAction(Sequence.make(ScaleTo.make(0.2f, 0.2f, 1.2f), ScaleTo.make(0.1f, 1.2f, 1.0f)));
		}
	}

	public void onClose()
	{
		setShow(false);
	}
}
