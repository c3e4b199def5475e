/*
 * Names the level-choice screen and hands out a new Scene_ChooseLevel bound to it on each request.
 */
package dyk;

import dyk.UI.Scene_ChooseLevel;

import pzy.pApplication.uiManager.PUI;
import pzy.pApplication.util.PappScene;

/**
 * 选关界面
 */
public class UI_ChooseLevel extends PUI
{
	public UI_ChooseLevel()
	{
		name = "UI_CHOOSE_LEVEL";
	}

	@Override
	public PappScene getScene()
	{
		return new Scene_ChooseLevel(this);
	}
}
