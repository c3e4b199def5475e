/*
 * Subclasses must implement onComInital; onUpdate is optional and does nothing here.
 */
package pzy.RainyDayCore;

public abstract class Component
{
	/*
	*	核心的组件：构造核心时初始化一次，之后每个未暂停的帧更新一次
	*/
	public abstract void onComInital(RainyDayCore rdc);

	public void onUpdate(float delta)
	{
	}
}
