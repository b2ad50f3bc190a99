/*
 * Implements IGameAnalysisTool with empty bodies: every reporting method ignores its arguments,
 * and every method that returns a value returns null.
 */
package com.cyvelix.analysis;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class NoneGameAnalysisTool implements IGameAnalysisTool{

	@Override
	public void init(Context pContext) {
	}

	@Override
	public void onActivityResume(Activity pActivity) {
	}

	@Override
	public void onActivityPause(Activity pActivity) {
	}

	@Override
	public void reportError(Context pContext, String error) {
	}

	@Override
	public void onEvent(Context pContext, String pEventId) {
	}

	@Override
	public void onEvent(Context pContext, String pEventId,
			Map<String, String> pMap) {
	}

	@Override
	public void onEvent(Context pContext, String pEventId, String pLabel) {
	}

	@Override
	public String getParams(Context pContext, String pKey) {
		// null is returned for every key, so callers must handle a missing parameter themselves.
		return null;
	}

	/**
	 * Charge, reward, item and mission calls are accepted and dropped, so payment and game flows
	 * run unchanged with analytics off.
	 */
	@Override
	public void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType) {
	}

	@Override
	public void onChargeSuccess(String orderId) {
	}

	@Override
	public void onReward(double virtualCurrencyAmount, String reason) {
	}

	@Override
	public void onPurchase(String item, int itemNumber,
			double priceInVirtualCurrency) {
	}

	@Override
	public void onUse(String item, int itemNumber) {
	}

	@Override
	public void onBegin(String missionId) {
	}

	@Override
	public void onCompleted(String missionId) {
	}

	@Override
	public void onFailed(String missionId, String cause) {
	}

	@Override
	public UserAccount setAccount(String userID) {
		// No account handle is created; callers that chain setters on the result must check for
		// null first.
		return null;
	}

	@Override
	public String getDiveceId(Context pContext) {
		// No device id comes from this implementation; null is returned.
		return null;
	}

}
