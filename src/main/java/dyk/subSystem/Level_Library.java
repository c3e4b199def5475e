/*
 * Turns the LEVELS table into one LevelData per row the first time the library is asked for, then
 * hands the levels out by 0-based index. Each row is read by position: button style, mission,
 * limit, three star scores and map pattern. Patterns are shared string rows that are parsed into a
 * new Integer grid for each level, so two levels using the same pattern never share a grid.
 */
package dyk.subSystem;

import dyk.UI.Bt_level.Bt_LevelType;
import pzy.ddb.DDBCore.DDBLevel.MissionType;
import pzy.ddb.DDBCore.level.Tut_1;

/**
 * The 60 levels, ten to a war zone. Each row: the map button, the mission, its step limit (Time:
 * seconds), the three star scores and the map. Maps are written top row first: '0' a plain cell,
 * '1' a cell with ice under it, '2' a cell a coin starts in.
 */
public class Level_Library {

	private static Level_Library _instance;

	/**
	 * Lazy and unsynchronized: the first caller builds the library.
	 */
	public static Level_Library getInstance() {
		if (_instance == null) {
			_instance = new Level_Library();
		}
		return _instance;
	}

	/**
	 * Short aliases keep each table row on one line; Heart marks every tenth level, the last of
	 * each ten.
	 */
	static final Bt_LevelType P = Bt_LevelType.Purple, Y = Bt_LevelType.Yellow,
			H = Bt_LevelType.Heart;
	static final MissionType S = MissionType.Score, I = MissionType.Ice, C = MissionType.Coin,
			T = MissionType.Time;

	/** Level 1: the tutorial brings its own map. */
	static final String[] TUT = null;
	/**
	 * Named by columns then rows: P66 is six rows of six plain cells, P87 seven rows of eight.
	 */
	static final String[] P66 = { "000000", "000000", "000000", "000000", "000000", "000000" };
	static final String[] P76 = { "0000000", "0000000", "0000000", "0000000", "0000000", "0000000" };
	static final String[] P77 = { "0000000", "0000000", "0000000", "0000000", "0000000", "0000000",
			"0000000" };
	static final String[] P86 = { "00000000", "00000000", "00000000", "00000000", "00000000",
			"00000000" };
	static final String[] P87 = { "00000000", "00000000", "00000000", "00000000", "00000000",
			"00000000", "00000000" };
	/**
	 * Ice patterns: I1 is a four by two block in the middle, I3 the bottom two rows, I5 a ring.
	 */
	static final String[] I1 = { "00000000", "00000000", "00111100", "00111100", "00000000",
			"00000000" };
	static final String[] I2 = { "0000000", "0000000", "0011100", "0011100", "0011100", "0000000",
			"0000000" };
	static final String[] I3 = { "00000000", "00000000", "00000000", "00000000", "00000000",
			"11111111", "11111111" };
	static final String[] I4 = { "00000000", "00011000", "00011000", "01111110", "00011000",
			"00011000", "00000000" };
	static final String[] I5 = { "00000000", "01111110", "01000010", "01000010", "01000010",
			"01111110", "00000000" };
	static final String[] I6 = { "0000000", "0111110", "0111110", "0111110", "0111110", "0111110",
			"0000000" };
	/**
	 * The coin patterns place their coins within the top three rows; C6 puts four in the first
	 * row.
	 */
	static final String[] C1 = { "00000000", "00000000", "00022000", "00000000", "00000000",
			"00000000" };
	static final String[] C2 = { "00000000", "00000000", "00200200", "00000000", "00000000",
			"00000000", "00000000" };
	static final String[] C3 = { "0000000", "0020200", "0000000", "0000000", "0000000", "0000000",
			"0000000" };
	static final String[] C4 = { "00020000", "00200200", "00000000", "00000000", "00000000",
			"00000000", "00000000" };
	static final String[] C5 = { "00020000", "00000000", "00200200", "00000000", "00000000",
			"00000000", "00000000" };
	static final String[] C6 = { "00222200", "00000000", "00000000", "00000000", "00000000",
			"00000000", "00000000" };

