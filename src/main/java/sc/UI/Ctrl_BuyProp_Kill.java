/*
 * Builds a full-screen purchase popup over the paused game and starts an in-app purchase of the
 * eat-one prop. The constructor sets the static size and layers, and these are shared by the
 * button handlers and by the static resultSuccess and resultFail. Close, success and failure each
 * clear the pause on Scene_GameStart's last instance. Without a network only a toast is shown.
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

/**
 * Purchase popup for the eat-one prop. The layers, size and cd are static, so building a second
 * instance repoints them, and the static result methods act on the newest one.
 */
public class Ctrl_BuyProp_Kill extends Node{
	/**
	 * Request code passed to launchPurchaseFlow with the SKU.
	 */
	static final int RC_REQUEST=10001;	
	/**
	 * Public and mutable: the buy handler replaces it with ITEM_SKU_7 right before the purchase
	 * starts.
	 */
	public static String ITEM_SKU="com.xcq.petscrush.item001";
	static final String ITEM_SKU_7 = "com.xcq.petscrush.item007";

	
	/** 默认界面的大小 */
	static WYSize size;
	
	/** 下面的是ui */
	static ScrollableLayer Super_Eaten;
	/**
	 * Carries the panel and buttons. It is slid off on its own, leaving the backdrop for
	 * setVisible to remove.
	 */
	static Layer Super_Eaten_batchLayer;	
	/** 下面的是图片的地址 */
	String path_backboard="pzy/ddb/controller/PCtrl_Activation/mofa.png";
	String path_okButton="pzy/ddb/controller/PCtrl_Activation/fetch_1.png";
	String path_okButton1="pzy/ddb/controller/PCtrl_Activation/fetch_2.png";
	String path_closeButton="pzy/ddb/controller/PCtrl_Activation/closeButton.png";
	/** 永久激活有关变量 */
	boolean isActivited;
	
	/**
	 * Recreated on every buy tap from the Director's current context.
	 */
	static ConnectionDetector cd; 

	public Ctrl_BuyProp_Kill() {
		/** 获得默认画面的大小 */
		size = Director.getInstance().getWindowSize();
		
		// Must follow the size assignment, since the layout positions are derived from size.
		createSuper_EatenLayer();
	}

	/** 创建购买界面 */
	private void createSuper_EatenLayer() {
		/** 记录是否已经激活 */
		isActivited=ActivationManager.getInstance().isActivited();
		
		/** 创建Super_Eaten的最上层拦截触摸的滚动层，他的第0个子节点是背景，他的第1个子节点是存放ui组件的layer */
		Super_Eaten=new TouchInterceptLayer();
		
		// Backdrop centred in the window. It is child 0 of the intercept layer, below the panel
		// layer.
		Sprite bg0=Sprite.make(Texture2D.make("sc.UI/main/b13.png").autoRelease());
		bg0.setPosition(size.width/2, size.height/2);
		Super_Eaten.addChild(bg0);
		
		/** 创建存放ui组件的layer */
		Super_Eaten_batchLayer=Layer.make();
		/** 创建背景节点 */
		Sprite bg=Sprite.make(Texture2D.make(path_backboard).autoRelease());
		bg.setPosition(size.width/2, size.height/2); 
		Super_Eaten_batchLayer.addChild(bg);

		Button quit=Button.make(Sprite.make(
				Texture2D.make(path_closeButton)),
				Sprite.make(Texture2D.make(path_closeButton)), null, null, this, "onButtonQuitClicked");

		// Local to bg: the close button sits 20 pixels in from the panel's top-right corner.
		quit.setPosition(bg.getWidth()-20, bg.getHeight()-20);
		bg.addChild(quit);

		Button Buy_Move=Button.make(Sprite.make(
				Texture2D.make(path_okButton)),
				Sprite.make(Texture2D.make(path_okButton1)), null, null, this, "onButtonBuy_MoveClicked");
		// Horizontal centre of bg, lowered from bg's middle by the button height minus 20. A
		// 400-high bg and a 60-high button put it at y = 160.
		Buy_Move.setPosition(bg.getWidth()/2, bg.getHeight()/2-Buy_Move.getHeight()+20);		
		bg.addChild(Buy_Move);

		/** 添加batchlayer到最上层的可滚动层层中去 */
		Super_Eaten.addChild(Super_Eaten_batchLayer);
		/** 将Super_Eaten这个可滚动layer加入到自身节点 */
		super.addChild(Super_Eaten);
	}

	/** 关闭按钮：滑出并隐藏界面，取消游戏暂停 */
	public void onButtonQuitClicked(){
		// The sleep happens on a separate thread. The 0.1 s slide finishes, and then after about 1
		// s the whole popup is hidden.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Shifts the panel layer from the origin to one window width left, e.g. x = -480
				// when the window is 480 wide.
				IntervalAction moveInt=MoveTo.make(0.1f, 0, 0, -size.width, 0);
				Super_Eaten_batchLayer.runAction(moveInt);
				PThread.sleep(1002);
				Super_Eaten.setVisible(false);
			}
		}).start();


		/** 取消游戏暂停 */
		Scene_GameStart.lastInstance.ddbc.setPause(false);
	}



	/**
	 * Checks the network before anything else. With no network, only a toast is shown and the
	 * popup and pause stay as they are.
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
					// Toasts go through runOnUiThread because Android shows them only from the UI
					// thread.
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
					// The shared SKU is set here so that launchPurchaseFlow below reads
					// ITEM_SKU_7.
					Ctrl_BuyProp_Kill.ITEM_SKU = ITEM_SKU_7;
					MainActivity.shopIAP(7);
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
		PropManager.getInstance().increaseProp(PropManager.PropType.GAMING_EATE_A_ITEM, 5);
		// Persists the prop count right after it grows by 5.
		PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
		

		/** 滑出并隐藏界面 */
		IntervalAction moveInt=MoveTo.make(0.1f, 0, 0, -size.width, 0);		
		Super_Eaten_batchLayer.runAction(moveInt);
		// Hidden in the same call that starts the slide, so the popup goes away at once rather
		// than after the slide as in resultFail.
		Super_Eaten.setVisible(false);
		/** 取消游戏暂停 */
		Scene_GameStart.lastInstance.ddbc.setPause(false);
		MainActivity.act.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(MainActivity.act.getApplicationContext(), "Successfully buy, Thank you!", Toast.LENGTH_SHORT).show();

			}});
	}



	/**
	 * Needs a prior constructor call: size and both layers are assigned only there.
	 */
	public static void resultFail()
	{
		// Slide and delayed hide run off the calling thread, while the pause is cleared
		// immediately.
		new Thread(new Runnable() {
			@Override
			public void run() {
				IntervalAction moveInt=MoveTo.make(0.1f, 0, 0, -size.width, 0);
				Super_Eaten_batchLayer.runAction(moveInt);
				PThread.sleep(1002);
				Super_Eaten.setVisible(false);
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
