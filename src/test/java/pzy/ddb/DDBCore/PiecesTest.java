/*
 * Tests the special pieces and the goals and props that act on them, each on a Board built from a
 * small string of rows in which the last group is row 0. The shape test and the ice and coin test
 * loop over case tables, building and closing a Board for each row, so b is reassigned for every
 * case. Prop counts are read from the PropManager singleton, and they carry over between the steps
 * of one test, so each expected count follows from the uses before it. The tutorial test instead
 * opens level index 0 and reads the messages and hands that Board records.
 */
package pzy.ddb.DDBCore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Sprite;

import java.util.ArrayList;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dyk.subSystem.LevelData;
import galleLia.gdddp.main.Phone;
import pzy.RainyDayCore.Item;
import pzy.ddb.DDBCore.DDBLevel.MissionType;
import pzy.ddb.DDBCore.item.Item_Magic;
import pzy.ddb.DDBCore.prop.Prop_Boom;
import pzy.ddb.prop.PropManager;
import pzy.ddb.prop.PropManager.PropType;
import pzy.libs.plib.PJavaToolCase.PPoint2D;
import pzy.libs.ui.MessageBox;
import sc.UI.Course_Finger;

/**
 * Special pieces, the ice and coin goals, in-game props and the level-1 tutorial through the game
 * screen's DDBCore (see Board).
 */
@RunWith(RobolectricTestRunner.class)
public class PiecesTest {
	/**
	 * Each string lists rows from top to bottom; dragged as the case table below does, these
	 * boards make four in a row, five in a row, an L of five and a vertical four.
	 */
	static final String HENG = "23456 34156 11215", MAGIC = "23456 34156 11211",
			BOOM = "23145 34156 11216", SHU = "234 516 125 316 415";

	Board b;

	static LevelData level(MissionType type, int steps, int target, String board) {
		return Board.level(type, steps, target, board, null);
	}

	@After
	public void tearDown() {
		b.close();
	}

	/**
	 * A special piece shows as its prop's class; a piece with no prop, such as the rainbow piece,
	 * shows as its own item class.
	 */
	static String kind(Item i) {
		return (i.prop != null ? i.prop : i).getClass().getSimpleName();
	}

	@Test
	public void shapesMakeSpecialPiecesWhichFireTheirPatternsAtTheEndBeforeTheResult() throws InterruptedException {
		// Each row holds the board, the drag from (x,y) to (x,y) followed by the cell where the
		// special piece must appear, its expected class, and the last two log entries: the piece
		// firing at the end of the level, then the win.
		Object[][] cases = {
				{ HENG, new int[] { 2, 1, 2, 0, 2, 0 }, "Prop_Heng", "[eat[0,0, 1,0, 2,0, 3,0, 4,0], end true]" },
				{ SHU, new int[] { 0, 2, 1, 2, 1, 0 }, "Prop_Shu", "[eat[1,0, 1,1, 1,2, 1,3, 1,4], end true]" },
				{ BOOM, new int[] { 3, 0, 2, 0, 2, 0 }, "Prop_Boom", "[eat[1,0, 1,1, 2,0, 2,1, 3,0, 3,1], end true]" },
				{ MAGIC, new int[] { 2, 1, 2, 0, 2, 0 }, "Item_Magic", "[eat[], end true]" } };
		// For HENG, moving the 1 at (2,1) down turns row 0 from 11215 into 11115, four in a row,
		// which leaves a horizontal stripe at (2,0); MAGIC's 11211 becomes five 1s and leaves a
		// rainbow piece.
		for (Object[] c : cases) {
			int[] d = (int[]) c[1];
			b = new Board(level(MissionType.Score, 1, 60, (String) c[0]));
			b.drag(d[0], d[1], d[2], d[3]);
			assertEquals(c[2], kind(b.core.chessBoard.getItemEx(d[4], d[5])));
			// The single step is spent, so finishing must fire the special piece still on the
			// board and log its burst just before the result.
			b.finish();
			assertEquals(c[3], b.last(2));
			tearDown();
		}
		// Swapped with a colour, the rainbow piece bursts itself and every piece of that colour,
		// four of them here, and no special piece comes of it.
		b = new Board(level(MissionType.Score, 5, 60, "1m23 2412 3152"));
		b.drag(1, 2, 2, 2);
		assertEquals("[eat[0,1, 1,2, 2,2, 3,0, 3,1]]", b.log.toString());
		for (Item i : b.core.getItems())
			assertTrue(kind(i), i.type != ItemType.GREEN && i.prop == null);
	}

