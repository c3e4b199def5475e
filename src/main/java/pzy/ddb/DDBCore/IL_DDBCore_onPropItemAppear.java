/*
 * Callback receiving the item for a prop-item appearance.
 */
package pzy.ddb.DDBCore;

import pzy.RainyDayCore.Item;

public interface IL_DDBCore_onPropItemAppear {
    public void onPropItemAppear(Item item);
}
