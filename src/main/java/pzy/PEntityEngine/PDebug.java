package pzy.PEntityEngine;

import android.util.Log;

public class PDebug
{
	/**
	 * A debug log line.
	 */
	public static void out(String msg)
	{
		Log.d("PDebug", msg);
	}
}