	@Test
	public void iceNeedsEveryTileBrokenAndTheScoreCoinNeedsEveryCoinOut() throws InterruptedException {
		// Each row is mission, target, board and whether it must win; the third row repeats the
		// first board with a target of 9999, so breaking the ice alone does not win.
		Object[][] cases = { { MissionType.Ice, 60, "23456 34156 aa2a5", true },
				{ MissionType.Ice, 60, "2345f 34156 a1215", false },
				{ MissionType.Ice, 9999, "23456 34156 aa2a5", false },
				{ MissionType.Coin, 9999, "23456 34c56 11213", true },
				{ MissionType.Coin, 60, "23456 342c6 11213", false } };
		for (Object[] c : cases) {
			boolean coin = c[0] == MissionType.Coin, win = (Boolean) c[3];
			// Only the winning coin case gets five steps; every other case has one, so its single
			// move ends the level.
			b = new Board(level((MissionType) c[0], coin && win ? 5 : 1, (Integer) c[1], (String) c[2]));
			if (coin) {
				b.drag(3, 0, 2, 0);
				// The winning coin board must report no coins left after the move, the losing one
				// still one.
				assertEquals(win ? 0 : 1, b.core.getCoinCount());
			} else {
				b.drag(2, 1, 2, 0);
			}
			b.finish();
			assertEquals("end " + win, b.log.get(b.log.size() - 1));
			tearDown();
		}
	}

	@Test
	public void inGamePropsDoWhatTheirMethodsSetUpAndRefuseWhatTheyCannotChange() {
		PropManager pm = PropManager.getInstance();
		// Row 2 holds the piece at (2,2) that refuses the bomb and row 1 the coin at (2,1) that
		// refuses the eat prop, as the log messages below show.
		b = new Board(level(MissionType.Score, 10, 60, "23456 34m62 45c23 56345"));
		DDBCore core = b.core;
		core.setCanUseProp(false);
		// With props disabled both calls must return false; the second call runs because the first
		// returned false.
		assertFalse(core.useProp_changeToBoom() || core.useProp_eatAItem());
		core.setCanUseProp(true);

		assertTrue(core.useProp_changeToBoom());
		// After each prop is used, the short idle lets the board settle before the tap picks a
		// cell.
		b.idle(100);
		b.tap(2, 2);
		assertEquals("[Choose one of them turn into bomb character, Oh, Raccoon Mother cannot be changed!]", b.log.toString());
		b.tap(0, 0);
		assertTrue(core.chessBoard.getItemEx(0, 0).prop instanceof Prop_Boom);
		assertEquals(2, pm.getPorpCount(PropType.GAMING_CHANGE_TO_BOOM));

		assertTrue(core.useProp_changeToTW());
		b.idle(100);
		b.tap(4, 3);
		// The stripe prop may give either a horizontal or a vertical stripe, so either class
		// passes.
		assertTrue(kind(core.chessBoard.getItemEx(4, 3)).matches("Prop_(Heng|Shu)"));

		b.log.clear();
		assertTrue(core.useProp_eatAItem());
		b.idle(100);
		// The first tap hits the coin and is refused; the second, on (1,1), must burst every other
		// piece of row 1 one by one and leave the coin.
		b.tap(2, 1);
		b.tap(1, 1);
		// The entries after the first one since the clear go into a TreeSet, so the check does not
		// depend on the order they were logged in.
		TreeSet<String> eaten = new TreeSet<String>(b.log.subList(1, b.log.size()));
		assertEquals("[Oh, cannot eliminate medal, eat[0,1], eat[1,1], eat[3,1], eat[4,1]]",
				eaten.toString());
		assertEquals(1, core.getCoinCount());
		assertEquals(2, pm.getPorpCount(PropType.GAMING_EATE_A_ITEM));

		assertTrue(core.useProp_eatAllItem());
		b.idle(100);
		b.tap(3, 0);
		assertSame(Item_Magic.class, core.chessBoard.getItemEx(3, 0).getClass());
		assertEquals(2, pm.getPorpCount(PropType.GAMING_EATE_ALL));
		assertEquals(2, pm.getPorpCount(PropType.GAMING_TW));

		// a cancelled stripe pick spends nothing when a later prop's pick comes
		assertTrue(core.useProp_changeToTW());
		b.idle(100);
		core.cancle();
		assertTrue(core.useProp_changeToBoom());
		b.idle(100);
		b.tap(0, 0);
		assertEquals(2, pm.getPorpCount(PropType.GAMING_TW));

		assertTrue(core.useProp_addStep());
		b.idle(100);
		// The step prop raises the limit from 10 to 15.
		assertEquals(15, core.com_StepCounter.stepLimit);
		// Once one more bomb prop is taken away, useProp_changeToBoom must refuse, and the refusal
		// must leave the board under player control.
		pm.decreaseProp(PropType.GAMING_CHANGE_TO_BOOM, 1);
		assertFalse(core.useProp_changeToBoom());
		assertSame(core.STATE_PLAYER_CONTROL, core.state);
	}

