/*
 * Coin package with a price and a coin count. The predefined packages are created when the class
 * loads, and each reads its count from the application's online parameters by key. Packages
 * flagged for first-buy doubling report twice their count while BubbleApplication reports a first
 * charge.
 */
package com.cyvelix.bubblegame.billing;

import com.cyvelix.bubblegame.BubbleApplication;

public class BuyMoneyType {
	private final float mPrice;
	private final int mCount;
	private final boolean mFirstBuyDouble;
	/**
	 * Public slot that this class never reads or writes; it is left for callers to attach data.
	 */
	public Object UserData;

	/**
	 * Built during class loading, so BubbleApplication and its online parameters must be ready
	 * then; a missing or non-numeric parameter makes parseInt throw.
	 */
	public final static BuyMoneyType by_2_rmb = new BuyMoneyType(2,
			"buy_money_by_2_rmb", true);
	public final static BuyMoneyType by_5_rmb = new BuyMoneyType(5,
			"buy_money_by_5_rmb", true);
	public final static BuyMoneyType by_6_rmb = new BuyMoneyType(6,
			"buy_money_by_6_rmb", true);
	public final static BuyMoneyType by_10_rmb = new BuyMoneyType(10,
			"buy_money_by_10_rmb", true);
	public final static BuyMoneyType by_20_rmb = new BuyMoneyType(20,
			"buy_money_by_20_rmb", true);
	public final static BuyMoneyType by_50_rmb = new BuyMoneyType(50,
			"buy_money_by_50_rmb", true);
	public final static BuyMoneyType by_free = new BuyMoneyType(0,
			"buy_money_by_free", true);

	public BuyMoneyType(final float pPrice, final String pKey) {
		this(pPrice, pKey, false);
	}

	public BuyMoneyType(final float pPrice, final String pKey,
			final boolean pFirstBuyDouble) {
		this(pPrice, Integer.parseInt(BubbleApplication.getInstance()
				.getOnlineParameter().getParams(pKey)), pFirstBuyDouble);
	}

	public BuyMoneyType(final float pPrice, final int pCash2Buy,
			final boolean pFirstBuyDouble) {
		this.mPrice = pPrice;
		this.mCount = pCash2Buy;
		this.mFirstBuyDouble = pFirstBuyDouble;
	}

	public BuyMoneyType(final float pPrice, final int pCash2Buy) {
		this(pPrice, pCash2Buy, false);
	}

	public float getPrice() {
		return this.mPrice;
	}

	/**
	 * For a flagged package with count 100, this returns 200 while firstCharge() is true and 100
	 * afterwards.
	 */
	public int getBuyCount() {
		return (this.mFirstBuyDouble && (BubbleApplication.getInstance()
				.firstCharge())) ? this.mCount * 2 : this.mCount;
	}

	/**
	 * Returns the raw count, ignoring first-buy doubling.
	 */
	public int getOriginalCount() {
		return this.mCount;
	}
}
