// Stand-in for the WiEngine 2D engine's Label: a line of system-font text, centred on its
// position; nothing is drawn, its size is estimated from the text and the font size.
package com.wiyun.engine.nodes;

public class Label extends Node {
	private volatile String text;
	private volatile float fontSize = 24;

	protected Label(String text) {
		this.text = text == null ? "" : text;
		setAnchor(0.5f, 0.5f);
	}

	public static Label make(String text) {
		return new Label(text);
	}

	public String getText() {
		return text;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float size) {
		fontSize = size;
	}

	@Override
	public float getWidth() {
		return text.length() * fontSize * 0.6f;
	}

	@Override
	public float getHeight() {
		return fontSize;
	}
}
