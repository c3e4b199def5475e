/*
 * No-argument callback fired when the target score is reached.
 */
package pzy.RainyDayCore.scoreConter;

public interface IL_ScoreCounter_onAchieveTargetScore
{
	public void onAchieveTargetScore();
}
