/*
 * Holds one current EngineState and switches it only through setState, whose queue keeps a change
 * asked for inside another from running nested. Two listener lists are told before and after every
 * change, and updateState passes the owner's frame on to whichever state is current.
 */
package pzy.PEntityEngine;

import java.util.ArrayList;
import java.util.LinkedList;

import com.wiyun.engine.nodes.Node;

public class StateNode extends Node
{
	/*
	*	状态机节点：同一时刻只有一个状态，状态切换时依次通知
	*	preStateChange -> 旧状态onExit -> 新状态onEnter -> StateChanged
	*/
	public static class EngineState
	{
		public void onEnter()
		{
		}
		public void onUpdate()
		{
		}
		public void onExit()
		{
		}
	}

	public EngineState state;
	boolean isChangingState = false;
	LinkedList<EngineState> stateQueue = new LinkedList<EngineState>();
	ArrayList<IL_PEntityEngine_StateChanged> l_StateChanged
		= new ArrayList<IL_PEntityEngine_StateChanged>();
	ArrayList<IL_PEntityEngine_preStateChange> l_preStateChange
		= new ArrayList<IL_PEntityEngine_preStateChange>();

	/**
	 * A change asked for while another change is being made (from onEnter, onExit or a listener)
	 * is queued and made once the current one has told all its listeners, in the order asked.
	 */
	public void setState(EngineState newState)
	{
		stateQueue.add(newState);
		if(isChangingState)
		{
			return;
		}
		isChangingState = true;
		try
		{
			// Each pass takes the oldest request, so a request added by onEnter, onExit or a
			// listener is made by this same loop. Asking for the state that is already current
			// still runs its onExit and onEnter again.
			while(!stateQueue.isEmpty())
			{
				EngineState next = stateQueue.removeFirst();
				// On the first change old is null, so no onExit runs and both listener lists
				// receive a null old state.
				EngineState old = this.state;
				publishEvent_preStateChange(old, next);
				if(old != null)
				{
					old.onExit();
				}
				this.state = next;
				next.onEnter();
				publishEvent_StateChanged(old, next);
			}
		}
		finally
		{
			// Reset in finally so an exception from a state or listener does not leave the node
			// refusing every change; requests still queued are then made on the next setState.
			isChangingState = false;
		}
	}
	public EngineState getState()
	{
		return state;
	}
	/**
	 * Called once a frame by the owner: the current state's onUpdate.
	 */
	protected void updateState()
	{
		if(state != null)
		{
			state.onUpdate();
		}
	}
	public void addListner_StateChanged(IL_PEntityEngine_StateChanged listner)
	{
		l_StateChanged.add(listner);
	}
	public void removeListener_StateChanged(IL_PEntityEngine_StateChanged listener)
	{
		l_StateChanged.remove(listener);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_StateChanged(EngineState oldState, EngineState newState)
	{
		// Listeners are told from a copy, so one may add or remove listeners while being told;
		// that change applies from the next event.
		ArrayList<IL_PEntityEngine_StateChanged> copy
			= (ArrayList<IL_PEntityEngine_StateChanged>)l_StateChanged.clone();
		for(IL_PEntityEngine_StateChanged listener : copy)
		{
			listener.onStateChanged(oldState, newState);
		}
	}
	public void addListner_preStateChange(IL_PEntityEngine_preStateChange listner)
	{
		l_preStateChange.add(listner);
	}
	public void removeListener_preStateChange(IL_PEntityEngine_preStateChange listener)
	{
		l_preStateChange.remove(listener);
	}
	@SuppressWarnings("unchecked")
	public void publishEvent_preStateChange(EngineState oldState, EngineState newState)
	{
		ArrayList<IL_PEntityEngine_preStateChange> copy
			= (ArrayList<IL_PEntityEngine_preStateChange>)l_preStateChange.clone();
		for(IL_PEntityEngine_preStateChange listener : copy)
		{
			listener.preStateChange(oldState, newState);
		}
	}
}
