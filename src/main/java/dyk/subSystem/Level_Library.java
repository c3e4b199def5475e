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

	public static Level_Library getInstance() {
		if (_instance == null) {
			_instance = new Level_Library();
		}
		return _instance;
	}

	static final Bt_LevelType P = Bt_LevelType.Purple, Y = Bt_LevelType.Yellow,
			H = Bt_LevelType.Heart;
	static final MissionType S = MissionType.Score, I = MissionType.Ice, C = MissionType.Coin,
			T = MissionType.Time;

	/** Level 1: the tutorial brings its own map. */
	static final String[] TUT = null;
	static final String[] P66 = { "000000", "000000", "000000", "000000", "000000", "000000" };
	static final String[] P76 = { "0000000", "0000000", "0000000", "0000000", "0000000", "0000000" };
	static final String[] P77 = { "0000000", "0000000", "0000000", "0000000", "0000000", "0000000",
			"0000000" };
	static final String[] P86 = { "00000000", "00000000", "00000000", "00000000", "00000000",
			"00000000" };
	static final String[] P87 = { "00000000", "00000000", "00000000", "00000000", "00000000",
			"00000000", "00000000" };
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
	static final String[] C1 = { "00200200", "00000000", "00000000", "00000000", "00000000",
			"00000000" };
	static final String[] C2 = { "02000020", "00000000", "00000000", "00000000", "00000000",
			"00000000", "00000000" };
	static final String[] C3 = { "0202020", "0000000", "0000000", "0000000", "0000000", "0000000",
			"0000000" };
	static final String[] C4 = { "02200220", "00000000", "00000000", "00000000", "00000000",
			"00000000", "00000000" };
	static final String[] C5 = { "00200200", "02000020", "00000000", "00000000", "00000000",
			"00000000", "00000000" };
	static final String[] C6 = { "20022002", "00000000", "00000000", "00000000", "00000000",
			"00000000", "00000000" };

	static final Object[][] LEVELS = {
			// button, mission, steps/seconds, star 1, star 2, star 3, map
			{ P, S,  15,   550,   850,  1150, TUT }, // 1
			{ P, S,  18,   650,  1000,  1400, P76 }, // 2
			{ P, S,  20,   700,  1100,  1550, P86 }, // 3
			{ P, S,  20,   700,  1100,  1550, P77 }, // 4
			{ P, I,  25,   550,  1100,  1650, I1 }, // 5
			{ P, S,  22,   800,  1250,  1700, P87 }, // 6
			{ P, C,  25,   450,  1000,  1500, C1 }, // 7
			{ P, S,  22,   800,  1250,  1700, P86 }, // 8
			{ P, T,  60,   700,  1200,  1700, P87 }, // 9
			{ H, I,  28,   600,  1250,  1850, I2 }, // 10
			{ P, S,  24,   900,  1400,  1900, P87 }, // 11
			{ P, C,  28,   550,  1150,  1700, C2 }, // 12
			{ Y, I,  28,   650,  1300,  1900, I4 }, // 13
			{ Y, T,  70,   900,  1450,  2050, P77 }, // 14
			{ Y, S,  22,   850,  1300,  1750, P66 }, // 15
			{ Y, I,  30,   700,  1400,  2000, I3 }, // 16
			{ Y, C,  30,   550,  1250,  1850, C3 }, // 17
			{ Y, S,  25,   950,  1450,  2000, P87 }, // 18
			{ Y, T,  60,   800,  1250,  1750, P86 }, // 19
			{ H, I,  30,   700,  1400,  2000, I1 }, // 20
			{ Y, C,  28,   550,  1200,  1750, C1 }, // 21
			{ Y, S,  24,   950,  1450,  1950, P77 }, // 22
			{ Y, I,  32,   750,  1500,  2200, I5 }, // 23
			{ Y, T,  75,  1050,  1650,  2250, P87 }, // 24
			{ Y, C,  32,   650,  1350,  2000, C4 }, // 25
			{ Y, S,  25,  1000,  1500,  2050, P76 }, // 26
			{ Y, I,  30,   700,  1400,  2050, I2 }, // 27
			{ Y, T,  60,   850,  1300,  1800, P77 }, // 28
			{ Y, C,  30,   600,  1250,  1850, C5 }, // 29
			{ H, S,  26,  1050,  1550,  2150, P87 }, // 30
			{ Y, I,  32,   800,  1550,  2200, I4 }, // 31
			{ Y, T,  80,  1200,  1850,  2500, P86 }, // 32
			{ Y, C,  32,   650,  1400,  2000, C2 }, // 33
			{ Y, S,  26,  1100,  1600,  2200, P86 }, // 34
			{ Y, I,  34,   850,  1650,  2350, I6 }, // 35
			{ Y, C,  34,   700,  1450,  2150, C3 }, // 36
			{ Y, T,  70,  1050,  1600,  2150, P87 }, // 37
			{ Y, S,  24,  1000,  1500,  2000, P66 }, // 38
			{ Y, I,  32,   800,  1550,  2200, I3 }, // 39
			{ H, C,  35,   750,  1500,  2200, C6 }, // 40
			{ Y, T,  75,  1200,  1800,  2400, P77 }, // 41
			{ Y, S,  28,  1250,  1800,  2400, P87 }, // 42
			{ Y, I,  35,   900,  1700,  2450, I5 }, // 43
			{ Y, C,  34,   750,  1500,  2200, C4 }, // 44
			{ Y, T,  90,  1450,  2150,  2900, P87 }, // 45
			{ Y, I,  34,   900,  1650,  2400, I6 }, // 46
			{ Y, S,  26,  1150,  1650,  2250, P77 }, // 47
			{ Y, C,  36,   800,  1600,  2300, C5 }, // 48
			{ Y, T,  80,  1300,  1900,  2550, P86 }, // 49
			{ H, I,  36,   950,  1750,  2500, I3 }, // 50
			{ Y, S,  28,  1300,  1850,  2450, P86 }, // 51
			{ Y, C,  36,   850,  1600,  2350, C6 }, // 52
			{ Y, I,  36,   950,  1800,  2550, I5 }, // 53
			{ Y, T,  90,  1550,  2250,  2950, P87 }, // 54
			{ Y, S,  30,  1400,  2000,  2650, P87 }, // 55
			{ Y, C,  38,   850,  1700,  2450, C4 }, // 56
			{ Y, I,  38,  1050,  1900,  2700, I6 }, // 57
			{ Y, T, 100,  1700,  2500,  3300, P77 }, // 58
			{ Y, C,  40,   900,  1800,  2600, C6 }, // 59
			{ H, I,  40,  1100,  2000,  2850, I5 }, // 60
	};

	LevelData[] levels;

	private Level_Library() {
		levels = new LevelData[LEVELS.length];
		for (int i = 0; i < LEVELS.length; i++) {
			Object[] row = LEVELS[i];
			LevelData level = new LevelData();
			level.bt_LevelType = (Bt_LevelType) row[0];
			level.missionType = (MissionType) row[1];
			if (level.missionType == T) {
				level.timeLimit = (Integer) row[2];
			} else {
				level.stepLimit = (Integer) row[2];
			}
			level.targetScore = new int[] { (Integer) row[3], (Integer) row[4], (Integer) row[5] };
			String[] map = (String[]) row[6];
			if (map == null) {
				level.tut = Tut_1.class;
			} else {
				level.map = new Integer[map.length][];
				for (int y = 0; y < map.length; y++) {
					level.map[y] = new Integer[map[y].length()];
					for (int x = 0; x < map[y].length(); x++) {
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
		return levels[index];
	}

	public int getLevelCount() {
		return levels.length;
	}
}
