package pzy.ddb.DDBCore.item;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.utils.ZwoptexManager;

import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.ItemType;

/**
 * The coin (medal) of Coin levels. It falls like a piece but matches nothing, can't be burst or
 * eaten and takes no prop; it leaves the board once it rests in the bottom row.
 */
public class Item_Coin extends DDBItem {

	public Item_Coin() {
		super.type = ItemType.COIN;
		super.canNotLaunchProp = true;
		super.dropOut = true;
	}

	@Override
	public boolean canMatch() {
		return false;
	}

	@Override
	public boolean canBurst() {
		return false;
	}

	@Override
	public String getPower() {
		return "item_coin.png";
	}

	@Override
	protected Node createNode() {
		return ZwoptexManager.makeSprite("item_coin.png");
	}
}
