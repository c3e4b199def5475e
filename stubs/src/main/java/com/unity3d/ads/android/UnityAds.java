// Stand-in for the Unity Ads SDK (com.unity3d.ads.android.UnityAds): it keeps the game id and the
// listener, and has no video to show: canShow() and show() are false; no listener call is ever made.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {
	private static String gameId;
	private static IUnityAdsListener listener;
	private static int showRequests;

	public static synchronized void init(Activity act, String id, IUnityAdsListener adsListener) {
		gameId = id;
		listener = adsListener;
	}

	public static void changeActivity(Activity act) {
	}

	public static boolean canShow() {
		return false;
	}

	public static synchronized boolean show() {
		showRequests++;
		return false;
	}

	public static synchronized IUnityAdsListener getListener() {
		return listener;
	}

	public static synchronized String getGameId() {
		return gameId;
	}

	public static synchronized int getShowRequests() {
		return showRequests;
	}
}
