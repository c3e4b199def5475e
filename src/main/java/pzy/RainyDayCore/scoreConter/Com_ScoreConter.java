/*
 * Keeps the running score for a RainyDayCore game and tells listeners when the score changes or
 * first reaches the level's target. onComInital hooks into the core. Each start resets the score,
 * copies the target from the current level and clears the reached flag. Each eaten batch is priced
 * by the level's scoreRule and added through changeScore. Every score change goes through
 * setScore, which notifies score listeners, and changeScore fires the target event at most once
 * per start.
 */
package pzy.RainyDayCore.scoreConter;

import java.util.ArrayList;

import pzy.PEntityEngine.PDebug;
import pzy.RainyDayCore.Component;
import pzy.RainyDayCore.IL_RaiyDayCore_onEat;
import pzy.RainyDayCore.IL_RaiyDayCore_onStart;
import pzy.RainyDayCore.Item;
import pzy.RainyDayCore.RainyDayCore;

public class Com_ScoreConter extends Component
{
	/*
	*	点数计量模块，负责将分数计算与其他模块分离
	*/
	public RainyDayCore rdc;
	public int score;
	public 	int targetScore;
	/**
	 * Set once the target event has fired. Only the onStart hook clears it, so crossing the target
	 * again in the same run fires nothing.
	 */
	boolean hasAchieveTargetScore = false;
	ArrayList<IL_ScoreCounter_onScoreChanged> l_onScoreChanged 
		= new ArrayList<IL_ScoreCounter_onScoreChanged>();
	ArrayList<IL_ScoreCounter_onAchieveTargetScore> l_onAchieveTargetScore 
		= new ArrayList<IL_ScoreCounter_onAchieveTargetScore>();
	
	@Override
	public void onComInital(final RainyDayCore rdc)
	{
		
		this.rdc = rdc;
		rdc.addListner_onStart(new IL_RaiyDayCore_onStart(){
			public void onStart()
			{
				Com_ScoreConter.this.setScore(0);
				Com_ScoreConter.this.targetScore = rdc.level.targetScore;
				Com_ScoreConter.this.hasAchieveTargetScore = false;
				if(Com_ScoreConter.this.rdc.level.scoreRule == null)
				{
					PDebug.out("");
				}
			}
		});
		rdc.addListner_ItemEaten(new IL_RaiyDayCore_onEat(){
				@Override
				public void onEat(ArrayList<Item> eaten,int combo){
					// With no scoreRule, eaten items add nothing and no event is sent.
					if(Com_ScoreConter.this.rdc.level.scoreRule != null)
					{
						int s = Com_ScoreConter.this.rdc.level.scoreRule.getScore(eaten, combo);
						Com_ScoreConter.this.changeScore(s);
					}	
					
				}});
	}
	public void addListner_onScoreChanged(IL_ScoreCounter_onScoreChanged listner)
	{
		l_onScoreChanged.add(listner);
	}
	public void removeListener_onScoreChanged(IL_ScoreCounter_onScoreChanged listener)
	{
		l_onScoreChanged.remove(listener);
	}
	public void removeAllListener_onScoreChanged()
	{
		l_onScoreChanged.clear();
	}
	public void publishEvent_onScoreChanged(int oldScore,int newScore)
	{
		for(IL_ScoreCounter_onScoreChanged listener:l_onScoreChanged){
			listener.onScoreChanged(oldScore, newScore);
		}
	}
	public void addListner_onAchieveTargetScore(IL_ScoreCounter_onAchieveTargetScore listner)
	{
		l_onAchieveTargetScore.add(listner);
	}
	public void removeListener_onAchieveTargetScore(IL_ScoreCounter_onAchieveTargetScore listener)
	{
		l_onAchieveTargetScore.remove(listener);
	}
	public void removeAllListener_onAchieveTargetScore()
	{
		l_onAchieveTargetScore.clear();
	}
	public void publishEvent_onAchieveTargetScore()
	{
		
		// Iterates over a clone so a listener may add or remove target listeners during its
		// callback without disturbing the loop.
		@SuppressWarnings("unchecked")
		ArrayList<IL_ScoreCounter_onAchieveTargetScore> copy = 
				(ArrayList<IL_ScoreCounter_onAchieveTargetScore>)l_onAchieveTargetScore.clone();
		
		for(IL_ScoreCounter_onAchieveTargetScore listener: copy){
			listener.onAchieveTargetScore();
		}
	}
	public void setScore(int score)
	{
		int oldScore = this.score;
		this.score = score;
		publishEvent_onScoreChanged(oldScore,this.score);
	}
	public void changeScore(int value)
	{
		// Example: with score 90 and target 100, changeScore(15) sets 105, publishes 90→105 and
		// fires the target event once; a later changeScore(5) only publishes 105→110.
		setScore(getScore()+value);
		if(!hasAchieveTargetScore && getScore()>=getTargetScore())
		{
			publishEvent_onAchieveTargetScore();
			hasAchieveTargetScore = true;
		}
	}
	public int getScore()
	{
		return score;
	}
	public int getTargetScore()
	{
		return targetScore;
	}
	public boolean hasAchievedTargetScore()
	{
		return hasAchieveTargetScore;
	}
}
