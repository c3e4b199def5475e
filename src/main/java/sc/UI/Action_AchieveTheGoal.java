package sc.UI;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.wiyun.engine.utils.ZwoptexManager;

import dyk.subSystem.LevelSystem;

/**
 * The goal banner shown before a level starts: the goal's icon and, but for ice, the number to
 * reach. It slides in from the right, stays, slides out to the left, and then calls the target's
 * method named by the callback, which starts the board.
 */
public class Action_AchieveTheGoal extends Node {

	Node banner;
	WYSize s;

	/** goalType: 0 score, 1 coin, 2 ice, 3 time */
	public Action_AchieveTheGoal(int goalType) {
		s = Director.getInstance().getWindowSize();
		banner = Sprite.make(Texture2D.make("sc.UI/gamesuccess/ui-stagePanel.png").autoRelease());
		banner.setPosition(s.width * 3 / 2, s.height / 2);

		Sprite icon;
		if (goalType == 1) {
			icon = ZwoptexManager.makeSprite("item_coin.png");
		} else if (goalType == 2) {
			icon = ZwoptexManager.makeSprite("ter_ice.png");
		} else if (goalType == 3) {
			icon = Sprite.make(Texture2D.make("sc.UI/game/title_Time.png"));
		} else {
			icon = Sprite.make(Texture2D.make("sc.UI/prop/target.png"));
		}
		icon.setPosition(banner.getWidth() / 4, banner.getHeight() / 2);
		banner.addChild(icon);

		if (goalType != 2) {
			int aim = LevelSystem.getInstance().getCurrentAimScore();
			if (goalType == 1) {
				aim = Scene_GameStart.lastInstance.getCion();
			}
			CharMap numMap = CharMap.make();
			for (int i = 0; i < 10; i++) {
				numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(25 * i), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 48 + i);
			}
			AtlasLabel number = AtlasLabel.make(String.valueOf(aim), Texture2D.make("dyk/ui/chooselevel/startLevelMenu/pass_Numer.png"), numMap);
			number.setPosition(banner.getWidth() * 5 / 8, banner.getHeight() / 2);
			banner.addChild(number);
		}
		super.addChild(banner);
	}

	/** target: the node whose public no-argument method callBack starts the level */
	public void show(Object target, String callBack) {
		banner.runAction(Sequence.make(MoveTo.make(0.3f, s.width * 3 / 2, s.height / 2, s.width / 2, s.height / 2),
				DelayTime.make(1.2f),
				MoveTo.make(0.3f, s.width / 2, s.height / 2, -s.width / 2, s.height / 2),
				CallFunc.make(target, callBack), CallFunc.make(this, "onDone")));
	}

	/** called by name when the banner has left */
	public void onDone() {
		setVisible(false);
	}
}
