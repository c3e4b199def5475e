/*
 * Builds the level-failed screen: a full-window backdrop plus a panel that drops in from above,
 * showing the level number, a result line and a retry button. The constructor reads the score and
 * the level index and builds the digit map before the panel is made, because createGameFailLayer
 * reads numMap, passNum, s and font. The static condition field is read once while the panel is
 * built to pick the result label, and it starts at 0. Pressing retry records the scene's score
 * through LevelSystem and switches the UI manager to the level-choice screen.
 */
package sc.UI;

import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYColor3B;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.ResolutionIndependent;
import com.xcq.petscrush.R;

import dyk.subSystem.LevelSystem;

import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.ddb.subSystem.adapt.AdaptManager;
import pzy.libs.plib.PWiyunToolCase.PAction.PAction_Elasticity;
import pzy.pApplication.uiManager.PUI;
import pzy.pApplication.uiManager.UIManager;

public class GameFail extends Node {

	PUI pui;
	WYSize s;
	ScrollableLayer game_Fail;
	Layer game_Fail_batchLayer;
	/**
	 * Shared by all instances and read only while the panel is built, so it must be set before a
	 * GameFail is constructed; only values 0 to 3 build a result label.
	 */
	static int condition;
	int Current_Score;
	BitmapFontLabel current_score;
	BitmapFontLabel CurrentScore;
	/**
	 * True when the player had no physical strength left at the moment the panel was built, false
	 * otherwise.
	 */
	boolean isRetrun;
	/**
	 * Level number shown on the panel, one more than the zero-based level index.
	 */
	int int_number;
	BitmapFont font;
	CharMap numMap;
	Texture2D passNum;

	public GameFail(PUI pui) {
		// The score is copied from the running game scene at construction, so onSuccessQuitClicked
		// saves this value and not any later score.
		Current_Score = Scene_GameStart.lastInstance.getScore();
		this.pui = pui;
		int_number = LevelSystem.getInstance().getCurrentLevelIndex() + 1;
		CreateNumber();
		s = Director.getInstance().getWindowSize();
		font = BitmapFont.loadFont("", false, 1, AdaptManager.getInstance().getDensity());
		Texture2D bbg = Texture2D.make("").autoRelease();
		 Sprite bg = Sprite.make(bbg);
		bg.setPosition(s.width / 2f, s.height / 2f);
		super.addChild(bg);
		// Must come last, since it uses s, font, numMap and passNum set above.
		createGameFailLayer();
	}

