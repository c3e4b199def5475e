// Stand-in for the WiEngine 2D engine's Texture2D: an image asset, never uploaded. Its size is
// read from the PNG header through the Director's context; until the Director has a context the
// size is resolved later, on first use. A missing or empty path is 0 x 0 and logged.
package com.wiyun.engine.opengl;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.util.Log;

import com.wiyun.engine.BaseObject;
import com.wiyun.engine.nodes.Director;

public class Texture2D extends BaseObject {
	private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;
	private final String path;
	private int width, height;
	private boolean resolved;

	protected Texture2D(String path) {
		this.path = path;
	}

	public static Texture2D make(String assetPath) {
		Texture2D t = new Texture2D(assetPath);
		t.resolve();
		return t;
	}

	public String getPath() {
		return path;
	}

	// Reads the size now (it would upload the texture in the engine).
	public void loadTexture() {
		resolve();
	}

	public float getWidth() {
		resolve();
		return width;
	}

	public float getHeight() {
		resolve();
		return height;
	}

	private synchronized void resolve() {
		if (resolved)
			return;
		if (path == null || path.length() == 0) {
			resolved = true;
			Log.w("Texture2D", "empty texture path: 0 x 0");
			return;
		}
		Context context = Director.getInstance().getContext();
		if (context == null)
			return;
		resolved = true;
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			DataInputStream data = new DataInputStream(in);
			if (data.readLong() != PNG_SIGNATURE) {
				Log.w("Texture2D", "not a PNG: " + path);
				return;
			}
			data.readInt(); // IHDR length
			data.readInt(); // "IHDR"
			width = data.readInt();
			height = data.readInt();
		} catch (IOException e) {
			width = height = 0;
			Log.w("Texture2D", "missing texture: " + path + " (0 x 0)");
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
					// nothing left to read
				}
		}
	}
}
