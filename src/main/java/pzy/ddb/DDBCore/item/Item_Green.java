/*
 * Green colour piece; its only change is setting type to GREEN.
 */
package pzy.ddb.DDBCore.item;

import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.ItemType;

public class Item_Green extends DDBItem {

    public Item_Green() {
        type = ItemType.GREEN;
    }
}
