/*
 * Receives the items burst in one pass with the current combo count.
 */
package pzy.RainyDayCore;

import java.util.ArrayList;

public interface IL_RaiyDayCore_onEat
{
	public void onEat(ArrayList<Item> eaten, int combo);
}
