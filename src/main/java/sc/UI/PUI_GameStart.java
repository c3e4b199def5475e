package sc.UI;

import pzy.pApplication.uiManager.PUI;
import pzy.pApplication.util.PappScene;

/**
 * The game screen. Every activation builds a new Scene_GameStart, which reads the current level.
 */
public class PUI_GameStart extends PUI {

	public PUI_GameStart() {
		name = "PUI_GAME_START";
	}

	@Override
	public PappScene getScene() {
		return new Scene_GameStart(this);
	}
}
