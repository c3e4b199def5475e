package pzy.libs.plib.PJavaToolCase;

public interface IL_TimeEngine
{
	/**
	 * @param delta seconds since the last tick
	 */
	void onTime(float delta);
}
