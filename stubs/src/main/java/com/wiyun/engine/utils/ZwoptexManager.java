// Stand-in for the WiEngine 2D engine's ZwoptexManager: sprite sheets registered by name, their
// frame names and sizes read from the sheet's plist (through the Director's context, once it has
// one). makeSprite gives a Sprite of the sheet's texture sized to the frame; an unknown frame is
// logged and gives a 0 x 0 sprite.
package com.wiyun.engine.utils;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;

public class ZwoptexManager {
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
	private static final LinkedHashMap<String, Sheet> sheets = new LinkedHashMap<String, Sheet>();

	private static final class Sheet {
		final String plist;
		final Texture2D texture;
		Map<String, float[]> frames; // name -> {width, height}; null until read

		Sheet(String plist, Texture2D texture) {
			this.plist = plist;
			this.texture = texture;
		}
	}

	public static void addZwoptex(String name, String plistPath, boolean flag, Texture2D tex, int format) {
		Sheet sheet = new Sheet(plistPath, tex);
		synchronized (sheets) {
			sheets.put(name, sheet);
			read(sheet);
		}
	}

	public static Sprite makeSprite(String frameName) {
		synchronized (sheets) {
			for (Sheet sheet : sheets.values()) {
				read(sheet);
				float[] size = sheet.frames == null ? null : sheet.frames.get(frameName);
				if (size != null) {
					Sprite s = Sprite.make(sheet.texture);
					s.setContentSize(size[0], size[1]);
					s.setFrameName(frameName);
					return s;
				}
			}
		}
		Log.w("ZwoptexManager", "unknown frame " + frameName + ": 0 x 0");
		Sprite s = Sprite.make(null);
		s.setContentSize(0, 0);
		return s;
	}

	private static void read(Sheet sheet) {
		if (sheet.frames != null)
			return;
		Context context = Director.getInstance().getContext();
		if (context == null)
			return;
		sheet.frames = new HashMap<String, float[]>();
		try (InputStream in = context.getAssets().open(sheet.plist)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			Object root = null;
			while (parser.next() != XmlPullParser.END_DOCUMENT)
				if (parser.getEventType() == XmlPullParser.START_TAG && !"plist".equals(parser.getName())) {
					root = value(parser);
					break;
				}
			Object frames = root instanceof Map ? ((Map<?, ?>) root).get("frames") : null;
			if (frames instanceof Map)
				for (Map.Entry<?, ?> e : ((Map<?, ?>) frames).entrySet())
					if (e.getValue() instanceof Map) {
						float[] size = frameSize((Map<?, ?>) e.getValue());
						if (size != null)
							sheet.frames.put((String) e.getKey(), size);
					}
		} catch (Exception e) {
			Log.w("ZwoptexManager", "cannot read sheet " + sheet.plist, e);
		}
	}

	// The frame's own size, from its sourceSize "{w,h}".
	private static float[] frameSize(Map<?, ?> f) {
		Matcher m = NUMBER.matcher(String.valueOf(f.get("sourceSize")));
		if (!m.find())
			return null;
		float w = Float.parseFloat(m.group());
		return m.find() ? new float[] { w, Float.parseFloat(m.group()) } : null;
	}

	// Reads the plist element the parser is on: dict -> Map, anything else -> its text.
	private static Object value(XmlPullParser p) throws Exception {
		if ("dict".equals(p.getName())) {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			String key = null;
			while (p.nextTag() == XmlPullParser.START_TAG) {
				if ("key".equals(p.getName()))
					key = p.nextText();
				else
					map.put(key, value(p));
			}
			return map;
		}
		return p.nextText();
	}
}
