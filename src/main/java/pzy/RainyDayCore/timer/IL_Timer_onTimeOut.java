/*
 * No-argument callback for when the remaining time reaches zero.
 */
package pzy.RainyDayCore.timer;

public interface IL_Timer_onTimeOut
{
	public void onTimeOut();
}
