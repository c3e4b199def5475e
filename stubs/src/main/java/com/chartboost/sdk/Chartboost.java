// Stand-in for the Chartboost ads SDK (com.chartboost.sdk.Chartboost): no network, no ad is ever cached,
// so hasInterstitial is always false; every cache and show ask is recorded for the tests to read.
package com.chartboost.sdk;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

public class Chartboost {
	private static final List<String> cacheRequests = new ArrayList<String>();
	private static final List<String> showRequests = new ArrayList<String>();
	private static boolean autoCacheAds;

	public static synchronized void startWithAppId(Activity act, String appId, String appSignature) {
	}

	public static synchronized void setAutoCacheAds(boolean autoCache) {
		autoCacheAds = autoCache;
	}

	public static synchronized void onCreate(Activity act) {
	}

	public static synchronized void onStart(Activity act) {
	}

	public static synchronized void onPause(Activity act) {
	}

	public static synchronized void onStop(Activity act) {
	}

	public static synchronized void cacheInterstitial(String location) {
		cacheRequests.add(location);
	}

	/** Nothing is ever downloaded, so no interstitial is ready. */
	public static synchronized boolean hasInterstitial(String location) {
		return false;
	}

	public static synchronized void showInterstitial(String location) {
		showRequests.add(location);
	}

	/** The locations asked to cache, oldest first (a copy). */
	public static synchronized List<String> getCacheRequests() {
		return new ArrayList<String>(cacheRequests);
	}

	/** The locations asked to show, oldest first (a copy). */
	public static synchronized List<String> getShowRequests() {
		return new ArrayList<String>(showRequests);
	}

	public static synchronized boolean getAutoCacheAds() {
		return autoCacheAds;
	}
}
