/*
 * True only while the core is in swap state and its swap count equals n.
 */
package pzy.RainyDayCore.trigger.condition;

import pzy.RainyDayCore.RainyDayCore;
import pzy.RainyDayCore.TriggerCondition;

public class TC_onSwaped extends TriggerCondition
{
	/*
	*	玩家第 n 次交换（从 1 开始计，换回不算）
	*/
	int n;

	public TC_onSwaped(int n)
	{
		this.n = n;
	}
	@Override
	public boolean isSatisfied(RainyDayCore rdc)
	{
		return rdc.state == rdc.STATE_SWAP && rdc.getSwapCount() == n;
	}
}
