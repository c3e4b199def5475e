/*
 * Shows a pop-up offer for 5 GAMING_TW props and applies the purchase result. A touch-intercepting
 * layer holds a full-screen backdrop at child 0 and a layer carrying the board with close and buy
 * buttons. The buy button checks connectivity and then launches a purchase of item 5 through
 * MainActivity. Static fields set by the most recent constructor let the static resultSuccess and
 * resultFail act on that popup. On success they add and save props; in both outcomes they slide
 * the board left, hide the popup, unpause the game and toast the result. Closing slides, hides and
 * unpauses without buying.
 */
package sc.UI;

import android.app.Activity;
import android.widget.Toast;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

import pzy.ddb.prop.PropManager;
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.libs.plib.PJavaToolCase.PThread;
import pzy.pApplication.PApplicationSystem;

import galleLia.gdddp.main.MainActivity;

public class Ctrl_BuyProp_TW extends Node{
	/**
	 * Request code given to launchPurchaseFlow; the other buy-prop popups use the same value.
	 */
	static final int RC_REQUEST=10001;	
	/**
	 * Product id read by the purchase launch; set to ITEM_SKU_5 right before each launch from this
	 * class.
	 */
	public static String ITEM_SKU="com.xcq.petscrush.item001";
	static final String ITEM_SKU_1 = "com.xcq.petscrush.item001";
	static final String ITEM_SKU_2 = "com.xcq.petscrush.item002";
	static final String ITEM_SKU_3 = "com.xcq.petscrush.item003";
	static final String ITEM_SKU_4 = "com.xcq.petscrush.item004";
	static final String ITEM_SKU_5 = "com.xcq.petscrush.item005";
	static final String ITEM_SKU_6 = "com.xcq.petscrush.item006";
	static final String ITEM_SKU_7 = "com.xcq.petscrush.item007";
	/** 默认界面的大小 */
	static WYSize size;
	
	/** 下面的是ui */
	static ScrollableLayer Prop_TW;
	/**
	 * Static so the static result methods can move it; the latest constructor's layer wins.
	 */
	static Layer Prop_TW_batchLayer;	
	/** 下面的是图片的地址 */
	String path_backboard="pzy/ddb/controller/PCtrl_Activation/caihong.png";
	String path_okButton="pzy/ddb/controller/PCtrl_Activation/fetch_1.png";
	String path_okButton1="pzy/ddb/controller/PCtrl_Activation/fetch_2.png";
	String path_closeButton="pzy/ddb/controller/PCtrl_Activation/closeButton.png";
	/** 永久激活有关变量 */
	boolean isActivited;
	
	static ConnectionDetector cd; 

	public Ctrl_BuyProp_TW() {
		/** 获得默认画面的大小 */
		size = Director.getInstance().getWindowSize();
		
		createProp_TWLayer();
	}

	/** 创建购买界面 */
	private void createProp_TWLayer() {
		/** 记录是否已经激活 */
		isActivited=ActivationManager.getInstance().isActivited();
		
		/** 创建Prop_TW的最上层拦截触摸的滚动层，他的第0个子节点是背景，他的第1个子节点是存放ui组件的layer */
		Prop_TW=new TouchInterceptLayer();
		
		// Added first so it is child 0 and draws under the board; it does not slide, and
		// disappears only when the whole popup is hidden.
		Sprite bg0=Sprite.make(Texture2D.make("sc.UI/main/b13.png").autoRelease());
		bg0.setPosition(size.width/2, size.height/2);
		Prop_TW.addChild(bg0);
		
		/** 创建存放ui组件的layer */
		Prop_TW_batchLayer=Layer.make();
		/** 创建背景节点 */
		Sprite bg=Sprite.make(Texture2D.make(path_backboard));
		bg.setPosition(size.width/2, size.height/2); 
		Prop_TW_batchLayer.addChild(bg);

		Button quit=Button.make(Sprite.make(
				Texture2D.make(path_closeButton)),
				Sprite.make(Texture2D.make(path_closeButton)), null, null, this, "onButtonQuitClicked");

		// In board-local coordinates, this places the close button 20 points in from the top-right
		// corner.
		quit.setPosition(bg.getWidth()-20, bg.getHeight()-20);
		bg.addChild(quit);

		Button Buy_Move=Button.make(Sprite.make(
				Texture2D.make(path_okButton)),
				Sprite.make(Texture2D.make(path_okButton1)), null, null, this, "onButtonBuy_MoveClicked");
		// A 400-high board with an 80-high button yields y = 200 - 80 + 20 = 140, a little below
		// centre.
		Buy_Move.setPosition(bg.getWidth()/2, bg.getHeight()/2-Buy_Move.getHeight()+20);		
		bg.addChild(Buy_Move);

		/** 添加batchlayer到最上层的可滚动层层中去 */
		Prop_TW.addChild(Prop_TW_batchLayer);
		/** 将Prop_TW这个可滚动layer加入到自身节点 */
		super.addChild(Prop_TW);
	}

