/*
 * Keeps a confirm-to-leave panel parked below the screen. isshow(true) slides it up and
 * isshow(false) slides it back down, and the intercept layer is enabled only while the panel is
 * up. Confirming switches to the level map through UIManager; cancelling slides the panel away and
 * calls inter.show(0).
 */
package sc.UI;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.xcq.petscrush.R;

import dyk.self.com.DialogInter;

import pzy.libs.plib.PWiyunToolCase.PAction.PAction_Elasticity;
import pzy.pApplication.uiManager.PUI;
import pzy.pApplication.uiManager.UIManager;

/**
 * Asks before leaving the level. Yes goes home to the map; no closes the panel and tells the pause
 * menu, which then takes the back key again.
 */
public class GameBack extends Node {

	DialogInter inter;
	WYSize s;
	ScrollableLayer game_Back;
	Layer game_Back_batchLayer;

	public GameBack(PUI pui, DialogInter inter) {
		this.inter = inter;
		s = Director.getInstance().getWindowSize();
		createGameBackLayer();
	}

	private void createGameBackLayer() {
		game_Back = new TouchInterceptLayer();
		game_Back_batchLayer = Layer.make();

		Sprite bg = Sprite.make(Texture2D.make("sc.UI/gamepause/pause_panel.png").autoRelease());
		// Starts 190 below the bottom edge and stays off screen until isshow(true) lifts it.
		bg.setPosition(s.width / 2f, -190);
		game_Back_batchLayer.addChild(bg);

		// 确定返回Button
		Button yes = Button.make(Sprite.make(Texture2D.make("button_r.png")), Sprite.make(Texture2D.make("button_r_0.png")), null, null, this, "onBackClicked");
		yes.setPosition(bg.getWidth() / 2, bg.getHeight() / 2 - 20);
		bg.addChild(yes);

		// 取消Button
		Button no = Button.make(Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")), Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")), null, null, this, "onCancelClicked");
		no.setPosition(bg.getWidth() - 30, bg.getHeight() - 30);
		bg.addChild(no);

		// Disabled from the start, matching the off-screen position.
		game_Back.setEnabled(false);
		game_Back.addChild(game_Back_batchLayer);
		super.addChild(game_Back);
	}

	public void onBackClicked() {
		if (UserSetting.is_SouON) {
			AudioManager.playEffect(R.raw.button_press);
		}
		// Switches UI directly, without sliding the panel away or calling inter.
		UIManager.getLastInstance().gotoUI("UI_CHOOSE_LEVEL", null);
	}

	public void onCancelClicked() {
		if (UserSetting.is_SouON) {
			AudioManager.playEffect(R.raw.button_press);
		}
		isshow(false);
		inter.show(0);
	}

	public void isshow(boolean isShow) {
		if (isShow) {
			game_Back.setEnabled(true);
			// Reset to the origin first so every show starts from the same place. With an 800-high
			// window, bg rises by 400 + 150 = 550, from y = -190 to 360, before the elastic
			// settle.
			game_Back_batchLayer.setPosition(0, 0);
			IntervalAction move = MoveBy.make(0.2f, 0.0f, s.height / 2 + 150).autoRelease();
			IntervalAction back = PAction_Elasticity.make(true);
			game_Back_batchLayer.runAction(Sequence.make(move, back));
		} else {
			// Drops 800 from wherever the panel is, e.g. from 360 to -440. The next isshow(true)
			// resets the position.
			IntervalAction Down = MoveBy.make(0.2f, 0, -800f).autoRelease();
			Sequence ela = PAction_Elasticity.make(true);
			game_Back_batchLayer.runAction(Sequence.make(Down, ela));
			game_Back.setEnabled(false);
		}
	}
}
