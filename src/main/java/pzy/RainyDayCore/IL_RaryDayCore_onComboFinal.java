/*
 * Receives the length of a finished combo chain, only when above zero.
 */
package pzy.RainyDayCore;

public interface IL_RaryDayCore_onComboFinal
{
	public void onComboFinal(int combo);
}
