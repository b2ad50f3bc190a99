/*
 * Buys and applies props for one level. buyProp checks the player's balance in the requested
 * currency and charges gold through BubbleApplication or money through BillingFacade. It then
 * reports the purchase to analytics, shows a toast, increments that prop's buy count and notifies
 * the callback. With DeployArgument.IS_TEST set, it skips charging and analytics but still counts
 * the purchase. useProp turns each prop type into an action on BubbleGame and reports use of
 * money-bought props. Buy counts live in a per-instance map, so a new PropManager starts every
 * count at zero.
 */
package com.cyvelix.bubblegame.prop;

import com.cyvelix.analysis.IAnalysisTool;
import com.cyvelix.bubblegame.BubbleAnalysisConstants;
import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.DeployArgument;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.state.ScrollingLevelState;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropPriceEntity;
import com.cyvelix.legend.pt.R;

import java.util.HashMap;

import org.anddev.andengine.ext.AndLog;

/**
 * 道具管理器，负责购买、使用道具。
 */
public class PropManager implements BubbleAnalysisConstants {
	public static final String TAG = "PropManager";

	/**
	 * The level number is also sent with every purchase event and decides isFreeLevel.
	 */
	private final int mCurrentLv;	//关卡
	/**
	 * This map is static, so all instances share it; logBuyAction clears and refills it before
	 * each event.
	 */
	private static HashMap<String, String> mBuyParams = new HashMap<String, String>();	//购买道具分析数据
	/**
	 * The constructor fills this map with 0 for every PropType, so getBuyTimes never unboxes a
	 * missing entry for a valid type.
	 */
	private final HashMap<PropEntity.PropType, Integer> mPropBuyTimes = new HashMap<PropEntity.PropType, Integer>();	//统计当前关卡各道具的购买次数

	public PropManager(int pLv) {
		this.mCurrentLv = pLv;
		PropEntity.PropType[] pts = PropEntity.PropType.values();
		for (int i = 0; i < pts.length; i++) {
			mPropBuyTimes.put(pts[i], 0);
		}
	}
	
	/**
	 * 购买道具。
	 * 
	 * @param pPropType 道具类型
	 * @param pBuyType 道具的购买方式。非金币方式都按美钞购买
	 * @param pPrice 道具的价格
	 * @param pCallback 购买道具完成后的回调，可以为null。
	 */
	public void buyProp(final PropEntity.PropType pPropType,
			final PropPriceEntity.PropBuyType pBuyType,
			final int pPrice, final BuyPropFinishCallback pCallback) {
		// In test builds a purchase always succeeds: nothing is charged or logged, but the buy
		// count still goes up so later prices behave as they would after a real purchase.
		if (DeployArgument.IS_TEST) {
			BubbleApplication.getInstance().toast(R.string.buy_success);
			addBuyTimes(pPropType);
			if (pCallback != null) {
				pCallback.buySuccess();
			}
			return;
		}

		// Only one of gold or money gets the price. The other stays 0, which lets the charge
		// blocks below run for only one currency.
		int gold = 0, money = 0;
		int wealth = 0;
		
		// 确定购买类型和钱
		if (pBuyType == PropPriceEntity.PropBuyType.gold) {
			gold = pPrice;
			wealth = BubbleApplication.getInstance().getGold();
		} else {
			money = pPrice;
			wealth = BubbleApplication.getInstance().getMoney();
		}
		
		// 检查钱是否够
		if (wealth < pPrice) {
			if (pCallback != null) {
				pCallback.buyFailed();
			}
			return;
		}

		// 购买
		if (gold > 0) {
			BubbleApplication.getInstance().costGold(gold);
			if (AndLog.ON) {
				AndLog.d(TAG, "buyProp... 金币购买道具， propType="
						+ pPropType);
			}
		}

		if (money > 0) {
			if (AndLog.ON) {
				AndLog.d(TAG, "buyProp... 美钞购买道具， propType="
						+ pPropType);
			}
			// A money purchase is charged through billing, then reported as a purchase of one unit
			// at that price.
			BillingFacade.getBilling().costMoney(money);

			BubbleApplication.getInstance().getGameAnalysisTool()
			.onPurchase(pPropType.getName(), 1, money);
		}

		// log buy action
		logBuyAction(pPropType, gold, money, mCurrentLv);
		
		BubbleApplication.getInstance().toast(R.string.buy_success);

		// The count is bumped after charging, so the next price lookup for this prop uses the new
		// count.
		addBuyTimes(pPropType);

		if (pCallback != null) {
			pCallback.buySuccess();
		}
	}
	
