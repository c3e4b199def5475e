/*
 * Listener callback that receives a step count's old and new values plus its limit.
 */
package pzy.RainyDayCore.stepConter;

public interface IL_StepCounter_onStep
{
	public void onStep(int oldStepCount, int newStepCount, int stepLimit);
}
