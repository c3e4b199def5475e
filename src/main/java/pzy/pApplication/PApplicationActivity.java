package pzy.pApplication;

import android.os.Bundle;

import com.wiyun.engine.nodes.Director;

import pzy.libs.plib.PWiyunToolCase.PWiEngineActivity;

/**
 * The application's activity: the engine's view is set first (onSetting may add views on top of it
 * and uses the Director's context), then the settings are made, the subsystems loaded and
 * initialised, the uis initialised and the start ui's scene run. The subsystems are saved whenever
 * the activity pauses.
 */
public abstract class PApplicationActivity extends PWiEngineActivity
{
	protected PApplicationSystem	pAppSystem;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		MainSetting mainSetting = new MainSetting();
		onSetting(mainSetting);
		DebugSetting debugSetting = new DebugSetting();
		onDebugSetting(mainSetting, debugSetting);
		pAppSystem = new PApplicationSystem(mainSetting, debugSetting, this);
		Director.getInstance().runWithScene(pAppSystem.uiManager.getStartScene());
	}

	/**
	 * Registers the subsystems and uis (the first ui is the start ui).
	 */
	protected abstract void onSetting(MainSetting mainSetting);

	protected abstract void onDebugSetting(MainSetting mainSetting, DebugSetting debugSetting);

	@Override
	protected void onPause()
	{
		super.onPause();
		pAppSystem.subSystemManager.save();
	}
}
