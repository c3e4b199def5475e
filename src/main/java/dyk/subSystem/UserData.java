package dyk.subSystem;

import java.util.ArrayList;

/**
 * Per war zone (ten levels each) flags: open, its start animation played, its clear animation
 * played. The lists keep their entries for the whole run; only the values change.
 */
public class UserData {
	public ArrayList<Boolean> isWarZonesOpen = new ArrayList<Boolean>();
	public ArrayList<Boolean> isPlayedStartAnime = new ArrayList<Boolean>();
	public ArrayList<Boolean> isPlayedClearAnime = new ArrayList<Boolean>();

	public UserData(int zoneCount) {
		for (int i = 0; i < zoneCount; i++) {
			isWarZonesOpen.add(false);
			isPlayedStartAnime.add(false);
			isPlayedClearAnime.add(false);
		}
	}
}