	/**
	 * The finger and a message lead each stage, and its hand makes exactly the line it highlights;
	 * no hint shows meanwhile; after the last stage tips and props come back and nothing is frozen.
	 */
	@Test
	public void levelOnePlaysItsTutorial() {
		// Board(0, null) opens level index 0, the level that plays the tutorial.
		b = new Board(0, null);
		Course_Finger finger = Phone.find(b.game, Course_Finger.class);
		assertTrue(finger.isVisible() && Phone.find(finger, Sprite.class).getActionCount() > 0);
		assertEquals("3 of the same color characters can be eliminated!", Phone.find(Phone.find(b.game, MessageBox.class), Label.class).getText());
		assertFalse(b.core.isUseTip() || b.core.canUserProp());
		b.drag(0, 0, 1, 0); // frozen
		assertEquals(0, b.core.getSwapCount());
		assertNull(b.hint());
		String[] lines = { "eat[5,1, 5,2, 5,3]", "eat[3,0, 4,0, 5,0]", "eat[6,2, 6,3, 6,4]" };
		for (int s = 0; s < 3; s++) {
			ArrayList<PPoint2D[]> hands = new ArrayList<PPoint2D[]>();
			// The hand messages that carry points are gathered afresh on each pass, and the s-th
			// of them is the hand for stage s; entries with null points are skipped.
			for (Object[] m : b.messages)
				if (m[0].equals("hand") && m[1] != null)
					hands.add((PPoint2D[]) m[1]);
			PPoint2D[] h = hands.get(s);
			// n is the log's length before the move, so the first entry the move adds can be
			// compared with the stage's expected line.
			int n = b.log.size();
			Phone.touch(b.app.get(), h[0].x + 20, h[0].y + 20, h[1].x + 20, h[1].y + 20); // cell corners
			b.untilPlayerControl(s + 2);
			assertEquals(lines[s], b.log.get(n));
		}
		// The last message hides 2 s later, when tips and props come back and nothing is frozen.
		Object[] last = b.messages.get(b.messages.size() - 1);
		assertEquals("msg", last[0]);
		assertNotNull(last[1]);
		// 1.9 s on the last message must still show and by 2.1 s it must be gone, bracketing the 2
		// s delay.
		b.idle(1900);
		assertNotNull(b.messages.get(b.messages.size() - 1)[1]);
		b.idle(200);
		assertNull(b.messages.get(b.messages.size() - 1)[1]);
		assertTrue(b.core.isUseTip() && b.core.canUserProp());
		for (Item i : b.core.getItems())
			assertFalse(i.frozen);
	}
}
