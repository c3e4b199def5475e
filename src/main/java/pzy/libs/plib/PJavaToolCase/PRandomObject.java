/*
 * nextObject needs at least one object added; with none, PRandom.nextInt(0, -1) throws.
 */
package pzy.libs.plib.PJavaToolCase;

import java.util.ArrayList;

public class PRandomObject
{
	/*
	*	在加入的对象中等概率随机取一个
	*/
	ArrayList<Object> objects = new ArrayList<Object>();

	public void add(Object o)
	{
		objects.add(o);
	}
	public Object nextObject()
	{
		return objects.get(PRandom.nextInt(0, objects.size() - 1));
	}
}
