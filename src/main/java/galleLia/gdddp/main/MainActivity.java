/*
 * Sets up the game's host activity: onSetting registers the subsystems and UI screens, starts the
 * ad, analytics and in-app billing libraries, and adds a hidden banner overlay. Purchases run as a
 * chain of callbacks. A caller records the shop item through shopIAP. The purchase listener then
 * either reports failure or consumes a matching purchase. The consume listener reports success.
 * Both results are routed by that stored index to the matching shop class. The static helpers read
 * the static act, adView and main fields, so they need onSetting to have run first, and they post
 * their view work to the UI thread.
 */
package galleLia.gdddp.main;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kjrcli.rcaknx221578.AdConfig;
import com.kjrcli.rcaknx221578.Main;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import dyk.UI_ChooseLevel;
import dyk.subSystem.LevelSystem;

import pzy.ddb.prop.PropManager;
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.ddb.subSystem.adapt.AdaptManager;
import pzy.pApplication.DebugSetting;
import pzy.pApplication.MainSetting;
import pzy.pApplication.PApplicationActivity;

import sc.UI.CopyOfCtrl_BuyProp_ExtraMum;
import sc.UI.Ctrl_BuyProp_ExtraMove;
import sc.UI.Ctrl_BuyProp_Kill;
import sc.UI.Ctrl_BuyProp_TNT;
import sc.UI.Ctrl_BuyProp_TW;
import sc.UI.GameBuyGift;
import sc.UI.GameBuyHeart;
import sc.UI.GameBuyUpHeart;
import sc.UI.GameBuyVip;
import sc.UI.GameBuy_Adstep;
import sc.UI.GameBuy_Cai;
import sc.UI.GameBuy_Mo;
import sc.UI.PUI_FirstScene;
import sc.UI.PUI_GameStart;
import sc.UI.UserSetting;

