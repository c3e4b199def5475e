/*
 * Holds an Anime as its child and sets disabled once the anime reports finished. Nothing resets
 * the flag afterwards.
 */
package pzy.libs.plib.PWiyunToolCase;

import com.wiyun.engine.nodes.Node;

public class AnimePlayer extends Node
{
	/*
	*	动画播放器：加入宿主（IAnimePool）后由宿主每帧调用 onUpdate，动画结束后 isDisabled 为 true，宿主将其移除
	*/
	Anime anime;
	boolean disabled = false;

	public AnimePlayer(Anime anime)
	{
		this.anime = anime;
		addChild(anime);
	}
	public void onUpdate(float dt)
	{
		if(anime.isFinished())
		{
			disabled = true;
		}
	}
	public boolean isDisabled()
	{
		return disabled;
	}
}
