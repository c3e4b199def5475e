package dyk.UI;

/**
 * 第2张地图
 */
public class AnimeLayer_Map_2 extends AnimeLayer
{
	/**
	 * @param isPlayAnime this map has nothing that moves
	 */
	public AnimeLayer_Map_2(boolean isPlayAnime)
	{
		super(1);
	}
}
