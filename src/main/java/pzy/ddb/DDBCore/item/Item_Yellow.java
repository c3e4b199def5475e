/*
 * An item whose constructor sets its type to ItemType.YELLOW.
 */
package pzy.ddb.DDBCore.item;

import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.ItemType;

public class Item_Yellow extends DDBItem {

    public Item_Yellow() {
        type = ItemType.YELLOW;
    }
}