	/** 关闭按钮：滑出并隐藏界面，取消游戏暂停 */
	public void onButtonQuitClicked(){
		// The wait runs on a new thread so the caller is not blocked; the unpause below runs
		// before the popup hides.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Moves the board from x = 0 to x = -size.width in 0.1 s; at width 480 it ends at
				// -480, off screen.
				IntervalAction moveInt=MoveTo.make(0.1f, 0, 0, -size.width, 0);
				Prop_TW_batchLayer.runAction(moveInt);
				// Waits about a second, well after the slide ends, before hiding the whole popup
				// and its touch interceptor.
				PThread.sleep(1002);
				Prop_TW.setVisible(false);
			}
		}).start();


		/** 取消游戏暂停 */
		Scene_GameStart.lastInstance.ddbc.setPause(false);
	}



	/**
	 * Without a connection, only a long toast appears and the popup stays; with one, the purchase
	 * starts on the Android UI thread.
	 */
	public void onButtonBuy_MoveClicked(){
		cd= new ConnectionDetector((Activity) Director.getInstance().getContext());
		//check network status
		if (!cd.isConnectingToInternet())
		{
			((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable()
			{
				public void run()
				{
					Toast.makeText((Activity)Director.getInstance().getContext(),"Please connect to internet to continue", Toast.LENGTH_LONG).show();
				}
			});	
		}
		else
		{
			((Activity)Director.getInstance().getContext()).runOnUiThread(new Runnable()
			{
				@SuppressWarnings("static-access")
				public void run()
				{
					// Picks item 5 for the launch below and tells shopIAP the same index; the
					// launch is skipped while MainActivity's helper or activity is null.
					Ctrl_BuyProp_TW.ITEM_SKU = ITEM_SKU_5;
					MainActivity.shopIAP(5);
					// buy PRODUCT_ID opbject from google with callback function mPurchaseFinishedListener
					if (MainActivity.mHelper != null && MainActivity.act != null) 
						MainActivity.mHelper.launchPurchaseFlow(MainActivity.act, ITEM_SKU, RC_REQUEST,
								MainActivity.mPurchaseFinishedListener, MainActivity.payload);	
				}
			});	
		}
	}


	/** 购买成功：增加道具并保存，关闭界面，取消游戏暂停，提示结果 */
	public static void resultSuccess()
	{
		/** 增加道具并保存 */
		PropManager.getInstance().increaseProp(PropManager.PropType.GAMING_TW, 5);
		// Props are saved before any UI step so the 5 added ones are stored first.
		PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();

		/** 滑出并隐藏界面 */
		IntervalAction moveInt=MoveTo.make(0.1f, 0, 0, -size.width, 0);		
		Prop_TW_batchLayer.runAction(moveInt);
		// This wait runs on the calling thread, blocking it for about a second before hiding and
		// unpausing.
		PThread.sleep(1002);
		Prop_TW.setVisible(false);
		/** 取消游戏暂停 */
		Scene_GameStart.lastInstance.ddbc.setPause(false);

		// The toast must be shown from the UI thread, so it is posted to MainActivity's activity.
		MainActivity.act.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(MainActivity.act.getApplicationContext(), "Successfully buy, Thank you!", Toast.LENGTH_SHORT).show();

			}});
	}



	public static void resultFail()
	{
		// Slide and hide run on their own thread so this returns at once; the unpause and toast do
		// not wait for them.
		new Thread(new Runnable() {
			@Override
			public void run() {
				IntervalAction moveInt=MoveTo.make(0.1f, 0, 0, -size.width, 0);
				Prop_TW_batchLayer.runAction(moveInt);
				PThread.sleep(1002);
				Prop_TW.setVisible(false);
			}
		}).start();

		/** 取消游戏暂停 */
		Scene_GameStart.lastInstance.ddbc.setPause(false);
		/** 弹出结果 */
		MainActivity.act.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(MainActivity.act.getApplicationContext(), "Failed buy, Please try again!", Toast.LENGTH_SHORT).show();
			}});	
		
	}


}
