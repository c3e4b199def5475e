package dyk.subSystem;

/**
 * The player's progress on one level.
 */
public class PlayerScore {
	public boolean isOpen;
	/**
	 * 0 to 3.
	 */
	public int star;
	public int highScore;

	void setToDefault() {
		isOpen = false;
		star = 0;
		highScore = 0;
	}
}
