package dyk.UI;

import java.util.ArrayList;

import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * 地图动画层<br>
 * One map of the level map: its art fills the 800-high screen and the layer is as wide as the
 * art then is. Its position is its bottom-left corner.
 */
public abstract class AnimeLayer extends Layer
{
	/** 五张地图的图片 */
	static final String[] MAP_PATHS = {
		"dyk/ui/chooselevel/map1/map1.png",
		"dyk/ui/chooselevel/map2/map2.png",
		"dyk/ui/chooselevel/map3/map3.png",
		"dyk/ui/chooselevel/map4/map4.png",
		"dyk/ui/chooselevel/map5/map5.png"
	};

	ArrayList<IL_Map_onTryToStartLevel> listeners_onTryToStartLevel = new ArrayList<IL_Map_onTryToStartLevel>();
	/** 800 / the art's height */
	protected float scale;

	/**
	 * @param mapIndex 0..4
	 */
	protected AnimeLayer(int mapIndex)
	{
		Sprite map = Sprite.make(Texture2D.make(MAP_PATHS[mapIndex]).autoRelease());
		scale = 800f / map.getHeight();
		map.setScale(scale);
		map.setPosition(map.getWidth() * scale / 2, 400);
		addChild(map);
		setContentSize(map.getWidth() * scale, 800);
	}

	/**
	 * The width of map mapIndex when its art is scaled to 800 high.
	 */
	static float getMapWidth(int mapIndex)
	{
		Sprite sp = Sprite.make(Texture2D.make(MAP_PATHS[mapIndex]).autoRelease());
		return sp.getWidth() * 800f / sp.getHeight();
	}

	public void addListner_onTryToStartLevel(IL_Map_onTryToStartLevel l)
	{
		listeners_onTryToStartLevel.add(l);
	}

	/**
	 * @param index the 0-based level index
	 */
	public void publishEvent_onTryToStartLevel(int index)
	{
		for (IL_Map_onTryToStartLevel l : listeners_onTryToStartLevel) {
			l.onTryToStartLevel(index);
		}
	}
}
