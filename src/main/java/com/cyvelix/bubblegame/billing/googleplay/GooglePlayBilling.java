/*
 * Sells game cash through Google Play in-app billing using the IabHelper utility. init creates the
 * helper and starts its asynchronous setup. On success, setup queries owned purchases, consumes
 * each one and credits its cash, then builds the offer list from local SKU constants. buyMoney
 * shows a dialog of those offers. Tapping one launches the purchase flow, whose result returns
 * through onActivityResult and ends in the same consume-then-credit step. Spending, prizes and
 * balance reads go straight to the application's money store, and finalize disposes the helper.
 */
package com.cyvelix.bubblegame.billing.googleplay;

import android.app.Activity;
import android.content.Intent;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.android.trivialdrivesample.util.IabResult;
import com.example.android.trivialdrivesample.util.Inventory;
import com.example.android.trivialdrivesample.util.Purchase;
import com.example.android.trivialdrivesample.util.SkuDetails;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.DeployArgument;
import com.cyvelix.bubblegame.billing.Billing;
import com.cyvelix.bubblegame.billing.BuyMoneyType;
import com.cyvelix.bubblegame.ui.BuyMoneyEntity;
import com.cyvelix.bubblegame.ui.dialog.BuyMoneyDialog;
import com.cyvelix.legend.pt.R;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

public class GooglePlayBilling implements Billing {
	private final static String TAG = "GooglePlayBilling";
	/**
	 * Request code given to the purchase flow; onActivityResult forwards every result to the
	 * helper so this flow can complete.
	 */
	private final static int REQUEST_CODE_FOR_PURCHASE = 10001;
	private final String mCurrencyType = "USD";
	private final String mPaymentType = "PandaTap_GooglePlay";

	private Activity mActivity;
	/**
	 * Null until updateItemPrice runs; buyMoney treats null as the cue to build the list first.
	 */
	private List<BuyMoneyType> mBuyMoneyTypes = null;
	/**
	 * Built on the first buyMoney call and reused for every later one.
	 */
	private BuyMoneyDialog mDialog;
	/**
	 * Null before init and after finalize; onActivityResult and finalize check for this.
	 */
	private IabHelper mIapHelper;

