package pzy.libs.plib.PJavaToolCase;

public class PThread
{
	/**
	 * Thread.sleep without the checked exception; an interrupt ends the sleep early.
	 */
	public static void sleep(long ms)
	{
		try
		{
			Thread.sleep(ms);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
