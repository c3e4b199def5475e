package dyk.UI;

/**
 * 第3张地图
 */
public class AnimeLayer_Map_3 extends AnimeLayer
{
	/**
	 * @param isPlayAnime this map has nothing that moves
	 */
	public AnimeLayer_Map_3(boolean isPlayAnime)
	{
		super(2);
	}
}
