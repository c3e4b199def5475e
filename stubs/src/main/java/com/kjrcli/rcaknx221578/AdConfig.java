// Stand-in for the com.kjrcli.rcaknx221578 ad SDK's settings (AdConfig): it only keeps the values set.
package com.kjrcli.rcaknx221578;

public class AdConfig {
	private static int appId;
	private static String apiKey;

	public static synchronized void setAppId(int id) {
		appId = id;
	}

	public static synchronized int getAppId() {
		return appId;
	}

	public static synchronized void setApiKey(String key) {
		apiKey = key;
	}

	public static synchronized String getApiKey() {
		return apiKey;
	}
}
