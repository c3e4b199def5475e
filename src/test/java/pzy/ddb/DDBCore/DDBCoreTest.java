/*
 * Drives the core of the match-three game with JUnit tests run under Robolectric, each on a fresh
 * Board built from a mission type, a step limit, a score target and two strings for the starting
 * pieces and the refills. A test acts through drags, props, idle time or pause, then checks the
 * log of bursts and end events that Board records, the combo numbers, the counters of DDBCore and
 * where pieces sit. The field b is shared within a test so that tearDown can close whichever Board
 * the test made, so every test must assign it before anything can fail.
 */
package pzy.ddb.DDBCore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dyk.subSystem.LevelData;
import pzy.RainyDayCore.Item;
import pzy.ddb.DDBCore.DDBLevel.MissionType;

/**
 * Swaps, cascades, the board with no move, and the step, time and score goals through the game
 * screen's DDBCore, on boards from deterministic factories (see Board).
 */
@RunWith(RobolectricTestRunner.class)
public class DDBCoreTest {
	/** It cascades once when (2,1) is dragged down. */
	static final String CASCADE = "52645 26512 43126 11335", CASCADE_REFILL = "255 235 465 3 4";

	Board b;

	/**
	 * Levels built by this helper share the cascade board and its refill; only the mission, the
	 * steps and the target vary.
	 */
	static LevelData level(MissionType type, int steps, int target) {
		return Board.level(type, steps, target, CASCADE, CASCADE_REFILL);
	}

	@After
	public void tearDown() {
		b.close();
	}

	@Test
	public void dragSwapsBurstsCascadesScoresAndRefills() {
		b = new Board(level(MissionType.Score, 10, 100));
		final ArrayList<DDBCore.EExtraAnime> words = new ArrayList<DDBCore.EExtraAnime>();
		b.core.addListner_onExtraAnime(new IL_DDBCore_onExtraAnime() {
			@Override
			public void onExtraAnime(DDBCore.EExtraAnime animeType) {
				words.add(animeType);
			}
		});
		assertSame(b.core.STATE_PLAYER_CONTROL, b.core.state);
		// With the last group read as row 0, (2,1) holds a 1 and (2,0) a 3, so the swap makes row
		// 0 start with three 1s and bursts (0,0) to (2,0); the second burst comes from the
		// refilled pieces.
		b.drag(2, 1, 2, 0);
		assertEquals("[eat[0,0, 1,0, 2,0], eat[1,0, 2,0, 3,0]]", b.log.toString());
		assertEquals("[1, 2]", b.combos.toString());
		assertEquals("a cascade of two is a Cool", "[Cool]", words.toString());
		// The expected score counts the first burst's three pieces at 20 each and the second
		// burst's at 30 each: 60 + 90 = 150, above the target of 100, so the target must also show
		// as reached.
		assertEquals(3 * 20 + 3 * 30, b.core.com_ScoreCounter.getScore());
		assertTrue(b.core.com_ScoreCounter.hasAchievedTargetScore());
		// One swap that burst something spends one of the ten steps, however many cascades follow.
		assertEquals(9, b.core.com_StepCounter.getLeftStep());
		assertArrayEquals(new String[] { "23635", "52442", "22616", "46525" },
				new String[] { b.row(3), b.row(2), b.row(1), b.row(0) });
		assertSame(b.core.STATE_PLAYER_CONTROL, b.core.state);
		// The piece's drawn y must equal its cell centre, so falling pieces come to rest exactly
		// on their cells and not partway.
		Item settled = b.core.chessBoard.getItemEx(4, 3);
		assertEquals(b.core.chessBoard.getCellCenterY(3), settled.location.y, 0.01f);
	}

