/*
 * Works out the points for a list of eaten items and a combe value.
 */
package pzy.RainyDayCore.scoreConter;

import java.util.ArrayList;

import pzy.RainyDayCore.Item;

public abstract class ScoreRule
{
	public abstract int getScore(ArrayList<Item> eatenItem, int combe);
}
