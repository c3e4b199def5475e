package pzy.ddb.DDBCore;

import java.util.ArrayList;

import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.ItemFactory;
import pzy.RainyDayCore.Level;
import pzy.RainyDayCore.Terrain;
import pzy.RainyDayCore.Trigger;
import pzy.RainyDayCore.scoreConter.ScoreRule;
import pzy.ddb.DDBCore.item.Item_Coin;
import pzy.ddb.DDBCore.terrain.Ter_Ice;
import pzy.libs.plib.PJavaToolCase.PConvert;

public class DDBLevel {

	public static enum MissionType {
		Score, Ice, Coin, Time
	}

	/**
	 * Map codes: 0 a plain cell, 1 a plain cell with ice under it, 2 a cell a coin starts in. A
	 * null cell is no cell.
	 */
	public static final int MAP_CELL = 0;
	public static final int MAP_ICE = 1;
	public static final int MAP_COIN = 2;

	public MissionType missionType = MissionType.Score;
	public int targetScore;
	/**
	 * Written [row][col], row 0 being the top line of the board.
	 */
	public Integer[][] map;
	public Trigger[] trigger;
	public ItemFactory itemFactory;
	public ScoreRule scoreRule;
	/**
	 * Used by Score, Ice and Coin missions.
	 */
	public int stepLimit;
	/**
	 * Seconds, used by Time missions.
	 */
	public float timeLimit;

	public DDBLevel() {
	}

	/**
	 * The map is turned to GL order ([x][y], y up). Ice cells get a Ter_Ice, and coin cells get a
	 * coin on the initial fill; both are plain cells of the core's map.
	 */
	public Level toLevel() {
		Level level = new Level();
		level.targetScore = targetScore;
		level.scoreRule = scoreRule != null ? scoreRule : DDBCore.makeSampleScoreRule();
		level.trigger = trigger;
		level.stepLimit = stepLimit;
		level.timeLimit = timeLimit;

		final Integer[][] codes = (Integer[][]) PConvert.arrayToGL(map);
		Integer[][] glMap = new Integer[codes.length][];
		final boolean[][] coinGiven = new boolean[codes.length][];
		ArrayList<Terrain> terrains = new ArrayList<Terrain>();
		for (int x = 0; x < codes.length; x++) {
			glMap[x] = new Integer[codes[x].length];
			coinGiven[x] = new boolean[codes[x].length];
			for (int y = 0; y < codes[x].length; y++) {
				Integer code = codes[x][y];
				if (code == null) {
					continue;
				}
				glMap[x][y] = MAP_CELL;
				if (code == MAP_ICE) {
					Ter_Ice ice = new Ter_Ice();
					ice.x = x;
					ice.y = y;
					terrains.add(ice);
				}
			}
		}
		level.map = glMap;
		if (level.terrains == null) {
			level.terrains = terrains;
		} else {
			level.terrains.addAll(terrains);
		}

		final ItemFactory factory = itemFactory != null ? itemFactory : DDBCore
				.makeSampleItemFactory();
		level.itemFactory = new ItemFactory() {

			@Override
			public Item makeRandom(int x, int y) {
				// Only the initial fill asks for cells inside the map; each coin cell gives its
				// coin once.
				if (x >= 0 && x < codes.length && y >= 0 && y < codes[x].length
						&& codes[x][y] != null && codes[x][y] == MAP_COIN && !coinGiven[x][y]) {
					coinGiven[x][y] = true;
					return new Item_Coin();
				}
				return factory.makeRandom(x, y);
			}
		};
		return level;
	}
}
