package pzy.ddb.DDBCore.prop;

import java.util.ArrayList;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.ZwoptexManager;

import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.Prop;
import pzy.RainyDayCore.RainyDayCore;
import pzy.libs.plib.PJavaToolCase.PPoint2D;

/**
 * The bomb: when its owner bursts, the eight pieces around it burst (the 3 x 3 square).
 */
public class Prop_Boom extends Prop {

	@Override
	public ArrayList<Item> getEffectItems(RainyDayCore rdc, Item owner) {
		ArrayList<Item> ret = new ArrayList<Item>();
		PPoint2D p = rdc.chessBoard.getItemCellLocation(owner);
		for (int x = (int) p.x - 1; x <= (int) p.x + 1; x++) {
			for (int y = (int) p.y - 1; y <= (int) p.y + 1; y++) {
				// getItemEx gives null off the board.
				Item item = rdc.chessBoard.getItemEx(x, y);
				if (item != null && item != owner && item.canBurst()) {
					ret.add(item);
				}
			}
		}
		return ret;
	}

	@Override
	protected Node createNode() {
		return ZwoptexManager.makeSprite("prop_boom.png");
	}
}
