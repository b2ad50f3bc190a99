/*
 * Prices a special prop from one fixed amount, held in the default currency, whatever the level or
 * buy count. The other currency is derived at 10 gold per unit of money.
 */
package com.cyvelix.bubblegame.prop;

import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropPriceEntity;

/**
 * 特殊道具的价格管理器。特殊道具价格只有一个，不会随着关卡进度或是道具购买次数提升。
 */
public class SpecialPropPriceManager extends PropPriceManager {
	/** 道具价格，单位由默认购买方式决定；金币价格是美元价格的10倍 */ 
	private final int mPrice;

	public SpecialPropPriceManager(PropPriceEntity.PropBuyType pPropBuyType,
			PropEntity.PropType pPropType, int pPrice) {
		super(pPropBuyType, pPropType);
		this.mPrice = pPrice;
	}

	@Override
	protected int getGold(int pLv, int pBuyTimes) {
		// Converts money to gold when needed; for example, a money price of 3 gives 30 gold.
		return mDefaultBuyType == PropPriceEntity.PropBuyType.gold ? mPrice : mPrice * 10;
	}

	@Override
	protected int getMoney(int pLv, int pBuyTimes) {
		// Integer division truncates; for example, a gold price of 25 gives a money price of 2.
		return mDefaultBuyType == PropPriceEntity.PropBuyType.money ? mPrice : mPrice / 10;
	}

}
