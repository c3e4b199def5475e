package pzy.pApplication.util;

import android.view.KeyEvent;

import com.wiyun.engine.nodes.Scene;

/**
 * A scene driven by the UIManager: onCreate and onPappEnter when it becomes current, onPappExit when
 * it is replaced. The back key goes to onBackButton().
 */
public class PappScene extends Scene
{
	public PappScene()
	{
		setKeyEnabled(true);
	}

	public void onCreate()
	{
	}

	public void onPappEnter()
	{
	}

	public void onPappExit()
	{
	}

	@Override
	public boolean wyKeyDown(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
			return onBackButton();
		return super.wyKeyDown(event);
	}

	@Override
	protected boolean onBackButton()
	{
		return false;
	}
}
