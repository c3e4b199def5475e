/*
 * Pairs a Work with a callback; the core updates it each frame until the work reports done, then
 * drops it and fires the callback if the work allows.
 */
package pzy.RainyDayCore;

import pzy.libs.plib.PJavaToolCase.ICallBack;

public class AsnyWork
{
	Work work;
	ICallBack callBack;

	public AsnyWork(Work work, ICallBack callBack)
	{
		this.work = work;
		this.callBack = callBack;
	}
	/**
	 * Advances the work; true once it is done.
	 */
	boolean update(float delta)
	{
		if(!work.isDone)
		{
			work.onUpdate(delta);
		}
		return work.isDone;
	}
	void fireCallBack()
	{
		if(work.fireCallBack && callBack != null)
		{
			callBack.excute();
		}
	}
}
