/*
 * Collects the pieces that burst with a horizontally striped owner. It scans every column of the
 * owner's row on the chess board and skips empty cells, the owner itself and pieces that cannot
 * burst.
 */
package pzy.ddb.DDBCore.prop;

import java.util.ArrayList;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.ZwoptexManager;

import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.Prop;
import pzy.RainyDayCore.RainyDayCore;
import pzy.libs.plib.PJavaToolCase.PPoint2D;

/**
 * The horizontal stripe: when its owner bursts, every piece of the owner's row bursts.
 */
public class Prop_Heng extends Prop {

	@Override
	public ArrayList<Item> getEffectItems(RainyDayCore rdc, Item owner) {
		ArrayList<Item> ret = new ArrayList<Item>();
		PPoint2D p = rdc.chessBoard.getItemCellLocation(owner);
		for (int x = 0; x < rdc.chessBoard.getCols(); x++) {
			// The row index comes from truncating the owner's float cell location, for example 3.0
			// gives row 3.
			Item item = rdc.chessBoard.getItemEx(x, (int) p.y);
			if (item != null && item != owner && item.canBurst()) {
				ret.add(item);
			}
		}
		return ret;
	}

	@Override
	protected Node createNode() {
		return ZwoptexManager.makeSprite("prop_heng.png");
	}
}
