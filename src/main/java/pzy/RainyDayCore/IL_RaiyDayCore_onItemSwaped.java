/*
 * Told of the player's two picked items as their swap begins.
 */
package pzy.RainyDayCore;

public interface IL_RaiyDayCore_onItemSwaped
{
	public void onItemMoveed(Item item1, Item item2);
}
