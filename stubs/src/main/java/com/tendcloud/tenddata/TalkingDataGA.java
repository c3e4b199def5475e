// Stand-in for the TalkingData game analytics SDK (com.tendcloud.tenddata.TalkingDataGA): it sends nothing,
// so starting, pausing and resuming it do nothing.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public class TalkingDataGA {

	public static void init(Context context, String id, String channelId) {
	}

	/** The device's own Android id (read on the device, never sent); "" when it has none. */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}
}
