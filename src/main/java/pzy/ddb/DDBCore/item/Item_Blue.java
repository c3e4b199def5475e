/*
 * Blue colour piece; its only change is setting type to BLUE.
 */
package pzy.ddb.DDBCore.item;

import pzy.ddb.DDBCore.DDBItem;
import pzy.ddb.DDBCore.ItemType;

public class Item_Blue extends DDBItem {

    public Item_Blue() {
        type = ItemType.BLUE;
    }
}
