package pzy.libs.ui;

import java.util.ArrayList;

import com.wiyun.engine.nodes.Label;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYColor3B;

/**
 * A message panel: a backboard with the text on it, one label a line. The node's position is the
 * panel's centre.
 */
public class MessageBox extends Node {

	Sprite bg;
	ArrayList<Label> lines = new ArrayList<Label>();

	public MessageBox(String text) {
		bg = Sprite.make(Texture2D.make("sc.UI/gamesuccess/ui-stagePanel.png").autoRelease());
		super.addChild(bg);
		setText(text);
	}

	/** Lines are split at '\n' and stacked around the centre; the panel grows to hold them. */
	public void setText(String text) {
		for (Label l : lines) {
			super.removeChild(l, true);
		}
		lines.clear();
		String[] ls = text.split("\n");
		float lineHeight = 28;
		float top = (ls.length - 1) * lineHeight / 2, w = 0;
		for (int i = 0; i < ls.length; i++) {
			Label label = Label.make(ls[i]);
			label.setFontSize(20);
			label.setColor(WYColor3B.make(90, 50, 20));
			label.setPosition(0, top - i * lineHeight);
			lines.add(label);
			super.addChild(label);
			w = Math.max(w, label.getWidth());
		}
		// a line wider than the window is shrunk to fit it
		float fit = Math.min(1, 440 / Math.max(1, w));
		for (Label l : lines) {
			l.setScale(fit);
		}
		bg.setScaleX(Math.max(1, (w * fit + 40) / bg.getWidth()));
		bg.setScaleY(Math.max(1, (ls.length * lineHeight + 20) / bg.getHeight()));
	}
}
