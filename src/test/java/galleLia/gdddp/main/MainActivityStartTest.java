/*
 * Starts MainActivity under Robolectric through Phone and checks what the start leaves behind:
 * default props, strength and settings, the SDKs set up, the banner requested and the main menu
 * running. Other tests back out of the menu to see the save and the process kill, restart to see
 * saved values return, and follow banner and interstitial requests from the menu to a level start
 * and to the exit. start tears down any live activity before starting a new one.
 */
package galleLia.gdddp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.View;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.wiyun.engine.nodes.Director;

import dyk.UI.Scene_ChooseLevel;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import pzy.ddb.prop.PropManager;
import pzy.ddb.prop.PropManager.PropType;
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.libs.plib.PWiyunToolCase.PWiEngineActivity;
import sc.UI.Scene_FirstScene;
import sc.UI.UserSetting;

/** MainActivity as Robolectric starts it, driven through the engine's view. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
	ActivityController<MainActivity> app;

	@Test
	public void startLoadsDefaultsSetsUpTheSdksAndShowsTheMainMenu() {
		start();
		// Fresh defaults: 3 add-step props, strength 5, music and sound on.
		assertEquals(3, PropManager.getInstance().getPorpCount(PropType.GAMING_ADD_STEP));
		assertEquals(5, ActivationManager.getInstance().getPhysicalStrength());
		assertTrue(UserSetting.isBg_MusON && UserSetting.is_SouON);
		assertNotNull(MainActivity.mHelper);
		assertTrue(Chartboost.getAutoCacheAds());
		// The banner's AdView has already been asked to load.
		assertNotNull(Phone.find(app.get().getWindow().getDecorView(), AdView.class).getLastRequest());
		assertTrue(Director.getInstance().getRunningScene() instanceof Scene_FirstScene);
		assertNotNull(Phone.button(Director.getInstance().getRunningScene(), "onPlay"));
	}

	@Test
	public void playOpensTheLevelMapAndBackOnTheMenuSavesAndLeaves() {
		start();
		File saved = new File(app.get().getFilesDir(), PropManager.class.getName());
		// Nothing is saved at start; the PropManager file appears only once the finishing activity
		// is paused.
		assertFalse(saved.exists());
		Phone.back(app.get());
		assertTrue(app.get().isFinishing());
		app.pause(); // what Android does to a finishing activity
		assertTrue(saved.length() > 0);
		// Robolectric's process shadow records the kill.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		app.stop().destroy();

		start();
		tap("onPlay");
		assertTrue(Director.getInstance().getRunningScene() instanceof Scene_ChooseLevel);
	}

	@Test
	public void propsStrengthAndSettingsSurviveARestart() {
		start();
		PropManager.getInstance().useProp(PropType.GAMING_ADD_STEP);
		ActivationManager.getInstance().usePhysicalStrength();
		UserSetting.is_SouON = false;
		app.pause().stop().destroy();
		// All three singletons are reset in memory, so the values seen after the restart can only
		// come from the saved data.
		PropManager.getInstance().setToDefault();
		ActivationManager.getInstance().setToDefault();
		UserSetting.getInstance().setToDefault();

		start();
		// 3 - 1 = 2 props and 5 - 1 = 4 strength.
		assertEquals(2, PropManager.getInstance().getPorpCount(PropType.GAMING_ADD_STEP));
		assertEquals(4, ActivationManager.getInstance().getPhysicalStrength());
		assertFalse(UserSetting.is_SouON);
	}

	@Test
	public void bannerShowsOnTheMenuHidesOnTheMapAndInterstitialsAreAskedForOnLoadingAndExit() {
		start();
		AdView banner = Phone.find(app.get().getWindow().getDecorView(), AdView.class);
		assertEquals(View.VISIBLE, banner.getVisibility());
		PWiEngineActivity.isFirst = true; // else the gift dialog opens by itself on the first visit
		tap("onPlay");
		assertEquals(View.GONE, banner.getVisibility());
		// Phone.tap touches the first shown onButtonDown button in draw order.
		tap("onButtonDown"); // level 1
		Phone.frames(30); // the menu pops in
		int loading = Chartboost.getCacheRequests().size();
		tap("onBtnStart");
		// Starting the level asks Chartboost to cache exactly one more ad.
		assertEquals(loading + 1, Chartboost.getCacheRequests().size());

		start();
		int asked = Chartboost.getCacheRequests().size() + Chartboost.getShowRequests().size();
		Phone.back(app.get());
		// Back on the menu adds exactly one request, cache or show.
		assertEquals(asked + 1, Chartboost.getCacheRequests().size() + Chartboost.getShowRequests().size());
	}

	void start() {
		// A test may already have destroyed its activity, so only a live one is torn down.
		if (app != null && !app.get().isDestroyed())
			app.pause().stop().destroy();
		app = Phone.start();
	}

	void tap(String selector) {
		// Unlike Phone.click, this sends a real touch at the button's centre through the engine's
		// view, so hit-testing and what covers the button matter.
		Phone.tap(app.get(), Director.getInstance().getRunningScene(), selector);
	}
}
