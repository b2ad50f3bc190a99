// Stand-in for the in-app billing sample's IabHelper, answering unpaid: setup succeeds, nothing is owned, a purchase flow ends cancelled.
package com.example.android.trivialdrivesample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	private static final String TAG = "IabHelper";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDebugLog;
	private boolean mSetupDone;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult pResult);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult pResult, Inventory pInventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase pPurchase, IabResult pResult);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult pResult, Purchase pPurchase);
	}

	public interface SkuDetailsQueryListener {
		void onQueryDetailSucceed(List<SkuDetails> pDetails);

		void onQueryDetailFailed();
	}

	/**
	 * Context and key are ignored; the sample's IabHelper keeps them and uses the key to verify
	 * purchase signatures.
	 */
	public IabHelper(final Context pContext, final String pBase64PublicKey) {
	}

	public void enableDebugLogging(final boolean pEnable) {
		this.mDebugLog = pEnable;
	}

	public boolean setupDone() {
		return this.mSetupDone;
	}

	public void startSetup(final OnIabSetupFinishedListener pListener) {
		this.log("startSetup");
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				IabHelper.this.mSetupDone = true;
				pListener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener pListener) {
		this.log("queryInventoryAsync");
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				pListener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
			}
		});
	}

	public void consumeAsync(final Purchase pPurchase, final OnConsumeFinishedListener pListener) {
		this.log("consumeAsync " + pPurchase.getSku());
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Consumption never succeeds in this stub: every purchase is reported as not
				// owned.
				pListener.onConsumeFinished(pPurchase, new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + pPurchase.getSku()));
			}
		});
	}

	public void launchPurchaseFlow(final Activity pActivity, final String pSku, final int pRequestCode, final OnIabPurchaseFinishedListener pListener) {
		this.log("launchPurchaseFlow " + pSku);
		this.mHandler.post(new Runnable() {
			@Override
			public void run() {
				pListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "Purchase of " + pSku + " not paid."), null);
			}
		});
	}

	public boolean handleActivityResult(final int pRequestCode, final int pResultCode, final Intent pData) {
		// Always false; the sample's helper takes over the result when the request code matches
		// its purchase flow.
		return false;
	}

	public void dispose() {
		this.log("dispose");
		this.mSetupDone = false;
	}

	private void log(final String pMessage) {
		if (this.mDebugLog) {
			Log.d(TAG, pMessage);
		}
	}
}
