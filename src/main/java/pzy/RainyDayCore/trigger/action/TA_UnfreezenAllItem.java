/*
 * Clears the frozen flag on every item that the core's getItems returns.
 */
package pzy.RainyDayCore.trigger.action;

import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.RainyDayCore;
import pzy.RainyDayCore.TriggerAction;

public class TA_UnfreezenAllItem extends TriggerAction
{
	@Override
	public void excute(RainyDayCore rdc)
	{
		for(Item item : rdc.getItems())
		{
			item.frozen = false;
		}
	}
}
