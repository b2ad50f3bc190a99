/*
 * Shows an AdMob banner inside the activity's ad layout, choosing the larger IAB banner on pads.
 * init must run first, since every other method uses the layout or ad view it creates. Showing
 * reloads an ad and makes the layout visible, and hiding sets it to GONE; both changes are posted
 * through the application's handler.
 */
package com.cyvelix.bubblegame.advertisement;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.ext.AndLog;

public class AdMob implements Advertisement {
	private final String TAG = "AdMob";
	
	private final String mId = "YOUR_ADMOB_PUBLISHER_ID";
	private AdView mAd;

	private LinearLayout mLayout;
	
	public AdMob() {
	}

	@Override
	public void init(Activity pActivity) {
		mLayout = (LinearLayout) pActivity.findViewById(R.id.AdLinearLayout);
		
		boolean isPad = BubbleApplication.getInstance().isPad();
		if(AndLog.ON){
			AndLog.d(TAG, "init... isPad=" + isPad);
		}
		AdSize size;
		if(isPad){
			size = AdSize.IAB_BANNER;
		}
		else{
			size = AdSize.BANNER;
		}
		
		mAd = new AdView(pActivity, size, mId);
		mLayout.addView(mAd);
		
		loadRequest();
	}

	@Override
	public void showAd() {
		// The visibility check runs on the calling thread, but the change itself is posted to the
		// handler, so the layout updates later.
		if (!isShowing()) {
			BubbleApplication.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					loadRequest();
					mLayout.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	@Override
	public void hideAd() {
		if (isShowing()) {
			BubbleApplication.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					mLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void recyle() {
		mAd.destroy();
	}

	@Override
	public boolean isShowing() {
		// Reports the layout's visibility, not whether an ad has loaded.
		return mLayout.getVisibility() == View.VISIBLE;
	}

	private void loadRequest() {
		AdRequest request = new AdRequest();
		mAd.loadAd(request);
	}

}
