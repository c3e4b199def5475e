package pzy.pApplication;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A part of the application state, loaded, initialised and saved by the SubSystemManager, each in
 * its own file.
 */
public abstract class SubSystem
{
	/**
	 * Writes the data to the stream; a write error is thrown on, unchecked.
	 */
	public abstract void save(OutputStream stream);

	/**
	 * Reads the data from the stream.
	 * 
	 * @return false when the data is unusable; setToDefault() is called then
	 */
	public abstract boolean load(InputStream stream);

	public abstract void setToDefault();

	/**
	 * Called once every subsystem has been loaded.
	 */
	public void onInit(SubSystemManager subSystemManager)
	{
	}
}
