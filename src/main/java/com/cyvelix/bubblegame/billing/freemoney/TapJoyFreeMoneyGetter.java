/*
 * Connects to the Tapjoy offer wall and turns earned Tapjoy points into game cash. init must run
 * first, because finalize, show and onActivityResume all use the connect instance it requests. On
 * each resume the point balance is fetched. If it is positive, the whole balance is spent, and
 * once the spend succeeds the same amount is credited as game money, one point per unit, with a
 * toast. A failure at either step only shows a toast.
 */
package com.cyvelix.bubblegame.billing.freemoney;

import android.app.Activity;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.billing.FreeMoneyGetter;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyLog;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.Hashtable;

import org.anddev.andengine.ext.AndLog;

public class TapJoyFreeMoneyGetter implements FreeMoneyGetter{

	private static final String TAG = "TapJoyFreeMoneyGetter";	
	private static final String APP_ID = "YOUR_TAPJOY_APP_ID";	
	private static final String APP_SECRET = "YOUR_TAPJOY_APP_SECRET";	
	private Activity mActivity;
	@Override
	public void init(Activity pActivity) {
		mActivity = pActivity;
		TapjoyLog.enableLogging(true);

		Hashtable<String, String> connectFlags = new Hashtable<String, String>();
		connectFlags.put("enable_logging", "true");

		// The connection uses the application object, not the activity, as its context; the
		// activity is kept only in mActivity.
		TapjoyConnect.requestTapjoyConnect(BubbleApplication.getInstance(), APP_ID, APP_SECRET, connectFlags);
	}

	@Override
	public void finalize(Activity context) {
		TapjoyConnect.getTapjoyConnectInstance().sendShutDownEvent();
	}

	@Override
	public void show() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	@Override
	public void onActivityResume(Activity pActivity) {
		TapjoyConnect.getTapjoyConnectInstance().getTapPoints(new TapjoyNotifier() {
			public void getUpdatePoints(String currencyName, final int pointTotal) {
				if(pointTotal > 0){
					// The balance is captured before spending, because the spend callback's own
					// pointTotal parameter shadows it with the post-spend total.
					final int cash2Add = pointTotal;
					// Spending the whole balance before crediting means cash is added only after
					// Tapjoy confirms the deduction, so a failed spend leaves the points to be
					// retried on the next resume.
					TapjoyConnect.getTapjoyConnectInstance().spendTapPoints(pointTotal, new TapjoySpendPointsNotifier() {
							
						@Override
						public void getSpendPointsResponseFailed(String error) {
							BubbleApplication.getInstance().toast("Get free cash failed! Please try later or restart the game!"+error);
						}
						@Override
						public void getSpendPointsResponse(String currency, final int pointTotal) {
							if(cash2Add > 0){
								BubbleApplication.getInstance().toast("You earned " + cash2Add + " cash !");
								BubbleApplication.getInstance().addMoney(cash2Add);
							}else{
								AndLog.d(TAG, "tap point is "+pointTotal);
							}
						}
					});
				}
			}

			public void getUpdatePointsFailed(String error) {
				BubbleApplication.getInstance().toast("Get free cash failed! " + error);
			}
		});
	}
}