public class MainActivity extends PApplicationActivity implements
		IUnityAdsListener {
	/**
	 * Set in onSetting; every static helper below posts its work through this activity's UI
	 * thread.
	 */
	public static Activity act;
	private static LinearLayout layout;

	@Override
	protected void onSetting(MainSetting mainSetting) {
		mainSetting.subSystems.add(PropManager.getInstance());// 注册子系统
		mainSetting.subSystems.add(ActivationManager.getInstance());
		mainSetting.subSystems.add(LevelSystem.getInstance());
		mainSetting.subSystems.add(UserSetting.getInstance());
		mainSetting.subSystems.add(AdaptManager.getInstance());
		// With debug off, UIManager ignores the debug settings and starts the UI at index 0 of the
		// uis list.
		mainSetting.debug = false;
		
		
		
		// Added first to the list, so UIManager.getStartScene opens this screen when debug is off.
		mainSetting.uis.add(new PUI_FirstScene());// 注册uis
		  mainSetting.uis.add(new UI_ChooseLevel());

		mainSetting.uis.add(new PUI_GameStart());

		act = this;

		UnityAds.init(this, "UNITY_GAME_ID", this);
		AdConfig.setAppId(123456);
		AdConfig.setApiKey("");
		// Kept in the static main field so start360Banners and remove360Banners can reach it.
		main = new Main(this);

		String appID = "",config = "GooglePS001";
		TalkingDataGA.init(this, appID, config);

		// -----------talkingData-----------------
		TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
		account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);

		String base64EncodedPublicKey = "";// 支付的publicKey
		// mHelper is static and shared by every purchase and consume callback below; those
		// callbacks return early if it is null.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		// The setup callback reads mGotInventoryListener when it fires, not at this line, so it
		// picks up the listener assigned further down.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {

				if (result.isSuccess()) {
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			}
		});

		/** 查询商品信息，对已购买的商品进行消耗 **/
		mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inv) {
				/**
				 * 查询商品信息，进行确认
				 */
				if (inv.hasPurchase(ITEM_SKU)) {
					mHelper.consumeAsync(inv.getPurchase(ITEM_SKU), null);
				}

			}
		};
		mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				if (mHelper == null)
					return;

				if (result.isFailure()) {
					// paymentIndex is copied and reset to 0 before dispatching, so a later
					// callback sees 0 and notifies nobody. Example: after shopIAP(4), a failed
					// purchase calls Ctrl_BuyProp_TNT.resultFail and leaves paymentIndex at 0.
					// Index 10, or any unlisted value, calls nothing.
					int index=paymentIndex;
					paymentIndex=0;
				if(index==1)
						GameBuyVip.resultFail();
					else if(index==2)
						GameBuyUpHeart.resultFail();
					else if(index==3)
						CopyOfCtrl_BuyProp_ExtraMum.resultFail();
					else if(index==4)
						Ctrl_BuyProp_TNT.resultFail();
					else if(index==5)
						Ctrl_BuyProp_TW.resultFail();
					else if(index==6)
						Ctrl_BuyProp_ExtraMove.resultFail();
					else if(index==7)
						Ctrl_BuyProp_Kill.resultFail();
					else if(index==8)
						GameBuyHeart.resultFail();
					else if(index==9)
						GameBuyGift.resultFail();
					else if(index==11)
						GameBuy_Adstep.resultFail();
					else if(index==12)
						GameBuy_Cai.resultFail();
					else if(index==13)
						GameBuy_Mo.resultFail();

				} else {
					// A successful purchase is not reported here. Only a purchase that passes
					// verifyDeveloperPayload and carries ITEM_SKU is consumed, and the consume
					// listener reports the success; other SKUs get no shop callback.
					if (verifyDeveloperPayload(purchase)) {
						if (purchase.getSku().equals(ITEM_SKU)) {
							mHelper.consumeAsync(purchase,
									mConsumeFinishedListener);
						}
					}

				}

			}
		};

		// 商品被消耗后，调用此方法，在你下次通过查询商品列表查询这个商品的时候，这个商品就能被重新购买。
		mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (mHelper == null)
					return;
				if (result.isSuccess()) {
					// Uses the same index routing as the failure path but calls resultSuccess. A
					// failed consume leaves paymentIndex unchanged and notifies nobody.
					int index=paymentIndex;
					paymentIndex=0;
					if(index==1)
							GameBuyVip.resultSuccess();
						else if(index==2)
							GameBuyUpHeart.resultSuccess();
						else if(index==3)
							CopyOfCtrl_BuyProp_ExtraMum.resultSuccess();
						else if(index==4)
							Ctrl_BuyProp_TNT.resultSuccess();
						else if(index==5)
							Ctrl_BuyProp_TW.resultSuccess();
						else if(index==6)
							Ctrl_BuyProp_ExtraMove.resultSuccess();
						else if(index==7)
							Ctrl_BuyProp_Kill.resultSuccess();
						else if(index==8)
							GameBuyHeart.resultSuccess();
						else if(index==9)
							GameBuyGift.resultSuccess();
						else if(index==11)
							GameBuy_Adstep.resultSuccess();
						else if(index==12)
							GameBuy_Cai.resultSuccess();
						else if(index==13)
							GameBuy_Mo.resultSuccess();

				}

			}

		};

		
		// The "Home Screen" location is shared with getexitgames and getloadinggames. Auto-caching
		// plus the explicit cache request prepare an interstitial, but it is shown here only if
		// one is already cached.
		Chartboost.startWithAppId(this, "","");
		Chartboost.setAutoCacheAds(true);
		Chartboost.onCreate(this);
		Chartboost.cacheInterstitial("Home Screen");
		if (Chartboost.hasInterstitial("Home Screen")) {
			Chartboost.showInterstitial("Home Screen");
		}


		
        RelativeLayout.LayoutParams  mAdParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mAdParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mAdParams.addRule(RelativeLayout.CENTER_VERTICAL);
		// Create the banner AdView and load a request.
		 adView = new AdView(this);
			adView.setAdUnitId("");
			adView.setAdSize(AdSize.BANNER);
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).addTestDevice("").build();
		adView.loadAd(adRequest);

		adView.setLayoutParams(mAdParams);
		// A full-screen vertical LinearLayout, added with addContentView, overlays the game's
		// content and holds the banner at its top centre.
		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		addContentView(layout, layoutParams);
		layout.addView(adView);
		adView.setVisibility(View.GONE);

	}

	/** 商家验证 **/
	boolean verifyDeveloperPayload(Purchase p) {
		// Stores the purchase's developer payload in the static payload field. The result decides
		// whether onIabPurchaseFinished consumes the purchase.
		payload = p.getDeveloperPayload();
		/*
		 * TODO: verify that the developer payload of the purchase is correct.
		 * It will be the same one that you sent when initiating the purchase.
		 */

		return true;
	}

	public static String sfChannel = "";
	static int ispayment = 0;

	@Override
	protected void onDebugSetting(MainSetting mainSetting,
			DebugSetting debugSetting) {

	}

	public static IabHelper mHelper;
	private static int RC_SIGN_IN = 9001;
	private static Main main;
	public static String payload;
	private static boolean mResolvingConnectionFailure = false;
	private static boolean mAutoStartSignInFlow = true;
	private static boolean mSignInClicked = false;
	static boolean mExplicitSignOut = false;
	static boolean mInSignInFlow = false;

	/**
	 * Shop item code set by shopIAP and cleared to 0 by whichever purchase or consume callback
	 * dispatches it. Values 1 to 9 and 11 to 13 map to shop classes.
	 */
	static int paymentIndex = 0;
	static int paymentSuccess = 0;
	/**
	 * Only purchases of this SKU are consumed, both at startup and after a purchase.
	 */
	static String ITEM_SKU = "";
	/** 查询商品信息 **/
	public IabHelper.QueryInventoryFinishedListener mGotInventoryListener;

	/** 发起支付时候--用来确认信息--确认是否购买成功 **/
	public static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener;
	/** 商家品当商品被消耗后，调用此方法 **/
	public IabHelper.OnConsumeFinishedListener mConsumeFinishedListener;

	private boolean mIntentInProgress;
	private boolean enableCaching = true;

	public void noAdAvailableListener() {

	}

	public void onAdError(String arg0) {

	}

	public void onAdLoadedListener() {

	}

	public void onAdLoadingListener() {

	}

	public void onAdShowing() {

	}

	public void onCloseListener() {

	}

	public void onIntegrationError(String arg0) {
	}

	public void optinResult(boolean arg0) {

	}

	public void showingEula() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// IabHelper sees each result first; only results it does not claim fall through to the
		// sign-in check or to the superclass.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// 游戏自身回调
			if (requestCode == RC_SIGN_IN) {
				mIntentInProgress = false;

			}else{
				super.onActivityResult(requestCode, resultCode, data);
				Log.i("info", "requestCode == " + requestCode);
			}
			
		}

	}

	/**
	 * Must be called before a purchase starts, because the callbacks route their result by this
	 * index alone. Calling it again before a callback fires overwrites the earlier item.
	 */
	public static void shopIAP(int index) {
		paymentIndex = index;
	}

	public static void callSmartWallAds() {
	}

	public void onSmartWallAdClosed() {
	}

	public void onSmartWallAdShowing() {

	}

	public void onSDKIntegrationError(String arg0) {

	}

	@Override
	public void onFetchCompleted() {

	}

	@Override
	public void onFetchFailed() {

	}

	@Override
	public void onHide() {

	}

	public void noAdListener() {

	}


	public void onAdClickedListener() {

	}

	public void onAdClosed() {

	}

	public void onAdExpandedListner() {

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onVideoCompleted(String arg0, boolean arg1) {
		// A video that completes with the flag false counts as a gift success and is reported
		// through the same GameBuyGift.resultSuccess used by purchases.
		if (!arg1) {
			GameBuyGift.resultSuccess();
		}
	}

	@Override
	public void onVideoStarted() {

	}

	@Override
	public void onStart() {
		super.onStart();
		// Chartboost gets start, pause and stop calls, and TalkingData gets pause and resume
		// calls, so both follow this activity's lifecycle.
		Chartboost.onStart(this);

	}

	@Override
	protected void onPause() {
		super.onPause();
		TalkingDataGA.onPause(this);
		Chartboost.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Points Unity Ads back at this activity each time it resumes.
		UnityAds.changeActivity(this);
		TalkingDataGA.onResume(this);
		
	}

	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}


    public static void showUnityAds(int value){
    	// If no video is ready, the player sees a toast and GameBuyGift.resultFail runs on the UI
    	// thread. A shown video reports its result through onVideoCompleted.
    	if (UnityAds.canShow()) {
    			UnityAds.show();
    	} else {
			act.runOnUiThread(new Runnable() {
	         public void run() {
				Toast.makeText(act.getApplicationContext(), "", Toast.LENGTH_LONG).show();
				GameBuyGift.resultFail();
	            }
	        });
    		
     }
    }
    public static void getexitgames() {
    	act.runOnUiThread(new Runnable() {
	        public void run() {
				// Shows a cached interstitial or, when none is ready, requests one so that a later
				// call can show it. getloadinggames does the same.
				if (Chartboost.hasInterstitial("Home Screen")) {
	               	Chartboost.showInterstitial("Home Screen");
				} else {
					Chartboost.cacheInterstitial("Home Screen");
				}
	        }
	    });
	}
    public static void getloadinggames() {
    	act.runOnUiThread(new Runnable() {
	        public void run() {
	        	if (Chartboost.hasInterstitial("Home Screen")) {
	               	Chartboost.showInterstitial("Home Screen");
				} else {
					Chartboost.cacheInterstitial("Home Screen");
				}


	        }
	    });
	}
	private static AdView adView = null;
    /**
     * getBanners and removeBanners only toggle the visibility of the banner created in onSetting.
     */
    public static void getBanners() {
    	act.runOnUiThread(new Runnable() {
	        public void run() {
				adView.setVisibility(AdView.VISIBLE);
	        }
	    });
       }
       public static void removeBanners(){
    	act.runOnUiThread(new Runnable() {
	        public void run() {
				adView.setVisibility(AdView.GONE);
	        }
	    });
    	} 
       /**
        * Delegates to the Main object built in onSetting and passes the activity, on the UI
        * thread.
        */
       public static void start360Banners(){
    	act.runOnUiThread(new Runnable() {
	        public void run() {
				main.start360BannerAd(act);
	        }
	    });
       }
       public static void remove360Banners(){
    	act.runOnUiThread(new Runnable() {
	        public void run() {
	        	main.remove360BannerAd(act);
	        }
	    });
       }


}
