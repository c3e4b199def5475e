/*
 * Builds a panel that drops in after a short delay, shows the current level number, and offers a
 * buy button and a close button. The constructor caches the level number, window size and font,
 * then builds the node tree once. Each button calls its handler by method name. onFail slides the
 * panel back up. onBuy, when a network connection is found, calls into MainActivity for an ad,
 * grants five GAMING_ADD_STEP props, saves, and drops the panel to a new resting place. Both
 * handlers work on the same two layers.
 */
package sc.UI;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.actions.ease.EaseBounceIn;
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

import dyk.subSystem.LevelSystem;

import pzy.ddb.prop.PropManager;
import pzy.ddb.subSystem.adapt.AdaptManager;
import pzy.libs.plib.PWiyunToolCase.PAction.PAction_Elasticity;
import pzy.pApplication.PApplicationSystem;
import pzy.pApplication.uiManager.PUI;

import galleLia.gdddp.main.MainActivity;

public class GameBuy  extends Node{

	PUI pui;
	int int_number;
	WYSize s;
	BitmapFont font;
	BitmapFontLabel CurrentScore;
	/**
	 * Field initialisers run before the constructor body, so Scene_GameStart.lastInstance must
	 * already exist when a GameBuy is created.
	 */
	int Current_Score = Scene_GameStart.lastInstance.getScore();
	ScrollableLayer game_Buy;
	Layer game_buy_batchLayer;
	boolean isRetrun;
	BitmapFontLabel current_score;
	
	public GameBuy(PUI pui)
	{
		this.pui = pui;
		// The level index is zero-based, so index 0 is shown as 1.
		int_number = LevelSystem.getInstance().getCurrentLevelIndex()+1;
		s = Director.getInstance().getWindowSize();
		font = BitmapFont.loadFont("sc.UI/DFBuDingW12-GB..fnt", false, 1, AdaptManager.getInstance().getDensity());
		createGameBuyLayer();
	}

	private void createGameBuyLayer() {
		game_Buy = new TouchInterceptLayer();

	    game_buy_batchLayer = Layer.make();
	    game_buy_batchLayer = Layer.make();
	    // Background, placed off screen above and slid in later
	    Sprite bg = Sprite.make(Texture2D.make("sc.UI/gamesuccess/ui-helpPanel.png"));
	    // Starts 700 units above centre, and the 700-unit MoveBy built below brings it back to the
	    // centre.
	    bg.setPosition(s.width / 2,s.height / 2+700);
	    game_buy_batchLayer.addChild(bg);
	    
	    BitmapFontLabel number = new BitmapFontLabel(font, String.valueOf(int_number));
		number.setPosition(bg.getWidth()/2, bg.getHeight()/2+125);
		number.scale(0.9f);
		bg.addChild(number);
	    
	 // Fail title
	    Sprite failSprite = Sprite.make(Texture2D.make("sc.UI/gamefail/ui-FailWord.png"));
	    failSprite.setPosition(bg.getWidth() / 2,bg.getHeight()-130);
	    bg.addChild(failSprite);
	    
	 // Score label
	    Sprite scoreSprite = Sprite.make(Texture2D.make("sc.UI/gamesuccess/ui-mainpanel_score.png"));
	    scoreSprite.setPosition(bg.getWidth() / 2,bg.getHeight() / 2-10);
	    scoreSprite.scale(1.0f);
	    bg.addChild(scoreSprite);
	     
	    Sprite Animation = Sprite.make(Texture2D.make("sc.UI/gamesuccess/ui-stagePanel.png"));
	    Animation.setPosition(bg.getWidth() / 2,bg.getHeight() / 2 - 30);
	    bg.addChild(Animation);
	    
	// Buy button
	    Button Gamebuy = Button.make(Sprite.make(Texture2D.make("button_r.png")),
	    						   Sprite.make(Texture2D.make("button_r_0.png")),
	                               null, null, this, "onBuy");
	    Gamebuy.setPosition(bg.getWidth() / 2,bg.getHeight() / 2 - 120);
	    bg.addChild(Gamebuy);
	    
		// Both buttons look up their handler by the strings "onBuy" and "onFail", so renaming
		// either method detaches its button.
		Button close = Button.make(Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")),
				   Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")),
            null, null, this, "onFail");
		close.setPosition(bg.getWidth()-100, bg.getHeight()-100);
		bg.addChild(close);
				   
	    // The sequence waits 1.8 s, moves down 700 in 0.2 s, then plays the elastic settle, so the
	    // panel arrives about 2 s after creation.
	    IntervalAction Dt = DelayTime.make(1.8f);
	    IntervalAction Down = MoveBy.make(0.2f,0,-700).autoRelease(); 
	    Sequence ela = PAction_Elasticity.make(true);
	    IntervalAction seq0 = Sequence.make(Dt,Sequence.make(Down,ela));
		game_buy_batchLayer.runAction(seq0);
		game_Buy.addChild(game_buy_batchLayer);
		
		super.addChild(game_Buy);
	}
	
    public void onFail() {
    	if (UserSetting.is_SouON)
		{
			AudioManager.playEffect(R.raw.button_press);
		}
    	// Reverses the entry move: +700 returns the panel to its starting height above the screen,
    	// with the bounce ease applied over 1.5 s.
    	IntervalAction Up = MoveBy.make(1.5f,0,700).autoRelease(); 
    	
    	IntervalAction seq0 = EaseBounceIn.make(Up);
		game_buy_batchLayer.runAction(seq0);
		// Only the outer layer is disabled here, while onBuy disables both layers.
		game_Buy.setEnabled(false);
    }
    
	static int condition;
	
	/**
	 * Shared by every GameBuy and replaced on each buy press.
	 */
	static ConnectionDetector cd;
	public void onBuy()
    {
		Log.d("buy","buy 9");

		cd = new ConnectionDetector((Activity)Director.getInstance().getContext());

		// When offline, only a toast is shown: no prop is granted and the panel stays where it is.
		if (!cd.isConnectingToInternet()){
			 ((Activity)Director.getInstance().getContext()).runOnUiThread(
						new Runnable() {
					   	    @Override
							public void run() {
								Toast.makeText((Activity)Director.getInstance().getContext(), "Please connect to internet to continue",
										Toast.LENGTH_LONG).show();
							}
						});
		}  else {
			((Activity)Director.getInstance().getContext()).runOnUiThread(
					new Runnable() {
						public void run() {
							MainActivity.callSmartWallAds();
							// The grant comes before save(), so the five extra steps are part of
							// what is saved.
							PropManager.getInstance().increaseProp(PropManager.PropType.GAMING_ADD_STEP, 5);
							PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
							game_buy_batchLayer.stopAllActions();
							// Jumps the panel to half the screen height plus 120, then moves it
							// down by the same amount, so it ends at y 0. With a height of 800 it
							// goes from 520 to 0 before the elastic settle.
							game_buy_batchLayer.setPosition(0, s.height/2+0+120);
							
							IntervalAction move = MoveBy.make(0.2f, 0, -(s.height/2+120)).autoRelease(); 
							IntervalAction back = PAction_Elasticity.make(true);
							IntervalAction seq = Sequence.make(move, back).autoRelease();
							game_buy_batchLayer.runAction(seq);
							game_buy_batchLayer.setEnabled(false);
							game_Buy.setEnabled(false);
						}
			});

		}
    }

}
