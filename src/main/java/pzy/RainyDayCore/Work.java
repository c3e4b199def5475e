package pzy.RainyDayCore;

public class Work
{
	/*
	*	异步工作：每个未暂停的帧调用 onUpdate(秒)，直到 done
	*/
	boolean isDone = false;
	boolean fireCallBack = false;

	public void onUpdate(float delta)
	{
	}
	/**
	 * Marks the work finished. With fireCallBack true the owning AsnyWork's callback runs once.
	 */
	public void done(boolean fireCallBack)
	{
		this.isDone = true;
		this.fireCallBack = fireCallBack;
	}
}
