/*
 * Shows a modal VIP purchase dialog and, when a purchase succeeds, grants the rewards and saves
 * them. The constructor builds a dimmed backdrop and a centered panel with OK and close buttons.
 * It then stores the dialog in the static viewAct and the listener in the static inter, so the
 * static setShow, resultSuccess and resultFail act on the most recently built dialog. OK checks
 * connectivity and either reports failure or starts a purchase on the UI thread. The outcome
 * arrives later through resultSuccess or resultFail, and a dialog must be constructed before any
 * of these static methods run.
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
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.ddb.view.PView_View;
import pzy.pApplication.PApplicationSystem;

import galleLia.gdddp.main.MainActivity;

/**
 * VIP礼包购买界面
 */
public class GameBuyVip extends Node {
	PView_View view;

	String path_backboard = "pzy/ddb/controller/PCtrl_Activation/vip.png";
	String path_okButton = "pzy/ddb/controller/PCtrl_Activation/fetch_5.png";
	String path_okButton1 = "pzy/ddb/controller/PCtrl_Activation/fetch_6.png";
	String path_closeButton = "pzy/ddb/controller/PCtrl_Activation/closeButton.png";

	/**
	 * Shared by all instances and overwritten by each constructor; every outcome path reports to
	 * it through buyOk or buyFaile.
	 */
	static DialogBuyVipInter inter;

	WYSize size;
	Button btn_bg;
	/**
	 * The static methods reach the dialog only through this field, so it must be set before any of
	 * them is called.
	 */
	static GameBuyVip viewAct;

	/**
	 * Overwritten with the chosen product id just before each purchase launch, and read from here
	 * by launchPurchaseFlow.
	 */
	public static String ITEM_SKU = "com.xcq.petscrush.item001";
	// request code for the purchase flow
	static final int RC_REQUEST = 10001;

	public GameBuyVip(DialogBuyVipInter backLevelChoose) {
		inter = backLevelChoose;
		
		// Must be read before createBackGround, which centers the backdrop with it.
		size = Director.getInstance().getWindowSize();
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

		view = new PView_View(backboard, okButton, closeButton);

		view.setPosition(size.width / 2, size.height / 2);
		// The panel is added after the backdrop, so it is drawn above it.
		addChild(view);
		sizeToFit();

		// viewAct is assigned before setShow because setShow works only through it, and the dialog
		// stays hidden until setShow(true).
		viewAct = this;
		setShow(false);
	}

	private void createBackGround() {
		Sprite bg = Sprite.make(Texture2D
				.make("dyk/ui/chooselevel/startLevelMenu/back.png").autoRelease());
		btn_bg = Button.make(bg, null, null, null);
		// Alpha 200 of 255 leaves the backdrop partly transparent.
		btn_bg.setAlpha(200);

		btn_bg.setPosition(size.width / 2, size.height / 2);
		addChild(btn_bg);
	}

	// 控制界面显示
	public static void setShow(boolean isShow) {
		if (isShow) {
			WYSize wSize = Director.getInstance().getWindowSize();
			// Centering is redone on every show from the current window size, e.g. (400, 240) in
			// an 800x480 window.
			viewAct.setAnchor(0.5f, 0.5f);
			viewAct.setPosition(wSize.width / 2, wSize.height / 2);

			viewAct.setVisible(true);
		} else {
			viewAct.setVisible(false);
		}
	}

	static ConnectionDetector cd;

	public void onOkButton() {

		Log.d("buy", "buy 3");
		cd = new ConnectionDetector(
				(Activity) Director.getInstance().getContext());
		// Both branches hand their work to the Activity's UI thread through runOnUiThread, where
		// the toast is created.
		if (!cd.isConnectingToInternet()) {

			((Activity) Director.getInstance().getContext())
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(
									(Activity) Director.getInstance()
											.getContext(),
									"Please connect to internet to continue",
									Toast.LENGTH_LONG).show();
							// Being offline counts as a failed purchase: the listener is told, and
							// the dialog closes.
							inter.buyFaile();
							setShow(false);
						}
					});

		} else {
			((Activity) Director.getInstance().getContext())
					.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ITEM_SKU = ITEM_SKU_1;
							// If mHelper or act is null, no purchase starts, and the dialog stays
							// open with no callback.
							MainActivity.shopIAP(1);
							if (MainActivity.mHelper != null && MainActivity.act != null) {
								MainActivity.mHelper.launchPurchaseFlow(MainActivity.act, ITEM_SKU,
										RC_REQUEST, MainActivity.mPurchaseFinishedListener,
										MainActivity.payload);
							}
						}
					});

		}

	}

	/**
	 * Closing without buying is reported to the listener as a failure.
	 */
	public void onCloseButton() {

		setShow(false);
		inter.buyFaile();
	}

	public static void resultSuccess() {

		// Grants 99 of each of five prop types, then marks the gift bought and the game activated.
		PropManager.getInstance().increaseProp(
				PropManager.PropType.GAMING_EATE_A_ITEM, 99);
		PropManager.getInstance().increaseProp(
				PropManager.PropType.GAMING_EATE_ALL, 99);
		PropManager.getInstance().increaseProp(
				PropManager.PropType.GAMING_ADD_STEP, 99);
		PropManager.getInstance().increaseProp(PropManager.PropType.GAMING_TW,
				99);
		PropManager.getInstance().increaseProp(
				PropManager.PropType.GAMING_CHANGE_TO_BOOM, 99);

		PropManager.getInstance().buyGift(true);

		ActivationManager.getInstance().setActiated(true);
		// One save after all the changes stores the grants, the gift flag and the activation
		// together.
		PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
		inter.buyOk();
		setShow(false);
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
	 * Hides the dialog and reports buyFaile, as closing does, and adds a retry toast.
	 */
	public static void resultFail() {
		setShow(false);
		inter.buyFaile();
		MainActivity.act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(MainActivity.act.getApplicationContext(),
						"Failed buy, Please try again!", Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Product id copied into ITEM_SKU when OK is pressed while online.
	 */
	static final String ITEM_SKU_1 = "com.xcq.petscrush.item001";

	static final String ITEM_SKU_7 = "com.xcq.petscrush.item007";
	static final String ITEM_SKU_6 = "com.xcq.petscrush.item006";
	static final String ITEM_SKU_5 = "com.xcq.petscrush.item005";
	static final String ITEM_SKU_4 = "com.xcq.petscrush.item004";
	static final String ITEM_SKU_3 = "com.xcq.petscrush.item003";
	static final String ITEM_SKU_2 = "com.xcq.petscrush.item002";
}
