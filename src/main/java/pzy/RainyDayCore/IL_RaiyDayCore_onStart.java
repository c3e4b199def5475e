/*
 * Told once the board is built, after start sets the idle state.
 */
package pzy.RainyDayCore;

public interface IL_RaiyDayCore_onStart
{
	public void onStart();
}
