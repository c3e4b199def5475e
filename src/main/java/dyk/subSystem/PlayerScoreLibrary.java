package dyk.subSystem;

/**
 * The progress of every level, by 0-based level index.
 */
public class PlayerScoreLibrary {

	PlayerScore[] playerScores;

	public PlayerScoreLibrary(int levelCount) {
		playerScores = new PlayerScore[levelCount];
		for (int i = 0; i < levelCount; i++) {
			playerScores[i] = new PlayerScore();
		}
	}

	public PlayerScore getPlayerScore(int index) {
		return playerScores[index];
	}

	/**
	 * The 0-based index of the latest open level (0 when only the first is open).
	 */
	public int getLatestBianHao() {
		int latest = 0;
		for (int i = 0; i < playerScores.length; i++) {
			if (playerScores[i].isOpen) {
				latest = i;
			}
		}
		return latest;
	}
}
