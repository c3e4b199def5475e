/*
 * A trigger action that turns tip use on or off in the core. It casts the core to DDBCore, so any
 * other core type throws.
 */
package pzy.ddb.DDBCore.trigger.action;

import pzy.RainyDayCore.RainyDayCore;
import pzy.RainyDayCore.TriggerAction;
import pzy.ddb.DDBCore.DDBCore;

public class TA_setUseTip extends TriggerAction {
    boolean use;

    public TA_setUseTip(boolean use) {
        this.use = use;
    }

    @Override
    public void excute(RainyDayCore rdc) {
        ((DDBCore) rdc).setUseTip(use);
    }
}
