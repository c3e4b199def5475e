package pzy.RainyDayCore;

import java.util.ArrayList;

import com.wiyun.engine.nodes.Node;

public class Prop
{
	/*
	*	道具：附在元素上，元素爆炸时发动，返回被它波及的元素（这些元素上的道具也会发动，每个道具只发动一次）
	*/
	Node node;

	public ArrayList<Item> getEffectItems(RainyDayCore rdc, Item owner)
	{
		return new ArrayList<Item>();
	}
	/**
	 * The overlay shown on the owner (made once through createNode), or null for none.
	 */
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
		return null;
	}
}
