package sc.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;

import dyk.UI.Scene_ChooseLevel;
import dyk.subSystem.LevelSystem;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import galleLia.gdddp.main.MainActivity;
import pzy.ddb.prop.PropManager;
import pzy.ddb.prop.PropManager.PropType;
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.pApplication.uiManager.UIManager;

/** Jobs 5, 8, 9, 10, 13 and 14: the game screen, reached from MainActivity as a player would. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	ActivityController<MainActivity> app;

	@Test
	public void startingALevelFromTheMapOpensTheGameScreenWithItsHud() {
		start();
		tap("onPlay");
		tap("onButtonDown");
		tap("onBtnStart");
		Scene_GameStart g = game();
		seconds(3);
		assertEquals("" + g.ddbc.com_StepCounter.getLeftStep(), g.current_Step_Time.getText());
		assertEquals("" + LevelSystem.getInstance().getCurrentAimScore(), g.lb_targetScore.getText());
		assertEquals("0", g.current_Score.getText());
		assertSame(g.ddbc.STATE_PLAYER_CONTROL, g.ddbc.getState());
	}

	// ---- driving the app ----

	void start() {
		if (app != null && !app.get().isDestroyed())
			app.pause().stop().destroy();
		app = Robolectric.buildActivity(MainActivity.class).setup();
		frames(3);
	}

	Scene_GameStart game() {
		return (Scene_GameStart) Director.getInstance().getRunningScene();
	}

	void frames(int n) {
		for (int i = 0; i < n; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	void seconds(float s) {
		frames((int) (s * 60));
	}

	void back() {
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(3);
	}

	/** Taps the centre of the shown button with this handler through the engine's view. */
	void tap(String selector) {
		Button b = button(Director.getInstance().getRunningScene(), selector);
		assertNotNull(selector, b);
		WYPoint p = b.convertToWorldSpace(b.getWidth() / 2, b.getHeight() / 2);
		View v = app.get().getWindow().getDecorView().findViewById(android.R.id.content);
		v = find(v);
		float x = p.x * v.getWidth() / 480, y = (800 - p.y) * v.getHeight() / 800;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		frames(1);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_UP, x, y, 0));
		frames(3);
	}

	static View find(View v) {
		if (v instanceof WYGLSurfaceView)
			return v;
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				View f = find(((android.view.ViewGroup) v).getChildAt(i));
				if (f != null)
					return f;
			}
		return null;
	}

	/** The first shown button with this handler, topmost first. */
	static Button button(Node n, String selector) {
		if (!n.isVisible())
			return null;
		java.util.List<Node> c = n.getChildren();
		for (int i = c.size() - 1; i >= 0; i--) {
			Button b = button(c.get(i), selector);
			if (b != null)
				return b;
		}
		return n instanceof Button && selector.equals(((Button) n).getSelector()) ? (Button) n : null;
	}
}
