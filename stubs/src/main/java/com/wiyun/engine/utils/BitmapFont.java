// Stand-in for the WiEngine 2D engine's BitmapFont: opens the font asset through the Director's
// context (once it has one; a missing one is logged) and reads the line height and the advance of
// each character when the file is a text .fnt; for any other font file and for an empty path,
// a default size is used (32 high, 16 per character).
package com.wiyun.engine.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.util.Log;

import com.wiyun.engine.nodes.Director;

public class BitmapFont {
	private static final Pattern FIELD = Pattern.compile("(\\w+)=(-?\\d+)");
	private final String path;
	private final HashMap<Integer, Integer> advances = new HashMap<Integer, Integer>();
	private float lineHeight = 32;
	private boolean loaded;

	private BitmapFont(String path) {
		this.path = path;
	}

	public static BitmapFont loadFont(String fntPath, boolean antiAlias, int format, float density) {
		BitmapFont f = new BitmapFont(fntPath);
		f.load();
		return f;
	}

	public float getLineHeight() {
		load();
		return lineHeight;
	}

	// The width of the text: the sum of the characters' advances.
	public float measure(String text) {
		load();
		float w = 0;
		for (int i = 0; i < text.length(); i++) {
			Integer a = advances.get((int) text.charAt(i));
			w += a != null ? a : lineHeight / 2;
		}
		return w;
	}

	private synchronized void load() {
		if (loaded)
			return;
		if (path == null || path.length() == 0) {
			loaded = true;
			return;
		}
		Context context = Director.getInstance().getContext();
		if (context == null)
			return;
		loaded = true;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(path), "UTF-8"))) {
			String line = in.readLine();
			// Only a text .fnt starts with "info"; any other font file keeps the default size.
			if (line == null || !line.startsWith("info "))
				return;
			while ((line = in.readLine()) != null) {
				if (!line.startsWith("common ") && !line.startsWith("char "))
					continue;
				HashMap<String, Integer> fields = new HashMap<String, Integer>();
				Matcher m = FIELD.matcher(line);
				while (m.find())
					fields.put(m.group(1), Integer.parseInt(m.group(2)));
				if (line.startsWith("common ") && fields.containsKey("lineHeight"))
					lineHeight = fields.get("lineHeight");
				else if (fields.containsKey("id") && fields.containsKey("xadvance"))
					advances.put(fields.get("id"), fields.get("xadvance"));
			}
		} catch (IOException | RuntimeException e) {
			Log.w("BitmapFont", "cannot read font " + path, e);
		}
	}
}