	/**
	 * Row i is level i+1, and the three star scores in every row rise from left to right.
	 */
	static final Object[][] LEVELS = {
			// button, mission, steps/seconds, star 1, star 2, star 3, map
			{ P, S,  15,   600,  1200,  1800, TUT }, // 1
			{ P, S,  18,  1450,  2250,  3150, P76 }, // 2
			{ P, S,  20,  1600,  2500,  3500, P86 }, // 3
			{ P, S,  20,  1600,  2500,  3500, P77 }, // 4
			{ P, I,  25,  1250,  3000,  4100, I1 }, // 5
			{ P, S,  22,  1750,  2750,  3850, P87 }, // 6
			{ P, C,  33,  1300,  3650,  5100, C1 }, // 7
			{ P, S,  22,  1750,  2750,  3850, P86 }, // 8
			{ P, T,  60,  2100,  3300,  4500, P87 }, // 9
			{ H, I,  28,  1400,  3350,  4600, I2 }, // 10
			{ P, S,  24,  2000,  3100,  4300, P87 }, // 11
			{ P, C,  35,  1400,  3900,  5500, C2 }, // 12
			{ Y, I,  28,  1400,  3400,  4700, I4 }, // 13
			{ Y, T,  70,  2500,  3900,  5300, P77 }, // 14
			{ Y, S,  22,  1850,  2850,  3950, P66 }, // 15
			{ Y, I,  32,  1600,  3900,  5350, I3 }, // 16
			{ Y, C,  37,  1500,  4150,  5800, C3 }, // 17
			{ Y, S,  25,  2100,  3200,  4500, P87 }, // 18
			{ Y, T,  60,  2150,  3350,  4550, P86 }, // 19
			{ H, I,  30,  1500,  3650,  5000, I1 }, // 20
			{ Y, C,  35,  1400,  4000,  5550, C1 }, // 21
			{ Y, S,  24,  2100,  3200,  4400, P77 }, // 22
			{ Y, I,  34,  1700,  4200,  5750, I5 }, // 23
			{ Y, T,  75,  2800,  4300,  5800, P87 }, // 24
			{ Y, C,  40,  1600,  4550,  6350, C4 }, // 25
			{ Y, S,  25,  2200,  3300,  4600, P76 }, // 26
			{ Y, I,  30,  1500,  3700,  5050, I2 }, // 27
			{ Y, T,  60,  2200,  3400,  4600, P77 }, // 28
			{ Y, C,  40,  1600,  4550,  6350, C5 }, // 29
			{ H, S,  26,  2300,  3450,  4750, P87 }, // 30
			{ Y, I,  34,  1700,  4300,  5800, I4 }, // 31
			{ Y, T,  80,  3050,  4650,  6250, P86 }, // 32
			{ Y, C,  39,  1550,  4500,  6300, C2 }, // 33
			{ Y, S,  26,  2400,  3550,  4850, P86 }, // 34
			{ Y, I,  36,  1800,  4550,  6150, I6 }, // 35
			{ Y, C,  41,  1650,  4750,  6600, C3 }, // 36
			{ Y, T,  70,  2650,  4050,  5450, P87 }, // 37
			{ Y, S,  24,  2200,  3300,  4500, P66 }, // 38
			{ Y, I,  34,  1700,  4300,  5800, I3 }, // 39
			{ H, C,  45,  1800,  5200,  7250, C6 }, // 40
			{ Y, T,  75,  2900,  4400,  5900, P77 }, // 41
			{ Y, S,  28,  2700,  3950,  5350, P87 }, // 42
			{ Y, I,  36,  1800,  4600,  6250, I5 }, // 43
			{ Y, C,  43,  1700,  5050,  7000, C4 }, // 44
			{ Y, T,  90,  3500,  5300,  7100, P87 }, // 45
			{ Y, I,  36,  1800,  4600,  6250, I6 }, // 46
			{ Y, S,  26,  2500,  3650,  4950, P77 }, // 47
			{ Y, C,  43,  1700,  5050,  7000, C5 }, // 48
			{ Y, T,  80,  3100,  4700,  6300, P86 }, // 49
			{ H, I,  38,  1900,  4850,  6550, I3 }, // 50
			{ Y, S,  28,  2800,  4050,  5450, P86 }, // 51
			{ Y, C,  45,  1800,  5400,  7400, C6 }, // 52
			{ Y, I,  38,  1900,  4950,  6650, I5 }, // 53
			{ Y, T,  90,  3600,  5400,  7200, P87 }, // 54
			{ Y, S,  30,  3000,  4350,  5850, P87 }, // 55
			{ Y, C,  45,  1800,  5400,  7400, C4 }, // 56
			{ Y, I,  40,  2000,  5200,  7000, I6 }, // 57
			{ Y, T, 100,  4000,  6000,  8000, P77 }, // 58
			{ Y, C,  47,  1900,  5650,  7750, C6 }, // 59
			{ H, I,  42,  2100,  5450,  7350, I5 }, // 60
	};

	LevelData[] levels;

	private Level_Library() {
		levels = new LevelData[LEVELS.length];
		for (int i = 0; i < LEVELS.length; i++) {
			Object[] row = LEVELS[i];
			LevelData level = new LevelData();
			level.bt_LevelType = (Bt_LevelType) row[0];
			level.missionType = (MissionType) row[1];
			// The third column holds seconds for Time levels and steps for the rest, and the other
			// limit stays 0; for example, level 9 gets timeLimit 60 and stepLimit 0.
			if (level.missionType == T) {
				level.timeLimit = (Integer) row[2];
			} else {
				level.stepLimit = (Integer) row[2];
			}
			// A new array for each level, in the table's order; its first entry is the pass score
			// that makeDDBLevel uses.
			level.targetScore = new int[] { (Integer) row[3], (Integer) row[4], (Integer) row[5] };
			String[] map = (String[]) row[6];
			// A null pattern, which only level 1 has, gets the tutorial and leaves map null.
			if (map == null) {
				level.tut = new Tut_1();
			} else {
				level.map = new Integer[map.length][];
				for (int y = 0; y < map.length; y++) {
					// Each row takes its own string's length, so the rows are not forced to one
					// width.
					level.map[y] = new Integer[map[y].length()];
					for (int x = 0; x < map[y].length(); x++) {
						// A digit character minus '0' gives its value: '2' becomes 2, a coin cell.
						level.map[y][x] = map[y].charAt(x) - '0';
					}
				}
			}
			levels[i] = level;
		}
	}

	/**
	 * index: 0 to 59.
	 */
	public LevelData getLevel(int index) {
		// An index outside 0..59 throws ArrayIndexOutOfBoundsException.
		return levels[index];
	}
}
