/*
 * Lazily creates and caches a single FreeMoneyGetter, whose class is named by the
 * "free_money_class" entry in the application's manifest meta-data. It is instantiated by
 * reflection through a public no-argument constructor, mirroring how BillingFacade builds Billing.
 */
package com.cyvelix.bubblegame.billing;

import android.content.pm.PackageManager;

import com.cyvelix.bubblegame.BubbleApplication;

public class FreeMoneyGetterFacade {
	private static FreeMoneyGetter sFreeMoneyGetter = null;

	public static FreeMoneyGetter getFreeMoneyGetter() {
		if (FreeMoneyGetterFacade.sFreeMoneyGetter == null) {
			FreeMoneyGetterFacade.sFreeMoneyGetter = createFreeMoneyGetter();
		}
		return FreeMoneyGetterFacade.sFreeMoneyGetter;

	}

	private final static FreeMoneyGetter createFreeMoneyGetter() {

		String packagename = BubbleApplication.getInstance().getPackageName();
		// An empty name remains if the package lookup fails, which makes Class.forName fail and
		// leads to the exception below.
		String className = "";
		try {
			className = BubbleApplication.getInstance()
			.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_META_DATA)
			.metaData.getString("free_money_class");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		try {
			final FreeMoneyGetter freeMoneyGetter = (FreeMoneyGetter) Class.forName(className)
					.newInstance();
			return freeMoneyGetter;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}

		// Thrown after any reflection failure, naming the class that could not be created.
		throw new RuntimeException("Can not initial FreeMoneyGetter by class name "
				+ className);

	}
}
