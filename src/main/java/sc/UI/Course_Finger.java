package sc.UI;

import com.wiyun.engine.actions.DelayTime;
import com.wiyun.engine.actions.FiniteTimeAction;
import com.wiyun.engine.actions.MoveTo;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

import pzy.libs.plib.PJavaToolCase.PPoint2D;

/**
 * The tutorial finger. It drags from the first point of its script over the others, again and
 * again. The points are in the coordinates of the node's parent. With no script the finger is
 * hidden; the scene shows or hides the whole node on its own.
 */
public class Course_Finger extends Node {

	Sprite finger;
	PPoint2D[] script;

	public Course_Finger(PPoint2D[] script) {
		finger = Sprite.make(Texture2D.make("sc.UI/course/finger.png").autoRelease());
		// the scene gives cells by their lower-left corners; the finger lies over the cell
		finger.setAnchor(0, 0);
		super.addChild(finger);
		setScript(script);
	}

	public void setScript(PPoint2D[] points) {
		script = points;
		finger.stopAllActions();
		if (points == null) {
			finger.setVisible(false);
			return;
		}
		finger.setPosition(points[0].x, points[0].y);
		finger.setVisible(true);
		// 0.6 s from point to point, then a pause before it starts again from the first
		FiniteTimeAction[] moves = new FiniteTimeAction[points.length];
		for (int i = 1; i < points.length; i++) {
			moves[i - 1] = MoveTo.make(0.6f, points[i - 1].x, points[i - 1].y, points[i].x, points[i].y);
		}
		moves[points.length - 1] = DelayTime.make(0.6f);
		finger.runAction(RepeatForever.make(Sequence.make(moves)));
	}
}
