// Stand-in for the WiEngine 2D engine's AudioManager. There is no sound device: a clip is opened
// from R.raw through the Director's context (a missing one is logged) and whether music plays is
// remembered.
package com.wiyun.engine.sound;

import java.io.IOException;
import java.io.InputStream;

import android.content.Context;
import android.util.Log;

import com.wiyun.engine.nodes.Director;

public class AudioManager {
	private static volatile boolean musicPlaying;

	public static void playEffect(int rawResId) {
		open(rawResId);
	}

	// loopCount -1 repeats forever; with no sound device the track simply stays playing.
	public static void playBackgroundMusic(int rawResId, int format, int loopCount) {
		if (open(rawResId))
			musicPlaying = true;
	}

	public static void stopBackgroundMusic() {
		musicPlaying = false;
	}

	public static boolean isBackgroundMusicPlaying() {
		return musicPlaying;
	}

	private static boolean open(int rawResId) {
		Context context = Director.getInstance().getContext();
		if (context == null) {
			Log.w("AudioManager", "no context to open clip " + rawResId);
			return false;
		}
		try {
			InputStream in = context.getResources().openRawResource(rawResId);
			in.close();
			return true;
		} catch (RuntimeException | IOException e) {
			Log.w("AudioManager", "missing clip " + rawResId, e);
			return false;
		}
	}
}
