/*
 * A level button on the map: a face button whose style can change, a pulsing ring behind it, up to
 * three stars above it and its number on top. The node's size comes from the first face and fixes
 * where every part sits. Presses on an unlocked face go to the registered listeners in the order
 * they were added.
 */
package dyk.UI;

import java.util.ArrayList;

import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.BitmapFontLabel;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.BitmapFont;

import pzy.ddb.subSystem.adapt.AdaptManager;

/**
 * 地图上的关卡按钮<br>
 * Its position is its bottom-left corner; the face is centred in it. A locked button shows the
 * lock face and does not report presses.
 */
public class Bt_level extends Node
{
	/**
	 * 关卡按钮的样式; Locked is the face of a level not yet opened.
	 */
	public static enum Bt_LevelType
	{
		Purple, Yellow, Heart, Locked
	}

	Bt_LevelType type;
	float scale;
	float width, height;
	/**
	 * Rebuilt by each setType; null until the first call.
	 */
	Button button;
	Sprite circle;
	Sprite[] stars = new Sprite[3];
	BitmapFontLabel label_number;
	ArrayList<IL_Bt_level_onButtonDown> listeners_onButtonDown = new ArrayList<IL_Bt_level_onButtonDown>();

	/**
	 * Loaded by the first button made and shared by every later one.
	 */
	static BitmapFont font_number;

	public Bt_level(Bt_LevelType type, float scale, int number)
	{
		this.scale = scale;
		// 光圈, under the face, hidden until playCircle
		circle = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map/circle.png").autoRelease());
		circle.setScale(scale);
		circle.setVisible(false);
		super.addChild(circle);
		// Must run before the stars and label, which are placed by the width and height it fills
		// in; the circle must already exist, because this first call centres it.
		setType(type);
		// 星星, in an arc above the face
		for (int i = 0; i < 3; i++) {
			stars[i] = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map/star.png").autoRelease());
			stars[i].setScale(0.6f * scale);
			// Example: width 90 gives x 15, 45 and 75; the middle star sits 8*scale above the top
			// edge, the outer ones 2*scale.
			stars[i].setPosition(width / 2 + (i - 1) * width / 3, height + (i == 1 ? 8 : 2) * scale);
			stars[i].setVisible(false);
			// Z order is ring 0, face 1, stars 2, number 3, so the stars and number draw over the
			// face.
			super.addChild(stars[i], 2);
		}
		if (font_number == null) {
			font_number = BitmapFont.loadFont("dyk/font/def_font.fnt", false, 1, AdaptManager.getInstance().getDensity());
		}
		label_number = BitmapFontLabel.make(font_number, "" + number);
		label_number.setAnchor(0.5f, 0.5f);
		label_number.setPosition(width / 2, height / 2);
		label_number.setVisible(type != Bt_LevelType.Locked);
		super.addChild(label_number, 3);
		sizeToFit();
	}

	/**
	 * 切换按钮样式; the size stays that of the first face.
	 */
	public void setType(Bt_LevelType type)
	{
		this.type = type;
		if (button != null) {
			// Removes the old face so only one button stays a child.
			removeChild(button, true);
		}
		Sprite normal = Sprite.make(Texture2D.make(getFacePath(type, false)).autoRelease());
		Sprite selected = Sprite.make(Texture2D.make(getFacePath(type, true)).autoRelease());
		button = Button.make(normal, selected, null, null, this, "onButtonDown");
		button.setScale(scale);
		// Only the first face sets the size; later faces are centred in that size even if their
		// art differs.
		if (width == 0) {
			width = normal.getWidth() * scale;
			height = normal.getHeight() * scale;
			circle.setPosition(width / 2, height / 2);
		}
		button.setPosition(width / 2, height / 2);
		super.addChild(button, 1);
		// Null during the constructor's own call, which sets the label's visibility itself
		// afterwards.
		if (label_number != null) {
			label_number.setVisible(type != Bt_LevelType.Locked);
		}
	}

	static String getFacePath(Bt_LevelType type, boolean selected)
	{
		// Purple has no case and takes the default face; only Heart has a separate pressed face,
		// the others show the same art when pressed.
		switch (type) {
		case Yellow:
			return "dyk/ui/chooselevel/map/btn_yellowegg.png";
		case Heart:
			return selected ? "dyk/ui/chooselevel/map/btn_mapHeartSelected.png" : "dyk/ui/chooselevel/map/btn_mapHeart.png";
		case Locked:
			return "dyk/ui/chooselevel/map/btn_level_locked.png";
		default:
			return "dyk/ui/chooselevel/map1/btn_yellowegg.png";
		}
	}

	/**
	 * @param count 0..3
	 */
	public void setStarShowCount(int count)
	{
		for (int i = 0; i < 3; i++) {
			// A count over 3 shows all three stars, and 0 or less shows none.
			stars[i].setVisible(i < count);
		}
	}

	@Override
	public void sizeToFit()
	{
		setContentSize(width, height);
	}

	/** 按钮的回调 */
	public void onButtonDown()
	{
		// A locked face still takes the press but reports nothing.
		if (type == Bt_LevelType.Locked) {
			return;
		}
		for (IL_Bt_level_onButtonDown l : listeners_onButtonDown) {
			l.onButtonDown();
		}
	}

	public void addListner_onButtonDown(IL_Bt_level_onButtonDown l)
	{
		listeners_onButtonDown.add(l);
	}

	/**
	 * 按钮中心在父节点中的位置
	 */
	public WYPoint getButtonPosition()
	{
		// Adds half the size to the bottom-left position to give the face's centre.
		return WYPoint.make(getPositionX() + width / 2, getPositionY() + height / 2);
	}

	/** 播放光圈动画 */
	public void playCircle()
	{
		// Stopping first keeps repeated calls from stacking two endless pulses.
		circle.stopAllActions();
		circle.setVisible(true);
		// Scales between 1 and 1.3 times scale, 0.6 seconds each way.
		circle.runAction(RepeatForever.make(Sequence.make(ScaleTo.make(0.6f, scale, 1.3f * scale), ScaleTo.make(0.6f, 1.3f * scale, scale))));
	}

	public void stopCircle()
	{
		circle.stopAllActions();
		circle.setVisible(false);
	}
}
