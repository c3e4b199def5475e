package pzy.ddb.DDBCore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pzy.RainyDayCore.IL_RaiyDayCore_onEat;
import pzy.RainyDayCore.IL_RainyDayCore_onLevelMessage;
import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.ItemFactory;
import pzy.RainyDayCore.stepConter.IL_StepCounter_onStepLimit;
import pzy.RainyDayCore.timer.IL_Timer_onTimeOut;
import pzy.ddb.DDBCore.DDBLevel.MissionType;
import pzy.ddb.DDBCore.item.Item_Blue;
import pzy.ddb.DDBCore.item.Item_Green;
import pzy.ddb.DDBCore.item.Item_Orange;
import pzy.ddb.DDBCore.item.Item_Purple;
import pzy.ddb.DDBCore.item.Item_Red;
import pzy.ddb.DDBCore.item.Item_Yellow;
import pzy.ddb.DDBCore.level.Tut_1;
import pzy.ddb.DDBCore.prop.EAnimeType;
import pzy.libs.plib.PJavaToolCase.PPoint2D;
import pzy.libs.plib.PJavaToolCase.PPoint2DInt;

/**
 * Jobs 6, 8 (steps, time, score) and 14 (the trigger engine) through DDBCore as the game scene
 * drives it: a core at (240, 355) scaled 1.06 inside a layer that slides in, played by touches
 * sent to the engine's Director, with boards from deterministic factories.
 */
@RunWith(RobolectricTestRunner.class)
public class DDBCoreTest {
	static final Class<?>[] COLOURS = { Item_Blue.class, Item_Green.class, Item_Orange.class,
			Item_Purple.class, Item_Red.class, Item_Yellow.class };
	/** Type digits, top row first; it cascades once when (2,1) is dragged down. */
	static final String[] CASCADE = { "52645", "26512", "43126", "11335" };
	static final String[] CASCADE_REFILL = { "255", "235", "465", "3", "4" };

	DDBCore core;
	ArrayList<Integer> combos = new ArrayList<Integer>();
	ArrayList<Set<String>> eaten = new ArrayList<Set<String>>();
	ArrayList<Object[]> messages = new ArrayList<Object[]>();
	ArrayList<Boolean> ends = new ArrayList<Boolean>();
	int stepLimits, timeOuts;