	@Test
	public void aSwapThatMakesNoLineSwapsBackAndCostsNoStep() {
		b = new Board(level(MissionType.Score, 10, 100));
		Item x = b.core.chessBoard.getItemEx(4, 0);
		Item y = b.core.chessBoard.getItemEx(4, 1);
		b.drag(4, 0, 4, 1);
		assertEquals(1, b.core.getSwapCount());
		assertSame(x, b.core.chessBoard.getItemEx(4, 0));
		assertSame(y, b.core.chessBoard.getItemEx(4, 1));
		assertEquals(b.core.chessBoard.getCellCenterY(0), x.location.y, 0.01f);
		assertEquals(0, b.log.size());
		assertEquals(10, b.core.com_StepCounter.getLeftStep());
		assertSame(b.core.STATE_PLAYER_CONTROL, b.core.state);
	}

	/** The dead board holds four of one colour: they burst with the rest and make no special piece. */
	@Test
	public void aDeadBoardIsClearedWholeAndRefilledAndTheIdleHintShowsAMove() {
		b = new Board(Board.level(MissionType.Score, 10, 100, "344 113 434", "452 543 153"));
		b.untilPlayerControl(2);
		assertEquals("[eat[0,0, 0,1, 0,2, 1,0, 1,1, 1,2, 2,0, 2,1, 2,2]]", b.log.toString());
		assertArrayEquals(new String[] { "233", "545", "451" }, new String[] { b.row(2), b.row(1), b.row(0) });
		// The hint is four cells given as (x, y) pairs, and the test pins their exact order.
		assertEquals("(1, 0)(1, 1)(0, 1)(2, 1)", b.hint());
		assertSame(b.core.STATE_PLAYER_CONTROL, b.core.state);
	}

	@Test
	public void theStepLimitFiresOnceAndEndsTheLevelOnce() throws InterruptedException {
		// With one step and a target of 1000, the only move cannot reach the target, so the level
		// must end as lost.
		b = new Board(level(MissionType.Score, 1, 1000));
		b.drag(2, 1, 2, 0);
		b.finish();
		assertEquals("end false", b.log.get(b.log.size() - 1));
		assertEquals(0, b.core.com_StepCounter.getLeftStep());
		// A drag after the end must not swap, and neither end event may repeat: each string must
		// appear exactly once in the log.
		b.drag(0, 2, 1, 2);
		assertEquals(1, b.core.getSwapCount());
		assertEquals(1, Collections.frequency(b.log, "steps out"));
		assertEquals(1, Collections.frequency(b.log, "end false"));
	}

	@Test
	public void theTimerGetsThirtySecondsFromItsPropStopsWhilePausedAndTimesOutOnce() throws InterruptedException {
		// A Time mission with a step limit of 0; the short time limit makes the thirty seconds the
		// prop adds easy to see.
		LevelData l = level(MissionType.Time, 0, 100);
		l.timeLimit = 3;
		b = new Board(l);
		// The prop asks for confirmation through this listener; answering OK at once lets
		// useProp_addTime finish without any panel.
		b.core.addListner_onConfirm(new IL_DDBCore_onConfirm() {
			@Override
			public void onConfirm(String msg, IL_DDBCore_onConfirm.IConfirmCallBack callBack) {
				callBack.onOk();
			}
		});
		assertTrue(b.core.useProp_addTime());
		b.idle(100);
		assertEquals(0, b.core.com_StepCounter.stepLimit);
		float rest = b.core.com_timer.getRestTime();
		// The limit of 3 plus the 30 the prop adds gives 33, less the time already passed, hence
		// the bounds of 31 and 33.
		assertTrue(rest > 31 && rest < 33);
		b.core.setPause(true);
		b.idle(1000);
		assertEquals(rest, b.core.com_timer.getRestTime(), 0.001f);
		// While paused, a drag must leave no entry in the log.
		b.drag(2, 1, 2, 0);
		assertEquals(0, b.log.size());
		b.core.setPause(false);
		// 33 s is longer than the time left, so the clock must reach zero and stop there rather
		// than go below it.
		b.idle(33000);
		assertEquals(0, b.core.com_timer.getRestTime(), 0.001f);
		b.finish();
		assertEquals("[time out, eat[], end false]", b.log.toString());
	}
}
