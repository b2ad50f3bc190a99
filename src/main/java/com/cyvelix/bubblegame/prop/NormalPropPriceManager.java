/*
 * Prices a normal prop by passing the level and the per-level buy count to the application's
 * PriceCalculator, for both gold and money. The base class chooses which of the two prices is
 * charged.
 */
package com.cyvelix.bubblegame.prop;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.PriceCalculator;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropPriceEntity;

/**
 * 普通道具的价格管理器。普通道具可以用美金或者金币购买（有的道具只能用其中一种方式购买）
 */
public class NormalPropPriceManager extends PropPriceManager {
	/**
	 * Fetched once, when the object is created, from the BubbleApplication singleton, so the
	 * application instance must already exist.
	 */
	private final PriceCalculator mPriceCalculator = BubbleApplication
			.getInstance().getPriceCalculator();

	public NormalPropPriceManager(PropPriceEntity.PropBuyType pBuyType, PropEntity.PropType pPropType) {
		super(pBuyType, pPropType);
	}

	@Override
	protected int getGold(int pLevel, int pBuyTimes) {
		return mPriceCalculator.getPropGold(mPropType, pLevel, pBuyTimes);
	}

	@Override
	protected int getMoney(int pLevel, int pBuyTimes) {
		return mPriceCalculator.getPropMoney(mPropType, pLevel, pBuyTimes);
	}

}
