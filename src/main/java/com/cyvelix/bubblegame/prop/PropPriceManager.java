package com.cyvelix.bubblegame.prop;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropPriceEntity;

public abstract class PropPriceManager {
	protected final PropPriceEntity.PropBuyType mDefaultBuyType;
	
	/** 道具id */
	protected final PropEntity.PropType mPropType;
	
	
	public PropPriceManager(PropPriceEntity.PropBuyType pBuyType, PropEntity.PropType pPropType) {
		this.mDefaultBuyType = pBuyType;
		this.mPropType = pPropType;
	}
	
	
	/**
	 * 返回当前关卡的购买类型。
	 * 
	 * @param pLv 当前关卡
	 * @param pBuyTimes 当前关卡该道具的购买次数
	 * @return 购买类型
	 */
	public PropPriceEntity.PropBuyType getBuyType(int pLv, int pBuyTimes) {
		// Affordability is judged against the discounted gold price. For example, a 100 gold prop
		// at level 3 needs only 25 gold before it switches to money.
		if (mDefaultBuyType == PropPriceEntity.PropBuyType.gold) {
			// 金币不够时改用美钞购买
			if (BubbleApplication.getInstance().getGold() < getGold(pLv,
					pBuyTimes) * getFactor(pLv)) {
				return PropPriceEntity.PropBuyType.money;
			} else {
				return PropPriceEntity.PropBuyType.gold;
			}
		} else if (mDefaultBuyType == PropPriceEntity.PropBuyType.money) {
			return PropPriceEntity.PropBuyType.money;
		} else {
			// Any default buy type other than gold or money is rejected here.
			throw new RuntimeException("prop buy type error, the type is "
					+ mDefaultBuyType);
		}
	}
	
	/**
	 * 返回道具当前价格。
	 * 
	 * @param pLv 当前关卡
	 * @param pBuyTimes 当前关卡该道具的购买次数
	 * @return 道具当前的价格
	 */
	public int getPrice(int pLv, int pBuyTimes) {
		int price = 0;
		
		PropPriceEntity.PropBuyType buyType = getBuyType(pLv, pBuyTimes);
		if (buyType == PropPriceEntity.PropBuyType.gold) {
			price = getGold(pLv, pBuyTimes);
		} else if (buyType == PropPriceEntity.PropBuyType.money) {
			price = getMoney(pLv, pBuyTimes);
		}
		
		// The factor also applies to money prices, and the cast truncates. For example, a money
		// price of 3 at level 5 or below becomes (int) 0.75 = 0.
		float factor = getFactor(pLv);
		return (int) (price * factor);
	}
	
	/** 前 5 关，每个道具的价格都要打 2.5 折 */
	private float getFactor(int pLv) {
		// Level 5 costs a quarter, and level 6 is full price.
		return pLv > 5 ? 1f : 0.25f;
	}
	
	/**
	 * 获取当前关卡道具的金币价格。
	 * 
	 * @param pLv 当前关卡
	 * @param pBuyTimes 该道具当前关卡的购买次数
	 * @return 道具的金币价格
	 */
	protected abstract int getGold(int pLv, int pBuyTimes);
	
	/**
	 * 获取当前关卡道具的美金价格。
	 * 
	 * @param pLv 当前关卡
	 * @param pBuyTimes 该道具当前关卡的购买次数
	 * @return 道具的美金价格
	 */
	protected abstract int getMoney(int pLv, int pBuyTimes);
}
