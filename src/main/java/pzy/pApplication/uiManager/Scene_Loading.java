package pzy.pApplication.uiManager;

import com.wiyun.engine.nodes.Label;

import pzy.pApplication.util.PappScene;

/**
 * Shown while a preLoading ui loads its resources.
 */
public class Scene_Loading extends PappScene
{
	public Scene_Loading()
	{
		Label label = Label.make("Loading...");
		label.setPosition(240, 400);
		addChild(label);
	}
}
