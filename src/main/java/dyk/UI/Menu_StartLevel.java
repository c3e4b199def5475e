/*
 * Builds the start-level menu once and hides it. The owner fills it in with setLevelNumber,
 * setStarsShow, setAimScore and setHighScore, makes it visible and calls runMenuIn. Everything
 * except the backdrop hangs on the panel and is placed by fractions of the panel's own width and
 * height. Start and exit presses go to the listeners, while each prop box press goes straight to
 * the DialogInter with that box's number.
 */
package dyk.UI;

import java.util.ArrayList;

import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.AtlasLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.CharMap;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;
import com.wiyun.engine.utils.ResolutionIndependent;

import dyk.self.com.DialogInter;

/**
 * 开始游戏菜单<br>
 * Level number, stars, aim and high score, the start and exit buttons and three prop boxes:
 * box 1 asks the owner to show(1) (add steps), box 2 show(2) (magic), box 3 show(3) (rainbow).
 * A dimmed backdrop under the panel keeps taps from the map.
 */
public class Menu_StartLevel extends Node
{
	static final String PATH = "dyk/ui/chooselevel/startLevelMenu/";
	/** 道具框里的道具图标, as on the game screen: add steps, magic, rainbow */
	static final String[] PROP_ICONS = { "sc.UI/prop/prop5.png", "sc.UI/prop/prop4.png", "sc.UI/prop/prop3.png" };

	DialogInter inter;
	Sprite panel;
	Button btn_start;
	Sprite[] stars = new Sprite[3];
	AtlasLabel label_level, label_aim, label_high;
	int levelNumber;
	ArrayList<IL_Menu_onBtn_exit> listeners_onBtn_exit = new ArrayList<IL_Menu_onBtn_exit>();
	ArrayList<IL_Menu_onBtn_start> listeners_onBtn_start = new ArrayList<IL_Menu_onBtn_start>();

