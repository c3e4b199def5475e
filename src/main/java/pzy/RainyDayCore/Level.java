/*
 * One level's data, read by the core at start: board shape, terrains, triggers, item factory and
 * limits.
 */
package pzy.RainyDayCore;

import java.util.ArrayList;

import pzy.RainyDayCore.scoreConter.ScoreRule;

public class Level
{
	/*
	*	关卡数据：map 为 GL 方向 [x][y]，0 为普通格子，null 为没有格子
	*/
	public int targetScore;
	public ScoreRule scoreRule;
	public ItemFactory itemFactory;
	public Integer[][] map;
	/**
	 * May be null; start then takes no triggers.
	 */
	public Trigger[] trigger;
	public int stepLimit;
	public float timeLimit;
	public ArrayList<Terrain> terrains = new ArrayList<Terrain>();
}
