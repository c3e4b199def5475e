package dyk.UI;

/**
 * 第4张地图
 */
public class AnimeLayer_Map_4 extends AnimeLayer
{
	/**
	 * @param isPlayAnime this map has nothing that moves
	 */
	public AnimeLayer_Map_4(boolean isPlayAnime)
	{
		super(3);
	}
}
