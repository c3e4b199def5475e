// Stand-in for the Unity Ads SDK (com.unity3d.ads.android.UnityAds): it has no video to show, so canShow()
// and show() are false and its listener is never called.
package com.unity3d.ads.android;

import android.app.Activity;

public class UnityAds {

	public static void init(Activity act, String id, IUnityAdsListener adsListener) {
	}

	public static void changeActivity(Activity act) {
	}

	public static boolean canShow() {
		return false;
	}

	public static boolean show() {
		return false;
	}
}
