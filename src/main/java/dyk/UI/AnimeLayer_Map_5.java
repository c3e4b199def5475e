package dyk.UI;

/**
 * 第5张地图
 */
public class AnimeLayer_Map_5 extends AnimeLayer
{
	/**
	 * @param isPlayAnime this map has nothing that moves
	 */
	public AnimeLayer_Map_5(boolean isPlayAnime)
	{
		super(4);
	}
}