	// Maps the digits '0'..'9' to consecutive 25x37 cells of the number atlas
	public void CreateNumber() {
		numMap = CharMap.make();
		numMap.autoRelease();
		numMap.mapChar(WYRect.make(0, 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 48);
		numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(25), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 49);
		numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(50), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 50);
		// The cell's x offset is 25 dp times the digit, so '3' (code 51) reads the rect starting
		// at x 75 dp.
		numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(75), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 51);
		numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(100), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 52);
		numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(125), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 53);
		numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(150), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 54);
		numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(175), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 55);
		numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(200), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 56);
		numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(225), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 57);
		// Atlas texture that the cells above index into; the level-number AtlasLabel pairs it with
		// numMap.
		passNum = Texture2D.make("dyk/ui/chooselevel/startLevelMenu/pass_Numer.png");
	}

	private void createGameFailLayer() {
		game_Fail = new TouchInterceptLayer();
		game_Fail_batchLayer = Layer.make();
		game_Fail_batchLayer = Layer.make();
		Texture2D background = Texture2D.make("sc.UI/gamesuccess/ui-helpPanel.png");
		Sprite bg = Sprite.make(background);
			// The panel starts 700 above the window center, and the delayed MoveBy of -700 on its
			// layer brings it to the center; on an 800-high window it goes from y 1100 to 400.
			bg.setPosition(s.width / 2f, s.height / 2f + 700);
		game_Fail_batchLayer.addChild(bg);
		AtlasLabel number = AtlasLabel.make(String.valueOf(int_number), passNum, numMap);
		number.setScale(0.8f);
		// Coordinates here are relative to the panel sprite, because the label is added as its
		// child.
		number.setPosition(bg.getWidth() / 2 + 45, bg.getHeight() / 2 + 215);
		bg.addChild(number);
		Texture2D bg_failword = Texture2D.make("sc.UI/gamefail/ui-FailWord.png");
		Sprite failSprite = Sprite.make(bg_failword);
			failSprite.setPosition(bg.getWidth() / 2, bg.getHeight() - bg.getHeight() / 4);
		bg.addChild(failSprite);
	
		// The case is fixed by the static condition at build time; each case from 0 to 3 builds
		// the red result label placed below.
		switch (condition) {
		case 0:
			current_score = new BitmapFontLabel(font,
					"");
			break;
		case 1:
			current_score = new BitmapFontLabel(font,
					"");
			break;
		case 2:
			current_score = new BitmapFontLabel(font,
					"");
			break;
		case 3:
			current_score = new BitmapFontLabel(font,
					"");
			break;
		}
		
		current_score.setPosition(bg.getWidth() / 2, bg.getHeight() / 2 - 2);
		current_score.setColor(WYColor3B.make(221, 34, 34));
		bg.addChild(current_score);
		
		Sprite gameFail1 = Sprite.make(Texture2D.make("button_r.png"));
		Sprite gameFail2 = Sprite.make(Texture2D.make("button_r_0.png"));

		// 重来Button
		Button re = Button.make(gameFail1, gameFail2, null, null, this, "onFailreClicked");
		re.setPosition(bg.getWidth() / 2, bg.getHeight() / 2 - 110);
		bg.addChild(re);
		BitmapFontLabel re_label;
		// Strength is read once here, so the label and isRetrun reflect it only as of building the
		// panel.
		int strength = ActivationManager.getInstance().getPhysicalStrength();
		if (strength > 0) {
			re_label = BitmapFontLabel.make(font, "");
			isRetrun = false;
		} else {
			re_label = BitmapFontLabel.make(font, "");
			isRetrun = true;
		}
		
		re_label.setPosition(re.getWidth() / 2, re.getHeight() / 2 - 3);
		re_label.scale(0.5f);
		re.addChild(re_label);
		// Waits 1.8 s, then drops 700 in 0.2 s and plays the elastic settle, all on the batch
		// layer rather than the sprite.
		IntervalAction Dt = DelayTime.make(1.8f);
		IntervalAction Down = MoveBy.make(0.2f, 0, -700f).autoRelease();
		Sequence ela = PAction_Elasticity.make(true);
		IntervalAction seq0 = Sequence.make(Dt, Sequence.make(Down, ela));
		game_Fail_batchLayer.runAction(seq0);
		game_Fail.addChild(game_Fail_batchLayer);
		// Added after the backdrop from the constructor, so it comes later in the child list.
		super.addChild(game_Fail);
	}

	/**
	 * Plays the click sound if sound is on, saves the score captured at construction as the
	 * level's star and high-score result, and returns to level choice.
	 */
	public void onSuccessQuitClicked() {
		if (UserSetting.is_SouON) {
			AudioManager.playEffect(R.raw.button_press);
		}
		LevelSystem.getInstance().setStarAndHighScore(Current_Score);
		UIManager.getLastInstance().gotoUI("UI_CHOOSE_LEVEL", null);
	}

	/**
	 * Bound by name to the retry button; unlike onSuccessQuitClicked it reads the score from the
	 * scene again before saving it and leaving for level choice.
	 */
	public void onFailreClicked() {
		if (UserSetting.is_SouON) {
			AudioManager.playEffect(R.raw.button_press);
		}
		LevelSystem.getInstance().setCurrentLevelIndex(LevelSystem.getInstance().getCurrentLevelIndex());
		LevelSystem.getInstance().setStarAndHighScore(Scene_GameStart.lastInstance.getScore());
		UIManager.getLastInstance().gotoUI("UI_CHOOSE_LEVEL", null);
		autoRelease();
	}

}
