/*
 * Base for a terrain at board cell (x, y); its hooks do nothing here, so subclasses supply
 * behaviour and the node.
 */
package pzy.RainyDayCore;

import com.wiyun.engine.nodes.Node;

public class Terrain
{
	/*
	*	地形：位于格子 (x,y) 之下，上面的元素爆炸时收到 onItemBurst
	*/
	public int x;
	public int y;
	Node node;

	public void onItemBurst(RainyDayCore rdc)
	{
	}
	protected Node createNode()
	{
		return null;
	}
}
