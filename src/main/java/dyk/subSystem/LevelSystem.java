package dyk.subSystem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import pzy.ddb.DDBCore.DDBLevel;
import pzy.pApplication.PApplicationSystem;
import pzy.pApplication.SubSystem;

/**
 * The player's progress: per level open, stars and high score; the war zones' flags; the level
 * being played. Written from the win thread and read every frame by the map, so the structures are
 * made once and only their values change.
 */
public class LevelSystem extends SubSystem {

	public static final int LEVEL_COUNT = 60;
	public static final int LEVELS_PER_ZONE = 10;
	public static final int ZONE_COUNT = 6;

	private static LevelSystem _instance;

	public static LevelSystem getInstance() {
		if (_instance == null) {
			_instance = new LevelSystem();
		}
		return _instance;
	}

	public PlayerScoreLibrary playerScore_Library = new PlayerScoreLibrary(LEVEL_COUNT);
	public UserData userData = new UserData(ZONE_COUNT);

	int currentLevelIndex;
	/**
	 * The map moves the player on to the current level and opens its menu.
	 */
	boolean isPlayNewLevelAnime;
	/**
	 * A war zone's last level was just won for the first time.
	 */
	boolean isPlayAnimeClear;
	/**
	 * Set by onUIWin, spent by setStarAndHighScore: stars are only kept for a win.
	 */
	boolean isWin;
	/**
	 * The level onUIWin opened; current once the result is kept.
	 */
	int newLevelIndex = -1;

	private LevelSystem() {
		setToDefault();
	}

	public LevelData getCurrentLevel() {
		return Level_Library.getInstance().getLevel(currentLevelIndex);
	}

	public DDBLevel getCurrntDDBLevel() {
		return getCurrentLevel().makeDDBLevel();
	}

	public int getCurrentLevelIndex() {
		return currentLevelIndex;
	}

	public synchronized void setCurrentLevelIndex(int index) {
		this.currentLevelIndex = index;
		this.isPlayAnimeClear = false;
	}

	public int getCurrentAimScore() {
		return getCurrentLevel().targetScore[0];
	}

	public int getCurrentHighScore() {
		return playerScore_Library.getPlayerScore(currentLevelIndex).highScore;
	}

	public boolean isPlayNewLevelAnime() {
		return isPlayNewLevelAnime;
	}

	public boolean isPlayAnimeClear() {
		return isPlayAnimeClear;
	}

	public void newLevelAnimeDone() {
		synchronized (this) {
			isPlayNewLevelAnime = false;
			isPlayAnimeClear = false;
			userData.isPlayedStartAnime.set(currentLevelIndex / LEVELS_PER_ZONE, true);
		}
		saveAll();
	}

	/**
	 * The level just played is won: the next one opens (with its zone). Stars and score are kept
	 * later by setStarAndHighScore, which then moves the current level on.
	 */
	public void onUIWin() {
		synchronized (this) {
			isWin = true;
			int zone = currentLevelIndex / LEVELS_PER_ZONE;
			if (currentLevelIndex % LEVELS_PER_ZONE == LEVELS_PER_ZONE - 1
					&& !userData.isPlayedClearAnime.get(zone)) {
				userData.isPlayedClearAnime.set(zone, true);
				isPlayAnimeClear = true;
			}
			int next = currentLevelIndex + 1;
			if (next < LEVEL_COUNT && !playerScore_Library.getPlayerScore(next).isOpen) {
				playerScore_Library.getPlayerScore(next).isOpen = true;
				userData.isWarZonesOpen.set(next / LEVELS_PER_ZONE, true);
				newLevelIndex = next;
				isPlayNewLevelAnime = true;
			}
		}
		saveAll();
	}

	public synchronized void onUIFail() {
		isWin = false;
	}

	/**
	 * Keeps the best score of the level just played, and its best stars if it was won (at least
	 * one star for a win); then the level opened by the win becomes the current one.
	 */
	public void setStarAndHighScore(int score) {
		synchronized (this) {
			PlayerScore playerScore = playerScore_Library.getPlayerScore(currentLevelIndex);
			playerScore.highScore = Math.max(playerScore.highScore, score);
			if (isWin) {
				int star = Math.max(1, getCurrentLevel().getStar(score));
				playerScore.star = Math.max(playerScore.star, star);
				isWin = false;
			}
			if (newLevelIndex >= 0) {
				currentLevelIndex = newLevelIndex;
				newLevelIndex = -1;
			}
		}
		saveAll();
	}

	/**
	 * Outside the lock: the manager's save takes its own lock and then this one's.
	 */
	private void saveAll() {
		if (PApplicationSystem.getLastPApplicationSystem() != null) {
			PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
		}
	}

	@Override
	public synchronized void save(OutputStream stream) {
		DataOutputStream dout = new DataOutputStream(stream);
		try {
			for (int i = 0; i < LEVEL_COUNT; i++) {
				PlayerScore ps = playerScore_Library.getPlayerScore(i);
				dout.writeBoolean(ps.isOpen);
				dout.writeInt(ps.star);
				dout.writeInt(ps.highScore);
			}
			for (int i = 0; i < ZONE_COUNT; i++) {
				dout.writeBoolean(userData.isWarZonesOpen.get(i));
				dout.writeBoolean(userData.isPlayedStartAnime.get(i));
				dout.writeBoolean(userData.isPlayedClearAnime.get(i));
			}
			dout.writeInt(currentLevelIndex);
			dout.writeBoolean(isPlayNewLevelAnime);
			dout.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public synchronized boolean load(InputStream stream) {
		DataInputStream din = new DataInputStream(stream);
		try {
			for (int i = 0; i < LEVEL_COUNT; i++) {
				PlayerScore ps = playerScore_Library.getPlayerScore(i);
				ps.isOpen = din.readBoolean();
				ps.star = din.readInt();
				ps.highScore = din.readInt();
			}
			for (int i = 0; i < ZONE_COUNT; i++) {
				userData.isWarZonesOpen.set(i, din.readBoolean());
				userData.isPlayedStartAnime.set(i, din.readBoolean());
				userData.isPlayedClearAnime.set(i, din.readBoolean());
			}
			currentLevelIndex = din.readInt();
			isPlayNewLevelAnime = din.readBoolean();
		} catch (IOException e) {
			return false;
		}
		isWin = false;
		isPlayAnimeClear = false;
		newLevelIndex = -1;
		return true;
	}

	@Override
	public synchronized void setToDefault() {
		for (int i = 0; i < LEVEL_COUNT; i++) {
			playerScore_Library.getPlayerScore(i).setToDefault();
		}
		playerScore_Library.getPlayerScore(0).isOpen = true;
		for (int i = 0; i < ZONE_COUNT; i++) {
			userData.isWarZonesOpen.set(i, i == 0);
			userData.isPlayedStartAnime.set(i, false);
			userData.isPlayedClearAnime.set(i, false);
		}
		currentLevelIndex = 0;
		isPlayNewLevelAnime = false;
		isPlayAnimeClear = false;
		isWin = false;
		newLevelIndex = -1;
	}
}
