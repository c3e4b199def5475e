/*
 * Holds a list of conditions, a list of actions and a delay. isSatisfied ANDs every condition and
 * returns false at the first that fails, so an empty list counts as satisfied; excute runs the
 * actions in the order they were added.
 */
package pzy.RainyDayCore;

import java.util.ArrayList;

public class Trigger
{
	/*
	*	触发器：所有条件同时满足时（条件在进入玩家控制和玩家交换时检查），
	*	延迟 delay 秒后依次执行所有动作，只执行一次
	*/
	ArrayList<TriggerCondition> conditions = new ArrayList<TriggerCondition>();
	ArrayList<TriggerAction> actions = new ArrayList<TriggerAction>();
	/**
	 * Stored by setDelay only; excute does not read it, so the caller has to apply the wait.
	 */
	float delay = 0;

	public void addCondition(TriggerCondition condition)
	{
		conditions.add(condition);
	}
	public void addAction(TriggerAction action)
	{
		actions.add(action);
	}
	public void setDelay(float delay)
	{
		this.delay = delay;
	}
	public boolean isSatisfied(RainyDayCore rdc)
	{
		for(TriggerCondition c : conditions)
		{
			if(!c.isSatisfied(rdc))
			{
				return false;
			}
		}
		return true;
	}
	public void excute(RainyDayCore rdc)
	{
		for(TriggerAction a : actions)
		{
			a.excute(rdc);
		}
	}
}
