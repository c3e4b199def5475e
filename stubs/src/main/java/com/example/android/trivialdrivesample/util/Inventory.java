// Stand-in for the billing sample helper's inventory (com.example.android.trivialdrivesample.util.Inventory):
// the purchases owned, by SKU. The unpaid helper hands out an empty one.
package com.example.android.trivialdrivesample.util;

public class Inventory {

	public boolean hasPurchase(String sku) {
		return false;
	}

	public Purchase getPurchase(String sku) {
		return null;
	}
}
