package pzy.ddb.DDBCore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeSet;

import org.robolectric.Robolectric;

import pzy.RainyDayCore.IL_RainyDayCore_onLevelMessage;
import pzy.RainyDayCore.IL_RaiyDayCore_onEat;
import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.ItemFactory;
import pzy.RainyDayCore.stepConter.IL_StepCounter_onStepLimit;
import pzy.RainyDayCore.timer.IL_Timer_onTimeOut;
import pzy.ddb.DDBCore.DDBLevel.MissionType;
import pzy.ddb.DDBCore.item.*;
import pzy.ddb.DDBCore.prop.EAnimeType;
import pzy.libs.plib.PJavaToolCase.PPoint2D;

/**
 * A DDBCore driven as the game scene drives it: at (240, 355) scaled 1.06 in a layer that slides
 * in from the left, played by touches sent to the engine's Director. Boards are written top row
 * first: 1-6 a colour, a-f (not c) a colour with ice under it, c a coin, m a rainbow piece. New
 * pieces come from each column's refill string, bottom-up and repeated, or are rainbow pieces,
 * which match nothing, so no cascade is random.
 */
class Board {
	static final Class<?>[] KINDS = { Item_Blue.class, Item_Green.class, Item_Orange.class,
			Item_Purple.class, Item_Red.class, Item_Yellow.class, Item_Magic.class };

	DDBCore core;
	/** In order: "eat[x,y, ...]" per burst, "steps out", "time out", "end <win>", UI messages. */
	ArrayList<String> log = new ArrayList<String>();
	ArrayList<Integer> combos = new ArrayList<Integer>();
	ArrayList<Object[]> messages = new ArrayList<Object[]>();
	IL_DDBCore_onPlayAnime.IPlayAnimeCallBack endAnime;

	/** refill: one string a column, space-separated, or null. */
	static DDBLevel level(MissionType type, int steps, int target, String board, String refill) {
		final String[] rows = board.split(" ");
		final String[] cols = refill == null ? null : refill.split(" ");
		DDBLevel l = new DDBLevel();
		l.missionType = type;
		l.stepLimit = steps;
		l.targetScore = target;
		l.map = new Integer[rows.length][rows[0].length()];
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length(); x++) {
				char c = rows[y].charAt(x);
				l.map[y][x] = c == 'c' ? 2 : c >= 'a' && c <= 'f' ? 1 : 0;
			}
		l.itemFactory = new ItemFactory() {
			int[] next = new int[rows[0].length()];

			@Override
			public Item makeRandom(int x, int y) {
				char c = y < rows.length ? rows[rows.length - 1 - y].charAt(x)
						: cols == null ? 'm' : cols[x].charAt(next[x]++ % cols[x].length());
				try {
					return (Item) KINDS[c == 'm' ? 6 : c >= 'a' ? c - 'a' : c - '1'].newInstance();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		return l;
	}

	Board(DDBLevel l) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Director.getInstance().attachInView(new WYGLSurfaceView(a));
		Scene scene = new Scene();
		Layer layer = Layer.make();
		layer.setPosition(-480, 0);
		scene.addChild(layer);
		core = new DDBCore();
		core.setPosition(240, 355);
		core.setDDBLevel(l);
		core.setScale(1.06f);
		core.start();
		layer.addChild(core);
		Director.getInstance().runWithScene(scene);
		layer.runAction(MoveBy.make(0.4f, 480, 0));
		core.addListner_ItemEaten(new IL_RaiyDayCore_onEat() {
			@Override
			public void onEat(ArrayList<Item> items, int combo) {
				TreeSet<String> cells = new TreeSet<String>();
				for (Item i : items) {
					PPoint2D c = core.chessBoard.pix2Cell((int) i.location.x, (int) i.location.y);
					cells.add((int) c.x + "," + (int) c.y);
				}
				log.add("eat" + cells);
				combos.add(combo);
			}
		});
		core.com_StepCounter.addListner_onStepLimit(new IL_StepCounter_onStepLimit() {
			@Override
			public void onStepLimit() {
				log.add("steps out");
			}
		});
		core.com_timer.addListner_onTimeOut(new IL_Timer_onTimeOut() {
			@Override
			public void onTimeOut() {
				log.add("time out");
			}
		});
		core.addListner_onEnd(new IL_DDBCore_onEnd() {
			@Override
			public void onEnd(boolean win) {
				log.add("end " + win);
			}
		});
		core.addListner_onUIMessage(new IL_DDBCore_onUIMessage() {
			@Override
			public void onUIMessage(String msg) {
				log.add(msg);
			}
		});
		core.addListner_onPlayAnime(new IL_DDBCore_onPlayAnime() {
			@Override
			public void onPlayAnime(EAnimeType t, IPlayAnimeCallBack cb) {
				endAnime = cb;
			}
		});
		core.addListner_onLevelMessage(new IL_RainyDayCore_onLevelMessage() {
			@Override
			public void onLevelMessage(String msg, Object param) {
				messages.add(new Object[] { msg, param });
			}
		});
		idle(500);
		core.lunchProcess();
		idle(1000);
	}

	void idle(long ms) {
		for (long t = 0; t < ms; t += 16)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	void touch(int action, int x, int y) {
		WYPoint p = core.convertToWorldSpace(core.chessBoard.getCellCenterX(x),
				core.chessBoard.getCellCenterY(y));
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, p.x, 800 - p.y, 0);
		Director.getInstance().dispatchTouchEvent(e);
		e.recycle();
	}

	void swipe(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	void drag(int x1, int y1, int x2, int y2) {
		swipe(x1, y1, x2, y2);
		idle(3000);
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(1500);
	}

	/** Frames until the n-th entry into player control. */
	void untilPlayerControl(int n) {
		for (int t = 0; t < 300 && core.getPlayerControlCount() < n; t++)
			idle(16);
		assertEquals(n, core.getPlayerControlCount());
	}

	/**
	 * The end animation reports done from another thread, as the scene's does; the pieces left
	 * fire, then the result comes.
	 */
	void finish() throws InterruptedException {
		Thread t = new Thread(new Runnable() {
			public void run() {
				endAnime.onAnimeDone();
			}
		});
		t.start();
		t.join();
		idle(3000);
	}

	String last(int n) {
		return log.subList(log.size() - n, log.size()).toString();
	}

	String row(int y) {
		StringBuilder sb = new StringBuilder();
		for (int x = 0; x < core.chessBoard.getCols(); x++)
			sb.append(core.chessBoard.getItemEx(x, y).type);
		return sb.toString();
	}
}
