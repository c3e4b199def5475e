// Stand-in for the com.kjrcli.rcaknx221578 ad SDK's settings (AdConfig): there is no ad server to tell them to.
package com.kjrcli.rcaknx221578;

public class AdConfig {

	public static void setAppId(int id) {
	}

	public static void setApiKey(String key) {
	}
}
