package galleLia.gdddp.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;

import dyk.subSystem.LevelSystem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.libs.plib.PWiyunToolCase.PWiEngineActivity;

/** What the tests of the start and the level map share: frames, keys and touches as the phone gives them. */
public class Phone {

	public static void frames(int n) {
		for (int i = 0; i < n; i++)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	public static void back(Activity app) {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(3);
	}

	/** A finger down at (x1, y1), moved to (x2, y2) and up there, through the engine's view (logical coordinates). */
	public static void touch(Activity app, float x1, float y1, float x2, float y2) {
		View v = find(app.getWindow().getDecorView(), WYGLSurfaceView.class);
		float sx = v.getWidth() / 480f, sy = v.getHeight() / 800f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float x = x1 + (x2 - x1) * Math.min(i, 4) / 4, y = y1 + (y2 - y1) * Math.min(i, 4) / 4;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x * sx, (800 - y) * sy, 0));
			frames(1);
		}
		frames(2);
	}

	/** Taps the centre of the shown button with this handler under n. */
	public static void tap(Activity app, Node n, String selector) {
		Button b = button(n, selector);
		assertNotNull(selector, b);
		WYPoint p = b.convertToWorldSpace(b.getWidth() / 2, b.getHeight() / 2);
		touch(app, p.x, p.y, p.x, p.y);
	}

	/** Starts the app as the phone does, and lets its first frames run. */
	public static ActivityController<MainActivity> start() {
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
		frames(3);
		return app;
	}

	/**
	 * Starts the app, opens the map from the main menu (no gift offered) and starts the level at
	 * this index from its start menu, with the level open and strength to play it.
	 */
	public static ActivityController<MainActivity> startLevel(int index) {
		ActivityController<MainActivity> app = start();
		LevelSystem.getInstance().playerScore_Library.getPlayerScore(index).isOpen = true;
		ActivationManager.getInstance().changedPhysicalStrength(5 - ActivationManager.getInstance().getPhysicalStrength());
		PWiEngineActivity.isFirst = true;
		click(Director.getInstance().getRunningScene(), "onPlay");
		frames(3);
		buttons(Director.getInstance().getRunningScene(), "onButtonDown").get(index).click();
		click(Director.getInstance().getRunningScene(), "onBtnStart");
		frames(3);
		return app;
	}

	/** Runs the handler of the shown button with this handler under n, as a tap would. */
	public static void click(Node n, String selector) {
		Button b = button(n, selector);
		assertNotNull(selector, b);
		b.click();
	}

	static Button button(Node n, String selector) {
		List<Button> l = buttons(n, selector);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The shown buttons with this handler under n, in draw order. */
	public static List<Button> buttons(Node n, String selector) {
		List<Button> l = new ArrayList<Button>();
		if (!n.isVisible())
			return l;
		if (n instanceof Button && selector.equals(((Button) n).getSelector()))
			l.add((Button) n);
		for (Node c : n.getChildren())
			l.addAll(buttons(c, selector));
		return l;
	}

	/** The first node of this type in n's tree. */
	public static <T> T find(Node n, Class<T> type) {
		if (type.isInstance(n))
			return type.cast(n);
		for (Node c : n.getChildren()) {
			T found = find(c, type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first view of this type in v's tree. */
	public static <T> T find(View v, Class<T> type) {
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
