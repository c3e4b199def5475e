package galleLia.gdddp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;

import dyk.UI.Scene_ChooseLevel;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import pzy.ddb.prop.PropManager;
import pzy.ddb.prop.PropManager.PropType;
import pzy.ddb.subSystem.activation.ActivationManager;
import sc.UI.Scene_FirstScene;
import sc.UI.UserSetting;

/** Jobs 1, 2, 15 and 16: MainActivity as Robolectric starts it, driven through the engine's view. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
	ActivityController<MainActivity> app;

	@Test
	public void startLoadsDefaultsSetsUpTheSdksAndShowsTheMainMenu() {
		start();
		assertEquals(3, PropManager.getInstance().getPorpCount(PropType.GAMING_ADD_STEP));
		assertEquals(5, ActivationManager.getInstance().getPhysicalStrength());
		assertTrue(UserSetting.isBg_MusON && UserSetting.is_SouON);
		assertNotNull(MainActivity.mHelper);
		assertTrue(Chartboost.getAutoCacheAds());
		assertNotNull(find(app.get().getWindow().getDecorView(), AdView.class).getLastRequest());
		assertTrue(Director.getInstance().getRunningScene() instanceof Scene_FirstScene);
		assertNotNull(button(Director.getInstance().getRunningScene(), "onPlay"));
	}

	@Test
	public void playOpensTheLevelMapAndBackOnTheMenuSavesAndLeaves() {
		start();
		File saved = new File(app.get().getFilesDir(), PropManager.class.getName());
		assertFalse(saved.exists());
		back();
		assertTrue(app.get().isFinishing());
		app.pause(); // what Android does to a finishing activity
		assertTrue(saved.length() > 0);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		app.stop().destroy();

		start();
		tapButton("onPlay");
		assertTrue(Director.getInstance().getRunningScene() instanceof Scene_ChooseLevel);
	}

	@Test
	public void propsStrengthAndSettingsSurviveARestart() {
		start();
		PropManager.getInstance().useProp(PropType.GAMING_ADD_STEP);
		ActivationManager.getInstance().usePhysicalStrength();
		UserSetting.is_SouON = false;
		app.pause().stop().destroy();
		PropManager.getInstance().setToDefault();
		ActivationManager.getInstance().setToDefault();
		UserSetting.getInstance().setToDefault();

		start();
		assertEquals(2, PropManager.getInstance().getPorpCount(PropType.GAMING_ADD_STEP));
		assertEquals(4, ActivationManager.getInstance().getPhysicalStrength());
		assertFalse(UserSetting.is_SouON);
	}

	@Test
	public void bannerShowsOnTheMenuHidesOnTheMapAndInterstitialsAreAskedForOnLoadingAndExit() {
		start();
		AdView banner = find(app.get().getWindow().getDecorView(), AdView.class);
		assertEquals(View.VISIBLE, banner.getVisibility());
		tapButton("onPlay");
		assertEquals(View.GONE, banner.getVisibility());
		tapButton("onButtonDown"); // level 1
		int loading = Chartboost.getCacheRequests().size();
		tapButton("onBtnStart");
		assertEquals(loading + 1, Chartboost.getCacheRequests().size());

		start();
		int asked = Chartboost.getCacheRequests().size() + Chartboost.getShowRequests().size();
		back();
		assertEquals(asked + 1, Chartboost.getCacheRequests().size() + Chartboost.getShowRequests().size());
	}

	void start() {
		if (app != null && !app.get().isDestroyed())
			app.pause().stop().destroy();
		app = Robolectric.buildActivity(MainActivity.class).setup();
		frames(3);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	void back() {
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(3);
	}

	/** Taps the button's centre through the engine's view, as a finger would. */
	void tapButton(String selector) {
		Button b = button(Director.getInstance().getRunningScene(), selector);
		WYPoint p = b.convertToWorldSpace(b.getWidth() / 2, b.getHeight() / 2);
		View v = find(app.get().getWindow().getDecorView(), WYGLSurfaceView.class);
		float x = p.x * v.getWidth() / 480, y = (800 - p.y) * v.getHeight() / 800;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(1);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, y, 0));
		frames(3);
	}

	static Button button(Node n, String selector) {
		if (n instanceof Button && selector.equals(((Button) n).getSelector()))
			return (Button) n;
		for (Node child : n.getChildren()) {
			Button b = button(child, selector);
			if (b != null)
				return b;
		}
		return null;
	}

	static <T> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
