// Stand-in for the com.kjrcli.rcaknx221578 ad SDK's banner entry (Main): start360BannerAd puts a small empty
// banner view at the bottom of the activity's content, remove360BannerAd takes it away; nothing is fetched.
package com.kjrcli.rcaknx221578;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class Main {
	// The tag of the banner view, to find it in the activity's content.
	private static final String BANNER_TAG = "360BannerAd";

	// A class of its own, so the start host's screen command lists it among the ad views.
	private static class Banner extends View {
		Banner(Context context) {
			super(context);
		}
	}

	public Main(Activity activity) {
	}

	/** Call on the UI thread, as the SDK wants. */
	public void start360BannerAd(Activity activity) {
		if (findBanner(activity) != null)
			return;
		float density = activity.getResources().getDisplayMetrics().density;
		View banner = new Banner(activity);
		banner.setTag(BANNER_TAG);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(320 * density),
				Math.round(50 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		activity.addContentView(banner, params);
	}

	/** Call on the UI thread, as the SDK wants. */
	public void remove360BannerAd(Activity activity) {
		View banner = findBanner(activity);
		if (banner != null)
			((ViewGroup) banner.getParent()).removeView(banner);
	}

	private static View findBanner(Activity activity) {
		View content = activity.findViewById(android.R.id.content);
		return content == null ? null : content.findViewWithTag(BANNER_TAG);
	}
}
