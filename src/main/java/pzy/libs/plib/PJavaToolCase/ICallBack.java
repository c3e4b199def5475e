/*
 * A callback with no arguments and a single excute method.
 */
package pzy.libs.plib.PJavaToolCase;

public interface ICallBack
{
	public void excute();
}
