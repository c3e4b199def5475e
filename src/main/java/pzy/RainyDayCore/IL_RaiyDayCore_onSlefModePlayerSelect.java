/*
 * Receives the item the player touches while the core is in self mode.
 */
package pzy.RainyDayCore;

public interface IL_RaiyDayCore_onSlefModePlayerSelect
{
	public void onSlefModePlayerSelect(Item item);
}
