/*
 * Reports money spending to the application's analytics tool: a single eagerly created instance
 * logs each CostMoneyEvent as one purchase at the given price, followed by one use of the same
 * item.
 */
package com.cyvelix.bubblegame;

import com.cyvelix.analysis.IGameAnalysisTool;

public class SendCostMoneyEventManager {
	private static final SendCostMoneyEventManager sInstance = new SendCostMoneyEventManager();
	private final IGameAnalysisTool mGameAnalysisTool;
	
	private SendCostMoneyEventManager() {
		mGameAnalysisTool = BubbleApplication.getInstance().getGameAnalysisTool();
	}
	
	public static SendCostMoneyEventManager getInstance() {
		return sInstance;
	}
	
	public void sendCostMoneyEvent(CostMoneyEvent pEvent, int pPrice) {
		String item = pEvent.getEventName();
		mGameAnalysisTool.onPurchase(item,1,pPrice);
		mGameAnalysisTool.onUse(item, 1);
	}
	
	
	public enum CostMoneyEvent {
		
		buy_another_bubbles("再来n个泡泡"),
		spin("付费转动轮盘"),
		escape("摆脱陷阱"),
		buy_full_energy("补满活力"),
		open_energy_increase("开启活力自增长"),
		buy_energy("购买活力"),
		unlock_big_level("解锁大关卡");
		
		/**
		 * -1 means no extra data; because each enum constant is shared, a value set here stays on
		 * that constant for every later report until it is set again.
		 */
		private int mExtraData = -1;
		private final String mEventName;
		
		private CostMoneyEvent(String pEventName) {
			mEventName = pEventName;
		}
		
		public String getEventName() {
			if (mExtraData == -1) return mEventName;
			return mEventName + ", extraData=" + mExtraData;
		}
		
		public void setExtraData(int pData) {
			mExtraData = pData;
		}
	}
}
