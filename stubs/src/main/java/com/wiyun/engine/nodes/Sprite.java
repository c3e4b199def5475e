// Stand-in for the WiEngine 2D engine's Sprite: a node showing a texture (or a frame of a sheet),
// its size the texture's (or the frame's), centred on its position.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
	private final Texture2D texture;
	private volatile boolean sized;
	private String frameName;

	protected Sprite(Texture2D texture) {
		this.texture = texture;
		setAnchor(0.5f, 0.5f);
	}

	public static Sprite make(Texture2D texture) {
		return new Sprite(texture);
	}

	public Texture2D getTexture() {
		return texture;
	}

	/** The sheet frame this sprite shows, or null for a whole texture. */
	public String getFrameName() {
		return frameName;
	}

	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}

	@Override
	public void setContentSize(float w, float h) {
		sized = true;
		super.setContentSize(w, h);
	}

	@Override
	public float getWidth() {
		return sized || texture == null ? super.getWidth() : texture.getWidth();
	}

	@Override
	public float getHeight() {
		return sized || texture == null ? super.getHeight() : texture.getHeight();
	}
}
