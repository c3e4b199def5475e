/*
 * Listener interface with one callback, onStepLimit, which takes no arguments.
 */
package pzy.RainyDayCore.stepConter;

public interface IL_StepCounter_onStepLimit
{
	public void onStepLimit();
}
