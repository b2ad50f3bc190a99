/*
 * Source of free coins with Activity lifecycle hooks and a show call.
 */
package com.cyvelix.bubblegame.billing;

import android.app.Activity;

public interface FreeMoneyGetter {

	void init(Activity pActivity);

	void finalize(Activity pActivity);

	void onActivityResume(Activity pActivity);

	void show();

}
