package pzy.ddb.DDBCore.anime;

import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Spawn;
import com.wiyun.engine.nodes.Sprite;

import pzy.libs.plib.PWiyunToolCase.Anime;
import pzy.libs.plib.PWiyunToolCase.Anime_Action;

public class AnimeFactory {

	/**
	 * The power burst: sp1 swells and fades while sp2, laid on its centre, shrinks and fades. It
	 * lasts 0.4 s and then counts as finished, so its AnimePlayer is removed.
	 */
	public static Anime makePower(Sprite sp1, Sprite sp2) {
		sp2.setPosition(sp1.getWidth() / 2, sp1.getHeight() / 2);
		sp1.addChild(sp2);
		sp2.runAction(Spawn.make(ScaleTo.make(0.4f, 1.0f, 0.2f), FadeOut.make(0.4f)));
		sp1.runAction(Spawn.make(ScaleTo.make(0.4f, 0.5f, 1.5f), FadeOut.make(0.4f)));
		return new Anime_Action(sp1);
	}
}
