// Stand-in for the in-app billing sample's Purchase: the bought SKU and its order id.
package com.example.android.trivialdrivesample.util;

public class Purchase {
	private final String mSku;
	private final String mOrderId;

	public Purchase(final String pSku, final String pOrderId) {
		this.mSku = pSku;
		this.mOrderId = pOrderId;
	}

	public String getSku() {
		return this.mSku;
	}

	public String getOrderId() {
		return this.mOrderId;
	}
}
