package pzy.pApplication.uiManager;

import pzy.pApplication.util.PappScene;

/**
 * A screen registered in MainSetting.uis and found by its name. getScene() builds a fresh scene each
 * time the ui is entered.
 */
public abstract class PUI
{
	public String		name;
	/** when true, the UIManager shows a Scene_Loading while onLoadResorce() runs on a worker thread */
	public boolean		preLoading;

	public void onInit(UIManager uiManager)
	{
	}

	public void onEnter(Object param)
	{
	}

	public void onExit()
	{
	}

	public void onLoadResorce()
	{
	}

	public abstract PappScene getScene();
}
