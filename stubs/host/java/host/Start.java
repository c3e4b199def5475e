// Stands in for the phone: starts the game (MainActivity) under Robolectric and reads typed commands
// on standard input as a phone's screen and keys would deliver them. Run by the README's start
// command; see its "Start" section for the commands.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;

import galleLia.gdddp.main.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Phone.class);
		for (Failure f : result.getFailures())
			System.err.println(f.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Phone {
		static final long FRAME_MS = 16;
		ActivityController<MainActivity> app;
		// the host's own output; what the game prints itself goes to standard error
		final PrintStream out = System.out;

		@Test
		public void session() throws Exception {
			System.setOut(System.err);
			start();
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			String line;
			while ((line = in.readLine()) != null) {
				String[] w = line.trim().split("\\s+");
				if (w[0].isEmpty())
					continue;
				out.println("> " + line.trim());
				if (w[0].equals("quit"))
					break;
				try {
					command(w);
				} catch (Exception e) {
					out.println("error: " + e);
				}
				frames(3);
				if (app != null && app.get().isFinishing()) {
					close();
					out.println("the app has closed ('restart' starts it again)");
				}
			}
			if (app != null)
				close();
		}

		void command(String[] w) throws Exception {
			String c = w[0];
			if (c.equals("restart")) {
				if (app != null)
					close();
				start();
				return;
			}
			if (c.equals("net")) {
				boolean on = w[1].equals("on");
				ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
						on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true,
						on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
				return;
			}
			if (c.equals("wait")) {
				long end = System.currentTimeMillis() + (long) (Float.parseFloat(w[1]) * 1000);
				while (System.currentTimeMillis() < end) {
					Thread.sleep(FRAME_MS);
					frames(1);
				}
				return;
			}
			if (app == null) {
				out.println("the app is closed");
				return;
			}
			if (c.equals("tap")) {
				float[] p = toView(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				long down = SystemClock.uptimeMillis();
				touch(down, MotionEvent.ACTION_DOWN, p);
				frames(1);
				touch(down, MotionEvent.ACTION_UP, p);
			} else if (c.equals("drag")) {
				float[] a = toView(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
				float[] b = toView(Float.parseFloat(w[3]), Float.parseFloat(w[4]));
				long down = SystemClock.uptimeMillis();
				touch(down, MotionEvent.ACTION_DOWN, a);
				int steps = 10;
				for (int i = 1; i <= steps; i++) {
					frames(1);
					touch(down, MotionEvent.ACTION_MOVE, new float[] { a[0] + (b[0] - a[0]) * i / steps,
							a[1] + (b[1] - a[1]) * i / steps });
				}
				frames(1);
				touch(down, MotionEvent.ACTION_UP, b);
			} else if (c.equals("back")) {
				app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				frames(1);
				app.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else if (c.equals("screen")) {
				Node scene = Director.getInstance().getRunningScene();
				if (scene != null)
					print(scene, "");
				views(app.get().getWindow().getDecorView());
				if (ShadowToast.getLatestToast() != null)
					out.println("toast \"" + ShadowToast.getTextOfLatestToast() + "\" ("
							+ ShadowToast.shownToastCount() + " shown)");
			} else {
				out.println("unknown command; commands: tap X Y, drag X1 Y1 X2 Y2, back, wait SECONDS,"
						+ " screen, net off|on, restart, quit");
			}
		}

		void start() {
			app = Robolectric.buildActivity(MainActivity.class).setup();
			frames(3);
			out.println("the app has started");
		}

		// As the phone closes an app: pause, stop, destroy (the app saves on pause and stop).
		void close() {
			app.pause().stop().destroy();
			app = null;
			frames(1);
		}

		void frames(int n) {
			for (int i = 0; i < n; i++)
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
		}

		WYGLSurfaceView engineView(View v) {
			if (v instanceof WYGLSurfaceView)
				return (WYGLSurfaceView) v;
			if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
					WYGLSurfaceView found = engineView(((ViewGroup) v).getChildAt(i));
					if (found != null)
						return found;
				}
			return null;
		}

		// Logical 480 x 800 (y up) to the engine view's pixels (y down).
		float[] toView(float x, float y) {
			View v = engineView(app.get().getWindow().getDecorView());
			if (v.getWidth() <= 0 || v.getHeight() <= 0)
				return new float[] { x, 800 - y };
			return new float[] { x * v.getWidth() / 480f, (800 - y) * v.getHeight() / 800f };
		}

		void touch(long downTime, int action, float[] p) {
			// Each event carries a single pointer and no meta state, while a real screen can
			// report several fingers at once.
			MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, p[0], p[1], 0);
			// Touches go straight to the engine's view, so a view shown over it, such as a banner,
			// never takes them, as it would on a phone's screen.
			engineView(app.get().getWindow().getDecorView()).dispatchTouchEvent(e);
			e.recycle();
		}

		// One visible node a line, children indented: kind, texture or text, the centre of its box on
		// the screen (world) and its size there, a button's handler.
		void print(Node n, String indent) {
			if (!n.isVisible())
				return;
			Class<?> kind = n.getClass();
			while (kind.isAnonymousClass())
				kind = kind.getSuperclass();
			StringBuilder s = new StringBuilder(indent).append(kind.getSimpleName());
			if (n instanceof Sprite && ((Sprite) n).getFrameName() != null)
				s.append(" \"").append(((Sprite) n).getFrameName()).append('"');
			else if (n instanceof Sprite && ((Sprite) n).getTexture() != null)
				s.append(" \"").append(((Sprite) n).getTexture().getPath()).append('"');
			if (n instanceof Label)
				s.append(" \"").append(((Label) n).getText()).append('"');
			if (n instanceof BitmapFontLabel)
				s.append(" \"").append(((BitmapFontLabel) n).getText()).append('"');
			if (n instanceof AtlasLabel)
				s.append(" \"").append(((AtlasLabel) n).getText()).append('"');
			WYPoint a = n.convertToWorldSpace(0, 0), b = n.convertToWorldSpace(n.getWidth(), n.getHeight());
			s.append(String.format(" at %.0f,%.0f size %.0fx%.0f", (a.x + b.x) / 2, (a.y + b.y) / 2,
					Math.abs(b.x - a.x), Math.abs(b.y - a.y)));
			if (n.getOpacity() == 0)
				s.append(" transparent");
			if (n instanceof Button && ((Button) n).getSelector() != null)
				s.append(" -> ").append(((Button) n).getSelector());
			// only what lies on the 480 x 800 screen
			if (Math.max(a.x, b.x) >= 0 && Math.min(a.x, b.x) <= 480 && Math.max(a.y, b.y) >= 0
					&& Math.min(a.y, b.y) <= 800)
				out.println(s);
			for (Node child : n.getChildren())
				print(child, indent + "  ");
		}

		// Views shown over the engine's view by the ad SDKs (the banner).
		void views(View v) {
			if (!v.isShown() || v instanceof WYGLSurfaceView)
				return;
			String name = v.getClass().getName();
			if (!name.startsWith("android.") && !name.startsWith("com.android.")) {
				int[] at = new int[2];
				v.getLocationInWindow(at);
				out.println("view " + v.getClass().getSimpleName() + " at " + at[0] + "," + at[1]
						+ " size " + v.getWidth() + "x" + v.getHeight() + " (view pixels)");
			} else if (v instanceof ViewGroup)
				for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
					views(((ViewGroup) v).getChildAt(i));
		}
	}
}
