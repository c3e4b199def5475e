package dyk.subSystem;

import dyk.UI.Bt_level.Bt_LevelType;
import pzy.ddb.DDBCore.DDBLevel;
import pzy.ddb.DDBCore.DDBLevel.MissionType;
import pzy.ddb.DDBCore.level.Tut;

/**
 * One level of the library.
 */
public class LevelData {
	public Bt_LevelType bt_LevelType;
	/**
	 * The three ascending star scores; the first is the aim (pass) score.
	 */
	public int[] targetScore;
	public MissionType missionType;
	/**
	 * Steps of Score, Ice and Coin levels.
	 */
	public int stepLimit;
	/**
	 * Seconds of Time levels.
	 */
	public float timeLimit;
	/**
	 * Written [row][col], row 0 at the top; codes as DDBLevel.map.
	 */
	public Integer[][] map;
	/**
	 * The tutorial laid over the level, or null. It makes new triggers and a new factory on each
	 * attachToLevel.
	 */
	public Tut tut;

	/**
	 * A fresh DDBLevel each call: triggers and factories keep state while a level is played.
	 */
	public DDBLevel makeDDBLevel() {
		DDBLevel level = new DDBLevel();
		level.missionType = missionType;
		level.targetScore = targetScore[0];
		level.stepLimit = stepLimit;
		level.timeLimit = timeLimit;
		level.map = map;
		if (tut != null) {
			tut.attachToLevel(level);
		}
		return level;
	}

	/**
	 * 0 to 3: how many of the three star scores the score reaches.
	 */
	public int getStar(int score) {
		int star = 0;
		for (int s : targetScore) {
			if (score >= s) {
				star++;
			}
		}
		return star;
	}
}
