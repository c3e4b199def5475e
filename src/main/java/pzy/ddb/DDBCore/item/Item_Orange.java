/*
 * An item whose constructor sets its type to ItemType.ORANGE.
 */
package pzy.ddb.DDBCore.item;

import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.ItemType;

public class Item_Orange extends DDBItem {

    public Item_Orange() {
        type = ItemType.ORANGE;
    }
}
