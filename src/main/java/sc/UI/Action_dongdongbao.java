package sc.UI;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

/**
 * The end-of-level mascot. It pops up at (dx, dy) from the window centre, hops, fades, and hides
 * itself after about 2 s, the time the scene waits before the core goes on.
 */
public class Action_dongdongbao extends Node {

	Sprite sp;

	public Action_dongdongbao(int dx, int dy) {
		WYSize s = Director.getInstance().getWindowSize();
		sp = Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/player.png").autoRelease());
		sp.setPosition(s.width / 2 + dx, s.height / 2 + dy);
		sp.setScale(0);
		super.addChild(sp);
		sp.runAction(Sequence.make(ScaleTo.make(0.3f, 0f, 1.2f), ScaleTo.make(0.1f, 1.2f, 1f),
				Sequence.make(MoveBy.make(0.2f, 0, 40), MoveBy.make(0.2f, 0, -40)),
				Sequence.make(MoveBy.make(0.2f, 0, 40), MoveBy.make(0.2f, 0, -40)),
				DelayTime.make(0.4f), FadeOut.make(0.4f), CallFunc.make(this, "onDone")));
	}

	/** called by name when the animation ends */
	public void onDone() {
		setVisible(false);
	}
}
