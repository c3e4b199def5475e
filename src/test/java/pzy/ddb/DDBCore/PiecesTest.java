package pzy.ddb.DDBCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.types.WYPoint;

import java.time.Duration;
import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dyk.subSystem.LevelSystem;
import pzy.RainyDayCore.IL_RainyDayCore_onLevelMessage;
import pzy.RainyDayCore.IL_RaiyDayCore_onEat;
import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.ItemFactory;
import pzy.ddb.DDBCore.DDBLevel.MissionType;
import pzy.ddb.DDBCore.item.*;
import pzy.ddb.DDBCore.prop.EAnimeType;
import pzy.ddb.DDBCore.prop.Prop_Boom;
import pzy.ddb.prop.PropManager;
import pzy.ddb.prop.PropManager.PropType;
import pzy.libs.plib.PJavaToolCase.PPoint2D;
import pzy.libs.plib.PJavaToolCase.PPoint2DInt;

/**
 * Jobs 7, 8, 9 and 14 through DDBCore placed as the game scene places it and played by touches.
 * Boards are written top row first: 1-6 a colour, a-f a colour with ice under it, c a coin, m a
 * rainbow piece; new pieces are rainbow pieces, which match nothing, so no cascade is random.
 */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {
	static final Class<?>[] KINDS = { Item_Blue.class, Item_Green.class, Item_Orange.class,
			Item_Purple.class, Item_Red.class, Item_Yellow.class, Item_Magic.class };
	static final String HENG = "23456 34156 11215", MAGIC = "23456 34156 11211",
			BOOM = "23145 34156 11216", SHU = "234 516 125 316 415";

	DDBCore core;
	ArrayList<String> log = new ArrayList<String>();
	ArrayList<PPoint2D[]> hands = new ArrayList<PPoint2D[]>();
	IL_DDBCore_onPlayAnime.IPlayAnimeCallBack endAnime;

	static DDBLevel level(MissionType type, int steps, int target, String board) {
		final String[] rows = board.split(" ");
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
			@Override
			public Item makeRandom(int x, int y) {
				char c = y < rows.length ? rows[rows.length - 1 - y].charAt(x) : 'm';
				int k = c == 'm' ? 6 : c >= 'a' ? c - 'a' : c - '1';
				try {
					return (Item) KINDS[k].newInstance();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		return l;
	}

	void start(DDBLevel l) {
		log.clear();
		hands.clear();
		endAnime = null;
		PropManager.getInstance().setToDefault();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		Director.getInstance().attachInView(new WYGLSurfaceView(a));
		Scene scene = new Scene();
		Layer layer = Layer.make();
		scene.addChild(layer);
		core = new DDBCore();
		core.setPosition(240, 355);
		core.setDDBLevel(l);
		core.setScale(1.06f);
		core.start();
		layer.addChild(core);
		Director.getInstance().runWithScene(scene);
		core.addListner_ItemEaten(new IL_RaiyDayCore_onEat() {
			@Override
			public void onEat(ArrayList<Item> items, int combo) {
				TreeSet<String> cells = new TreeSet<String>();
				for (Item i : items) {
					PPoint2D c = core.chessBoard.pix2Cell((int) i.location.x, (int) i.location.y);
					cells.add((int) c.x + "," + (int) c.y);
				}
				log.add("eat" + cells);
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
				if (msg.equals("hand") && param != null)
					hands.add((PPoint2D[]) param);
			}
		});
		idle(100);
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

	void touch(int action, int x, int y) {
		WYPoint p = core.convertToWorldSpace(core.chessBoard.getCellCenterX(x),
				core.chessBoard.getCellCenterY(y));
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

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		idle(1500);
	}

	/** The DongDongBao animation ends; the pieces left fire, then the result comes. */
	void finish() {
		endAnime.onAnimeDone();
		idle(3000);
	}

	String last(int n) {
		return log.subList(log.size() - n, log.size()).toString();
	}

	static String kind(Item i) {
		return (i.prop != null ? i.prop : i).getClass().getSimpleName();
	}

	@Test
	public void shapesMakeSpecialPiecesWhichFireTheirPatternsAtTheEndBeforeTheResult() {
		Object[][] cases = {
				{ HENG, new int[] { 2, 1, 2, 0, 2, 0 }, "Prop_Heng", "[eat[0,0, 1,0, 2,0, 3,0, 4,0], end true]" },
				{ SHU, new int[] { 0, 2, 1, 2, 1, 0 }, "Prop_Shu", "[eat[1,0, 1,1, 1,2, 1,3, 1,4], end true]" },
				{ BOOM, new int[] { 3, 0, 2, 0, 2, 0 }, "Prop_Boom", "[eat[1,0, 1,1, 2,0, 2,1, 3,0, 3,1], end true]" },
				{ MAGIC, new int[] { 2, 1, 2, 0, 2, 0 }, "Item_Magic", "[eat[], end true]" } };
		for (Object[] c : cases) {
			int[] d = (int[]) c[1];
			start(level(MissionType.Score, 1, 60, (String) c[0]));
			drag(d[0], d[1], d[2], d[3]);
			assertEquals(c[2], kind(core.chessBoard.getItemEx(d[4], d[5])));
			finish();
			assertEquals(c[3], last(2));
			tearDown();
		}
		// Swapped with a colour, the rainbow piece bursts itself and every piece of that colour.
		start(level(MissionType.Score, 5, 60, "1m2 324 251"));
		drag(1, 2, 2, 2);
		assertEquals("eat[0,0, 1,1, 1,2, 2,2]", log.get(0));
	}

	@Test
	public void iceNeedsEveryTileBrokenAndTheScoreCoinNeedsEveryCoinOut() {
		Object[][] cases = { { MissionType.Ice, 60, "23456 34156 aa2a5", true },
				{ MissionType.Ice, 60, "2345f 34156 a1215", false },
				{ MissionType.Ice, 9999, "23456 34156 aa2a5", false },
				{ MissionType.Coin, 9999, "23456 34c56 11213", true },
				{ MissionType.Coin, 60, "23456 342c6 11213", false } };
		for (Object[] c : cases) {
			boolean coin = c[0] == MissionType.Coin, win = (Boolean) c[3];
			start(level((MissionType) c[0], coin && win ? 5 : 1, (Integer) c[1], (String) c[2]));
			if (coin) {
				drag(3, 0, 2, 0);
				assertEquals(win ? 0 : 1, core.getCoinCount());
			} else {
				drag(2, 1, 2, 0);
			}
			finish();
			assertEquals("end " + win, log.get(log.size() - 1));
			tearDown();
		}
	}

	@Test
	public void inGamePropsDoWhatTheirMethodsSetUpAndRefuseWhatTheyCannotChange() {
		start(level(MissionType.Score, 10, 60, "23456 34m62 45c23 56345"));
		PropManager pm = PropManager.getInstance();
		core.setCanUseProp(false);
		assertFalse(core.useProp_changeToBoom() || core.useProp_eatAItem());
		core.setCanUseProp(true);

		assertTrue(core.useProp_changeToBoom());
		idle(100);
		tap(2, 2);
		assertEquals("[Choose one of them turn into bomb character, Oh, Raccoon Mother cannot be changed!]", log.toString());
		tap(0, 0);
		assertTrue(core.chessBoard.getItemEx(0, 0).prop instanceof Prop_Boom);
		assertEquals(2, pm.getPorpCount(PropType.GAMING_CHANGE_TO_BOOM));

		assertTrue(core.useProp_changeToTW());
		idle(100);
		tap(4, 3);
		assertTrue(kind(core.chessBoard.getItemEx(4, 3)).matches("Prop_(Heng|Shu)"));

		log.clear();
		assertTrue(core.useProp_eatAItem());
		idle(100);
		tap(2, 1);
		tap(1, 1);
		TreeSet<String> eaten = new TreeSet<String>(log.subList(1, log.size()));
		assertEquals("[Oh, cannot eliminate medal, eat[0,1], eat[1,1], eat[3,1], eat[4,1]]",
				eaten.toString());
		assertEquals(1, core.getCoinCount());
		assertEquals(2, pm.getPorpCount(PropType.GAMING_EATE_A_ITEM));

		assertTrue(core.useProp_eatAllItem());
		idle(100);
		tap(3, 0);
		assertSame(Item_Magic.class, core.chessBoard.getItemEx(3, 0).getClass());
		assertEquals(2, pm.getPorpCount(PropType.GAMING_EATE_ALL));

		assertTrue(core.useProp_addStep());
		idle(100);
		assertEquals(15, core.com_StepCounter.stepLimit);
		pm.decreaseProp(PropType.GAMING_CHANGE_TO_BOOM, 2);
		assertFalse(core.useProp_changeToBoom());
		assertSame(core.STATE_PLAYER_CONTROL, core.state);
	}

	@Test
	public void levelOneFromTheLevelSystemPlaysItsTutorialThenIsWon() {
		LevelSystem.getInstance().setToDefault();
		DDBLevel l = LevelSystem.getInstance().getCurrntDDBLevel();
		start(l);
		for (int s = 0; s < 3; s++) {
			PPoint2D[] h = hands.get(s);
			drag((int) h[0].x, (int) h[0].y, (int) h[1].x, (int) h[1].y);
		}
		assertEquals(3, hands.size());
		idle(2500);
		assertTrue(core.isUseTip() && core.canUserProp());
		for (int i = 0; i < 30 && endAnime == null; i++) {
			PPoint2DInt[] tip = core.chessBoard.getTip();
			drag(tip[0].x, tip[0].y, tip[1].x, tip[1].y);
		}
		finish();
		assertEquals("end true", log.get(log.size() - 1));
		assertTrue(core.com_ScoreCounter.getScore() >= l.targetScore);
	}
}
