package pzy.pApplication;

import com.wiyun.engine.nodes.Node;
import com.wiyun.engine.nodes.Scene;

import pzy.pApplication.uiManager.PUI;

/**
 * Debug settings: with MainSetting.debug true and a debugMode set, the start shows only the given
 * node, scene or ui.
 */
public class DebugSetting
{
	public enum DebugMode
	{
		NODE, SCENE, UI
	}

	public DebugMode	debugMode;
	public Node			node;
	public Scene		scene;
	public PUI			ui;
	public Object		uiParam;
	public boolean		printUnreleasedWYObject;
}
