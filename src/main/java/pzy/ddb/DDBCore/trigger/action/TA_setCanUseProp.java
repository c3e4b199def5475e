/*
 * A trigger action that turns prop use on or off in the core. It casts the core to DDBCore, so any
 * other core type throws.
 */
package pzy.ddb.DDBCore.trigger.action;

import pzy.RainyDayCore.RainyDayCore;
import pzy.RainyDayCore.TriggerAction;
import pzy.ddb.DDBCore.DDBCore;

public class TA_setCanUseProp extends TriggerAction {
    boolean can;

    public TA_setCanUseProp(boolean can) {
        this.can = can;
    }

    @Override
    public void excute(RainyDayCore rdc) {
        ((DDBCore) rdc).setCanUseProp(can);
    }
}
