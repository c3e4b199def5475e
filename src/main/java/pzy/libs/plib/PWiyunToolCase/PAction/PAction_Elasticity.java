package pzy.libs.plib.PWiyunToolCase.PAction;

import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.Sequence;

/**
 * A short elastic wobble played after a slide. The three moves add up to zero, so the node ends
 * where the slide left it.
 */
public class PAction_Elasticity {

	/** vertical: wobble along y, else along x */
	public static Sequence make(boolean vertical) {
		float[] d = { -18, 28, -10 };
		if (vertical) {
			return Sequence.make(MoveBy.make(0.06f, 0, d[0]), MoveBy.make(0.08f, 0, d[1]),
					MoveBy.make(0.06f, 0, d[2]));
		}
		return Sequence.make(MoveBy.make(0.06f, d[0], 0), MoveBy.make(0.08f, d[1], 0),
				MoveBy.make(0.06f, d[2], 0));
	}
}
