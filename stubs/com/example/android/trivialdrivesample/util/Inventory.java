// Stand-in for the in-app billing sample's Inventory: the purchases owned, by SKU (none here).
package com.example.android.trivialdrivesample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, Purchase> mPurchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(final String pSku) {
		return this.mPurchases.containsKey(pSku);
	}

	public Purchase getPurchase(final String pSku) {
		return this.mPurchases.get(pSku);
	}
}
