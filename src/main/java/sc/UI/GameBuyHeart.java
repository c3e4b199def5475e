/*
 * Offers a hidden in-app purchase dialog. The OK button checks the network, then on the UI thread
 * selects the eighth item id, calls MainActivity.shopIAP(8) and starts the purchase flow through
 * MainActivity's helper. The result comes back through the static resultSuccess or resultFail.
 * These change physical strength or leave it alone, hide the dialog, notify the stored
 * DialogBuyVipInter and show a toast. The listener and the instance used by setShow are static, so
 * the last dialog built receives them.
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

import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.ddb.view.PView_Activation;
import pzy.pApplication.PApplicationSystem;

import galleLia.gdddp.main.MainActivity;

public class GameBuyHeart extends Node{
	
	/**
	 * Public and mutable; onOkButton overwrites it with ITEM_SKU_8 just before launching the
	 * purchase.
	 */
	public static String ITEM_SKU ="com.xcq.petscrush.item001";
	static final String ITEM_SKU_1 ="com.xcq.petscrush.item001";
	static final String ITEM_SKU_2 ="com.xcq.petscrush.item002";
	static final String ITEM_SKU_3 ="com.xcq.petscrush.item003";
	static final String ITEM_SKU_4 ="com.xcq.petscrush.item004";
	static final String ITEM_SKU_5 ="com.xcq.petscrush.item005";
	static final String ITEM_SKU_6 ="com.xcq.petscrush.item006";
	static final String ITEM_SKU_7 ="com.xcq.petscrush.item007";
	static final String ITEM_SKU_8 ="com.xcq.petscrush.item008";
	/**
	 * Request code passed to launchPurchaseFlow.
	 */
	static final int RC_REQUEST = 10001; 
	
	PView_Activation view;
	
	String path_okButton; 
	String path_backboard;
	String path_okButton1;
	String path_closeButton; 
	
	static GameBuyHeart viewAct;
	
	static DialogBuyVipInter inter;
	
	public GameBuyHeart(DialogBuyVipInter inter) 
	{
		this.path_backboard = "pzy/ddb/controller/PCtrl_Activation/aixin.png";
		this.path_okButton = "pzy/ddb/controller/PCtrl_Activation/fetch_1.png";
		this.path_okButton1 = "pzy/ddb/controller/PCtrl_Activation/fetch_2.png";
		this.path_closeButton = "pzy/ddb/controller/PCtrl_Activation/closeButton.png";
		GameBuyHeart.inter = inter;
		
		Sprite backboard; 
		Button okButton;  
		Button closeButton;
		
		backboard = Sprite.make(Texture2D.make(this.path_backboard).autoRelease());
		okButton = Button.make(Sprite.make(Texture2D.make(this.path_okButton).autoRelease()),Sprite.make(Texture2D.make(this.path_okButton1).autoRelease()), null, null,this,"onOkButton");
		closeButton = Button.make(Sprite.make(Texture2D.make(this.path_closeButton).autoRelease()),null, null, null,this,"onCloseButton");
		
		view = new PView_Activation(backboard, okButton, closeButton);
		// The panel sits at the node's origin, and setShow later centres the node itself with a
		// 0.5 anchor.
		view.setAnchor(0, 0);
		view.setPosition(0, 0);
		super.addChild(view);
		
		sizeToFit();
		viewAct = this;
		// Each new instance becomes the target of setShow and starts hidden.
		GameBuyHeart.setShow(false);

	}

	public static void setShow(boolean isShow){
		if(isShow == true){
			WYSize s = Director.getInstance().getWindowSize();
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
		
		Log.d("buy","buy 2");

		cd = new ConnectionDetector((Activity)Director.getInstance().getContext());

		if (!cd.isConnectingToInternet()){
			 ((Activity)Director.getInstance().getContext()).runOnUiThread(
						new Runnable() {
					   	    @Override
							public void run() {
								Toast.makeText((Activity)Director.getInstance().getContext(), "Please connect to internet to continue",
										Toast.LENGTH_LONG).show();
								GameBuyHeart.setShow(false);
								inter.buyFaile();
							}
						});
		}  else {
			((Activity)Director.getInstance().getContext()).runOnUiThread(
					new Runnable() {
						public void run() {
							ITEM_SKU = ITEM_SKU_8;

							MainActivity.shopIAP(8);
							// If either the helper or the activity is null, no purchase flow
							// starts and this method does nothing further.
							if( MainActivity.mHelper != null && MainActivity.act != null){
								// Purchase
								MainActivity.mHelper.launchPurchaseFlow(MainActivity.act, ITEM_SKU, RC_REQUEST, 
											MainActivity.mPurchaseFinishedListener, MainActivity.payload);
								}
						}
			});
			
		}
    }
	
    public void onCloseButton()
    {
    	GameBuyHeart.setShow(false);
    	inter.buyFaile();
    }

	public static void resultSuccess() {
		// The amount depends on the flag set by GameBuyUpHeart.resultSuccess: 8 once it is true,
		// otherwise 5.
		if(ActivationManager.getInstance().getUp() == true)
		{
			ActivationManager.getInstance().changedPhysicalStrength(8);
		}
		else
			ActivationManager.getInstance().changedPhysicalStrength(5);
		// save() runs before the dialog hides and the listener is notified.
		PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
		setShow(false);
		inter.buyOk();
		
		MainActivity.act.runOnUiThread(
				new Runnable() {
			   	    @Override
					public void run() {
						Toast.makeText(MainActivity.act.getApplicationContext(), "Successfully buy, Thank you!", Toast.LENGTH_SHORT).show();
					}
				});
			
		 
	}
    
	/**
	 * Nothing changes on failure: the dialog hides, the listener gets buyFaile, and a toast is
	 * queued on the UI thread.
	 */
	public static void resultFail() {
		setShow(false);
		inter.buyFaile();
		MainActivity.act.runOnUiThread(
				new Runnable() {
			   	    @Override
					public void run() {
						Toast.makeText(MainActivity.act.getApplicationContext(), "Failed buy, Please try again!", Toast.LENGTH_SHORT).show();
					}
				});
	}
}
