/*
 * Drives the buy-money flow from the map and checks the player's money and the toast shown.
 * buyFirstPack clears the facade's cached billing, seeds the player, opens the map, can swap in
 * PaidIabHelper, opens the money dialog through the money title and taps the first pack. Without
 * the swap the stub IabHelper answers every purchase as cancelled, so money stays at 100. The last
 * test taps the free-cash button and only checks that the offer wall was asked for and that money
 * did not change.
 */
package com.cyvelix.bubblegame.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvelix.bubblegame.GameTestCase;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.ui.BubbleTitleEntity;
import com.cyvelix.bubblegame.ui.BuyMoneyEntity;
import com.cyvelix.bubblegame.ui.dialog.BuyMoneyDialog;
import com.cyvelix.legend.pt.R;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Purchase;

import java.lang.reflect.Field;

import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.myext.AndView;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BillingTest extends GameTestCase {

	/** Test-only store that takes the payment: the purchase and its consumption succeed. */
	static class PaidIabHelper extends IabHelper {
		/**
		 * Callbacks are posted to the main looper rather than called directly, so they arrive only
		 * once the test advances the clock, just like the stub's.
		 */
		private final Handler mHandler = new Handler(Looper.getMainLooper());

		PaidIabHelper(Context pContext) {
			// The stub constructor ignores both arguments, so an empty key is enough.
			super(pContext, "");
		}

		@Override
		public boolean setupDone() {
			// Reports ready without startSetup, so the purchase can go ahead at once.
			return true;
		}

		@Override
		public void launchPurchaseFlow(Activity pActivity, final String pSku, int pRequestCode, final OnIabPurchaseFinishedListener pListener) {
			// Answers OK with a Purchase of the requested SKU, where the stub answers
			// USER_CANCELED with no purchase.
			mHandler.post(() -> pListener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(pSku, "order-1")));
		}

		@Override
		public void consumeAsync(final Purchase pPurchase, final OnConsumeFinishedListener pListener) {
			// Consumption succeeds here, unlike the stub, which reports ITEM_NOT_OWNED.
			mHandler.post(() -> pListener.onConsumeFinished(pPurchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "consumed")));
		}
	}

	private void buyFirstPack(boolean pPaid) throws Exception {
		// a fresh process: the facade caches its billing (and that one its dialog) for the process
		final Field cache = BillingFacade.class.getDeclaredField("sBilling");
		cache.setAccessible(true);
		// Field.set with a null receiver writes the static field.
		cache.set(null, null);
		// Money starts at 100; every assert on "money" is measured against this.
		player(10, 100, 0, 9);
		launch(false);
		waitForScene(BubbleMapScene.class, 60);
		if (pPaid) {
			// The helper is swapped after the map is shown and before the pack is tapped, so the
			// purchase goes through PaidIabHelper.
			final Field helper = BillingFacade.getBilling().getClass().getDeclaredField("mIapHelper");
			helper.setAccessible(true);
			helper.set(BillingFacade.getBilling(), new PaidIabHelper(mActivity));
		}
		for (BubbleTitleEntity title : find(BubbleTitleEntity.class)) {
			// Of all title entities, only the one of type money is tapped, through its background
			// view.
			if (field(title, "mType") == BubbleTitleEntity.BubbleTitleType.money) {
				tap((AndView) field(title, "mBg"));
			}
		}
		advance(1);
		waitFor(BuyMoneyDialog.class, 1);
		tap(find(BuyMoneyEntity.class).get(0));
		// Lets the posted purchase and consume callbacks run before the asserts.
		advance(0.5f);
	}

	@Test
	public void buyMoneyUnpaidLeavesMoney() throws Exception {
		buyFirstPack(false);
		assertEquals(100, prefs().getInt("money", -1));
		assertEquals("Buy cash failed, please check your internet or retry later...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyMoneyPaidAddsCash() throws Exception {
		buyFirstPack(true);
		// 100 + 50: a paid first pack adds 50 money.
		assertEquals(150, prefs().getInt("money", -1));
		assertEquals(mActivity.getString(R.string.buy_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeCashOpensOfferWallAndEarnsNothing() {
		player(10, 100, 0, 9);
		launch(false);
		waitForScene(BubbleMapScene.class, 60);
		for (AndButton3 button : find(AndButton3.class)) {
			// The free-cash button is found by its position (600, 209), not by type.
			if (button.getX() == 600 && button.getY() == 209) {
				tap(button);
			}
		}
		assertTrue(ShadowLog.getLogsForTag("TapjoyConnect").stream().anyMatch(l -> l.msg.startsWith("showOffers")));
		// Pausing and resuming imitates coming back from the offer wall; money must still be 100
		// afterwards.
		mController.pause().resume();
		advance(0.5f);
		assertEquals(100, prefs().getInt("money", -1));
	}
}
