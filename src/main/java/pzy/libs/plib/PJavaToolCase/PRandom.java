package pzy.libs.plib.PJavaToolCase;

import java.util.Random;

public class PRandom
{
	static Random random = new Random();

	/**
	 * A number from min to max, both included.
	 */
	public static int nextInt(int min, int max)
	{
		return min + random.nextInt(max - min + 1);
	}
}
