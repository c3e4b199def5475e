// Stand-in for the WiEngine 2D engine's AtlasLabel: text drawn with glyph rectangles of an atlas
// texture, centred on its position; its size is the sum of the mapped glyphs' widths by the
// tallest of them (unmapped characters take no room).
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYRect;

public class AtlasLabel extends Node {
	private final Texture2D atlas;
	private final CharMap map;
	private volatile String text;

	protected AtlasLabel(String text, Texture2D atlas, CharMap map) {
		this.text = text == null ? "" : text;
		this.atlas = atlas;
		this.map = map;
		setAnchor(0.5f, 0.5f);
	}

	public static AtlasLabel make(String text, Texture2D atlas, CharMap map) {
		return new AtlasLabel(text, atlas, map);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public String getText() {
		return text;
	}

	@Override
	public float getWidth() {
		float w = 0;
		String t = text;
		for (int i = 0; map != null && i < t.length(); i++) {
			WYRect r = map.getRect(t.charAt(i));
			if (r != null)
				w += r.width;
		}
		return w;
	}

	@Override
	public float getHeight() {
		float h = 0;
		String t = text;
		for (int i = 0; map != null && i < t.length(); i++) {
			WYRect r = map.getRect(t.charAt(i));
			if (r != null)
				h = Math.max(h, r.height);
		}
		return h;
	}
}
