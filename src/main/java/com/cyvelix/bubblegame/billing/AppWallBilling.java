/*
 * Base for billings that convert points to money and back at a fixed one-to-one rate.
 */
package com.cyvelix.bubblegame.billing;

public abstract class AppWallBilling implements Billing {
	private final int POINT_TO_MONEY = 1;

	protected int getMoneyByPoint(final int pPoint) {
		return pPoint * this.POINT_TO_MONEY;
	}

	protected int getPointByMoney(final int pMoney) {
		return pMoney / this.POINT_TO_MONEY;
	}
}
