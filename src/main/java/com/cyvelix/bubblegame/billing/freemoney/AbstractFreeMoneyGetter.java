/*
 * Converts between offer points and game money by a rate each subclass supplies, truncating toward
 * zero.
 */
package com.cyvelix.bubblegame.billing.freemoney;

import com.cyvelix.bubblegame.billing.FreeMoneyGetter;

public abstract class AbstractFreeMoneyGetter implements FreeMoneyGetter {
	private final int POINT_TO_MONEY = 1;

	protected int getMoneyByPoint(int pPoint) {
		// Example: with a rate of 0.5, 7 points give 3.5, cast down to 3 money.
		return (int) (pPoint*getPoint2MoneyRate());
	}
	
	protected int getPointByMoney(int pMoney) {
		return (int) (pMoney/getPoint2MoneyRate());
	}
	
	protected abstract float getPoint2MoneyRate();
}
