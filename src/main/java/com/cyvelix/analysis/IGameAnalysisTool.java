/*
 * Extends the plain analytics contract with game reporting: real-money charge requests and their
 * success, virtual currency rewards, item purchase and use, mission begin, completion and failure,
 * and per-player account details. Unlike IAnalysisTool, events here accept any Map rather than
 * only a HashMap.
 */
package com.cyvelix.analysis;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public interface IGameAnalysisTool {
	public void init(Context pContext);
	public void onActivityResume(final Activity pActivity);
	public void onActivityPause(final Activity pActivity);
	public void reportError(final Context pContext,final String error);
	public void onEvent(final Context pContext, final String pEventId);
	public void onEvent(final Context pContext, final String pEventId,final Map<String, String> pMap);
	public void onEvent(final Context pContext, final String pEventId,final String pLabel);
	public String getParams(final Context pContext,final String pKey);
	
	/**
	 * onChargeSuccess takes only an order id, so it refers back to a request reported here with
	 * that same id.
	 */
	public void onChargeRequest(String orderId, String iapId,
			double currencyAmount, String currencyType,
			double virtualCurrencyAmount, String paymentType);
	
	public void onChargeSuccess(String orderId);
	
	public void onReward(double virtualCurrencyAmount, String reason);
	
	public void onPurchase(String item, int itemNumber, double priceInVirtualCurrency);
	
	public void onUse(String item, int itemNumber);
	
	public void onBegin(String missionId);
	
	public void onCompleted(String missionId);
	
	public void onFailed(String missionId, String cause);
	
	/**
	 * Returns a handle whose setters attach name, level, age and server to the account;
	 * implementations may return null.
	 */
	public UserAccount setAccount(String userID);
	
	public String getDiveceId(Context pContext);
	
	public interface UserAccount {
		
	    public void setAccountName(String accountName);

	    public void setLevel(int level);

	    public void setAge(int age);

	    public void setGameServer(String gameServer);
	}

}