	/**
	 * Only keeps inter; nothing is asked of it until a prop box is pressed.
	 */
	public Menu_StartLevel(DialogInter inter)
	{
		this.inter = inter;
		// With no target, this button only takes up taps, so the map below gets none.
		Button btn_bg = Button.make(Sprite.make(Texture2D.make(PATH + "back.png").autoRelease()), null, null, null);
		btn_bg.setAlpha(200);
		btn_bg.setPosition(240, 400);
		addChild(btn_bg);

		panel = Sprite.make(Texture2D.make(PATH + "startLevelMenu.png").autoRelease());
		panel.setPosition(240, 420);
		addChild(panel);
		// The children below use panel-local coordinates built from these two sizes.
		float w = panel.getWidth();
		float h = panel.getHeight();

		Sprite player = Sprite.make(Texture2D.make(PATH + "player.png").autoRelease());
		player.setPosition(w / 2, h);
		panel.addChild(player);

		// 数字
		CharMap numMap = CharMap.make();
		for (int i = 0; i < 10; i++) {
			// Maps '0' to '9' (codes 48 to 57) to 25 by 37 cells laid side by side in the strip,
			// in dp; for example, '3' starts at x 75.
			numMap.mapChar(WYRect.make(ResolutionIndependent.resolveDp(25 * i), 0, ResolutionIndependent.resolveDp(25), ResolutionIndependent.resolveDp(37)), 48 + i);
		}
		Texture2D passNum = Texture2D.make(PATH + "pass_Numer.png").autoRelease();
		// All three labels share this texture and char map, so they can show digits only.
		label_level = AtlasLabel.make("1", passNum, numMap);
		label_level.setAnchor(0.5f, 0.5f);
		label_level.setPosition(w / 2, h * 0.86f);
		panel.addChild(label_level);
		label_aim = AtlasLabel.make("0", passNum, numMap);
		label_aim.setAnchor(0.5f, 0.5f);
		label_aim.setScale(0.6f);
		label_aim.setPosition(w / 2, h * 0.56f);
		panel.addChild(label_aim);
		label_high = AtlasLabel.make("0", passNum, numMap);
		label_high.setAnchor(0.5f, 0.5f);
		label_high.setScale(0.6f);
		label_high.setPosition(w / 2, h * 0.46f);
		panel.addChild(label_high);

		// 星星
		Sprite silk = Sprite.make(Texture2D.make(PATH + "starsilk.png").autoRelease());
		silk.setPosition(w / 2, h * 0.70f);
		panel.addChild(silk);
		for (int i = 0; i < 3; i++) {
			// With w 400 the stars sit at x 120, 200 and 280, and the middle one sits a little
			// higher.
			float x = w / 2 + (i - 1) * w / 5;
			float y = h * (i == 1 ? 0.72f : 0.69f);
			Sprite star_gray = Sprite.make(Texture2D.make(PATH + "stargray.png").autoRelease());
			star_gray.setPosition(x, y);
			panel.addChild(star_gray);
			stars[i] = Sprite.make(Texture2D.make(PATH + "star.png").autoRelease());
			stars[i].setPosition(x, y);
			stars[i].setVisible(false);
			panel.addChild(stars[i]);
		}

		// 道具框
		for (int i = 0; i < 3; i++) {
			Sprite box = Sprite.make(Texture2D.make(PATH + "prop_box.png").autoRelease());
			// The callback is found by name: onPropBox1, onPropBox2 or onPropBox3, so those
			// methods must keep these exact names.
			Button btn_box = Button.make(box, null, null, null, this, "onPropBox" + (i + 1));
			Sprite icon = Sprite.make(Texture2D.make(PROP_ICONS[i]).autoRelease());
			icon.setPosition(box.getWidth() / 2, box.getHeight() / 2);
			box.addChild(icon);
			// The boxes sit 0.28 of the panel width apart, around the centre.
			btn_box.setPosition(w / 2 + (i - 1) * w * 0.28f, h * 0.30f);
			panel.addChild(btn_box);
		}

		btn_start = Button.make(Sprite.make(Texture2D.make(PATH + "btn_start.png").autoRelease()), null, null, null, this, "onBtnStart");
		btn_start.setClickScale(0.9f);
		btn_start.setPosition(w / 2, h * 0.10f);
		panel.addChild(btn_start);

		Button btn_exit = Button.make(Sprite.make(Texture2D.make(PATH + "btn_exit.png").autoRelease()), null, null, null, this, "onBtnExit");
		// Top-right corner of the panel, 20 in from each edge.
		btn_exit.setPosition(w - 20, h - 20);
		panel.addChild(btn_exit);

		// Stays hidden until the owner shows it.
		setVisible(false);
	}

	public void setLevelNumber(int number)
	{
		// Kept for onBtnStart; until this is called, the start button reports 0.
		levelNumber = number;
		label_level.setText("" + number);
	}

	/**
	 * @param count 0..3
	 */
	public void setStarsShow(int count)
	{
		for (int i = 0; i < 3; i++) {
			stars[i].setVisible(i < count);
		}
	}

	public void setAimScore(int score)
	{
		label_aim.setText("" + score);
	}

	public void setHighScore(int score)
	{
		label_high.setText("" + score);
	}

	/** 菜单弹出 */
	public void runMenuIn()
	{
		panel.stopAllActions();
		// Pops from 0.3 to 1.1 in 0.15 seconds, then settles to 1.0 in 0.1 seconds; stopping first
		// lets a second call restart it from the beginning.
		panel.runAction(Sequence.make(ScaleTo.make(0.15f, 0.3f, 1.1f), ScaleTo.make(0.1f, 1.1f, 1.0f)));
	}

	public void onBtnStart()
	{
		for (IL_Menu_onBtn_start l : listeners_onBtn_start) {
			// Passes the number last given to setLevelNumber.
			l.onBtn_start(levelNumber);
		}
	}

	public void onBtnExit()
	{
		for (IL_Menu_onBtn_exit l : listeners_onBtn_exit) {
			l.onBtn_exit();
		}
	}

	public void onPropBox1()
	{
		inter.show(1);
	}

	public void onPropBox2()
	{
		inter.show(2);
	}

	public void onPropBox3()
	{
		inter.show(3);
	}

	public void addListner_onBtn_exit(IL_Menu_onBtn_exit l)
	{
		listeners_onBtn_exit.add(l);
	}

	public void addListner_onBtn_start(IL_Menu_onBtn_start l)
	{
		listeners_onBtn_start.add(l);
	}
}
