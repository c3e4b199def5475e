/*
 * Shows the offer to continue a failed level with extra steps, as a panel that drops into the
 * window center after a delay. The confirm button either spends an owned add-step prop through the
 * GameBuyIn callback or, when none is owned, opens the GameBuy_Adstep purchase dialog through its
 * static flag. The close button takes one physical strength and stacks a GameFail screen on this
 * node. The purchase dialog is created before the panel but added after it, so it sits later in
 * the child list.
 */
package sc.UI;

import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.xcq.petscrush.R;

import dyk.self.com.DialogBuyinter;
import dyk.subSystem.LevelSystem;

import pzy.ddb.prop.PropManager;
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.ddb.subSystem.adapt.AdaptManager;
import pzy.libs.plib.PWiyunToolCase.GameBuyIn;
import pzy.libs.plib.PWiyunToolCase.PAction.PAction_Elasticity;
import pzy.pApplication.uiManager.PUI;

public class GameNewLife extends Node implements DialogBuyinter{
	
	PUI pui;
	WYSize s;
	ScrollableLayer game_Fail;
	Layer game_Fail_batchLayer;
	static int condition;
	int Current_Score;
	BitmapFontLabel current_score;
	BitmapFontLabel CurrentScore;
	boolean isRetrun;
	int int_number;
	BitmapFont font;
	 /**
	  * Callback supplied by the caller; buyOk is invoked when the player confirms while owning an
	  * add-step prop.
	  */
	 GameBuyIn buyIn;
	 /**
	  * Purchase dialog for steps; it receives this node, which implements DialogBuyinter.
	  */
	 GameBuy_Adstep game_Step;
	
	public GameNewLife(PUI pui,GameBuyIn buyIn) {
		Current_Score = Scene_GameStart.lastInstance.getScore();
		game_Step =new GameBuy_Adstep(this);
		this.pui = pui;
		int_number = LevelSystem.getInstance().getCurrentLevelIndex() + 1;
		s = Director.getInstance().getWindowSize();
		font = BitmapFont.loadFont("", false, 1, AdaptManager.getInstance().getDensity());
		this.buyIn=buyIn;
		createGameNewLayer();
		super.addChild(game_Step);
	}

	private void createGameNewLayer() {
		game_Fail = new TouchInterceptLayer();
		game_Fail_batchLayer = Layer.make();
		game_Fail_batchLayer = Layer.make();
		Texture2D background = Texture2D.make("pzy/ddb/controller/PCtrl_Activation/addstep.png");
		Sprite bg = Sprite.make(background);
		// Same drop-in as the fail screen: 700 above center, brought down by the delayed MoveBy on
		// the batch layer.
		bg.setPosition(s.width / 2f, s.height / 2f + 700);
		game_Fail_batchLayer.addChild(bg);
		
		Sprite gameFail1 = Sprite.make(Texture2D.make("button_r.png"));
		Sprite gameFail2 = Sprite.make(Texture2D.make("button_r_0.png"));
		// 重来Button
		Button re = Button.make(gameFail1, gameFail2, null, null, this, "onreStart");
		re.setPosition(bg.getWidth() / 2, bg.getHeight() / 2 - 90);
		bg.addChild(re);
		
		Button close = Button.make(Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")), Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")), null, null,
				this, "onFail");
		// Sets the close button half its width and half its height in from the panel's top-right
		// corner.
		close.setPosition(bg.getWidth() - close.getWidth() / 2,  bg.getHeight() - close.getHeight() / 2);
		bg.addChild(close);
		IntervalAction Dt = DelayTime.make(1.8f);
		IntervalAction Down = MoveBy.make(0.2f, 0, -700f).autoRelease();
		Sequence  ela = PAction_Elasticity.make(true);
		IntervalAction seq0 = Sequence.make(Dt, Sequence.make(Down, ela));
		game_Fail_batchLayer.runAction(seq0);
		game_Fail.addChild(game_Fail_batchLayer);
		super.addChild(game_Fail);
	}
	public void onFail() {
		if (UserSetting.is_SouON) {
			AudioManager.playEffect(R.raw.button_press);
		}
		// Strength is deducted before GameFail is built, so its strength check and retry label
		// already see the reduced value.
		ActivationManager.getInstance().changedPhysicalStrength(-1);
		GameFail gameFail=new GameFail(pui);
		 super.addChild(gameFail);
	}
	public void onreStart() {
		// With no add-step props the purchase dialog is shown and this panel stays where it is.
		if (PropManager.getInstance().getPorpCount(PropManager.PropType.GAMING_ADD_STEP) <= 0) {
			GameBuy_Adstep.setShow(true);
		} else {
			// The player owns a prop: the caller is told to apply it, then the pending intro is
			// stopped and the panel is sent away.
			buyIn.buyOk();
			game_Fail_batchLayer.stopAllActions();
			// The layer jumps to h/2 + 120 and the MoveBy brings it back to y 0, the offset it had
			// before the intro slide, so the panel ends 700 above center again; on an 800-high
			// window the layer goes from 520 to 0.
			game_Fail_batchLayer.setPosition(0, s.height / 2f+0f+120f);
			IntervalAction move=MoveBy.make(0.2f, 0f, -(s.height / 2f + 120f)).autoRelease();
			 IntervalAction back=PAction_Elasticity.make(true);
			IntervalAction seq = Sequence.make(move,back).autoRelease();
			 game_Fail_batchLayer.runAction(seq);
		game_Fail_batchLayer.setEnabled(false);
		game_Fail.setEnabled(false);
		}
	}
	@Override
	public void onBuyok() {
		
	}
	@Override
	public void onBuyFail() {
		
	}

}
