/*
 * Counts down a level's time limit. The onStart listener loads the limit and clears the elapsed
 * time and the counting flag, and startCount arms the timer. Each onUpdate then adds delta and
 * publishes onTimeLost with the elapsed, limit and remaining seconds. When nothing remains, it
 * stops and publishes onTimeOut.
 */
package pzy.RainyDayCore.timer;

import java.util.ArrayList;

import pzy.RainyDayCore.Component;
import pzy.RainyDayCore.IL_RaiyDayCore_onStart;
import pzy.RainyDayCore.RainyDayCore;

public class Com_Timer extends Component
{
	/*
	*	关卡计时模块：主流程开始后计时（暂停时不计），每帧通知 onTimeLost，时间到时通知一次 onTimeOut
	*/
	public float timeLimit;
	float lostTime;
	/**
	 * Off after every start, so no time passes until startCount is called.
	 */
	boolean counting = false;
	ArrayList<IL_Timer_onTimeLost> l_onTimeLost = new ArrayList<IL_Timer_onTimeLost>();
	ArrayList<IL_Timer_onTimeOut> l_onTimeOut = new ArrayList<IL_Timer_onTimeOut>();

	@Override
	public void onComInital(final RainyDayCore rdc)
	{
		rdc.addListner_onStart(new IL_RaiyDayCore_onStart(){
			public void onStart()
			{
				Com_Timer.this.timeLimit = rdc.level.timeLimit;
				Com_Timer.this.lostTime = 0;
				// A restart always waits for a new startCount call, even if the timer was running.
				Com_Timer.this.counting = false;
			}
		});
	}
	/**
	 * Must be called after onStart, because onStart clears the flag again.
	 */
	public void startCount()
	{
		counting = true;
	}
	@Override
	public void onUpdate(float delta)
	{
		// A level with no time limit never runs out.
		if(!counting || timeLimit <= 0)
		{
			return;
		}
		// Clamped to the limit, so a limit of 30 with lostTime 29.9 and delta 0.5 gives 30, not
		// 30.4, and the rest time lands exactly on 0.
		lostTime = Math.min(timeLimit, lostTime + delta);
		publishEvent_onTimeLost(lostTime, timeLimit, getRestTime());
		if(getRestTime() <= 0)
		{
			// Clearing the flag before publishing makes onTimeOut fire once per start, since later
			// updates return early.
			counting = false;
			publishEvent_onTimeOut();
		}
	}
	public float getRestTime()
	{
		return Math.max(0, timeLimit - lostTime);
	}
	public void addListner_onTimeLost(IL_Timer_onTimeLost listner)
	{
		l_onTimeLost.add(listner);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_onTimeLost(float lostTime, float timeLimit, float restTime)
	{
		ArrayList<IL_Timer_onTimeLost> copy = (ArrayList<IL_Timer_onTimeLost>)l_onTimeLost.clone();
		for(IL_Timer_onTimeLost listener : copy)
		{
			listener.onTimeLost(lostTime, timeLimit, restTime);
		}
	}
	public void addListner_onTimeOut(IL_Timer_onTimeOut listner)
	{
		l_onTimeOut.add(listner);
	}
	public void removeListener_onTimeOut(IL_Timer_onTimeOut listener)
	{
		l_onTimeOut.remove(listener);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_onTimeOut()
	{
		ArrayList<IL_Timer_onTimeOut> copy = (ArrayList<IL_Timer_onTimeOut>)l_onTimeOut.clone();
		for(IL_Timer_onTimeOut listener : copy)
		{
			listener.onTimeOut();
		}
	}
}
