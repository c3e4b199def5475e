/*
 * Told before a StateNode change, ahead of the old state's onExit.
 */
package pzy.PEntityEngine;

public interface IL_PEntityEngine_preStateChange
{
	public void preStateChange(StateNode.EngineState oldState, StateNode.EngineState newState);
}
