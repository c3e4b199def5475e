package dyk.UI;

import com.wiyun.engine.types.WYPoint;

/**
 * 地图信息库<br>
 * The 60 level points along the path over the five maps laid side by side. Each map holds 12
 * points, given on a 480-wide, 800-high map and stretched to the width its art gives; odd maps
 * run bottom to top, even maps top to bottom, so the path goes on from one map into the next.
 */
public class MapMessage_Library
{
	static MapMessage_Library instance;

	public static MapMessage_Library getInstance()
	{
		if (instance == null) {
			instance = new MapMessage_Library();
		}
		return instance;
	}

	/** 一张地图上的12个点，从左下到右上 */
	static final float[][] PATH = {
		{60, 160}, {150, 110}, {250, 140}, {330, 200}, {270, 280}, {170, 310},
		{100, 380}, {160, 460}, {260, 490}, {350, 530}, {400, 590}, {300, 670}
	};
	static final int COUNT_PER_MAP = 12;

	float[] mapX = new float[6];

	private MapMessage_Library()
	{
		for (int i = 0; i < 5; i++) {
			mapX[i + 1] = mapX[i] + AnimeLayer.getMapWidth(i);
		}
	}

	/**
	 * @param index 0..59
	 * @return a new point in the coordinates of the scroll layer
	 */
	public WYPoint getPosition(int index)
	{
		int map = index / COUNT_PER_MAP;
		float[] p = PATH[index % COUNT_PER_MAP];
		float y = map % 2 == 0 ? p[1] : 760 - p[1];
		return WYPoint.make(mapX[map] + p[0] * (mapX[map + 1] - mapX[map]) / 480f, y);
	}

	/**
	 * 偏移点; moves p itself.
	 */
	public static void OffsetPositions(WYPoint p, float dx, float dy)
	{
		p.x += dx;
		p.y += dy;
	}
}
