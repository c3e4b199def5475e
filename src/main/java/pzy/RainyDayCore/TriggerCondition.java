/*
 * Abstract test that a Trigger ANDs with its other conditions.
 */
package pzy.RainyDayCore;

public abstract class TriggerCondition
{
	public abstract boolean isSatisfied(RainyDayCore rdc);
}
