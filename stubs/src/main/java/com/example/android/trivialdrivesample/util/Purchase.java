// Stand-in for the billing sample helper's purchase record (com.example.android.trivialdrivesample.util.Purchase):
// the SKU bought and the developer payload sent with it. The unpaid helper never makes one; a test may.
package com.example.android.trivialdrivesample.util;

public class Purchase {
	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload) {
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
