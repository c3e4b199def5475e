// Stand-in for the WiEngine 2D engine's Director: the 480 x 800 logical window, the context, the
// running scene and the frame loop. Frames run on the main looper 60 times a second (the main
// thread is the "GL thread" here); each runs the work queued with runOnGLThread, then the
// running scene's scheduled selectors and actions. Touches and keys from the view are
// dispatched to the running scene.
package com.wiyun.engine.nodes;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.types.WYSize;

public class Director {
	static final float WIDTH = 480, HEIGHT = 800;
	private static final Director instance = new Director();

	private final ConcurrentLinkedQueue<Runnable> glQueue = new ConcurrentLinkedQueue<Runnable>();
	private volatile Context context;
	private volatile WYGLSurfaceView view;
	private volatile Scene running;
	private volatile boolean paused, looping;
	private Handler handler;
	private long loopStart, lastFrame, framesSinceStart;
	private volatile Node touchTarget;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			onFrame();
		}
	};

	private Director() {
	}

	public static Director getInstance() {
		return instance;
	}

	// Takes the view's context (the Activity) and starts the frame loop on the main looper.
	public void attachInView(WYGLSurfaceView v) {
		view = v;
		context = v.getContext();
		synchronized (this) {
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			handler.removeCallbacks(frame);
			looping = true;
			loopStart = lastFrame = SystemClock.uptimeMillis();
			framesSinceStart = 0;
			handler.postAtTime(frame, loopStart + 1000 / 60);
		}
	}

	public Context getContext() {
		return context;
	}

	public WYSize getWindowSize() {
		return WYSize.make(WIDTH, HEIGHT);
	}

	public void runWithScene(Scene scene) {
		replaceScene(scene);
	}

	// The old scene is no longer ticked, so its selectors and actions stop.
	public void replaceScene(Scene scene) {
		running = scene;
		touchTarget = null;
	}

	public Scene getRunningScene() {
		return running;
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	// Stops the frame loop and drops the scene and any queued work.
	public void end() {
		synchronized (this) {
			looping = false;
			if (handler != null)
				handler.removeCallbacks(frame);
		}
		running = null;
		touchTarget = null;
		glQueue.clear();
	}

	// Runs on the next frame.
	public void runOnGLThread(Runnable r) {
		if (r != null)
			glQueue.add(r);
	}

	public void runThread(Runnable r) {
		new Thread(r).start();
	}

	private void onFrame() {
		long now = SystemClock.uptimeMillis();
		synchronized (this) {
			if (!looping)
				return;
			// Frames fall at 1000/60 ms steps from the loop's start; after a stall it starts afresh.
			long next = loopStart + (++framesSinceStart + 1) * 1000 / 60;
			if (next <= now) {
				loopStart = now;
				framesSinceStart = 0;
				next = now + 1000 / 60;
			}
			handler.postAtTime(frame, next);
		}
		float dt = (now - lastFrame) / 1000f;
		lastFrame = now;
		for (int n = glQueue.size(); n > 0; n--) {
			Runnable r = glQueue.poll();
			if (r == null)
				break;
			r.run();
		}
		Scene scene = running;
		if (scene != null && !paused)
			tick(scene, dt);
	}

	// Every node of the scene, then each one's frame.
	private static void tick(Scene scene, float dt) {
		ArrayList<Node> nodes = new ArrayList<Node>();
		nodes.add(scene);
		for (int i = 0; i < nodes.size(); i++)
			nodes.addAll(nodes.get(i).getChildren());
		for (Node n : nodes)
			if (n == scene || n.parent != null)
				n.tick(dt);
	}

	// ---- input ----

	// View pixels to logical coordinates (origin bottom-left, y up); 1:1 while the view has no size.
	public WYPoint convertToGL(float viewX, float viewY) {
		WYGLSurfaceView v = view;
		if (v == null || v.getWidth() <= 0 || v.getHeight() <= 0)
			return WYPoint.make(viewX, HEIGHT - viewY);
		return WYPoint.make(viewX * WIDTH / v.getWidth(), HEIGHT - viewY * HEIGHT / v.getHeight());
	}

	// ACTION_DOWN goes to the topmost visible, enabled, touch-enabled node under the point whose
	// wyTouchesBegan returns true; that node gets the rest of the gesture.
	public boolean dispatchTouchEvent(MotionEvent e) {
		int action = e.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchTarget = null;
			Scene scene = running;
			if (scene == null)
				return false;
			WYPoint p = convertToGL(e.getX(), e.getY());
			touchTarget = find(scene, p.x, p.y, e);
			return touchTarget != null;
		}
		Node target = touchTarget;
		if (target == null)
			return false;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			return target.wyTouchesMoved(e);
		case MotionEvent.ACTION_UP:
			touchTarget = null;
			return target.wyTouchesEnded(e);
		case MotionEvent.ACTION_CANCEL:
			touchTarget = null;
			return target.wyTouchesCancelled(e);
		default:
			return false;
		}
	}

	private static Node find(Node node, float x, float y, MotionEvent e) {
		if (!node.isVisible() || !node.isEnabled())
			return null;
		List<Node> children = node.getChildren();
		for (int i = children.size() - 1; i >= 0; i--) {
			Node hit = find(children.get(i), x, y, e);
			if (hit != null)
				return hit;
		}
		if (node.isTouchEnabled() && node.hitTest(x, y) && node.wyTouchesBegan(e))
			return node;
		return null;
	}

	// Key-down to the running scene's wyKeyDown; true when consumed.
	public boolean dispatchKeyDown(KeyEvent event) {
		Scene scene = running;
		return scene != null && scene.wyKeyDown(event);
	}
}
