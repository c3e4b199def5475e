package sc.UI;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.xcq.petscrush.R;

import pzy.pApplication.uiManager.UIManager;
import pzy.pApplication.util.PappScene;

import galleLia.gdddp.main.MainActivity;

/**
 * The main menu: a background and a play button that opens the level map. The banner shows here
 * and the map's banner goes (the map does the reverse). Back asks for the exit interstitial, saves
 * and leaves.
 */
public class Scene_FirstScene extends PappScene {

	public Scene_FirstScene() {
		Sprite bg = Sprite.make(Texture2D.make("sc.UI/main/background.png").autoRelease());
		bg.setPosition(240, 400);
		addChild(bg);

		// The handler is found by its name string.
		Button btn_play = Button.make(Sprite.make(Texture2D.make("sc.UI/main/play.png").autoRelease()),
				null, null, null, this, "onPlay");
		btn_play.setPosition(240, 300);
		addChild(btn_play);

		MainActivity.getBanners();
		MainActivity.remove360Banners();
	}

	public void onPlay() {
		if (UserSetting.is_SouON) {
			AudioManager.playEffect(R.raw.button_press);
		}
		UIManager.getLastInstance().gotoUI("UI_CHOOSE_LEVEL", null);
	}

	@Override
	protected boolean onBackButton() {
		MainActivity.getexitgames();
		UIManager.getLastInstance().saveAndKillProcess();
		return true;
	}
}
