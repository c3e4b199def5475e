/*
 * Callback receiving the type of the prop that has finished.
 */
package pzy.ddb.DDBCore;

import pzy.ddb.prop.PropManager.PropType;

public interface IL_DDBCore_onPropDone {
    public void onPropDone(PropType propType);
}
