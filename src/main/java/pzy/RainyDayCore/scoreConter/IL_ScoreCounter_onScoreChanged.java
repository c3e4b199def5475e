/*
 * Callback receiving the score before and after each change.
 */
package pzy.RainyDayCore.scoreConter;

public interface IL_ScoreCounter_onScoreChanged
{
	public void onScoreChanged(int oldScore, int newScore);
}
