package dyk.dlibs.customWYNodes;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * A score bar with a star at each of the three star scores. The fill grows with the score up to
 * the third score, and a star lights up once its score is reached. It draws to the right of its
 * position, centred on it vertically.
 */
public class DNode_ScoreToStar extends Node {

	int[] targetScore;
	Node bar;
	Sprite bar_bg, bar_fill;
	Sprite[] stars_gray = new Sprite[3];
	Sprite[] stars = new Sprite[3];

	public DNode_ScoreToStar(int[] targetScore) {
		this.targetScore = targetScore;
		bar = new Node();
		bar_bg = Sprite.make(Texture2D.make("dyk/dlibs/customWYNodes/scoreBar_bg.png").autoRelease());
		bar_fill = Sprite.make(Texture2D.make("dyk/dlibs/customWYNodes/scoreBar.png").autoRelease());
		bar_bg.setAnchor(0, 0.5f);
		bar_fill.setAnchor(0, 0.5f);
		bar.addChild(bar_bg);
		bar.addChild(bar_fill);
		super.addChild(bar);
		for (int i = 0; i < 3; i++) {
			stars_gray[i] = Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/stargray.png").autoRelease());
			stars[i] = Sprite.make(Texture2D.make("dyk/ui/chooselevel/startLevelMenu/star.png").autoRelease());
			super.addChild(stars_gray[i]);
			super.addChild(stars[i]);
		}
		layoutStars();
		setIncraseScore(0);
	}

	/** the stars sit on the bar where their scores fall, the last at its right end */
	private void layoutStars() {
		float w = bar_bg.getWidth() * bar.getScaleX();
		for (int i = 0; i < 3; i++) {
			float x = w * targetScore[i] / Math.max(1, targetScore[2]);
			stars_gray[i].setPosition(x, 0);
			stars[i].setPosition(x, 0);
		}
	}

	public void setStarsScale(float scale) {
		for (int i = 0; i < 3; i++) {
			stars_gray[i].setScale(scale);
			stars[i].setScale(scale);
		}
	}

	public void setScoreBarScale(float scale) {
		bar.setScale(scale);
		layoutStars();
	}

	/** score: the whole score so far */
	public void setIncraseScore(int score) {
		float f = Math.min(1f, (float) score / Math.max(1, targetScore[2]));
		bar_fill.setScaleX(f);
		for (int i = 0; i < 3; i++) {
			stars[i].setVisible(score >= targetScore[i]);
		}
	}
}
