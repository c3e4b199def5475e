package pzy.pApplication;

import java.util.ArrayList;

import pzy.pApplication.uiManager.PUI;

/**
 * Application settings: the registered subsystems and uis (the first ui is the start ui).
 */
public class MainSetting
{
	public ArrayList<SubSystem>	subSystems	= new ArrayList<SubSystem>();
	public ArrayList<PUI>		uis			= new ArrayList<PUI>();
	public boolean				debug;
}
