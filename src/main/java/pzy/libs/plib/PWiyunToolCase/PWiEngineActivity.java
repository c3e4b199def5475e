package pzy.libs.plib.PWiyunToolCase;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;

/**
 * An Activity hosting the engine: its content is the engine's view, the Director draws in it and
 * follows the activity's pause, resume and destroy; key presses go to the running scene.
 */
public abstract class PWiEngineActivity extends Activity
{
	/** set once the level map has opened its first-visit dialog in this process */
	public static boolean		isFirst	= false;

	protected WYGLSurfaceView	glSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		glSurfaceView = new WYGLSurfaceView(this);
		setContentView(glSurfaceView);
		Director.getInstance().attachInView(glSurfaceView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// a focused engine view has handed the key to the Director already
		if (!glSurfaceView.isFocused() && Director.getInstance().dispatchKeyDown(event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Director.getInstance().pause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Director.getInstance().resume();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Director.getInstance().end();
	}
}