	/** Fixed rows, then each column's refill string, bottom-up, repeated. */
	static ItemFactory factory(final String[] rows, final String[] refill) {
		return new ItemFactory() {
			int[] next = new int[refill.length];

			@Override
			public Item makeRandom(int x, int y) {
				char c = y < rows.length ? rows[rows.length - 1 - y].charAt(x)
						: refill[x].charAt(next[x]++ % refill[x].length());
				try {
					return (Item) COLOURS[c - '1'].newInstance();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	static DDBLevel level(String[] rows, String[] refill) {
		DDBLevel l = new DDBLevel();
		l.map = new Integer[rows.length][rows[0].length()];
		for (Integer[] r : l.map)
			java.util.Arrays.fill(r, 0);
		l.itemFactory = factory(rows, refill);
		l.targetScore = 100;
		l.stepLimit = 10;
		return l;
	}

	void start(DDBLevel l) {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Director.getInstance().attachInView(new WYGLSurfaceView(a));
		Scene scene = new Scene();
		// The board's layer slides in from the left as the game scene's does.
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
				Set<String> cells = new TreeSet<String>();
				for (Item i : items) {
					PPoint2D c = core.chessBoard.pix2Cell((int) i.location.x, (int) i.location.y);
					cells.add((int) c.x + "," + (int) c.y);
				}
				eaten.add(cells);
				combos.add(combo);
			}
		});
		core.addListner_onLevelMessage(new IL_RainyDayCore_onLevelMessage() {
			@Override
			public void onLevelMessage(String msg, Object param) {
				messages.add(new Object[] { msg, param });
			}
		});
		core.addListner_onEnd(new IL_DDBCore_onEnd() {
			@Override
			public void onEnd(boolean win) {
				ends.add(win);
			}
		});
		// Like the scene: the DongDongBao animation reports done from another thread.
		core.addListner_onPlayAnime(new IL_DDBCore_onPlayAnime() {
			@Override
			public void onPlayAnime(EAnimeType type, final IPlayAnimeCallBack cb) {
				Thread t = new Thread(new Runnable() {
					public void run() {
						cb.onAnimeDone();
					}
				});
				t.start();
				try {
					t.join();
				} catch (InterruptedException e) {
				}
			}
		});
		core.com_StepCounter.addListner_onStepLimit(new IL_StepCounter_onStepLimit() {
			@Override
			public void onStepLimit() {
				stepLimits++;
			}
		});
		core.com_timer.addListner_onTimeOut(new IL_Timer_onTimeOut() {
			@Override
			public void onTimeOut() {
				timeOuts++;
			}
		});
		idle(500);
		core.lunchProcess();
		idle(1000);
	}

	@After
	public void tearDown() {
		Director.getInstance().end();
	}

	void idle(long ms) {
		for (long t = 0; t < ms; t += 16)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
	}

	void touch(int action, int cx, int cy) {
		WYPoint p = core.convertToWorldSpace(core.chessBoard.getCellCenterX(cx),
				core.chessBoard.getCellCenterY(cy));
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, p.x, 800 - p.y, 0);
		Director.getInstance().dispatchTouchEvent(e);
		e.recycle();
	}

	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
		idle(3000);
	}

	/** Frames until the n-th entry into player control. */
	void untilPlayerControl(int n) {
		for (int t = 0; t < 300 && core.getPlayerControlCount() < n; t++)
			idle(16);
		assertEquals(n, core.getPlayerControlCount());
	}

	String row(int y) {
		StringBuilder sb = new StringBuilder();
		for (int x = 0; x < core.chessBoard.getCols(); x++)
			sb.append(core.chessBoard.getItemEx(x, y).type);
		return sb.toString();
	}

	Set<String> cells(String... c) {
		return new TreeSet<String>(java.util.Arrays.asList(c));
	}

	@Test
	public void dragSwapsBurstsCascadesScoresAndRefills() {
		start(level(CASCADE, CASCADE_REFILL));
		assertSame(core.STATE_PLAYER_CONTROL, core.state);
		drag(2, 1, 2, 0);
		assertEquals(2, eaten.size());
		assertEquals(cells("0,0", "1,0", "2,0"), eaten.get(0));
		assertEquals(cells("1,0", "2,0", "3,0"), eaten.get(1));
		assertEquals("[1, 2]", combos.toString());
		assertEquals(3 * 20 + 3 * 30, core.com_ScoreCounter.getScore());
		assertTrue(core.com_ScoreCounter.hasAchievedTargetScore());
		assertEquals(9, core.com_StepCounter.getLeftStep());
		assertArrayEquals(new String[] { "23635", "52442", "22616", "46525" },
				new String[] { row(3), row(2), row(1), row(0) });
		assertSame(core.STATE_PLAYER_CONTROL, core.state);
		Item settled = core.chessBoard.getItemEx(4, 3);
		assertEquals(core.chessBoard.getCellCenterY(3), settled.location.y, 0.01f);
	}

	@Test
	public void aSwapThatMakesNoLineSwapsBackAndCostsNoStep() {
		start(level(CASCADE, CASCADE_REFILL));
		Item a = core.chessBoard.getItemEx(4, 0);
		Item b = core.chessBoard.getItemEx(4, 1);
		drag(4, 0, 4, 1);
		assertEquals(1, core.getSwapCount());
		assertSame(a, core.chessBoard.getItemEx(4, 0));
		assertSame(b, core.chessBoard.getItemEx(4, 1));
		assertEquals(core.chessBoard.getCellCenterY(0), a.location.y, 0.01f);
		assertEquals(0, eaten.size());
		assertEquals(10, core.com_StepCounter.getLeftStep());
		assertSame(core.STATE_PLAYER_CONTROL, core.state);
	}

	@Test
	public void theTipFindsAMoveAndADeadBoardIsClearedAndRefilled() {
		String[] dead = { "523", "224", "314" };
		String[] live = { "452", "543", "153" };
		start(level(dead, live));
		DDBCore probe = new DDBCore();
		probe.setDDBLevel(level(dead, live));
		probe.start();
		assertNull(probe.chessBoard.getTip());
		assertEquals(1, eaten.size());
		assertEquals(9, eaten.get(0).size());
		assertArrayEquals(new String[] { "233", "545", "451" }, new String[] { row(2), row(1), row(0) });
		PPoint2DInt[] tip = core.chessBoard.getTip();
		assertNotNull(tip);
		assertEquals("(1, 0)(1, 1)(0, 1)(2, 1)", tip[0] + "" + tip[1] + tip[2] + tip[3]);
		assertSame(core.STATE_PLAYER_CONTROL, core.state);
	}

	@Test
	public void tut1StagesMakeExactlyTheLinesTheyHighlight() {
		DDBLevel l = new DDBLevel();
		new Tut_1().attachToLevel(l);
		l.stepLimit = 30;
		l.targetScore = 100000;
		start(l);
		assertEquals("hand", messages.get(1)[0]);
		PPoint2D[] hand = (PPoint2D[]) messages.get(1)[1];
		assertEquals("(6.0, 2.0)(5.0, 2.0)", hand[0] + "" + hand[1]);
		assertFalse(core.isUseTip() || core.canUserProp());
		assertTrue(core.chessBoard.getItemEx(0, 0).frozen);
		drag(0, 0, 1, 0);
		assertEquals(0, core.getSwapCount());

		int[][] stages = { { 6, 2, 5, 2 }, { 4, 1, 4, 0 }, { 5, 4, 6, 4 } };
		String[][] lines = { { "5,1", "5,2", "5,3" }, { "3,0", "4,0", "5,0" }, { "6,2", "6,3", "6,4" } };
		for (int s = 0; s < 3; s++) {
			eaten.clear();
			combos.clear();
			int[] d = stages[s];
			touch(MotionEvent.ACTION_DOWN, d[0], d[1]);
			touch(MotionEvent.ACTION_MOVE, d[2], d[3]);
			touch(MotionEvent.ACTION_UP, d[2], d[3]);
			untilPlayerControl(s + 2);
			assertEquals(cells(lines[s]), eaten.get(0));
			assertEquals(1, (int) combos.get(0));
		}
		Object[] last = messages.get(messages.size() - 1);
		assertEquals("msg", last[0]);
		assertNotNull(last[1]);
		idle(1900);
		assertNotNull(messages.get(messages.size() - 1)[1]);
		idle(200);
		assertNull(messages.get(messages.size() - 1)[1]);
		assertTrue(core.isUseTip() && core.canUserProp());
		for (Item i : core.getItems())
			assertFalse(i.frozen);
	}

	@Test
	public void theStepLimitFiresOnceAndEndsTheLevelOnce() {
		DDBLevel l = level(CASCADE, CASCADE_REFILL);
		l.stepLimit = 1;
		l.targetScore = 1000;
		start(l);
		drag(2, 1, 2, 0);
		idle(500);
		assertEquals(1, stepLimits);
		assertEquals("[false]", ends.toString());
		assertEquals(0, core.com_StepCounter.getLeftStep());
		drag(0, 2, 1, 2);
		assertEquals(1, core.getSwapCount());
		assertEquals(1, stepLimits);
		assertEquals(1, ends.size());
	}

	@Test
	public void theTimerStopsWhilePausedAndTimesOutOnce() {
		DDBLevel l = level(CASCADE, CASCADE_REFILL);
		l.missionType = MissionType.Time;
		l.stepLimit = 0;
		l.timeLimit = 2;
		start(l);
		float rest = core.com_timer.getRestTime();
		assertTrue(rest > 0.5f && rest < 1.5f);
		core.setPause(true);
		idle(1000);
		assertEquals(rest, core.com_timer.getRestTime(), 0.001f);
		drag(2, 1, 2, 0);
		assertEquals(0, eaten.size());
		core.setPause(false);
		idle(2000);
		assertEquals(0, core.com_timer.getRestTime(), 0.001f);
		assertEquals(1, timeOuts);
		assertEquals("[false]", ends.toString());
	}
}
