/*
 * Exercises the LevelSystem singleton directly: setToDefault resets progress, onUIWin or onUIFail
 * marks the result, and setStarAndHighScore then applies it to the current level's PlayerScore,
 * opening later levels and advancing the current index as needed. progress packs a level's open
 * flag, stars and high score for array comparison. The last test walks all 60 library levels and
 * the DDBLevel each one builds.
 */
package dyk.subSystem;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pzy.ddb.DDBCore.DDBLevel;
import pzy.ddb.DDBCore.DDBLevel.MissionType;

/**
 * The progress rules (stars from the three scores, what a win and a loss keep and open, saving)
 * and the shape of the 60 levels.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelSystemTest {
	LevelSystem ls = LevelSystem.getInstance();

	int[] progress(int index) {
		PlayerScore p = ls.playerScore_Library.getPlayerScore(index);
		return new int[] { p.isOpen ? 1 : 0, p.star, p.highScore };
	}

	@Test
	public void aWinKeepsTheBestStarsAndScoreThenMovesOnALossKeepsOnlyTheScore() {
		ls.setToDefault();
		int[] t = ls.getCurrentLevel().targetScore; // level 1: 600, 1200, 1800
		LevelData l = ls.getCurrentLevel();
		// Stars rise at each target: t[0] - 1 gives 0, t[0] and t[1] - 1 give 1, t[1] gives 2 and
		// t[2] gives 3.
		assertEquals("0 1 1 2 3", l.getStar(t[0] - 1) + " " + l.getStar(t[0]) + " " + l.getStar(t[1] - 1)
				+ " " + l.getStar(t[1]) + " " + l.getStar(t[2]));

		ls.onUIWin();
		assertTrue(ls.isPlayNewLevelAnime());
		// The win is only marked so far; the current index moves once the score is applied.
		assertEquals(0, ls.getCurrentLevelIndex());
		// Scoring t[1] = 1200 on level 1 gives 2 stars, opens index 1 and makes it current.
		ls.setStarAndHighScore(t[1]);
		assertArrayEquals(new int[] { 1, 2, t[1] }, progress(0));
		assertArrayEquals(new int[] { 1, 0, 0 }, progress(1));
		assertEquals(1, ls.getCurrentLevelIndex());
		assertEquals(1, ls.playerScore_Library.getLatestBianHao());

		ls.setCurrentLevelIndex(0); // replayed: a lower win keeps the best; no level opens again
		ls.onUIWin();
		ls.setStarAndHighScore(t[0]);
		assertArrayEquals(new int[] { 1, 2, t[1] }, progress(0));
		assertEquals(0, ls.getCurrentLevelIndex());

		ls.setCurrentLevelIndex(1); // lost above the first star: the score is kept, no star
		ls.onUIFail();
		// A loss keeps a higher score, even one past every target, but earns no star and opens
		// nothing.
		ls.setStarAndHighScore(99999);
		assertArrayEquals(new int[] { 1, 0, 99999 }, progress(1));
		assertFalse(ls.playerScore_Library.getPlayerScore(2).isOpen);

		ls.setCurrentLevelIndex(9); // a zone's last level opens the next zone
		ls.onUIWin();
		ls.setStarAndHighScore(0);
		// A win with score 0 still earns one star.
		assertEquals(1, ls.playerScore_Library.getPlayerScore(9).star);
		assertTrue(ls.userData.isWarZonesOpen.get(1) && ls.playerScore_Library.getPlayerScore(10).isOpen);
		assertEquals(10, ls.getCurrentLevelIndex());
	}

	@Test
	public void progressSurvivesSaveAndLoadAndBrokenDataIsRefused() {
		ls.setToDefault();
		ls.onUIWin();
		// 1300 lies between 1200 and 1800, so level 1 holds 2 stars through the save.
		ls.setStarAndHighScore(1300);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ls.save(out);
		ls.setToDefault();
		assertTrue(ls.load(new ByteArrayInputStream(out.toByteArray())));
		assertArrayEquals(new int[] { 1, 2, 1300 }, progress(0));
		assertArrayEquals(new int[] { 1, 0, 0 }, progress(1));
		assertEquals(1, ls.getCurrentLevelIndex());
		// The pending new-level animation is kept with the progress.
		assertTrue(ls.isPlayNewLevelAnime());
		byte[] cut = Arrays.copyOf(out.toByteArray(), 100);
		// Cut to 100 bytes, the data ends early and load returns false.
		assertFalse(ls.load(new ByteArrayInputStream(cut)));
	}

	@Test
	public void sixtyLevelsWithEveryGoalOnBoardsTheScreenHolds() {
		HashSet<MissionType> types = new HashSet<MissionType>();
		for (int i = 0; i < LevelSystem.LEVEL_COUNT; i++) {
			LevelData l = Level_Library.getInstance().getLevel(i);
			int[] t = l.targetScore;
			assertTrue(0 < t[0] && t[0] < t[1] && t[1] < t[2]);
			// Time missions need a time limit, all others a step limit.
			assertTrue(l.missionType == MissionType.Time ? l.timeLimit > 0 : l.stepLimit > 0);
			assertNotNull(l.bt_LevelType);
			types.add(l.missionType);
			DDBLevel d = l.makeDDBLevel();
			// The built level's target is the first star's score.
			assertEquals(t[0], d.targetScore);
			assertTrue(d.map.length <= 8 && d.map[0].length <= 8);
			String codes = "";
			// The cell codes of all rows run into one string, with any coin in the bottom row
			// written as X.
			for (int y = 0; y < d.map.length; y++)
				for (Integer c : d.map[y])
					codes += y == d.map.length - 1 && c == 2 ? "X" : c; // no coin starts at the bottom
			// Ice cells (code 1) appear only in ice missions and coins (code 2) only in coin
			// missions.
			assertEquals(l.missionType == MissionType.Ice, codes.contains("1"));
			assertEquals(l.missionType == MissionType.Coin, codes.contains("2"));
			assertFalse(codes.contains("X"));
			// Only the first level has a trigger.
			assertEquals(i == 0, d.trigger != null);
		}
		// Exactly four mission types occur across the levels.
		assertEquals(4, types.size());
	}
}
