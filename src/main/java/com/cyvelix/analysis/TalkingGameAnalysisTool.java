/*
 * Sends game analytics to the TalkingData game SDK through its static entry points: TalkingDataGA
 * for lifecycle, events and device id, TDGAVirtualCurrency for charges and rewards, TDGAItem for
 * items and TDGAMission for missions. The class holds no state besides a log tag, and each method
 * forwards its arguments in a single call. setAccount wraps the SDK account in TalkingUser so
 * callers only see the UserAccount interface.
 */
package com.cyvelix.analysis;

import android.app.Activity;
import android.content.Context;

import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;
import com.tendcloud.tenddata.TDGAMission;
import com.tendcloud.tenddata.TDGAVirtualCurrency;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.ext.AndLog;

public class TalkingGameAnalysisTool implements IGameAnalysisTool{

	private static final String TAG = "TalkingGameAnalysisTool";
	
	@Override
	public void init(Context pContext) {
		// init only writes a debug log and makes no SDK call.
		AndLog.d(TAG,"init...");
	}

	@Override
	public void onActivityResume(Activity pActivity) {
		TalkingDataGA.onResume(pActivity);
	}

	@Override
	public void onActivityPause(Activity pActivity) {
		TalkingDataGA.onPause(pActivity);
	}

	@Override
	public void reportError(Context pContext, String error) {
		// The error text is not passed to the SDK; only a fixed debug line is logged.
		AndLog.d(TAG,"report error...");
	}

	@Override
	public void onEvent(Context pContext, String pEventId) {
		AndLog.d(TAG,"on event...");
		// The SDK event call used here always takes a map, so an event with no parameters is sent
		// with an empty HashMap.
		TalkingDataGA.onEvent(pEventId, new HashMap<String, String>());
	}

	@Override
	public void onEvent(Context pContext, String pEventId,
			Map<String, String> pMap) {
		AndLog.d(TAG,"on event...");
		TalkingDataGA.onEvent(pEventId, pMap);
	}

	@Override
	public void onEvent(Context pContext, String pEventId, String pLabel) {
		AndLog.d(TAG,"on event...");
		Map<String, String> map = new HashMap<String, String>();
		// The label becomes the single map entry under the key extraData; for example, the label
		// "lvl3" is sent as {extraData=lvl3}.
		map.put("extraData", pLabel);
		TalkingDataGA.onEvent(pEventId, map);
	}

	@Override
	public String getParams(Context pContext, String pKey) {
		// Online parameters are not supported here; null is returned for every key.
		return null;
	}

	@Override
	public void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
		TDGAVirtualCurrency.onChargeRequest(orderId, iapId, currencyAmount, currencyType, virtualCurrencyAmount, paymentType);
	}

	@Override
	public void onChargeSuccess(String orderId) {
		TDGAVirtualCurrency.onChargeSuccess(orderId);
	}

	@Override
	public void onReward(double virtualCurrencyAmount, String reason) {
		TDGAVirtualCurrency.onReward(virtualCurrencyAmount, reason);
	}

	@Override
	public void onPurchase(String item, int itemNumber,
			double priceInVirtualCurrency) {
		TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
	}

	@Override
	public void onUse(String item, int itemNumber) {
		TDGAItem.onUse(item, itemNumber);
	}

	@Override
	public void onBegin(String missionId) {
		TDGAMission.onBegin(missionId);
	}

	@Override
	public void onCompleted(String missionId) {
		TDGAMission.onCompleted(missionId);
	}

	@Override
	public void onFailed(String missionId, String cause) {
		TDGAMission.onFailed(missionId, cause);
	}

	@Override
	public UserAccount setAccount(String account) {
		TDGAAccount mAccount = TDGAAccount.setAccount(account);
		// A null SDK account yields null rather than a wrapper, so callers must check the result
		// before calling its setters.
		return mAccount == null ? null : new TalkingUser(mAccount);
	}

	@Override
	public String getDiveceId(Context pContext) {
		return TalkingDataGA.getDeviceId(pContext);
	}

	/**
	 * Adapts TDGAAccount to UserAccount; each setter forwards straight to the wrapped account.
	 */
	public class TalkingUser implements UserAccount {
		private final TDGAAccount mAccount;

		public TalkingUser(final TDGAAccount talkingAccount) {
			mAccount = talkingAccount;
			}

		@Override
		public void setAccountName(String accountName) {
			mAccount.setAccountName(accountName);
		}

		@Override
		public void setLevel(int level) {
			mAccount.setLevel(level);
		}

		@Override
		public void setAge(int age) {
			mAccount.setAge(age);
		}

		@Override
		public void setGameServer(String gameServer) {
			mAccount.setGameServer(gameServer);
		}

	}

}
