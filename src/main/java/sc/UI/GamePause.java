/*
 * Runs the in-game pause panel, which waits below the window, slides up on isshow(true) and slides
 * down on isshow(false). A per-frame update copies whether the pause layer is enabled into the
 * game scene's isGamePause flag, so the scene sees the panel's enabled state as its pause flag.
 * The home and settings buttons hide the panel and open a GameBack or a single reused
 * Game_SetDialog, each given this node as its DialogInter. isPause marks that one of those dialogs
 * is open, and show clears it.
 */
package sc.UI;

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
import com.wiyun.engine.types.WYSize;
import com.wiyun.engine.utils.BitmapFont;
import com.wiyun.engine.utils.TargetSelector;

import dyk.self.com.DialogInter;

import pzy.ddb.subSystem.adapt.AdaptManager;
import pzy.libs.plib.PWiyunToolCase.PAction.PAction_Elasticity;
import pzy.pApplication.uiManager.PUI;

import galleLia.gdddp.main.MainActivity;

public class GamePause extends Node implements DialogInter{

	PUI pui;
	WYSize s;
	ScrollableLayer game_Pause;
	Layer game_Pause_batchLayer;
	
	BitmapFont font;
	Sprite beijing;
	Game_SetDialog setPause;
	/**
	 * True while a home or settings dialog opened from this panel is up; cleared by show.
	 */
	boolean isPause;
	
	BitmapFontLabel score;
	public GamePause(PUI pui) {
		this.pui = pui;
		s = Director.getInstance().getWindowSize();
		font = BitmapFont.loadFont("", false, 1, AdaptManager.getInstance().getDensity());
		isPause=false;
		createGamePauseLayer();
		// Zero interval, so updata runs on every frame.
		schedule(new TargetSelector(this, "updata(float)", new Object[] { 0.0f }));
		MainActivity.getloadinggames();
	}

	private void createGamePauseLayer() {
		game_Pause = new TouchInterceptLayer();
		game_Pause_batchLayer = Layer.make();
		 
		Sprite bg = Sprite.make(Texture2D.make("sc.UI/gamepause/pause_panel.png").autoRelease());
		// The panel starts below the window; isshow(true) lifts the batch layer by h/2 + 150,
		// leaving the panel at h/2 - 40, for example 360 on an 800-high window.
		bg.setPosition(s.width / 2f, -190);
		game_Pause_batchLayer.addChild(bg);
		
		
		Button BackChoise=Button.make(Sprite.make(Texture2D.make("sc.UI/gamepause/home.png")), Sprite.make(Texture2D.make("sc.UI/gamepause/home1.png")), null, null, this, "onBackChoise");
		BackChoise.setPosition(bg.getWidth() / 2 - 50, bg.getHeight() / 2 + 30);
		bg.addChild(BackChoise);
		
		
		Button setPause = Button.make(Sprite.make(Texture2D.make("sc.UI/gamepause/set.png")), Sprite.make(Texture2D.make("sc.UI/gamepause/set1.png")),  null,null,this,"onSetPause");
		setPause.setPosition(bg.getWidth() / 2 + 50, bg.getHeight() / 2 + 30);
		bg.addChild(setPause);
		
		Button Continue = Button.make(Sprite.make(Texture2D.make("button_g.png")), Sprite.make(Texture2D.make("button_g_0.png")), null, null, this, "onContinueClicked");
		Continue.setPosition(bg.getWidth() / 2, bg.getHeight() / 2 - 100);
		bg.addChild(Continue);
		BitmapFontLabel continue_Label = new BitmapFontLabel(font, "");
		continue_Label.setPosition(Continue.getWidth() / 2 - 40, Continue.getHeight() / 2 - 2);
		continue_Label.scale(0.5f);

		Button endButton = Button.make(Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")), Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")),  null, null, this, "onEndClicked");
		endButton.setPosition(bg.getWidth() - 30, bg.getHeight() - 30);
		bg.addChild(endButton);
		

		 IntervalAction Down = MoveBy.make(0.2f, 0, -700f).autoRelease();
		Sequence  ela = PAction_Elasticity.make(true);
		 Sequence.make(Down, ela);
		game_Pause.addChild(game_Pause_batchLayer);
		super.addChild(game_Pause);
	}

	/**
	 * Because this runs every frame, any change to game_Pause's enabled state reaches the scene on
	 * the next frame.
	 */
	public void updata(float delta) {
		Scene_GameStart.lastInstance.isGamePause = game_Pause.isEnabled();
		int tscore = Scene_GameStart.lastInstance.getScore();
		int hscore = Scene_GameStart.lastInstance.getThroughScore();
		updata_score(tscore, hscore);
	}

	private void updata_score(int tscore, int hscore) {

	}

	public void onreNewGame() {
		Director.getInstance().replaceScene(new Scene_GameStart(pui));
	}

	/**
	 * Hides this panel and stacks a new GameBack on each press, tagged 121 and at z-order 1 so it
	 * draws over the panel.
	 */
	public void onBackChoise() {
		isPause=true;
		isshow(false);
		// 返回上一步Button
		GameBack gameBack = new GameBack(pui,this);
		gameBack.setTag(121);
		super.addChild(gameBack,1);
		gameBack.isshow(true);
	}
	
	/**
	 * The settings dialog is built once and then reused; apart from hiding this panel, nothing
	 * happens when pui is null.
	 */
	public void onSetPause() {
		isshow(false);
		// 设置Button
		if(pui!=null){
			if(setPause==null){
				setPause= new Game_SetDialog(pui, this);
				super.addChild(setPause);
			}
			setPause.isshow(true);
			isPause=true;
		}
	}

	public void onContinueClicked() {
		isshow(false);
	}

	/**
	 * Same slide-out and disable as isshow(false).
	 */
	public void onEndClicked() {
		IntervalAction Down = MoveBy.make(0.2f, 0,-800f).autoRelease();
		Sequence  ela = PAction_Elasticity.make(true);
		IntervalAction seq= Sequence.make(Down, ela);
		game_Pause_batchLayer.runAction(seq);
		game_Pause.setEnabled(false);
		
	}

	/**
	 * Callback from the dialogs opened here; it only clears isPause and does not bring the panel
	 * back.
	 */
	@Override
	public void show(int num) {
		isPause=false;
	}

	@Override
	public void unshow() {
		
	}

	public void isshow(boolean isShow) {
		if (isShow) {
			// Re-enabling the layer makes updata report the game as paused from the next frame.
			game_Pause.setEnabled(true);
			// Starting from 0 each time keeps the end position fixed at h/2 + 150, whatever offset
			// an earlier slide left.
			game_Pause_batchLayer.setPosition(0, 0);
			IntervalAction move = MoveBy.make(0.2f, 0.0f, s.height / 2 + 150).autoRelease();
			IntervalAction back = PAction_Elasticity.make(true);
			IntervalAction seq = Sequence.make(move, back);
			game_Pause_batchLayer.runAction(seq.copy());
		} else {
			// Moves the layer 800 down from wherever it is and disables it, which updata then
			// reports to the scene.
			IntervalAction Down = MoveBy.make(0.2f, 0, -800f).autoRelease();
			Sequence  ela = PAction_Elasticity.make(true);
			IntervalAction seq= Sequence.make(Down, ela);
			game_Pause_batchLayer.runAction(seq);
			game_Pause.setEnabled(false);
		}
	}
}
