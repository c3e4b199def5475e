/*
 * True only while the core is in player-control state and its player-control count equals n.
 */
package pzy.RainyDayCore.trigger.condition;

import pzy.RainyDayCore.RainyDayCore;
import pzy.RainyDayCore.TriggerCondition;

public class TC_onPlayerControl extends TriggerCondition
{
	/*
	*	第 n 次进入玩家控制状态（从 1 开始计）
	*/
	int n;

	public TC_onPlayerControl(int n)
	{
		this.n = n;
	}
	@Override
	public boolean isSatisfied(RainyDayCore rdc)
	{
		return rdc.state == rdc.STATE_PLAYER_CONTROL && rdc.getPlayerControlCount() == n;
	}
}
