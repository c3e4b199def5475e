/*
 * Drives the level map through the running app. openMap starts MainActivity, writes open levels,
 * stars and strength straight into the singletons and taps play on the main menu, so each test
 * begins on a fresh Scene_ChooseLevel held in map. Checks then read the scene's own fields, invoke
 * button handlers by name, or send touches to the engine's view. The static helpers give a node's
 * screen centre, the button a touch would hit and the first scroll layer. Because openMap starts a
 * new activity every time, close must tear it down after each test.
 */
package dyk.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.ScrollableLayer;
import com.wiyun.engine.types.WYPoint;

import dyk.subSystem.LevelSystem;
import dyk.subSystem.Level_Library;
import dyk.subSystem.PlayerScore;

import java.util.List;

import galleLia.gdddp.main.MainActivity;
import galleLia.gdddp.main.Phone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import pzy.ddb.prop.PropManager;
import pzy.ddb.prop.PropManager.PropType;
import pzy.ddb.subSystem.activation.ActivationManager;
import pzy.libs.plib.PWiyunToolCase.PWiEngineActivity;

/** The level map as MainActivity opens it from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class ChooseLevelTest {
	ActivityController<MainActivity> app;
	Scene_ChooseLevel map;

	@After
	public void close() {
		app.pause().stop().destroy();
	}

	@Test
	public void mapShowsSixtyLevelsLockedAndOpenWithStarsOpensOnTheLatestAndScrolls() {
		openMap(14, 5);
		assertEquals(60, map.bt_levels.size());
		for (int i = 0; i < LevelSystem.LEVEL_COUNT; i++) {
			Bt_level bt = map.bt_levels.get(i);
			// With latest 14, indexes 0 to 14 show their library type and all later ones show
			// Locked; only index 14, open but unplayed, has the circle.
			assertEquals(i <= 14 ? Level_Library.getInstance().getLevel(i).bt_LevelType : Bt_level.Bt_LevelType.Locked, bt.type);
			assertEquals(i == 14, bt.circle.isVisible());
			// Stars follow openMap's pattern: index 4 has 1 + 4 % 3 = 2 stars, so stars 0 and 1
			// show and star 2 does not; index 14 has none.
			for (int s = 0; s < 3; s++)
				assertEquals(i < 14 && s < 1 + i % 3, bt.stars[s].isVisible());
		}
		// the marker stands on level 15 (on the second map) and the map opens with it on screen
		Bt_level latest = map.bt_levels.get(14);
		// The marker shares the latest button's x in map coordinates, and the map has scrolled so
		// that it sits at the screen centre, x 240.
		assertEquals(latest.getButtonPosition().x, map.player.getPositionX(), 0.01f);
		assertEquals(240, world(map.player).x, 1);

		float before = world(latest).x;
		Phone.touch(app.get(), 240, 420, 40, 420);
		// A drag of 200 to the left moves the map by the same 200.
		assertEquals(before - 200, world(latest).x, 1);

		// map 1's cloud tapped ten times shows the effect dialog
		for (int i = 0; i < 10; i++) {
			// Checked before each tap, so the first nine taps are shown to leave the dialog hidden
			// and only the tenth shows it.
			assertFalse(map.effect_stuff.isVisible());
			Phone.click(map.layers[0], "onClickCloud");
		}
		assertTrue(map.effect_stuff.isVisible());
	}

	@Test
	public void everyLevelButtonAndTheHeartCapButtonAreTheTopmostAtTheirCentres() {
		openMap(0, 5);
		for (int i = 0; i < LevelSystem.LEVEL_COUNT; i++) {
			// Integer division gives the page a level sits on, and each page is 480 wide, so this
			// brings that page on screen before its button is probed.
			scroll(map).setOffsetX(i / MapMessage_Library.COUNT_PER_MAP * 480);
			Button b = map.bt_levels.get(i).button;
			WYPoint p = world(b);
			// The button must win a touch at its own centre, so no other shown button may cover
			// it.
			assertSame("level " + (i + 1), b, topmost(map, p.x, p.y));
		}
		WYPoint up = world(map.btn_up);
		assertSame(map.btn_up, topmost(map, up.x, up.y));
	}

	@Test
	public void levelMenuShowsItsLevelItsPropBoxesOpenTheBuyDialogsAndBackOrExitClosesIt() throws Exception {
		openMap(2, 5);
		// Index 1 gets a high score; openMap gave it 2 stars (1 + 1 % 3) and gave index 2 none.
		LevelSystem.getInstance().playerScore_Library.getPlayerScore(1).highScore = 1234;
		// Index 5 is past latest 2, so it is locked and opens no menu.
		map.bt_levels.get(5).button.click(); // locked
		assertFalse(map.menu.isVisible());

		map.bt_levels.get(1).button.click();
		assertTrue(map.menu.isVisible());
		// The label is 1-based, so index 1 reads "2"; the aim is the first star's score.
		assertEquals("2", map.menu.label_level.getText());
		assertEquals("" + Level_Library.getInstance().getLevel(1).targetScore[0], map.menu.label_aim.getText());
		assertEquals("1234", map.menu.label_high.getText());
		assertTrue(map.menu.stars[0].isVisible() && map.menu.stars[1].isVisible() && !map.menu.stars[2].isVisible());

		Node[] dialogs = { map.gameAd, map.gameMo, map.gameCai };
		// Each prop box swaps the menu for its buy dialog and turns off the map's scrolling;
		// closing the dialog brings back the same menu, and scrolling stays off while the menu is
		// up.
		for (int n = 1; n <= 3; n++) {
			Phone.click(map.menu, "onPropBox" + n);
			assertFalse(map.menu.isVisible());
			assertTrue(dialogs[n - 1].isVisible());
			assertFalse(scroll(map).isEnabled());
			Phone.click(dialogs[n - 1], "onCloseButton");
			assertFalse(dialogs[n - 1].isVisible());
			assertTrue(map.menu.isVisible()); // back on the menu of level 2
			assertFalse(scroll(map).isEnabled());
		}
		// Back closes the menu without leaving the map scene.
		Phone.back(app.get());
		assertFalse(map.menu.isVisible());
		assertSame(map, Director.getInstance().getRunningScene());

		map.bt_levels.get(0).button.click();
		Phone.click(map.menu, "onBtnExit");
		// The menu hides only once real time and a frame have passed, so the check waits 400 ms
		// and runs one frame first.
		Thread.sleep(400);
		Phone.frames(1);
		assertFalse(map.menu.isVisible());
	}

	/** With strength the game screen opens (GameScreenTest). */
	@Test
	public void startWithNoStrengthOpensTheHeartDialog() {
		// At zero strength, start shows the heart dialog instead of the game, and the map stays
		// the running scene.
		openMap(0, 0);
		map.bt_levels.get(0).button.click();
		Phone.click(map.menu, "onBtnStart");
		assertTrue(map.gameBuyHeart.isVisible());
		assertSame(map, Director.getInstance().getRunningScene());
	}

	@Test
	public void mapDialogsEndInTheUnpaidFailureAndOfflineOnlyAskForTheInternet() {
		openMap(0, 3);
		String[] opens = { "onPhysicalStrength", "onupStrenght", "onShowVip", "onShowGift" };
		Node[] dialogs = { map.gameBuyHeart, map.gameBuyUpHeat, map.gameVip, map.gameGift };
		// Each map dialog's OK ends in the unpaid failure toast, "buy" for the first three and
		// "redeem" for the gift; the dialog closes and scrolling comes back on.
		for (int i = 0; i < 4; i++) {
			Phone.click(map, opens[i]);
			assertTrue(dialogs[i].isVisible());
			Phone.click(dialogs[i], "onOkButton");
			assertFalse(dialogs[i].isVisible());
			assertEquals(i < 3 ? "Failed buy, Please try again!" : "Failed redeem, Please try again!", ShadowToast.getTextOfLatestToast());
			assertTrue(scroll(map).isEnabled());
		}
		Node[] props = { map.gameAd, map.gameMo, map.gameCai };
		for (int n = 1; n <= 3; n++) {
			map.bt_levels.get(0).button.click();
			Phone.click(map.menu, "onPropBox" + n);
			Phone.click(props[n - 1], "onOkButton");
			assertFalse(props[n - 1].isVisible());
			assertEquals("Failed buy, Please try again!", ShadowToast.getTextOfLatestToast());
		}
		// Strength is still the 3 that openMap set, so none of the failed buys changed it.
		assertEquals(3, ActivationManager.getInstance().getPhysicalStrength());
		Phone.click(map, "onShowGift");
		// After the video is reported skipped, the eat-all count reads 3 and the gift dialog is
		// still shown.
		app.get().onVideoCompleted("", true); // skipped: no gift
		assertEquals(3, PropManager.getInstance().getPorpCount(PropType.GAMING_EATE_ALL));
		assertTrue(map.gameGift.isVisible());
		Phone.click(map.gameGift, "onCloseButton");

		// Offline, an OK asks for the internet instead of buying: the two OKs add exactly two
		// toasts and both dialogs close.
		network(false);
		int shown = ShadowToast.shownToastCount();
		Phone.click(map, "onPhysicalStrength");
		Phone.click(map.gameBuyHeart, "onOkButton");
		assertEquals("Please connect to internet to continue", ShadowToast.getTextOfLatestToast());
		// Phone.click only finds shown buttons, so this also needs the level menu to be shown at
		// this point.
		Phone.click(map.menu, "onPropBox3");
		Phone.click(map.gameCai, "onOkButton");
		assertEquals(shown + 2, ShadowToast.shownToastCount());
		assertEquals("Please connect to internet to continue", ShadowToast.getTextOfLatestToast());
		assertFalse(map.gameBuyHeart.isVisible() || map.gameCai.isVisible());
	}

	@Test
	public void strengthIsShownAndCountsDownOnTheMap() throws Exception {
		openMap(0, 5);
		// Walking up to the root proves the time label hangs under the map scene itself.
		Node shown = map.label_time;
		while (shown.getParent() != null)
			shown = shown.getParent();
		assertSame(map, shown);
		// At full strength the countdown is hidden; spending one point shows it and the count
		// reads 4.
		assertFalse(map.label_time.isVisible());
		ActivationManager.getInstance().changedPhysicalStrength(-1);
		assertEquals("4", map.label_count.getText());
		assertTrue(map.label_time.isVisible());
		// RestroationTime is shared singleton state, so the finally block puts it back even when
		// an assertion fails.
		long restoration = ActivationManager.getInstance().RestroationTime;
		try {
			ActivationManager.getInstance().onTime(1);
			assertTrue(map.label_time.getText(), map.label_time.getText().matches("30:00|29:5\\d"));
			// Shortened so that the 350 ms sleep outlasts it; the next tick restores a point,
			// bringing the count back to 5 and hiding the countdown.
			ActivationManager.getInstance().RestroationTime = 300;
			Thread.sleep(350);
			ActivationManager.getInstance().onTime(1);
		} finally {
			ActivationManager.getInstance().RestroationTime = restoration;
		}
		assertEquals("5", map.label_count.getText());
		assertFalse(map.label_time.isVisible());
	}

	/** Starts the app with levels 1..latest+1 open (stars 1, 2, 3, 1, ... on the won ones) and taps play. */
	void openMap(int latest, int strength) {
		app = Phone.start();
		for (int i = 0; i <= latest; i++) {
			PlayerScore score = LevelSystem.getInstance().playerScore_Library.getPlayerScore(i);
			score.isOpen = true;
			// Levels before latest get 1 + i % 3 stars and latest gets none, e.g. latest 2 gives
			// stars 1, 2, 0.
			score.star = i < latest ? 1 + i % 3 : 0;
		}
		// Strength is moved by the difference, e.g. from 5 to 0 by -5, since only a change is
		// offered.
		ActivationManager.getInstance().changedPhysicalStrength(strength - ActivationManager.getInstance().getPhysicalStrength());
		PWiEngineActivity.isFirst = true; // else the gift dialog opens by itself on the first visit
		network(true);
		Phone.click(Director.getInstance().getRunningScene(), "onPlay");
		Phone.frames(3);
		map = (Scene_ChooseLevel) Director.getInstance().getRunningScene();
	}

	static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/** The centre of n on the screen. */
	static WYPoint world(Node n) {
		return n.convertToWorldSpace(n.getWidth() / 2, n.getHeight() / 2);
	}

	/** The topmost shown button under (x, y) of the screen, as a touch there finds it. */
	static Button topmost(Node n, float x, float y) {
		if (!n.isVisible())
			return null;
		List<Node> children = n.getChildren();
		// Later children draw on top, so they are tried first, and a child's buttons are tried
		// before the node itself.
		for (int i = children.size() - 1; i >= 0; i--) {
			Button b = topmost(children.get(i), x, y);
			if (b != null)
				return b;
		}
		// Only a Button that hit-tests the point counts; any other node passes the search on.
		return n instanceof Button && n.hitTest(x, y) ? (Button) n : null;
	}

	/**
	 * The first ScrollableLayer depth-first in child order; any subclass, TouchInterceptLayer
	 * included, counts.
	 */
	static ScrollableLayer scroll(Node n) {
		if (n instanceof ScrollableLayer)
			return (ScrollableLayer) n;
		for (Node child : n.getChildren()) {
			ScrollableLayer found = scroll(child);
			if (found != null)
				return found;
		}
		return null;
	}
}
