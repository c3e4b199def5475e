package pzy.ddb.DDBCore;

import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.ItemFactory;
import pzy.RainyDayCore.Level;
import pzy.RainyDayCore.Trigger;
import pzy.ddb.DDBCore.item.Item_Coin;
import pzy.ddb.DDBCore.terrain.Ter_Ice;
import pzy.libs.plib.PJavaToolCase.PConvert;

public class DDBLevel {

	public static enum MissionType {
		Score, Ice, Coin, Time
	}

	public MissionType missionType = MissionType.Score;
	public int targetScore;
	/**
	 * Written [row][col], row 0 being the top line of the board: 0 a plain cell, 1 a plain cell
	 * with ice under it, 2 a cell a coin starts in.
	 */
	public Integer[][] map;
	public Trigger[] trigger;
	public ItemFactory itemFactory;
	/**
	 * Used by Score, Ice and Coin missions.
	 */
	public int stepLimit;
	/**
	 * Seconds, used by Time missions.
	 */
	public float timeLimit;

	/**
	 * The map is turned to GL order ([x][y], y up). Ice cells get a Ter_Ice, and coin cells get a
	 * coin on the initial fill; both are plain cells of the core's map.
	 */
	public Level toLevel() {
		Level level = new Level();
		level.targetScore = targetScore;
		level.scoreRule = DDBCore.makeSampleScoreRule();
		level.trigger = trigger;
		level.stepLimit = stepLimit;
		level.timeLimit = timeLimit;

		final Integer[][] codes = PConvert.arrayToGL(map);
		level.map = new Integer[codes.length][codes[0].length];
		for (int x = 0; x < codes.length; x++) {
			for (int y = 0; y < codes[x].length; y++) {
				level.map[x][y] = 0;
				if (codes[x][y] == 1) {
					Ter_Ice ice = new Ter_Ice();
					ice.x = x;
					ice.y = y;
					level.terrains.add(ice);
				}
			}
		}

		final ItemFactory factory = itemFactory != null ? itemFactory : DDBCore
				.makeSampleItemFactory();
		level.itemFactory = new ItemFactory() {

			@Override
			public Item makeRandom(int x, int y) {
				// Only the initial fill asks for cells inside the map.
				if (y < codes[x].length && codes[x][y] == 2) {
					return new Item_Coin();
				}
				return factory.makeRandom(x, y);
			}
		};
		return level;
	}
}
