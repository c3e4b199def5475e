// Stand-in for the WiEngine 2D engine's BitmapFontLabel: text in a bitmap font, centred on its
// position; its size comes from the font's advances and line height.
package com.wiyun.engine.nodes;

import com.wiyun.engine.utils.BitmapFont;

public class BitmapFontLabel extends Node {
	private final BitmapFont font;
	private volatile String text;

	public BitmapFontLabel(BitmapFont font, String text) {
		this.font = font;
		this.text = text == null ? "" : text;
		setAnchor(0.5f, 0.5f);
	}

	public static BitmapFontLabel make(BitmapFont font, String text) {
		return new BitmapFontLabel(font, text);
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
	}

	public String getText() {
		return text;
	}

	@Override
	public float getWidth() {
		return font == null ? 0 : font.measure(text);
	}

	@Override
	public float getHeight() {
		return font == null || text.length() == 0 ? 0 : font.getLineHeight();
	}
}
