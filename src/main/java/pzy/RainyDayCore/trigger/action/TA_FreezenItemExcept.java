/*
 * Freezes every item on the board except those whose cell matches one of the given points, which
 * are unfrozen.
 */
package pzy.RainyDayCore.trigger.action;

import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.RainyDayCore;
import pzy.RainyDayCore.TriggerAction;
import pzy.libs.plib.PJavaToolCase.PPoint2D;

public class TA_FreezenItemExcept extends TriggerAction
{
	/*
	*	冻结除给定格子外的所有元素
	*/
	PPoint2D[] cells;

	public TA_FreezenItemExcept(PPoint2D... cells)
	{
		this.cells = cells;
	}
	@Override
	public void excute(RainyDayCore rdc)
	{
		for(Item item : rdc.getItems())
		{
			PPoint2D p = rdc.chessBoard.getItemCellLocation(item);
			boolean except = false;
			for(PPoint2D c : cells)
			{
				// Both coordinates are truncated to int, so a point (2.7, 1.0) matches cell (2,
				// 1).
				if((int)c.x == (int)p.x && (int)c.y == (int)p.y)
				{
					except = true;
				}
			}
			// Sets the flag both ways, so an excepted item that was frozen is thawed.
			item.frozen = !except;
		}
	}
}
