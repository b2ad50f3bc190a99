/*
 * Contract for a coin backend: Activity lifecycle hooks, buying, spending, awarding and freeness.
 * The current balance is not returned but delivered through a GetCurrentMoneyFinishedListener
 * success or failure callback.
 */
package com.cyvelix.bubblegame.billing;

import android.app.Activity;
import android.content.Intent;

public interface Billing {
	
	void init(Activity pActivity);

	void finalize(Activity pActivity);

	void onActivityResume(Activity pActivity);

	/**
	 * 购买金币
	 */
	void buyMoney();

	/**
	 * 消耗金币
	 * 
	 * @param pMoney
	 *            要消耗的金额
	 */
	void costMoney(int pMoney);

	public interface GetCurrentMoneyFinishedListener {
		void getCurrentMoneySuccessed(int pMoney);

		void getCurrentMoneyFailed();
	}

	/**
	 * 获取当前钱数目，结果通过回调返回
	 * 
	 * @param pListener
	 */
	void getCurrentMoney(final GetCurrentMoneyFinishedListener pListener);

	/**
	 * 奖励玩家金币数目
	 * 
	 */
	void prizeMoney(int pMoney);

	boolean isFree();

	void onActivityResult(Activity pActivity, int pRequestCode, int pResultCode, Intent pData);
}
