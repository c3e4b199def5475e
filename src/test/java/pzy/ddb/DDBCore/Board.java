package pzy.ddb.DDBCore;

import static org.junit.Assert.assertEquals;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.types.WYPoint;

import dyk.subSystem.LevelData;
import dyk.subSystem.Level_Library;

import galleLia.gdddp.main.MainActivity;
import galleLia.gdddp.main.Phone;

import java.util.ArrayList;
import java.util.TreeSet;

import org.robolectric.android.controller.ActivityController;

import pzy.RainyDayCore.IL_RainyDayCore_onLevelMessage;
import pzy.RainyDayCore.IL_RaiyDayCore_onEat;
import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.ItemFactory;
import pzy.RainyDayCore.stepConter.IL_StepCounter_onStepLimit;
import pzy.RainyDayCore.timer.IL_Timer_onTimeOut;
import pzy.ddb.DDBCore.DDBLevel.MissionType;
import pzy.ddb.DDBCore.item.*;
import pzy.ddb.DDBCore.level.Tut;
import pzy.libs.plib.PJavaToolCase.PPoint2D;
import pzy.libs.plib.PJavaToolCase.PPoint2DInt;
import sc.UI.Scene_GameStart;

/**
 * The board of a level as the program plays it: the app starts, the map opens and the level's
 * start menu starts it, and the game screen's DDBCore is played by touches sent to the engine's
 * Director. A level with a fixed layout is put in the library at LEVEL (level 6) for the test,
 * through a tutorial that gives its map and factory. Boards are written top row first: 1-6 a
 * colour, a-f (not c) a colour with ice under it, c a coin, m a rainbow piece. New pieces come
 * from each column's refill string, bottom-up and repeated, or are rainbow pieces, which match
 * nothing, so no cascade is random.
 */
class Board {
	static final int LEVEL = 5;
	static final Class<?>[] KINDS = { Item_Blue.class, Item_Green.class, Item_Orange.class,
			Item_Purple.class, Item_Red.class, Item_Yellow.class, Item_Magic.class };

	ActivityController<MainActivity> app;
	Scene_GameStart game;
	DDBCore core;
	LevelData planted, saved = new LevelData();
	/** In order: "eat[x,y, ...]" per burst, "steps out", "time out", "end <win>", UI messages. */
	ArrayList<String> log = new ArrayList<String>();
	ArrayList<Integer> combos = new ArrayList<Integer>();
	ArrayList<Object[]> messages = new ArrayList<Object[]>();
	PPoint2DInt[] tip;

	/** refill: one string a column, space-separated, or null. Star scores: target, 2x, 3x. */
	static LevelData level(MissionType type, int steps, int target, String board, String refill) {
		final String[] rows = board.split(" ");
		final String[] cols = refill == null ? null : refill.split(" ");
		final LevelData l = new LevelData();
		l.missionType = type;
		l.stepLimit = steps;
		l.targetScore = new int[] { target, 2 * target, 3 * target };
		l.map = new Integer[rows.length][rows[0].length()];
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[y].length(); x++) {
				char c = rows[y].charAt(x);
				l.map[y][x] = c == 'c' ? 2 : c >= 'a' && c <= 'f' ? 1 : 0;
			}
		l.tut = new Tut() {
			@Override
			public void attachToLevel(DDBLevel level) {
				level.map = l.map;
				level.itemFactory = new ItemFactory() {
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
			}
		};
		return l;
	}

	/** Plays the level planted at LEVEL. */
	Board(LevelData l) {
		this(LEVEL, l);
	}

	/** Plays the library's level at this index, or l put in its place. */
	Board(int index, LevelData l) {
		if (l != null) {
			planted = Level_Library.getInstance().getLevel(index);
			copy(planted, saved);
			copy(l, planted);
		}
		app = Phone.startLevel(index);
		game = (Scene_GameStart) Director.getInstance().getRunningScene();
		core = Phone.find(game, DDBCore.class);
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
		core.addListner_onLevelMessage(new IL_RainyDayCore_onLevelMessage() {
			@Override
			public void onLevelMessage(String msg, Object param) {
				messages.add(new Object[] { msg, param });
			}
		});
		core.addListner_onTip(new IL_DDBCore_onTip() {
			@Override
			public void onTip(PPoint2DInt[] t) {
				tip = t;
			}
		});
		untilPlayerControl(1);
		idle(500);
	}

	static void copy(LevelData from, LevelData to) {
		to.missionType = from.missionType;
		to.stepLimit = from.stepLimit;
		to.timeLimit = from.timeLimit;
		to.targetScore = from.targetScore;
		to.map = from.map;
		to.tut = from.tut;
	}

	/** Closes the app and gives the library its level back. */
	void close() {
		if (app == null)
			return;
		app.pause().stop().destroy();
		app = null;
		if (planted != null)
			copy(saved, planted);
	}

	void idle(long ms) {
		Phone.frames((int) ((ms + 15) / 16));
	}

	WYPoint cell(int x, int y) {
		return core.convertToWorldSpace(core.chessBoard.getCellCenterX(x), core.chessBoard.getCellCenterY(y));
	}

	/** A finger from one cell's centre to another's, through the engine's view. */
	void swipe(int x1, int y1, int x2, int y2) {
		WYPoint a = cell(x1, y1), b = cell(x2, y2);
		Phone.touch(app.get(), a.x, a.y, b.x, b.y);
	}

	void drag(int x1, int y1, int x2, int y2) {
		swipe(x1, y1, x2, y2);
		idle(3000);
	}

	void tap(int x, int y) {
		swipe(x, y, x, y);
		idle(1500);
	}

	/** Frames until the n-th entry into player control. */
	void untilPlayerControl(int n) {
		for (int t = 0; t < 600 && core.getPlayerControlCount() < n; t++)
			idle(16);
		assertEquals(n, core.getPlayerControlCount());
	}

	/** The end animation reports done on its own thread 2 s later; the pieces left fire, then the result comes. */
	void finish() throws InterruptedException {
		for (int t = 0; t < 250 && (log.isEmpty() || !log.get(log.size() - 1).startsWith("end")); t++) {
			Thread.sleep(16);
			idle(16);
		}
	}

	/** Waits the idle time for the hint; the cells it shows, or null. */
	String hint() {
		idle(10500);
		int shown = aims(game);
		if (tip == null || shown == 0)
			return null;
		assertEquals(tip.length, shown);
		String t = "";
		for (PPoint2DInt p : tip)
			t += p;
		return t;
	}

	/** The hint markers shown under n. */
	static int aims(Node n) {
		int shown = n instanceof Sprite && n.isVisible() && ((Sprite) n).getTexture() != null
				&& ((Sprite) n).getTexture().getPath().equals("aim.png") ? 1 : 0;
		for (Node c : n.getChildren())
			shown += aims(c);
		return shown;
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
