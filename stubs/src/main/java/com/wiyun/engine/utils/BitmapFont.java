// Stand-in for the WiEngine 2D engine's BitmapFont: opens the font asset through the Director's
// context when it has one (a missing asset is logged). Nothing is drawn, so its glyphs have one
// size: 32 high, 16 per character. An empty path opens nothing.
package com.wiyun.engine.utils;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.util.Log;

import com.wiyun.engine.nodes.Director;

public class BitmapFont {

	private BitmapFont() {
	}

	public static BitmapFont loadFont(String fntPath, boolean antiAlias, int format, float density) {
		Context context = Director.getInstance().getContext();
		if (context != null && fntPath != null && fntPath.length() > 0)
			try (InputStream in = context.getAssets().open(fntPath)) {
				// opened: the font is there
			} catch (IOException e) {
				Log.w("BitmapFont", "missing font " + fntPath);
			}
		return new BitmapFont();
	}

	public float getLineHeight() {
		return 32;
	}

	// The width of the text.
	public float measure(String text) {
		return 16 * text.length();
	}
}
