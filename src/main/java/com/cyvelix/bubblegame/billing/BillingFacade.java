/*
 * Lazily creates and caches a single Billing, whose class name comes from the "billing_class"
 * entry in the application's manifest meta-data. The class is instantiated by reflection through
 * its public no-argument constructor and must implement Billing.
 */
package com.cyvelix.bubblegame.billing;

import android.content.pm.PackageManager;

import com.cyvelix.bubblegame.BubbleApplication;

public class BillingFacade {

	private static Billing sBilling = null;

	public static Billing getBilling() {
		if (BillingFacade.sBilling == null) {
			BillingFacade.sBilling = createBilling();
		}
		return BillingFacade.sBilling;

	}

	private final static Billing createBilling() {

		String packagename = BubbleApplication.getInstance().getPackageName();
		// If the package lookup fails, the name stays empty, Class.forName fails, and control
		// reaches the RuntimeException below.
		String className = "";
		try {
			className = BubbleApplication.getInstance()
			.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_META_DATA)
			.metaData.getString("billing_class");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			final Billing billing = (Billing) Class.forName(className)
					.newInstance();
			return billing;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Reached only when reflection fails; the message carries the class name that was tried.
		throw new RuntimeException("Can not initial Billing by class name "
				+ className);

	}

}
