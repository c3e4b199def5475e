package pzy.libs.plib.PWiyunToolCase;

import com.wiyun.engine.nodes.Node;

public abstract class Anime extends Node
{
	/*
	*	动画：由 AnimePlayer 每帧检查，isFinished 之后播放器失效并被移除
	*/
	public abstract boolean isFinished();
}
