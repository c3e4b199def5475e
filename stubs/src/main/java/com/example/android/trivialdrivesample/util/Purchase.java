// Stand-in for the billing sample helper's purchase record (com.example.android.trivialdrivesample.util.Purchase):
// the SKU bought and the developer payload sent with it. The unpaid helper never makes one.
package com.example.android.trivialdrivesample.util;

public class Purchase {
	private String sku;
	private String developerPayload;

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
