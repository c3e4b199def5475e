package pzy.pApplication.uiManager;

import com.wiyun.engine.nodes.Node;

import pzy.pApplication.util.PappScene;

/**
 * Shows one node alone, at the centre of the window (DebugSetting.DebugMode.NODE).
 */
public class Scene_Debug extends PappScene
{
	public Scene_Debug(Node node)
	{
		node.setPosition(240, 400);
		addChild(node);
	}
}
