/*
 * Counts the steps of a level. The onStart listener registered in onComInital resets the used
 * count and copies the level's limit. Each step() call raises the count and publishes onStep, then
 * publishes onStepLimit once the limit is reached. Listeners are kept in two lists and notified
 * over a copy.
 */
package pzy.RainyDayCore.stepConter;

import java.util.ArrayList;

import pzy.RainyDayCore.Component;
import pzy.RainyDayCore.IL_RaiyDayCore_onStart;
import pzy.RainyDayCore.RainyDayCore;

public class Com_StepConter extends Component
{
	/*
	*	步数计量模块：每次有效交换用掉一步，用完时通知 onStepLimit（步数上限被调高后可再次通知）
	*/
	public int stepLimit;
	/**
	 * Counts up from 0 after each start and is never capped at stepLimit.
	 */
	int usedStep;
	ArrayList<IL_StepCounter_onStep> l_onStep = new ArrayList<IL_StepCounter_onStep>();
	ArrayList<IL_StepCounter_onStepLimit> l_onStepLimit = new ArrayList<IL_StepCounter_onStepLimit>();

	@Override
	public void onComInital(final RainyDayCore rdc)
	{
		rdc.addListner_onStart(new IL_RaiyDayCore_onStart(){
			public void onStart()
			{
				Com_StepConter.this.usedStep = 0;
				Com_StepConter.this.stepLimit = rdc.level.stepLimit;
			}
		});
	}
	/**
	 * One step used. A limit of 0 or less means the level counts no steps.
	 */
	public void step()
	{
		int old = usedStep;
		usedStep++;
		publishEvent_onStep(old, usedStep, stepLimit);
		// Fires on every step at or past the limit, so with a limit of 3 it fires at steps 3, 4
		// and so on; a listener can remove itself to hear it only once.
		if(stepLimit > 0 && usedStep >= stepLimit)
		{
			publishEvent_onStepLimit();
		}
	}
	public int getUsedStep()
	{
		return usedStep;
	}
	public int getLeftStep()
	{
		// Clamped so that steps past the limit give 0 rather than a negative count; for example,
		// limit 3 with 5 steps used gives 0.
		return Math.max(0, stepLimit - usedStep);
	}
	public void addListner_onStep(IL_StepCounter_onStep listner)
	{
		l_onStep.add(listner);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_onStep(int oldStepCount, int newStepCount, int stepLimit)
	{
		// Iterating over a clone lets a listener add or remove listeners during its callback
		// without a ConcurrentModificationException.
		ArrayList<IL_StepCounter_onStep> copy = (ArrayList<IL_StepCounter_onStep>)l_onStep.clone();
		for(IL_StepCounter_onStep listener : copy)
		{
			listener.onStep(oldStepCount, newStepCount, stepLimit);
		}
	}
	public void addListner_onStepLimit(IL_StepCounter_onStepLimit listner)
	{
		l_onStepLimit.add(listner);
	}
	public void removeListener_onStepLimit(IL_StepCounter_onStepLimit listener)
	{
		l_onStepLimit.remove(listener);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_onStepLimit()
	{
		ArrayList<IL_StepCounter_onStepLimit> copy
			= (ArrayList<IL_StepCounter_onStepLimit>)l_onStepLimit.clone();
		for(IL_StepCounter_onStepLimit listener : copy)
		{
			listener.onStepLimit();
		}
	}
}
