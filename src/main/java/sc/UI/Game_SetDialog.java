/*
 * Holds a settings panel with a music switch and a sound switch. Each switch is a pair of
 * overlapping buttons, and updateButtons shows exactly one of each pair from the UserSetting
 * flags. A tap flips the flag, starts or stops the audio, refreshes the pair and saves through the
 * subsystem manager. The panel slides up from below on isshow(true) and down on isshow(false), and
 * closing calls inter.show(0).
 */
package sc.UI;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYSize;
import com.xcq.petscrush.R;

import dyk.self.com.DialogInter;

import pzy.libs.plib.PWiyunToolCase.PAction.PAction_Elasticity;
import pzy.pApplication.PApplicationSystem;
import pzy.pApplication.uiManager.PUI;

/**
 * The settings panel: music and sound on or off, kept in UserSetting and saved at once. Closing
 * tells the pause menu. It is built once and shown again on every open.
 */
public class Game_SetDialog extends Node {

	DialogInter inter;
	WYSize s;
	ScrollableLayer game_Set;
	Layer game_Set_batchLayer;
	/** each switch is a pair of buttons on one spot, one of them shown */
	Button music_on, music_off, sound_on, sound_off;

	public Game_SetDialog(PUI pui, DialogInter inter) {
		this.inter = inter;
		s = Director.getInstance().getWindowSize();
		createGameSetLayer();
	}

	private void createGameSetLayer() {
		game_Set = new TouchInterceptLayer();
		game_Set_batchLayer = Layer.make();

		Sprite bg = Sprite.make(Texture2D.make("sc.UI/gamepause/pause_panel.png").autoRelease());
		// Parked 190 below the screen edge until isshow(true) lifts it.
		bg.setPosition(s.width / 2f, -190);
		game_Set_batchLayer.addChild(bg);

		// Only a normal image is given, so these buttons have no pressed look. Both buttons of a
		// pair call the same handler.
		music_on = Button.make(Sprite.make(Texture2D.make("sc.UI/gameset/music_on.png")), null, null, null, this, "onMusicClicked");
		music_off = Button.make(Sprite.make(Texture2D.make("sc.UI/gameset/music_off.png")), null, null, null, this, "onMusicClicked");
		music_on.setPosition(bg.getWidth() / 2 - 60, bg.getHeight() / 2);
		music_off.setPosition(bg.getWidth() / 2 - 60, bg.getHeight() / 2);
		bg.addChild(music_on);
		bg.addChild(music_off);

		sound_on = Button.make(Sprite.make(Texture2D.make("sc.UI/gameset/sound_on.png")), null, null, null, this, "onSoundClicked");
		sound_off = Button.make(Sprite.make(Texture2D.make("sc.UI/gameset/sound_off.png")), null, null, null, this, "onSoundClicked");
		sound_on.setPosition(bg.getWidth() / 2 + 60, bg.getHeight() / 2);
		sound_off.setPosition(bg.getWidth() / 2 + 60, bg.getHeight() / 2);
		bg.addChild(sound_on);
		bg.addChild(sound_off);

		Button close = Button.make(Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")), Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/btn_exit.png")), null, null, this, "onCloseClicked");
		close.setPosition(bg.getWidth() - 30, bg.getHeight() - 30);
		bg.addChild(close);

		// Picks the visible button of each pair from the stored flags before the panel is first
		// shown.
		updateButtons();
		game_Set.setEnabled(false);
		game_Set.addChild(game_Set_batchLayer);
		super.addChild(game_Set);
	}

	/**
	 * Visibility is the switch's only state: the flag decides which button of each pair shows, so
	 * a tap always lands on the visible one.
	 */
	private void updateButtons() {
		music_on.setVisible(UserSetting.isBg_MusON);
		music_off.setVisible(!UserSetting.isBg_MusON);
		sound_on.setVisible(UserSetting.is_SouON);
		sound_off.setVisible(!UserSetting.is_SouON);
	}

	public void onMusicClicked() {
		// Flips the flag first, then starts or stops the loop to match the new value.
		UserSetting.isBg_MusON = !UserSetting.isBg_MusON;
		if (UserSetting.isBg_MusON) {
			AudioManager.playBackgroundMusic(R.raw.loop1, 1, -1);
		} else {
			AudioManager.stopBackgroundMusic();
		}
		updateButtons();
		// Saved after every toggle, not when the panel closes.
		PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
	}

	public void onSoundClicked() {
		UserSetting.is_SouON = !UserSetting.is_SouON;
		if (UserSetting.is_SouON) {
			// The click sound plays only when sound has just been turned on, so turning it off is
			// silent.
			AudioManager.playEffect(R.raw.button_press);
		}
		updateButtons();
		PApplicationSystem.getLastPApplicationSystem().subSystemManager.save();
	}

	public void onCloseClicked() {
		if (UserSetting.is_SouON) {
			AudioManager.playEffect(R.raw.button_press);
		}
		isshow(false);
		inter.show(0);
	}

	public void isshow(boolean isShow) {
		if (isShow) {
			// Refreshed on every show so the switches match flags that changed while the panel was
			// hidden.
			updateButtons();
			game_Set.setEnabled(true);
			game_Set_batchLayer.setPosition(0, 0);
			// Rises by half the window height plus 150 from the reset origin. An 800-high window
			// gives 550, taking bg from y = -190 to 360.
			IntervalAction move = MoveBy.make(0.2f, 0.0f, s.height / 2 + 150).autoRelease();
			IntervalAction back = PAction_Elasticity.make(true);
			game_Set_batchLayer.runAction(Sequence.make(move, back));
		} else {
			IntervalAction Down = MoveBy.make(0.2f, 0, -800f).autoRelease();
			Sequence ela = PAction_Elasticity.make(true);
			game_Set_batchLayer.runAction(Sequence.make(Down, ela));
			// Touch is disabled at once, while the 800-pixel drop is still running.
			game_Set.setEnabled(false);
		}
	}
}
