// Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata.TalkingDataGA): it records what it
// is told and sends nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class TalkingDataGA {
	private static String appId;
	private static String channel;
	private static boolean initialized;
	private static boolean resumed;

	public static synchronized void init(Context context, String id, String channelId) {
		appId = id;
		channel = channelId;
		initialized = true;
	}

	/** The device's own Android id (read on the device, never sent); "" when it has none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static synchronized void onPause(Activity activity) {
		resumed = false;
	}

	public static synchronized void onResume(Activity activity) {
		resumed = true;
	}

	public static synchronized boolean isInitialized() {
		return initialized;
	}

	public static synchronized boolean isResumed() {
		return resumed;
	}

	public static synchronized String getAppId() {
		return appId;
	}

	public static synchronized String getChannel() {
		return channel;
	}
}
