package pzy.RainyDayCore;

import java.util.ArrayList;

import com.wiyun.engine.nodes.Node;

import pzy.libs.plib.PJavaToolCase.PPoint2D;

public class Item
{
	/*
	*	棋盘上的元素：type 相同即可消除；location 为棋盘本地像素坐标（静止时为格子中心）
	*/
	public int type;
	public PPoint2D location = new PPoint2D();
	public boolean canNotLaunchProp;
	public Prop prop;
	/** A frozen item can't be picked, swapped or be the target of a swap. */
	public boolean frozen;
	/** Resting in the lowest cell of its column after a fall, the item leaves the board. */
	public boolean dropOut = false;

	Node node;
	Prop shownProp;
	Node propNode;
	PPoint2D moveTarget;
	float moveSpeed;

	public boolean canMatch()
	{
		return true;
	}
	public boolean canBurst()
	{
		return true;
	}
	/**
	 * Non-null marks a valid special swap with other; the list is what bursts. It must not change
	 * the board: the tip search calls it too.
	 */
	public ArrayList<Item> getSwapBurst(RainyDayCore rdc, Item other)
	{
		return null;
	}
	public Node getNode()
	{
		if(node == null)
		{
			node = createNode();
		}
		return node;
	}
	protected Node createNode()
	{
		return new Node();
	}
}
