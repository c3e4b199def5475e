/*
 * An integer point whose toString prints it as "(x, y)".
 */
package pzy.libs.plib.PJavaToolCase;

public class PPoint2DInt
{
	public int x;
	public int y;

	public PPoint2DInt(int x, int y)
	{
		this.x = x;
		this.y = y;
	}
	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ")";
	}
}
