/*
 * Provides a hidden reward dialog: a dimmed full-screen backdrop with a centred panel. The panel's
 * OK button checks the network and then asks MainActivity to show an ad. The outcome arrives
 * through the static resultSuccess and resultFail. These grant or skip the rewards, hide the
 * dialog, notify the stored DialogBuyVipInter and show a toast. The listener and the instance that
 * setShow uses are both static, so the static calls act on the most recently built dialog.
 */
package sc.UI;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

import dyk.self.com.DialogBuyVipInter;

import pzy.ddb.prop.PropManager;
import pzy.ddb.view.PView_View;
import pzy.pApplication.PApplicationSystem;

import galleLia.gdddp.main.MainActivity;

public class GameBuyGift extends Node{
	
	public static String ITEM_SKU ="com.xcq.petscrush.item001";
	static final String ITEM_SKU_1 ="com.xcq.petscrush.item001";
	static final String ITEM_SKU_2 ="com.xcq.petscrush.item002";
	static final String ITEM_SKU_3 ="com.xcq.petscrush.item003";
	static final String ITEM_SKU_4 ="com.xcq.petscrush.item004";
	static final String ITEM_SKU_5 ="com.xcq.petscrush.item005";
	static final String ITEM_SKU_6 ="com.xcq.petscrush.item006";
	static final String ITEM_SKU_7 ="com.xcq.petscrush.item007";
	static final String ITEM_SKU_8 ="com.xcq.petscrush.item008";
	static final String ITEM_SKU_9 ="com.xcq.petscrush.item009";
	static final int RC_REQUEST = 10001; 
	
	PView_View view;
	
	String path_okButton; 
	String path_backboard;
	String path_okButton1;
	String path_closeButton; 
	
	/**
	 * Set at the end of the constructor. setShow dereferences it, so a GameBuyGift must be built
	 * before any static call.
	 */
	static GameBuyGift viewAct;
	WYSize size;
	Button btn_bg;
	
	/**
	 * Static, so each new dialog replaces the listener used by every result callback.
	 */
	static DialogBuyVipInter inter;
	
	public GameBuyGift(DialogBuyVipInter inter) 
	{
		this.path_backboard = "pzy/ddb/controller/PCtrl_Activation/luckgift.png";
		this.path_okButton = "pzy/ddb/controller/PCtrl_Activation/watch video_1.png";
		this.path_okButton1 = "pzy/ddb/controller/PCtrl_Activation/watch video_2.png";
		this.path_closeButton = "pzy/ddb/controller/PCtrl_Activation/closeButton.png";
		GameBuyGift.inter = inter;
		
		size = Director.getInstance().getWindowSize();
		
		createBackGround();
		
		Sprite backboard; 
		Button okButton;  
		Button closeButton;
		
		backboard = Sprite.make(Texture2D.make(this.path_backboard).autoRelease());
		okButton = Button.make(Sprite.make(Texture2D.make(this.path_okButton).autoRelease()),Sprite.make(Texture2D.make(this.path_okButton1).autoRelease()), null, null,this,"onOkButton");
		closeButton = Button.make(Sprite.make(Texture2D.make(this.path_closeButton).autoRelease()),null, null, null,this,"onCloseButton");
		
		view = new PView_View(backboard, okButton, closeButton);
		view.setPosition(size.width / 2,size.height / 2);
		super.addChild(view);
		
		// The node is sized to its children and then hidden; callers show it with setShow(true).
		sizeToFit();
		viewAct = this;
		GameBuyGift.setShow(false);
	}

	private void createBackGround() {
		Sprite bg;
		bg = Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/back.png").autoRelease());
		btn_bg = Button.make(bg, null, null, null);
		btn_bg.setAlpha(200);
		btn_bg.setPosition(size.width / 2,size.height / 2);  
		super.addChild(btn_bg);
	}
	
	public static void setShow(boolean isShow){
		if(isShow == true){
			WYSize s = Director.getInstance().getWindowSize();
			// Showing re-centres the whole node on the window with a centred anchor, so it lands
			// mid-screen whatever position was set before.
			viewAct.setAnchor(0.5f, 0.5f);
			viewAct.setPosition(s.width / 2,s.height / 2);
			viewAct.setVisible(true);
		}else{
			viewAct.setVisible(false);
		}
	}
	
	static ConnectionDetector cd;
	
	public void onOkButton()
    {
		
		Log.d("buy","buy 8");		

		cd = new ConnectionDetector((Activity)Director.getInstance().getContext());

		// When offline, the toast, the hide and buyFaile all run on the UI thread, and no ad is
		// requested.
		if (!cd.isConnectingToInternet()){
			 ((Activity)Director.getInstance().getContext()).runOnUiThread(
						new Runnable() {
					   	    @Override
							public void run() {
								Toast.makeText((Activity)Director.getInstance().getContext(), "Please connect to internet to continue",
										Toast.LENGTH_LONG).show();
								GameBuyGift.setShow(false);
								inter.buyFaile();
							}
						});
		}  else {
			((Activity)Director.getInstance().getContext()).runOnUiThread(
					new Runnable() {
						public void run() {
							// Only the ad is requested here. The rewards are granted later by
							// resultSuccess, not by this button.
							MainActivity.showUnityAds(1);
						}
			});

		}
    }
	
    public void onCloseButton()
    {
    	GameBuyGift.setShow(false);
    	inter.buyFaile();
    }

	public static void resultSuccess() {
		// Grants one each of five prop types and sets the VIP flag. A single save then covers all
		// of them before the listener receives buyOk.
		PropManager.getInstance().increaseProp(PropManager.PropType.GAMING_EATE_A_ITEM,1);		
		PropManager.getInstance().increaseProp(PropManager.PropType.GAMING_EATE_ALL,1);
		PropManager.getInstance().increaseProp(PropManager.PropType.GAMING_ADD_STEP,1);
		PropManager.getInstance().increaseProp(PropManager.PropType.GAMING_TW,1);
		PropManager.getInstance().increaseProp(PropManager.PropType.GAMING_CHANGE_TO_BOOM,1);
		PropManager.getInstance().buyVip(true);
		PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
		inter.buyOk();
		
		setShow(false);
		// The toast goes through runOnUiThread, so it shows on the UI thread whichever thread
		// calls resultSuccess.
		MainActivity.act.runOnUiThread(
				new Runnable() {
			   	    @Override
					public void run() {
						Toast.makeText(MainActivity.act.getApplicationContext(), "Successfully redeem", Toast.LENGTH_SHORT).show();
					}
				});
			
		
	}
    
	public static void resultFail() {
		// No props change on failure. The dialog hides and the listener gets buyFaile before the
		// toast is queued.
		setShow(false);
		inter.buyFaile();
		MainActivity.act.runOnUiThread(
				new Runnable() {
			   	    @Override
					public void run() {
						Toast.makeText(MainActivity.act.getApplicationContext(), "Failed redeem, Please try again!", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