	/** 使用道具 */
	public void useProp(BubbleGame pGame, PropEntity.PropType pType) {
		// A type with no matching branch causes no game action, but it still reaches the analytics
		// step below.
		if (pType == PropEntity.PropType.undo) {
			pGame.undo();
		} else if (pType == PropEntity.PropType.instant_fire) {
			pGame.changeBubble(BubbleType.fire.getValue());
		} else if (pType == PropEntity.PropType.extra_bubbles) {
			pGame.addBubbleCount(6);
		} else if (pType == PropEntity.PropType.extended_aim) {
			pGame.setExtenAim(true);
		} else if (pType == PropEntity.PropType.scroll_level) {
			pGame.changeState(new ScrollingLevelState(pGame));
		} else if (pType == PropEntity.PropType.block_bees) {
			pGame.blockBees();
		} else if (pType == PropEntity.PropType.stop_spawners) {
			pGame.blockSpawners();
		} else if (pType == PropEntity.PropType.speed_slot) {
			pGame.chagngeSpinBase();
		}

		// Analytics follows the prop type's own buy type, not the currency that buyProp actually
		// charged.
		if (pType.getBuyType() == PropPriceEntity.PropBuyType.money) {
			BubbleApplication.getInstance().getGameAnalysisTool()
			.onUse(pType.getName(), 1);
			
			if (AndLog.ON) {
				AndLog.d(TAG, "useProp... 使用美钞购买的道具， propyType=" + pType);
			}
		} else {
			if (AndLog.ON) {
				AndLog.d(TAG, "useProp... 使用金币购买的道具，propType=" + pType);
			}
		}

	}
	
	public boolean isFreeLevel() {
		// Levels up to 5 count as free; this matches the discount in PropPriceManager, which
		// applies the full price only when the level is above 5.
		return mCurrentLv <= 5;
	}

	/** 某道具在当前关卡的购买次数 */
	public int getBuyTimes(PropEntity.PropType pPropType) {
		// A type absent from the map (for example, null) returns null, and unboxing it throws
		// NullPointerException.
		return mPropBuyTimes.get(pPropType);
	}

	/** 增加道具的购买次数 */
	private void addBuyTimes(PropEntity.PropType pPropType) {
		int i = getBuyTimes(pPropType);
		mPropBuyTimes.put(pPropType, i + 1);
	}

	private void logBuyAction(PropEntity.PropType pPropType, int goldCost,
			int moneyCost, int currentLevel) {

		if (AndLog.ON) {
			AndLog.d(TAG, "log buy action .pPropType=" + pPropType
					+ ",goldCost=" + goldCost + ",moneyCost=" + moneyCost);
		}
		
		// Clearing the shared map drops the previous event's parameters before the new values are
		// written.
		mBuyParams.clear();
		mBuyParams.put("gold", Integer.toString(goldCost));
		mBuyParams.put("moneyCost", Integer.toString(moneyCost));
		mBuyParams.put("level", Integer.toString(currentLevel));

		final IAnalysisTool at = BubbleApplication.getInstance()
				.getAnalysisTool();
		String eventID = null;

		// A prop type not listed below leaves eventID null, and that null is passed to onEvent.
		if (pPropType == PropEntity.PropType.extended_aim) {
			eventID = "EVENT_BUY_EXTERN_AIM";
		} else if (pPropType == PropEntity.PropType.extra_bubbles) {
			eventID = "EVENT_BUY_EXTRA_BUBBLE";
		} else if (pPropType == PropEntity.PropType.instant_fire) {
			eventID = "EVENT_BUY_FIRE_BALL";
		} else if (pPropType == PropEntity.PropType.scroll_level) {
			eventID = "EVENT_BUY_SCROLL_LEVEL";
		} else if (pPropType == PropEntity.PropType.speed_slot) {
			eventID = "EVENT_BUY_SPEED_SLOT";
		} else if (pPropType == PropEntity.PropType.undo) {
			eventID = "EVENT_BUY_UNDO";
		} else if (pPropType == PropEntity.PropType.block_bees) {
			eventID = "EVENT_BUY_BLOCK_HIVE";
		} else if (pPropType == PropEntity.PropType.stop_spawners) {
			eventID = "EVENT_BUY_BLOCK_SPAWNER";
		}

		at.onEvent(BubbleApplication.getInstance(), eventID, mBuyParams);
	}

	/**
	 * 购买道具完成后的回调接口，无论成功与否，都会回调。
	 */
	public interface BuyPropFinishCallback {
		/** 获取成功 */
		void buySuccess();

		/** 获取失败 */
		void buyFailed();
	}
}
