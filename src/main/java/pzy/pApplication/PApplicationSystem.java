/*
 * Builds the application's runtime in its constructor and exposes it through the static
 * lastInstance, which each new construction overwrites. The activity is kept in refList and is
 * also the Context for the subsystem files.
 */
package pzy.pApplication;

import android.app.Activity;

import pzy.pApplication.uiManager.UIManager;

/**
 * The application system: settings, subsystem manager and UIManager.
 */
public class PApplicationSystem
{
	/**
	 * @return the most recently constructed PApplicationSystem
	 */
	public static PApplicationSystem getLastPApplicationSystem()
	{
		return lastInstance;
	}

	private static PApplicationSystem	lastInstance;

	public static class RefList
	{
		public Activity	mainActivaty;
	}

	public MainSetting		mainSetting;
	public DebugSetting		debugSetting;
	public SubSystemManager	subSystemManager;
	public RefList			refList	= new RefList();
	public UIManager		uiManager;

	public PApplicationSystem(MainSetting mainSetting, DebugSetting debugSetting, Activity mainActivity)
	{
		PApplicationSystem.lastInstance = this;
		this.mainSetting = mainSetting;
		this.debugSetting = debugSetting;
		refList.mainActivaty = mainActivity;
		subSystemManager = new SubSystemManager(mainActivity, mainSetting.subSystems);
		// load must come before init so that each onInit sees every subsystem's loaded or default
		// data. The UIManager comes last because it receives this fully built system.
		subSystemManager.load();
		subSystemManager.init();
		uiManager = new UIManager();
		uiManager.onInit(this);
	}
}
