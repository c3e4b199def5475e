/*
 * Base for projectiles: subclasses supply the node shown and what happens in each cell.
 */
package pzy.RainyDayCore;

import com.wiyun.engine.nodes.Node;

import pzy.libs.plib.PJavaToolCase.PPoint2D;

public class Bullet
{
	/*
	*	子弹：location 为棋盘本地像素坐标，每帧移动 velocity（像素/帧），
	*	每进入一个格子调用一次 onPassCell，离开棋盘后移除
	*/
	public PPoint2D location = new PPoint2D();
	public PPoint2D velocity = new PPoint2D();
	Node node;
	/**
	 * Set by addBullet to the starting cell, so onPassCell fires only on entering a different
	 * cell.
	 */
	int lastCellX;
	int lastCellY;

	protected void onPassCell(RainyDayCore rdc, int cellX, int cellY)
	{
	}
	protected Node createNode()
	{
		return null;
	}
}