	@Override
	public void init(Activity pActivity) {
		mActivity = pActivity;
		BubbleApplication.getInstance().changeNotFirstCharge();
		/*
		 * The application's public key from the Google Play developer console,
		 * used to verify purchase signatures.
		 */
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		// Create the helper, passing it our context and the public key to
		// verify signatures with
		AndLog.d(TAG, "Creating IAB helper.");
		mIapHelper = new IabHelper(mActivity, base64EncodedPublicKey);
		mIapHelper.enableDebugLogging(true);
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		AndLog.d(TAG, "Starting setup.");
		// If startSetup throws, only a toast appears and setup never completes, so doBuyItem's
		// setupDone check blocks purchases.
		try {
			mIapHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					AndLog.d(TAG, "Setup finished.");

					// On failure, neither the inventory query nor the list build happens; buyMoney
					// still builds the list later, because it remains null.
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						AndLog.e(TAG, "init google play pay service failed!result is " + result);
						BubbleApplication.getInstance().toast("GoogleWallet init failed, please update your GooglePlay.");
						BubbleApplication.getInstance().getAnalysisTool()
								.onEvent(mActivity, "EVENT_BILLING_INIT_FAILED", "init google play pay service failed!result is " + result);
						return;
					}

					// Passing false keeps this startup query silent, with no progress dialog.
					queryInventory(false);
					
					// build the item list from the local SKU prices
					if(mBuyMoneyTypes == null){
						updateItemPrice(null);
					}
				}
			});
		} catch (Exception e) {
			BubbleApplication.getInstance().toast("Please install the Google store");
		}

	}

	private void queryInventory(final boolean pShowDialog) {
		AndLog.d(TAG, "GooglePlay计费接口初始化完成，查询用户已经购买到的物品");

		if(pShowDialog){
			BubbleApplication.getInstance().showProgressDialog("Query", "querying virtual goods...");			
		}
		
		mIapHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
			@Override
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

				// Hidden on every outcome, including when no dialog was shown.
				BubbleApplication.getInstance().hideProgressDialog();
				
				if (result.isFailure()) {
					// handle error here
					AndLog.w(TAG, "查询用户已经购买到的物品失败!result=" + result);
					return;
				}

				AndLog.d(TAG, "查询用户已经购买到的物品成功!");
				// Any SKU still owned is consumed and credited here, so a purchase that was paid
				// for but never consumed is granted on the next startup.
				for (String sku : GooglePlayItemConstants.getALLSKUs()) {
					// check for purchase
					if (inventory.hasPurchase(sku)) {
						int cash2Add = GooglePlayItemConstants.getCash2Add(sku);
						AndLog.d(TAG, "用户已经购买了" + sku + ",申请为用户增加" + cash2Add + "美钞");
						consumeAndAddCach(inventory.getPurchase(sku), cash2Add, pShowDialog);
					}
				}
				
				AndLog.d(TAG, "Initial inventory query finished; enabling main UI.");
			}
		});

	}

	/**
	 * The purchase is consumed before the cash is credited, so cash is added only once per
	 * purchase; a failed consume leaves the item owned, and the next inventory query retries it.
	 */
	private void consumeAndAddCach(Purchase pPurchase, final int pCash2Add, boolean pShowProgressDialog) {
		if(pShowProgressDialog){
			BubbleApplication.getInstance().showProgressDialog("Add cash", "adding cash");
		}
		
		// consume the virtual item first
		mIapHelper.consumeAsync(pPurchase, new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				BubbleApplication.getInstance().hideProgressDialog();
				
				if (result.isSuccess()) {
					// 给用户增加钞票
					AndLog.d(TAG, "消费成功。增加" + pCash2Add + "美钞");
					BubbleApplication.getInstance().addMoney(pCash2Add);
					BubbleApplication.getInstance().toast(R.string.buy_success);
					BubbleApplication.getInstance().getAnalysisTool()
					.onEvent(BubbleApplication.getInstance(), "EVENT_BUY_MONEY_BY_RMB","SKU："+purchase.getSku());
					// Reports success under the same order id that doBuyItem passed to
					// onChargeRequest.
					BubbleApplication.getInstance().getGameAnalysisTool().onChargeSuccess(purchase.getOrderId());
				} else {
					BubbleApplication.getInstance().toast("Buy cash failed, please check your internet or restart the game.");
				}
			}
		});
	}

	/**
	 * Builds the offers from local constants without any store query, then always reports success
	 * with null details on the engine's update thread, if a listener was given.
	 */
	private void updateItemPrice(final IabHelper.SkuDetailsQueryListener pListener) {
		mBuyMoneyTypes = new ArrayList<BuyMoneyType>();
		for (String sku : GooglePlayItemConstants.getALLSKUs()) {
			float price = GooglePlayItemConstants.getPriceBySKU(sku);
			int cash2Add = GooglePlayItemConstants.getCash2Add(sku);
			AndLog.d(TAG, "设置购买类型."+"价格:" + price + ",能够购买到的美钞个数:" + cash2Add + ",SKU:" + sku);
			BuyMoneyType btype = new BuyMoneyType(price, cash2Add, false);
			// The SKU travels in UserData; the touch listener reads it back to start the purchase.
			btype.UserData = sku;
			mBuyMoneyTypes.add(btype);
		}

		BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				if(pListener !=null){
					pListener.onQueryDetailSucceed(null);
				}
			}
		});
	}

	@Override
	public void finalize(Activity context) {
		if(mIapHelper != null){
			mIapHelper.dispose();
			mIapHelper = null;
		}
	}

	@Override
	public void onActivityResume(Activity pActivity) {

	}

	@Override
	public void buyMoney() {
		// This path runs when init's setup failed or has not finished building the list yet.
		if (mBuyMoneyTypes == null) {
			BubbleApplication.getInstance().showProgressDialog("Update", "updating item list");

			updateItemPrice(new IabHelper.SkuDetailsQueryListener() {

				@Override
				public void onQueryDetailSucceed(List<SkuDetails> pDetails) {
					BubbleApplication.getInstance().hideProgressDialog();
					createBuyMoneyDialogAndShow();
				}

				@Override
				public void onQueryDetailFailed() {
					BubbleApplication.getInstance().hideProgressDialog();
					BubbleApplication.getInstance().toast("List updating failed, please check your internet or retry later");
				}
			});
		} else {
			createBuyMoneyDialogAndShow();
		}
	}

	private void createBuyMoneyDialogAndShow() {
		// Entities are taken from the list once; the dialog is not rebuilt afterwards.
		if (this.mDialog == null) {
			mDialog = new BuyMoneyDialog(this.getBuyEntities(), false);
		}
		mDialog.show(0);
	}

	@Override
	public void costMoney(int pMoney) {
		BubbleApplication.getInstance().costMoney(pMoney);
	}

	@Override
	public void getCurrentMoney(final GetCurrentMoneyFinishedListener pListener) {
		// The balance is delivered later on the engine's update thread, not before this method
		// returns; pListener must not be null.
		BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				pListener.getCurrentMoneySuccessed(BubbleApplication.getInstance().getMoney());
			}
		});
	}

	@Override
	public void prizeMoney(int pMoney) {
		BubbleApplication.getInstance().addMoney(pMoney);
	}

	@Override
	public boolean isFree() {
		return false;
	}

	/**
	 * Makes one dialog entity per offer, in SKU order from item 1 to item 6; mBuyMoneyTypes must
	 * already be built.
	 */
	private BuyMoneyEntity[] getBuyEntities() {
		List<BuyMoneyType> btypes = mBuyMoneyTypes;
		BuyMoneyEntity[] etts = new BuyMoneyEntity[btypes.size()];
		for (int i = 0; i < etts.length; i++) {
			etts[i] = new BuyMoneyEntity(btypes.get(i), getBuyEntityTouchListener(btypes.get(i)));
		}
		return etts;
	}

	private AndviewContainer.TouchEventListener getBuyEntityTouchListener(final BuyMoneyType pType) {
		return new AndviewContainer.TouchEventListener() {
			@Override
			public boolean handleTouchEvent(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY, AndView view) {
				// Only the finger-up event starts a purchase, and returning true marks the touch
				// as handled.
				if (pSceneTouchEvent.isActionUp()) {

					BubbleApplication.playSound("tap.ogg");

					// The purchase starts on the application's handler rather than inside the
					// engine's touch callback.
					BubbleApplication.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							// An offer equal to BuyMoneyType.by_free starts no purchase.
							if (pType != BuyMoneyType.by_free) {
								// 购买
								float price = pType.getPrice();
								AndLog.d(TAG, "花费" + price + "元购买" + pType.getBuyCount() + "个美钞!");

								if(DeployArgument.IS_TEST){
								}
								
								pType.getBuyCount();

								doBuyItem((String) pType.UserData);

							}
						}
					});
					return true;
				} else {
					return false;
				}
			}
		};
	}

	private void doBuyItem(final String pSKU) {
		// Refuses the purchase until setup has completed, for example after a failed or
		// interrupted init.
		if (!mIapHelper.setupDone()) {
			BubbleApplication.getInstance().toast("Your GooglePlay is too old, please update your GooglePlay.");
			return;
		}
		// The store's result reaches this listener through onActivityResult and
		// handleActivityResult.
		mIapHelper.launchPurchaseFlow(mActivity, pSKU, REQUEST_CODE_FOR_PURCHASE, new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
				AndLog.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

				if (result.isFailure()) {
					AndLog.d(TAG, "purchase failed!result=" + result);
					BubbleApplication.getInstance().toast("Buy cash failed, please check your internet or retry later...");
					return;
				}

				AndLog.d(TAG, "Purchase successful.");
				// Example: SKU_ITEM_3 maps to 250 cash here and to a price of 5.0 below.
				int cash2Add = GooglePlayItemConstants.getCash2Add(pSKU);
				AndLog.d(TAG, "用户剛剛购买了" + pSKU + ",申请为用户增加" + cash2Add + "美钞");
				consumeAndAddCach(purchase, cash2Add, true);
				
				// Analytic report
				float price = GooglePlayItemConstants.getPriceBySKU(pSKU);
				BubbleApplication.getInstance().getGameAnalysisTool().onChargeRequest(purchase.getOrderId(),"花费"+price+"购买"+cash2Add +"美钞", (double)price, "USD", cash2Add, "PandaTap_GooglePlay");
			}

		});
	}

	@Override
	public void onActivityResult(Activity pActivity, int requestCode, int resultCode, Intent data) {
		// After finalize the helper is null, so results are ignored.
		if(mIapHelper != null){
			mIapHelper.handleActivityResult(requestCode, resultCode, data);			
		}
	}

}
