/*
 * An item whose constructor sets its type to ItemType.PURPLE.
 */
package pzy.ddb.DDBCore.item;

import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.ItemType;

public class Item_Purple extends DDBItem {

    public Item_Purple() {
        type = ItemType.PURPLE;
    }
}
