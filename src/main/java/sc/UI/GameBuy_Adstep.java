/*
 * Shows a dialog for buying step-adding props. On the UI thread, OK either closes the dialog with
 * a toast when offline or sets ITEM_SKU to ITEM_SKU_6 and starts a purchase. Construction stores
 * the instance and listener in the statics viewAct and inter, which setShow, onCloseButton,
 * resultSuccess and resultFail all use, so a dialog must exist before those run. A successful
 * purchase adds 5 GAMING_ADD_STEP props and saves. Success, failure and closing all hide the
 * dialog and call inter.onBuyok, and only the toast tells them apart.
 */
package sc.UI;

import android.app.Activity;
import android.widget.Toast;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYSize;

import dyk.self.com.DialogBuyinter;

import pzy.ddb.prop.PropManager;
import pzy.ddb.view.PView_Activation;
import pzy.pApplication.PApplicationSystem;

import galleLia.gdddp.main.MainActivity;

/**
 * 加步数道具购买界面
 */
public class GameBuy_Adstep extends Node {

	PView_Activation view;

	String path_backboard = "pzy/ddb/controller/PCtrl_Activation/addstep.png";
	String path_okButton = "pzy/ddb/controller/PCtrl_Activation/fetch_1.png";
	String path_okButton1 = "pzy/ddb/controller/PCtrl_Activation/fetch_2.png";
	String path_closeButton = "pzy/ddb/controller/PCtrl_Activation/closeButton.png";

	static DialogBuyinter inter;

	/**
	 * Static here, so each construction overwrites the size that the backdrop and panel are
	 * centered with.
	 */
	static WYSize size;
	Button btn_bg;
	static GameBuy_Adstep viewAct;

	public static String ITEM_SKU = "com.xcq.petscrush.item001";
	// request code for the purchase flow
	static final int RC_REQUEST = 10001;

	public GameBuy_Adstep(DialogBuyinter backLevelChoose) {
		inter = backLevelChoose;
		
		// Read before createBackGround, which positions the backdrop with it.
		size = Director.getInstance()
				.getWindowSize();
		createBackGround();

		Sprite backboard = Sprite.make(Texture2D.make(path_backboard)
				.autoRelease());
		Button okButton = Button.make(Sprite.make(
				Texture2D.make(path_okButton).autoRelease()),
				Sprite.make(Texture2D.make(path_okButton1).autoRelease()),
				null, null, this, "onOkButton");
		Button closeButton = Button.make(Sprite.make(
				Texture2D.make(path_closeButton).autoRelease()), null, null,
				null, this, "onCloseButton");

		view = new PView_Activation(backboard, okButton, closeButton);

		view.setPosition(size.width / 2, size.height / 2);
		addChild(view);
		sizeToFit();

		// Assigned before setShow(false), which reaches the dialog only through viewAct.
		viewAct = this;
		setShow(false);
	}

	private void createBackGround() {
		Sprite bg = Sprite.make(Texture2D
				.make("dyk/ui/chooselevel/startLevelMenu/back.png").autoRelease());
		btn_bg = Button.make(bg, null, null, null);
		btn_bg.setAlpha(200);

		btn_bg.setPosition(size.width / 2, size.height / 2);
		addChild(btn_bg);
	}

	// 控制界面显示
	public static void setShow(boolean isShow) {
		if (isShow) {
			WYSize wSize = Director.getInstance()
					.getWindowSize();
			viewAct.setAnchor(0.5f, 0.5f);
			// Recentered on every show, e.g. (640, 360) in a 1280x720 window.
			viewAct.setPosition(wSize.width / 2, wSize.height / 2);

			viewAct.setVisible(true);
		} else {
			viewAct.setVisible(false);
		}
	}

	static ConnectionDetector cd;

	public void onOkButton() {
		cd = new ConnectionDetector(
				(Activity) Director.getInstance().getContext());
		// With no connection, the UI thread first closes the dialog through onCloseButton, then a
		// toast explains why.
		if (!cd.isConnectingToInternet()) {

			((Activity) Director.getInstance().getContext())
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							onCloseButton();
							Toast.makeText(
									(Activity) Director.getInstance()
											.getContext(),
									"Please connect to internet to continue",
									Toast.LENGTH_LONG).show();
						}
					});

		} else {
			((Activity) Director.getInstance().getContext())
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ITEM_SKU = ITEM_SKU_6;
							// Nothing is launched if mHelper or act is null, and the dialog stays
							// open.
							MainActivity.shopIAP(11);
							if (MainActivity.mHelper != null && MainActivity.act != null)
								MainActivity.mHelper.launchPurchaseFlow(MainActivity.act, ITEM_SKU,
										RC_REQUEST, MainActivity.mPurchaseFinishedListener,
										MainActivity.payload);
						}
					});

		}

	}

	/**
	 * Static so the static result handlers can reuse it; it hides the dialog and signals the
	 * listener.
	 */
	public static void onCloseButton() {
		setShow(false);
		inter.onBuyok();
	}

	public static void resultSuccess() {
		// Adds 5 step props and saves before closing.
		PropManager.getInstance().increaseProp(
				PropManager.PropType.GAMING_ADD_STEP, 5);
		PApplicationSystem.getLastPApplicationSystem().subSystemManager
				.save();
		onCloseButton();
		MainActivity.act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.act.getApplicationContext(),
						"Successfully buy, Thank you!", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Does the same hide and onBuyok as closing, with a retry toast instead.
	 */
	public static void resultFail() {
		setShow(false);
		inter.onBuyok();
		MainActivity.act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.act.getApplicationContext(),
						"Failed buy, Please try again!", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	static final String ITEM_SKU_1 = "com.xcq.petscrush.item001";

	static final String ITEM_SKU_7 = "com.xcq.petscrush.item007";
	/**
	 * The product id this dialog buys.
	 */
	static final String ITEM_SKU_6 = "com.xcq.petscrush.item006";
	static final String ITEM_SKU_5 = "com.xcq.petscrush.item005";
	static final String ITEM_SKU_4 = "com.xcq.petscrush.item004";
	static final String ITEM_SKU_3 = "com.xcq.petscrush.item003";
	static final String ITEM_SKU_2 = "com.xcq.petscrush.item002";
}
