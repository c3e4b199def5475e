// Stand-in for the WiEngine 2D engine's CharMap: which rectangle of an atlas texture draws
// each character of an AtlasLabel.
package com.wiyun.engine.nodes;

import java.util.concurrent.ConcurrentHashMap;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.types.WYRect;

public class CharMap extends BaseObject {
	private final ConcurrentHashMap<Integer, WYRect> rects = new ConcurrentHashMap<Integer, WYRect>();

	public static CharMap make() {
		return new CharMap();
	}

	public void mapChar(WYRect rect, int charCode) {
		rects.put(charCode, rect);
	}

	WYRect getRect(int charCode) {
		return rects.get(charCode);
	}
}
