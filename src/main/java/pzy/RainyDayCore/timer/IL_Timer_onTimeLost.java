/*
 * Per-update callback with the elapsed seconds, the limit and the seconds remaining.
 */
package pzy.RainyDayCore.timer;

public interface IL_Timer_onTimeLost
{
	public void onTimeLost(float lostTime, float timeLimit, float restTime);
}
