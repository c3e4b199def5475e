package pzy.pApplication;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Keeps the registered subsystems, each in a file of the app's private files named after its class.
 */
public class SubSystemManager
{
	private Context					context;
	private ArrayList<SubSystem>	subSystems;

	public SubSystemManager(Context context, ArrayList<SubSystem> subSystems)
	{
		this.context = context;
		this.subSystems = subSystems;
	}

	/**
	 * Loads every subsystem; a missing file, a read error or load() returning false gives the defaults.
	 */
	public void load()
	{
		for (SubSystem subSystem : subSystems)
		{
			boolean loaded = false;
			try
			{
				InputStream in = new BufferedInputStream(context.openFileInput(getFileName(subSystem)));
				try
				{
					loaded = subSystem.load(in);
				}
				finally
				{
					in.close();
				}
			}
			catch (Exception e)
			{
				Log.i("SubSystemManager", getFileName(subSystem) + ": " + e);
			}
			if (!loaded)
				subSystem.setToDefault();
		}
	}

	/**
	 * Initialises every subsystem, after all are loaded.
	 */
	public void init()
	{
		for (SubSystem subSystem : subSystems)
			subSystem.onInit(this);
	}

	/**
	 * Saves every subsystem, then tells the onSaved listeners.
	 */
	public synchronized void save()
	{
		for (SubSystem subSystem : subSystems)
		{
			try
			{
				OutputStream out = new BufferedOutputStream(context.openFileOutput(getFileName(subSystem),
						Context.MODE_PRIVATE));
				try
				{
					subSystem.save(out);
				}
				finally
				{
					out.close();
				}
			}
			catch (Exception e)
			{
				Log.e("SubSystemManager", getFileName(subSystem) + ": " + e);
			}
		}
		for (IL_SubSystemManager_onSaved listener : new ArrayList<IL_SubSystemManager_onSaved>(l_onSaved))
			listener.onSaved();
	}

	private String getFileName(SubSystem subSystem)
	{
		return subSystem.getClass().getName();
	}

	ArrayList<IL_SubSystemManager_onSaved>	l_onSaved	= new ArrayList<IL_SubSystemManager_onSaved>();

	public synchronized void addListner_onSaved(IL_SubSystemManager_onSaved listener)
	{
		l_onSaved.add(listener);
	}
}
