package sc.UI;

import pzy.pApplication.uiManager.PUI;
import pzy.pApplication.util.PappScene;

/**
 * The main menu, registered first, so it is the start screen.
 */
public class PUI_FirstScene extends PUI {

	public PUI_FirstScene() {
		name = "PUI_MAIN";
	}

	@Override
	public PappScene getScene() {
		return new Scene_FirstScene();
	}
}
