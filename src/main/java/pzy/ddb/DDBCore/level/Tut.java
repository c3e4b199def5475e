package pzy.ddb.DDBCore.level;

import pzy.ddb.DDBCore.DDBLevel;

/**
 * A tutorial: it gives a level its fixed map, its item factory and its triggers.
 */
public abstract class Tut
{
	public abstract void attachToLevel(DDBLevel level);
}
