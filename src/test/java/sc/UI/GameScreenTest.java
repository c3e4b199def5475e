/*
 * Runs the whole app under Robolectric and plays the game screen as a player would: taps on
 * buttons found by their handler name, the back key, and time passing as frames. A test either
 * walks from the map into a level or uses play to jump straight to a level index, then waits for
 * the board to accept moves before acting. The field app is set once by start and reused by every
 * helper, and lastMove ends a level by leaving exactly one step and making the idle hint's move.
 * Time passes only through seconds, which sleeps and advances frames together, so each action is
 * followed by a fixed wait.
 */
package sc.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.sound.AudioManager;
import com.wiyun.engine.types.WYPoint;

import dyk.UI.Scene_ChooseLevel;
import dyk.subSystem.LevelSystem;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import galleLia.gdddp.main.MainActivity;
import galleLia.gdddp.main.Phone;
import pzy.ddb.DDBCore.IL_DDBCore_onTip;
import pzy.ddb.prop.PropManager;
import pzy.ddb.prop.PropManager.PropType;
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.libs.plib.PJavaToolCase.PPoint2DInt;
import pzy.pApplication.uiManager.UIManager;

/**
 * The game screen of MainActivity as Robolectric starts it, driven by touches and the back key
 * through the engine's view, and its board through DDBCore.
 */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	ActivityController<MainActivity> app;

	@Test
	public void startingALevelFromTheMapOpensTheGameScreenWithItsHud() {
		start();
		tap("onPlay");
		tap("onCloseButton"); // the gift offered on the first visit
		tap(Phone.buttons(Director.getInstance().getRunningScene(), "onButtonDown").get(0)); // level 1
		tap("onBtnStart");
		seconds(3); // the HUD slides in, the goal shows, then the board starts
		Scene_GameStart g = settle(game());
		assertSame(g.ddbc.STATE_PLAYER_CONTROL, g.ddbc.getState());
		// The HUD must show the level's step limit, its target and a score of 0 as the board
		// starts.
		assertEquals("" + g.ddbc.com_StepCounter.stepLimit, g.current_Step_Time.getText());
		assertEquals("" + LevelSystem.getInstance().getCurrentAimScore(), g.lb_targetScore.getText());
		assertEquals("0", g.current_Score.getText());
		assertEquals("3", g.lb_stepCountLabel.getText());
	}

	@Test
	public void aWonLevelShowsItsStarsKeepsThemAndMovesTheMarkerOn() {
		Scene_GameStart g = play(1);
		int[] t = LevelSystem.getInstance().getCurrentLevel().targetScore;
		// Scoring t[1] before the last move guarantees at least two stars; only that move's
		// cascade decides whether the third is reached.
		g.ddbc.com_ScoreCounter.changeScore(t[1]);
		lastMove(g);
		seconds(7);
		GameSuccess win = g.gameSuccess;
		int stars = g.getScore() >= t[2] ? 3 : 2; // 3 if the last move's cascade scored high
		assertTrue(win != null);
		assertEquals(stars == 3 ? 5 : 4, ActivationManager.getInstance().getPhysicalStrength());
		int lit = 0; // on the win screen and on the HUD's score bar
		// Lit stars are counted as visible sprites drawn from star.png, among the win screen's
		// star siblings and in the score bar; each place shows one per star, twice the stars in
		// all.
		for (Node c : win.stars[0].getParent().getChildren())
			lit += c.isVisible() && c instanceof Sprite && ((Sprite) c).getTexture().getPath().endsWith("/star.png") ? 1 : 0;
		for (Node c : g.dNode_ScoreToStar.getChildren())
			lit += c.isVisible() && c instanceof Sprite && ((Sprite) c).getTexture().getPath().endsWith("/star.png") ? 1 : 0;
		assertEquals(2 * stars, lit);
		// Back on the win screen must neither leave the scene nor open the pause panel.
		back();
		assertSame(g, game());
		assertNull(g.gamePause);
		tap("onSuccessQuitClicked");
		assertTrue(Director.getInstance().getRunningScene() instanceof Scene_ChooseLevel);
		// Leaving must save the result: level 1's stars and high score, level 2 opened, and the
		// current index moved on to 2.
		assertEquals(stars, LevelSystem.getInstance().playerScore_Library.getPlayerScore(1).star);
		assertEquals(g.getScore(), LevelSystem.getInstance().playerScore_Library.getPlayerScore(1).highScore);
		assertTrue(LevelSystem.getInstance().playerScore_Library.getPlayerScore(2).isOpen);
		assertEquals(2, LevelSystem.getInstance().getCurrentLevelIndex());
	}

	@Test
	public void aLostStepLevelOffersFiveMoreStepsThenTheFailScreen() {
		// No score is added, so the one move left cannot reach the target and the level fails.
		Scene_GameStart g = play(1);
		lastMove(g);
		seconds(7);
		assertTrue(g.isFail);
		tap("onClockAll"); // under the panel: taken by its touch layer
		assertNull(label(g, "Level 4 Unlock!"));
		back(); // ignored while the panel shows
		tap("onreStart"); // an add-step prop is owned: five more steps
		assertFalse(g.isFail);
		back();
		assertTrue(g.gamePause.game_Pause.isEnabled());
		tap("onContinueClicked");
		// The five more steps must have cost one add-step prop, leaving 2.
		assertEquals(2, PropManager.getInstance().getPorpCount(PropType.GAMING_ADD_STEP));
		assertEquals(5, g.ddbc.com_StepCounter.getLeftStep());
		seconds(1);
		assertSame(g.ddbc.STATE_PLAYER_CONTROL, g.ddbc.getState());
		// The second loss is taken to the fail screen with onFail, after which the strength must
		// read 4.
		lastMove(g);
		seconds(7);
		tap("onFail");
		assertEquals(4, ActivationManager.getInstance().getPhysicalStrength());
		GameFail fail = Phone.find(g, GameFail.class);
		// The fail panel must have its score label attached and its retry button must carry a
		// bitmap-font label.
		assertNotNull(fail.current_score.getParent());
		assertNotNull(Phone.find(Phone.buttons(fail, "onFailreClicked").get(0), BitmapFontLabel.class));
		tap("onFailreClicked");
		assertTrue(Director.getInstance().getRunningScene() instanceof Scene_ChooseLevel);
	}

	@Test
	public void propsAreLockedBeforeLevel4AndUsedFromIt() {
		// At level index 2 props are still locked: the prop button only shows the 'Level 4
		// Unlock!' message.
		Scene_GameStart g = play(2);
		tap("onClockAll");
		Label first = label(g, "Level 4 Unlock!");
		assertNotNull(first);
		tap("onClockAll"); // a second message takes the first one's place
		assertNull(first.getParent());
		assertNotNull(label(g, "Level 4 Unlock!"));
		// At index 3 the move prop acts: it must spend one prop, leaving 2, and give 25 steps
		// left.
		g = play(3);
		tap("onButton_MoveClick");
		assertEquals(25, g.ddbc.com_StepCounter.getLeftStep());
		assertEquals(2, PropManager.getInstance().getPorpCount(PropType.GAMING_ADD_STEP));
	}

	@Test
	public void aPropAtZeroOpensABuyPanelThatPausesFailsUnpaidAndCloses() {
		Scene_GameStart g = play(3);
		// Three are taken from each prop so that both buttons open their buy panels instead of
		// acting.
		PropManager.getInstance().decreaseProp(PropType.GAMING_ADD_STEP, 3);
		PropManager.getInstance().decreaseProp(PropType.GAMING_EATE_A_ITEM, 3);
		tap("onButton_MoveClick");
		assertTrue(g.ddbc.isPause() && Ctrl_BuyProp_ExtraMove.extra_Move.isVisible());
		tap("onButtonBuy_MoveClicked"); // billing answers unpaid
		assertEquals("Failed buy, Please try again!", ShadowToast.getTextOfLatestToast());
		assertFalse(g.ddbc.isPause());
		// The panel closes on its own about a second later, and with nothing bought the count
		// stays at 0.
		seconds(1.2f);
		assertFalse(Ctrl_BuyProp_ExtraMove.extra_Move.isVisible());
		assertEquals(0, PropManager.getInstance().getPorpCount(PropType.GAMING_ADD_STEP));

		// With no active network the buy must be refused with a message to connect, and the panel
		// and the pause must stay.
		shadowOf((ConnectivityManager) app.get().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		tap("onButton_SuperClick");
		assertTrue(g.ddbc.isPause() && Ctrl_BuyProp_Kill.Super_Eaten.isVisible());
		// The kill panel's buy button shares the move panel's handler name; tap picks the topmost
		// match.
		tap("onButtonBuy_MoveClicked");
		assertEquals("Please connect to internet to continue", ShadowToast.getTextOfLatestToast());
		assertTrue(g.ddbc.isPause());
		tap("onButtonQuitClicked");
		assertFalse(g.ddbc.isPause());
	}

	@Test
	public void backPausesWithContinueSettingsEndAndHomeAndSettingsAreKept() {
		// Goes through each way out of the pause panel: continue, settings (during which back is
		// ignored), end, the home choice cancelled, then the home choice confirmed.
		Scene_GameStart g = play(1);
		back();
		assertTrue(g.gamePause.game_Pause.isEnabled());
		tap("onContinueClicked");
		assertFalse(g.gamePause.game_Pause.isEnabled());
		back();
		tap("onSetPause");
		back(); // ignored while the settings show
		assertFalse(g.gamePause.game_Pause.isEnabled());
		tap("onMusicClicked");
		tap("onSoundClicked");
		// Both switches must be off and the background music stopped.
		assertFalse(UserSetting.isBg_MusON || UserSetting.is_SouON || AudioManager.isBackgroundMusicPlaying());
		tap("onCloseClicked");
		back();
		assertTrue(g.gamePause.game_Pause.isEnabled());
		tap("onEndClicked");
		assertFalse(g.gamePause.game_Pause.isEnabled());
		back();
		assertTrue(g.gamePause.game_Pause.isEnabled());
		tap("onBackChoise");
		tap("onCancelClicked");
		back();
		assertTrue(g.gamePause.game_Pause.isEnabled());
		tap("onBackChoise");
		tap("onBackClicked");
		assertTrue(Director.getInstance().getRunningScene() instanceof Scene_ChooseLevel);
	}

	// ---- driving the app ----

	void start() {
		app = Phone.start();
	}

	/** Chooses a level (index) and opens the game screen, as the map does; the board is started. */
	Scene_GameStart play(int level) {
		// Starts the app only the first time, so several play calls in one test share it.
		if (app == null)
			start();
		LevelSystem.getInstance().setCurrentLevelIndex(level);
		// Goes straight to the game screen by its UI name, skipping the map and the level panel.
		UIManager.getLastInstance().gotoUI("PUI_GAME_START", null);
		seconds(3);
		return settle(game());
	}

	/** Waits until the board takes the player's moves. */
	Scene_GameStart settle(Scene_GameStart g) {
		// At most 50 polls of 0.1 s, five seconds in all; it returns even if the board never
		// reaches player control, leaving the caller's assertions to catch that.
		for (int i = 0; i < 50 && g.ddbc.getState() != g.ddbc.STATE_PLAYER_CONTROL; i++)
			seconds(0.1f);
		return g;
	}

	Scene_GameStart game() {
		return (Scene_GameStart) Director.getInstance().getRunningScene();
	}

	/** Once the board is still, leaves one step and makes the move the idle hint shows. */
	void lastMove(Scene_GameStart g) {
		settle(g);
		final PPoint2DInt[][] hint = new PPoint2DInt[1][];
		g.ddbc.addListner_onTip(new IL_DDBCore_onTip() {
			@Override
			public void onTip(PPoint2DInt[] tip) {
				hint[0] = tip;
			}
		});
		// 660 frames is 11 seconds at 60 frames a second, enough for the idle hint to fire and the
		// listener to record it; its first two cells are the pair swapped below.
		Phone.frames(660);
		// Setting the limit to the steps used plus one leaves exactly one step, so this swap is
		// the level's last move.
		g.ddbc.com_StepCounter.stepLimit = g.ddbc.com_StepCounter.getUsedStep() + 1;
		PPoint2DInt[] tip = hint[0];
		g.ddbc.trySwap(g.ddbc.chessBoard.getItemEx(tip[0].x, tip[0].y), g.ddbc.chessBoard.getItemEx(tip[1].x, tip[1].y));
	}

	/** Frames and real time both pass (some steps wait on their own threads). */
	void seconds(float s) {
		// s * 60 frames of 16 ms each: 0.5 s gives 30 frames and about 480 ms of sleep.
		for (int i = 0; i < s * 60; i++) {
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			Phone.frames(1);
		}
	}

	void back() {
		Phone.back(app.get());
		seconds(0.5f);
	}

	/** Taps the topmost shown button with this handler. */
	void tap(String selector) {
		// The last button in the list is taken as the topmost; an empty list fails with the
		// handler name as the message.
		List<Button> l = Phone.buttons(Director.getInstance().getRunningScene(), selector);
		assertFalse(selector, l.isEmpty());
		tap(l.get(l.size() - 1));
	}

	void tap(Button b) {
		// The button's centre is converted to world coordinates and sent as a touch that starts
		// and ends at that point.
		WYPoint p = b.convertToWorldSpace(b.getWidth() / 2, b.getHeight() / 2);
		Phone.touch(app.get(), p.x, p.y, p.x, p.y);
		seconds(0.5f);
	}

	/**
	 * Depth-first from n: the first Label with exactly this text, or null when the tree holds
	 * none.
	 */
	static Label label(Node n, String text) {
		if (n instanceof Label && text.equals(((Label) n).getText()))
			return (Label) n;
		for (Node c : n.getChildren()) {
			Label l = label(c, text);
			if (l != null)
				return l;
		}
		return null;
	}
}
