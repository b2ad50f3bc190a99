/*
 * An in-game prop card whose price follows the purchase count the PropManager reports for its
 * type. A null manager counts as zero purchases, which also covers the call made from the super
 * constructor before mPropManager is assigned.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.prop.PropManager;

public class PropGameEntity extends PropEntity {

	private final PropManager mPropManager;

	public PropGameEntity(PropManager pManager, PropType pPropType, int pLevel) {
		super(pPropType, pLevel);
		mPropManager = pManager;
	}

	public PropGameEntity(PropManager pManager, PropPriceEntity.PropBuyType pType, PropType pPropType, int pLevel,
			int pPrice) {
		super(pType, pPropType, pLevel, pPrice);
		mPropManager = pManager;
	}

	@Override
	public int getBuyTimes() {
		return mPropManager == null ? 0 : mPropManager.getBuyTimes(mPropType);
	}

}
