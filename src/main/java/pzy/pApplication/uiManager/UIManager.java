/*
 * Switches the game between registered PUI screens, each owning a PappScene run by the engine
 * Director. onInit must run first: it stores the system whose mainSetting.uis every lookup
 * searches. getStartScene picks the first scene. The gotoUI overloads find a UI by object, name or
 * class and hand it to loadUI. loadUI exits the old UI, enters the new one and swaps scenes on the
 * GL thread, optionally behind a loading scene. currentUI and currentScene hold the shared state.
 */
package pzy.pApplication.uiManager;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.types.WYSize;

import java.util.ArrayList;

import pzy.pApplication.DebugSetting;
import pzy.pApplication.IL_SubSystemManager_onSaved;
import pzy.pApplication.MainSetting;
import pzy.pApplication.PApplicationSystem;
import pzy.pApplication.util.PappScene;

public class UIManager
{
	/**
	 * @return 上一个构造的UIManager实例
	 */
	public static UIManager	getLastInstance()
	{
		return lastInstance;
	}

	/**
	 * Overwritten by every constructor call, so it refers to the newest UIManager.
	 */
	private static UIManager	lastInstance;

	public UIManager()
	{
		UIManager.lastInstance = this;
	}

	public PApplicationSystem	pAppSystem;

	public void onInit(PApplicationSystem pAppSystem)
	{
		this.pAppSystem = pAppSystem;
		ArrayList<PUI> uis = pAppSystem.mainSetting.uis;
		for (PUI pui : uis)
			pui.onInit(this);
	}

	public Scene getStartScene()
	{
		Scene scene = null;
		final MainSetting mainSetting = pAppSystem.mainSetting;
		final DebugSetting debugSetting = pAppSystem.debugSetting;
		// Debug startup applies only when mainSetting.debug is set and a debug mode is chosen.
		if (mainSetting.debug && debugSetting.debugMode != null)
		{
			WYSize windowSize = Director.getInstance().getWindowSize();
			System.out.println(windowSize + "");
			if (debugSetting.debugMode == DebugSetting.DebugMode.NODE)
			{
				if (debugSetting.node != null)
					scene = new Scene_Debug(debugSetting.node);
				else
					System.err.println("");
			}
			else if (debugSetting.debugMode == DebugSetting.DebugMode.SCENE)
			{
				if (debugSetting.scene != null)
					scene = debugSetting.scene;
				else
					System.err.println("");
			}
			else if (debugSetting.debugMode == DebugSetting.DebugMode.UI)
			{
				if (debugSetting.ui != null)
				{
					loadUI(debugSetting.ui, false, false, debugSetting.uiParam);
					scene = debugSetting.ui.getScene();
				}
				else
					System.err.println("");
			}
			else
			{
				System.err.println("");
			}
		}
		else
		{
			PUI pui = getUI(0);
			if (pui == null)
				System.err.println("");
			else
			{
				// replace is false, so loadUI only runs the exit and enter callbacks. The scene is
				// therefore created, entered and recorded as currentScene here.
				loadUI(pui, false, false, false);
				PappScene puiScene = pui.getScene();
				scene = puiScene;
				puiScene.onCreate();
				puiScene.onPappEnter();
				currentScene = puiScene;
			}
		}
		return scene;
	}

	private PUI getUI(int index)
	{
		PUI ret = null;
		try
		{
			// An out-of-range index throws; the exception is caught, so null is returned.
			ret = pAppSystem.mainSetting.uis.get(index);
		}
		catch (Exception e)
		{
		}
		return ret;
	}

	private PUI getUI(String name)
	{
		ArrayList<PUI> uis = pAppSystem.mainSetting.uis;
		for (PUI pui : uis)
			if (pui.name.equals(name))
				return pui;
		return null;
	}

	private PUI getUI(Class<? extends PUI> uiClass)
	{
		ArrayList<PUI> uis = pAppSystem.mainSetting.uis;
		// Matches the exact runtime class only, so subclasses are not found.
		for (PUI pui : uis)
			if (pui.getClass().equals(uiClass))
				return pui;
		return null;
	}

	PappScene	currentScene;
	PUI			currentUI;

	private void loadUI(final PUI ui, boolean replace, boolean preLoading, Object param)
	{
		// The previous UI exits before the new one's onEnter receives param, even when replace is
		// false.
		if (currentUI != null)
			currentUI.onExit();
		currentUI = ui;
		currentUI.onEnter(param);
		if (replace)
			if (preLoading)
			{
				replacePappScene(new Scene_Loading());
				// Resources load and the scene is built on a new thread while Scene_Loading shows.
				// The swap is then posted to the GL thread, and replacePappScene posts it again.
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						ui.onLoadResorce();
						final PappScene nextScene = ui.getScene();
						Director.getInstance().runOnGLThread(new Runnable()
						{
							@Override
							public void run()
							{
								replacePappScene(nextScene);
							}
						});
					}
				}).start();
			}
			else
				replacePappScene(ui.getScene());
	}

	public void gotoUI(PUI ui, Object param)
	{
		loadUI(ui, true, ui.preLoading, param);
	}

	public void gotoUI(String name, Object param)
	{
		PUI next = getUI(name);
		if (next == null)
			System.out.println("" + name + "");
		else
			gotoUI(next, param);
	}

	public void gotoUI(Class<? extends PUI> uiClass, Object param)
	{
		PUI next = getUI(uiClass);
		if (next == null)
			System.out.println("" + uiClass + "");
		else
			gotoUI(next, param);
	}

	public void saveAndKillProcess()
	{
		// The kill runs only when the subsystem manager reports onSaved.
		pAppSystem.subSystemManager.addListner_onSaved(new IL_SubSystemManager_onSaved()
		{
			@Override
			public void onSaved()
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		pAppSystem.refList.mainActivaty.finish();
	}

	public void replacePappScene(final PappScene scene)
	{
		Director.getInstance().runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The old scene exits and is released on the GL thread. The new scene is created
				// and entered before replaceScene shows it.
				if (currentScene != null)
				{
					currentScene.onPappExit();
					currentScene.autoRelease(true);
					if (pAppSystem.mainSetting.debug && pAppSystem.debugSetting.printUnreleasedWYObject)
						System.out.println("" + currentScene.getClass().getName() + ""
								+ scene.getClass().getName());
				}
				currentScene = scene;
				scene.onCreate();
				scene.onPappEnter();
				Director.getInstance().replaceScene(scene);
			}
		});
	}
}
