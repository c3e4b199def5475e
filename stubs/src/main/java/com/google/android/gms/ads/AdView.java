// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView): a real, empty Android
// view of the banner's size; loadAd only records the request, nothing is fetched or drawn.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.ViewGroup;

public class AdView extends ViewGroup {
	private AdSize adSize;
	private AdRequest lastRequest;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		requestLayout();
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
	}

	/** The request last handed to loadAd, or null. */
	public AdRequest getLastRequest() {
		return lastRequest;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		AdSize size = adSize != null ? adSize : AdSize.BANNER;
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension(Math.round(size.getWidth() * density), Math.round(size.getHeight() * density));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
