/*
 * Builds the first map from the base layer's scaled art, then lays the sun, a tappable cloud and
 * the map's name over it. Each is placed by a fraction of the layer width and a fixed height on
 * the 800-high screen. Cloud taps are counted here and announced to the listeners.
 */
package dyk.UI;

import java.util.ArrayList;

import com.wiyun.engine.actions.MoveBy;
import com.wiyun.engine.actions.RepeatForever;
import com.wiyun.engine.actions.ScaleTo;
import com.wiyun.engine.actions.Sequence;
import com.wiyun.engine.nodes.Button;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

/**
 * 第一张地图<br>
 * With its sun, its name and a cloud; tapping the cloud ten times publishes
 * onClickClondTenTimes.
 */
public class AnimeLayer_Map_1 extends AnimeLayer
{
	/**
	 * Taps since the last announcement; goes back to 0 on reaching 10.
	 */
	int clickCount = 0;
	ArrayList<IL_Map1_onClickClondTenTimes> listeners_onClickClondTenTimes = new ArrayList<IL_Map1_onClickClondTenTimes>();

	/**
	 * @param isPlayAnime the cloud drifts and the sun pulses
	 */
	public AnimeLayer_Map_1(boolean isPlayAnime)
	{
		// Must come first: it sets scale and the content size that getWidth reads on the next
		// line.
		super(0);
		float w = getWidth();
		Sprite sun = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map1/sun1.png").autoRelease());
		sun.setScale(scale);
		sun.setPosition(w * 0.8f, 720);
		addChild(sun);

		Sprite sp_cloud = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map1/cloud.png").autoRelease());
		Button cloud = Button.make(sp_cloud, null, null, null, this, "onClickCloud");
		cloud.setScale(scale);
		cloud.setPosition(w * 0.3f, 700);
		addChild(cloud);

		Sprite mapName = Sprite.make(Texture2D.make("dyk/ui/chooselevel/map1/mapName1.png").autoRelease());
		mapName.setScale(scale);
		mapName.setPosition(w / 2, 40);
		addChild(mapName);

		if (isPlayAnime) {
			// Moves 40 right, then 40 back, 4 seconds each way, so the cloud always returns to
			// where it started.
			cloud.runAction(RepeatForever.make(Sequence.make(MoveBy.make(4, 40, 0), MoveBy.make(4, -40, 0))));
			// Scales between 1 and 1.1 times scale, one second each way.
			sun.runAction(RepeatForever.make(Sequence.make(ScaleTo.make(1, scale, 1.1f * scale), ScaleTo.make(1, 1.1f * scale, scale))));
		}
	}

	/** 云被点击 */
	public void onClickCloud()
	{
		clickCount++;
		if (clickCount == 10) {
			// Resetting here makes taps 10, 20, 30 and so on each fire the event.
			clickCount = 0;
			for (IL_Map1_onClickClondTenTimes l : listeners_onClickClondTenTimes) {
				l.onClickClondTenTimes();
			}
		}
	}

	public void addListner_onClickClondTenTimes(IL_Map1_onClickClondTenTimes l)
	{
		listeners_onClickClondTenTimes.add(l);
	}
}
