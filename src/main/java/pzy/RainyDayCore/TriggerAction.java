/*
 * Abstract action that a Trigger runs, in order, on the core.
 */
package pzy.RainyDayCore;

public abstract class TriggerAction
{
	public abstract void excute(RainyDayCore rdc);
}
