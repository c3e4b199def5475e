package pzy.libs.plib.PJavaToolCase;

import java.util.ArrayList;
import java.util.Collection;

public class PMath
{
	/**
	 * The elements of a that are also in b, in a's order.
	 */
	public static ArrayList<Object> getIntersection(Collection<?> a, Collection<?> b)
	{
		ArrayList<Object> ret = new ArrayList<Object>();
		for(Object o : a)
		{
			if(b.contains(o))
			{
				ret.add(o);
			}
		}
		return ret;
	}
}
