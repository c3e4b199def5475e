package sc.UI;

import com.wiyun.engine.actions.CallFunc;
import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.xcq.petscrush.R;

import dyk.subSystem.LevelSystem;

import pzy.libs.plib.PWiyunToolCase.PAction.PAction_Elasticity;
import pzy.pApplication.uiManager.PUI;
import pzy.pApplication.uiManager.UIManager;

/**
 * The win screen: level number, score and stars, and a button back to the map. It is built before
 * Scene_GameStart counts the stars, so Estimate is read only when the panel starts to slide in.
 */
public class GameSuccess extends Node {

	WYSize s;
	ScrollableLayer game_Success;
	Layer game_Success_batchLayer;
	int Current_Score;
	int int_number;
	CharMap numMap;
	Texture2D passNum;
	Sprite[] stars = new Sprite[3];

	public GameSuccess(PUI pui) {
		Current_Score = Scene_GameStart.lastInstance.getScore();
		int_number = LevelSystem.getInstance().getCurrentLevelIndex() + 1;
		CreateNumber();
		s = Director.getInstance().getWindowSize();
		createGameSuccessLayer();
	}

	// Maps the digits '0'..'9' to consecutive 25x37 cells of the number atlas
	public void CreateNumber() {
		numMap = CharMap.make();
		numMap.autoRelease();
		for (int i = 0; i < 10; i++) {
			numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(25 * i), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 48 + i);
		}
		passNum = Texture2D.make("dyk/ui/chooselevel/startLevelMenu/pass_Numer.png");
	}

	private void createGameSuccessLayer() {
		game_Success = new TouchInterceptLayer();
		game_Success_batchLayer = Layer.make();
		Sprite bg = Sprite.make(Texture2D.make("sc.UI/gamesuccess/ui-helpPanel.png"));
		// 700 above the centre; the -700 slide brings it to the centre
		bg.setPosition(s.width / 2f, s.height / 2f + 700);
		game_Success_batchLayer.addChild(bg);
		AtlasLabel number = AtlasLabel.make(String.valueOf(int_number), passNum, numMap);
		number.setScale(0.8f);
		number.setPosition(bg.getWidth() / 2 + 45, bg.getHeight() / 2 + 215);
		bg.addChild(number);

		// 星星: grey stars, with the lit ones laid over them when the panel shows
		for (int i = 0; i < 3; i++) {
			Sprite gray = Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/stargray.png"));
			gray.setPosition(bg.getWidth() / 2 + (i - 1) * 80, bg.getHeight() - bg.getHeight() / 4);
			bg.addChild(gray);
			stars[i] = Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/star.png"));
			stars[i].setPosition(bg.getWidth() / 2 + (i - 1) * 80, bg.getHeight() - bg.getHeight() / 4);
			stars[i].setVisible(false);
			bg.addChild(stars[i]);
		}

		// 分数
		Sprite scoreSprite = Sprite.make(Texture2D.make("sc.UI/gamesuccess/ui-mainpanel_score.png"));
		scoreSprite.setPosition(bg.getWidth() / 2, bg.getHeight() / 2 - 10);
		bg.addChild(scoreSprite);
		AtlasLabel score = AtlasLabel.make(String.valueOf(Current_Score), passNum, numMap);
		score.setPosition(bg.getWidth() / 2, bg.getHeight() / 2 - 10);
		bg.addChild(score);

		// 返回地图Button
		Button ok = Button.make(Sprite.make(Texture2D.make("button_g.png")), Sprite.make(Texture2D.make("button_g_0.png")), null, null, this, "onSuccessQuitClicked");
		ok.setPosition(bg.getWidth() / 2, bg.getHeight() / 2 - 110);
		bg.addChild(ok);

		IntervalAction Dt = DelayTime.make(1.8f);
		IntervalAction Down = MoveBy.make(0.2f, 0, -700f).autoRelease();
		Sequence ela = PAction_Elasticity.make(true);
		game_Success_batchLayer.runAction(Sequence.make(Dt, CallFunc.make(this, "onShowStars"), Sequence.make(Down, ela)));
		game_Success.addChild(game_Success_batchLayer);
		super.addChild(game_Success);
	}

	/** Called by name as the panel starts to slide in; by then the scene has counted the stars. */
	public void onShowStars() {
		for (int i = 0; i < 3; i++) {
			stars[i].setVisible(i < Scene_GameStart.Estimate);
		}
	}

	public void onSuccessQuitClicked() {
		if (UserSetting.is_SouON) {
			AudioManager.playEffect(R.raw.button_press);
		}
		LevelSystem.getInstance().setStarAndHighScore(Current_Score);
		UIManager.getLastInstance().gotoUI("UI_CHOOSE_LEVEL", null);
	}
}
