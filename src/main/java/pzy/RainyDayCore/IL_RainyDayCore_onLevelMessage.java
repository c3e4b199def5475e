/*
 * Receives a free-form message and parameter published by the core.
 */
package pzy.RainyDayCore;

public interface IL_RainyDayCore_onLevelMessage
{
	public void onLevelMessage(String msg, Object param);
}
