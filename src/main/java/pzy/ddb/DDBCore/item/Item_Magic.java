package pzy.ddb.DDBCore.item;

import java.util.ArrayList;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.ZwoptexManager;

import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.RainyDayCore;
import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.ItemType;

/**
 * The rainbow piece (the Raccoon Mother). It matches nothing and takes no prop. Swapped with a
 * colour piece it bursts every piece of that colour; swapped with another rainbow piece it bursts
 * every piece on the board.
 */
public class Item_Magic extends DDBItem {

	public Item_Magic() {
		super.type = ItemType.MAGIC;
		super.canNotLaunchProp = true;
	}

	@Override
	public boolean canMatch() {
		return false;
	}

	@Override
	public ArrayList<Item> getSwapBurst(RainyDayCore rdc, Item other) {
		ArrayList<Item> ret = null;
		if (ItemType.isNormalItem(other.type)) {
			ret = new ArrayList<Item>();
			ret.add(this);
			ret.addAll(rdc.chessBoard.getByType(other.type));
		} else if (other instanceof Item_Magic) {
			ret = new ArrayList<Item>();
			for (Item item : rdc.getItems()) {
				if (item.canBurst()) {
					ret.add(item);
				}
			}
		}
		return ret;
	}

	@Override
	public String getPower() {
		return "item_magic.png";
	}

	@Override
	protected Node createNode() {
		return ZwoptexManager.makeSprite("item_magic.png");
	}
}
