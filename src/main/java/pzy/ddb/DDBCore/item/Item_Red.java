/*
 * An item whose constructor sets its type to ItemType.RED.
 */
package pzy.ddb.DDBCore.item;

import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.ItemType;

public class Item_Red extends DDBItem {

    public Item_Red() {
        type = ItemType.RED;
    }
}
