/*
 * Told after a StateNode change, once the new state has entered.
 */
package pzy.PEntityEngine;

public interface IL_PEntityEngine_StateChanged
{
	public void onStateChanged(StateNode.EngineState oldState, StateNode.EngineState newState);
}
