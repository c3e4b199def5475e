/*
 * set and setLocation do the same thing. The no-argument constructor leaves the point at (0, 0).
 */
package pzy.libs.plib.PJavaToolCase;

public class PPoint2D
{
	/*
	*	可变的二维点，浮点坐标
	*/
	public float x;
	public float y;

	public PPoint2D()
	{
	}
	public PPoint2D(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	public void set(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
	public void setLocation(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
