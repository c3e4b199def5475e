/*
 * Sells an upgrade through a hidden in-app purchase dialog. The OK button checks the network,
 * selects the second item id, calls MainActivity.shopIAP(2), and launches the purchase flow when
 * MainActivity's helper and activity exist. On success the static resultSuccess sets
 * ActivationManager's up flag, then saves, hides, notifies and shows a toast.
 * GameBuyHeart.resultSuccess reads that flag to grant 8 strength instead of 5. Static fields hold
 * the listener and the instance that setShow moves, so the newest dialog receives every callback.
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

public class GameBuyUpHeart extends Node{
	
	/**
	 * Overwritten with ITEM_SKU_2 on each online OK press, before the purchase flow reads it.
	 */
	public static String ITEM_SKU ="com.xcq.petscrush.item001";
	static final String ITEM_SKU_1 ="com.xcq.petscrush.item001";
	static final String ITEM_SKU_2 ="com.xcq.petscrush.item002";
	static final String ITEM_SKU_3 ="com.xcq.petscrush.item003";
	static final String ITEM_SKU_4 ="com.xcq.petscrush.item004";
	static final String ITEM_SKU_5 ="com.xcq.petscrush.item005";
	static final String ITEM_SKU_6 ="com.xcq.petscrush.item006";
	static final String ITEM_SKU_7 ="com.xcq.petscrush.item007";
	static final int RC_REQUEST = 10001; 
	
	PView_Activation view;
	
	String path_okButton; 
	String path_backboard;
	String path_okButton1;
	String path_closeButton; 
	
	static GameBuyUpHeart viewAct;
	
	static DialogBuyVipInter inter;
	
	public GameBuyUpHeart(DialogBuyVipInter inter) 
	{
		this.path_backboard = "pzy/ddb/controller/PCtrl_Activation/upHeart.png";
		this.path_okButton = "pzy/ddb/controller/PCtrl_Activation/fetch_1.png";
		this.path_okButton1 = "pzy/ddb/controller/PCtrl_Activation/fetch_2.png";
		this.path_closeButton = "pzy/ddb/controller/PCtrl_Activation/closeButton.png";
		GameBuyUpHeart.inter = inter;
		
		Sprite backboard; 
		Button okButton;  
		Button closeButton;
		
		backboard = Sprite.make(Texture2D.make(this.path_backboard).autoRelease());
		okButton = Button.make(Sprite.make(Texture2D.make(this.path_okButton).autoRelease()),Sprite.make(Texture2D.make(this.path_okButton1).autoRelease()), null, null,this,"onOkButton");
		closeButton = Button.make(Sprite.make(Texture2D.make(this.path_closeButton).autoRelease()),null, null, null,this,"onCloseButton");
		
		view = new PView_Activation(backboard, okButton, closeButton);
		view.setAnchor(0, 0);
		view.setPosition(0, 0);
		super.addChild(view);
		
		sizeToFit();
		viewAct = this;
		GameBuyUpHeart.setShow(false);

	}

	public static void setShow(boolean isShow){
		if(isShow == true){
			WYSize s = Director.getInstance().getWindowSize();
			viewAct.setAnchor(0.5f, 0.5f);
			// Centres the whole node using a 0.5 anchor, while the inner panel stays at the node's
			// origin.
			viewAct.setPosition(s.width / 2,s.height / 2);
			viewAct.setVisible(true);
		}else{
			viewAct.setVisible(false);
		}
	}
	
	static ConnectionDetector cd;
	public void onOkButton()
    {
		
		Log.d("buy","buy 1");

		cd = new ConnectionDetector((Activity)Director.getInstance().getContext());

		// When offline, buyFaile runs before the dialog hides, the reverse of the order the close
		// button uses.
		if (!cd.isConnectingToInternet()){
			 ((Activity)Director.getInstance().getContext()).runOnUiThread(
						new Runnable() {
					   	    @Override
							public void run() {
								Toast.makeText((Activity)Director.getInstance().getContext(), "Please connect to internet to continue",
										Toast.LENGTH_LONG).show();
								inter.buyFaile();
								GameBuyUpHeart.setShow(false);
							}
						});
		}  else {
			((Activity)Director.getInstance().getContext()).runOnUiThread(
					new Runnable() {
						public void run() {
							ITEM_SKU = ITEM_SKU_2;

							MainActivity.shopIAP(2);
							// With a null helper or activity, no purchase flow is launched and
							// nothing else happens here.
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
    	GameBuyUpHeart.setShow(false);
    	inter.buyFaile();
    }

	public static void resultSuccess() {
		// Only a flag changes here; this purchase adds no strength by itself.
		ActivationManager.getInstance().isUp(true);
		// save() runs before the listener is told, so buyOk comes after the flag has been saved.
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
    
	public static void resultFail() {
		// Failure leaves the flag unchanged, hides the dialog, calls buyFaile and queues a toast.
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
