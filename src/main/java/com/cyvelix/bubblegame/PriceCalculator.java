/*
 * Computes in-game prices for extra bubbles, trap escapes, paid spins, big-level unlocks and
 * props, mostly from string parameters read through the application's OnlineParameter. Most
 * growing prices follow base × (1 + factor)^times, truncated to int, so a zero factor keeps the
 * price flat and a zero base gives zero. Most lookups treat a missing or empty parameter as zero
 * or a given default, while present but non-numeric text makes the parse calls throw
 * NumberFormatException.
 */
package com.cyvelix.bubblegame;

import com.cyvelix.bubblegame.ui.PropEntity.PropType;

import org.anddev.andengine.ext.AndLog;

public class PriceCalculator {
	public static final String TAG = "PriceCalculator";
	
	/**
	 * Fetched once at construction; the extra-bubble base and the generic int and float lookups
	 * read through it, while the other lookups ask the application again on each call.
	 */
	private final OnlineParameter mParameter;
	
	public PriceCalculator() {
		mParameter = BubbleApplication.getInstance().getOnlineParameter();
	}
	
	// Levels up to 5 have a fixed price; later levels grow with each purchase
	public int getBuyExtraBubblePrice(int pLevel,int pBuyTimes){
		int money = 10;
		if(pLevel > 5){
			int baseMoney = getBuyExtraBubbleBaseMoney();
			float rising = getBuyExtraBubbleCostMoneyFactor();
			// Example: base 10, factor 0.2 and pBuyTimes 3 give 1.2^3 × 10 = 17.28, cast down to
			// 17, while pBuyTimes 0 gives the base itself.
			money = (int)((Math.pow(1+rising, pBuyTimes))*baseMoney);
		}
		return money;
	}
	
	public int getEscapeFromTrapPrice(int pLevel,int pBuyTimes){
		int baseMoney = 20;
		float rising = 0.5f;
		
		// Example: pBuyTimes 2 gives 1.5^2 × 20 = 45, and pBuyTimes 0 gives 20.
		return (int)((Math.pow(1+rising, pBuyTimes))*baseMoney);
	}
	
	private int getBuyExtraBubbleBaseMoney(){
		String params = "buy_extra_bubble_base_money";
		// Null or empty text gives 0, which makes every extra-bubble price after level 5 zero
		// whatever the factor.
		String value = mParameter.getParams(params);
		if(value != null && !value.equalsIgnoreCase(""))
			return Integer.parseInt(value);
		else 
			return 0;
	}

	private float getBuyExtraBubbleCostMoneyFactor(){
		String params = "buy_extra_bubble_rising_factor";
		String value = BubbleApplication.getInstance().getOnlineParameter().getParams(params);
		if(value != null && !value.equalsIgnoreCase(""))
			return Float.parseFloat(value);
		else 
			return 0.0f;
	}
	
	public int getSpinByMoneyPrice(int pTime){
		int basePrice = getIntByString("spin_by_money_base_price",0);
		float rising = getFloatByString("spin_by_money_factor",0.0f);
		int price = (int) ((Math.pow(1+ rising, pTime))*basePrice);
		if(AndLog.ON)
			AndLog.d(TAG, "getSpinByMoneyPrice ... basePrice is " + basePrice +", factor is " + rising + ", price is " + price);
		return price;
	}
	
	public int getUnlockBigLevelPrice(int pBigLevel) {
		String params = "unlock_big_level_need_money";
		String value = BubbleApplication.getInstance().getOnlineParameter().getParams(params);
		
		// The parameter lists one price per big level, separated by commas; only the whole string
		// is trimmed, not each entry.
		String[] valueCollection = value.trim().split(",");
		
		// pBigLevel counts from 1: with "100,200", big level 2 reads entry 1 and returns 200.
		return Integer.parseInt(valueCollection[pBigLevel-1]);
	}
	
	public int getPropGold(PropType pPropType,int pLevel,int pTime){
		// Gold is ten times the money price, the same ratio MONEY_TO_GOLD holds.
		return getPropMoney(pPropType, pLevel, pTime)*10;
	}
	
		public int getPropMoney(PropType pPropType,int pLevel,int pTime){
			int baseMoney = getPropBaseMoney(pPropType, pLevel);
			float rising = getPropRisingFactor(pPropType);
			// The base comes from the entry for the level's big level and the factor from the
			// prop's own parameter; adding 0 leaves the power unchanged.
			return (int) ((0+Math.pow(1+ rising, pTime))*baseMoney);
		}
		
		private int getIntByString(String pParams,int pDefault){
			String value = mParameter.getParams(pParams);
			if(value != null && !value.equalsIgnoreCase(""))
				return Integer.parseInt(value);
			else 
				return pDefault;
		}
		
		private float getFloatByString(String pParams,float pDefault){
			String value = mParameter.getParams(pParams);
			if(value != null && !value.equalsIgnoreCase(""))
				return Float.parseFloat(value);
			else 
				return pDefault;
		}
		
		// The parameter holds comma-separated base prices, one per big level
		private int getPropBaseMoney(PropType pPropType,int pLevel) {
			String params = pPropType.getName();
			String value = BubbleApplication.getInstance().getOnlineParameter().getParams(params);
			if(AndLog.ON)
				AndLog.d(TAG, "get prop base money, type is " + pPropType +", value is " +value);
			
			if(value != null && !value.equalsIgnoreCase("")){
				String[] valueCollection = value.trim().split(",");
				// The big level from the application is used directly as the array index, unlike
				// getUnlockBigLevelPrice, which subtracts one.
				int index = BubbleApplication.getInstance().getBigLevelByLevel(pLevel);
				int money = Integer.parseInt(valueCollection[index]);
				if(AndLog.ON)
					AndLog.d(TAG, "index is " + index +", base money is " +  money);
				return money;
			}else 
				return 0;
		}
	
	private float getPropRisingFactor(PropType pPropType){
		// The key is the prop's name with "_rising_factor" appended, so each prop type has its own
		// base and factor keys.
		String params = pPropType.getName()+ "_rising_factor";
		String value = BubbleApplication.getInstance().getOnlineParameter().getParams(params);
		if(AndLog.ON)
			AndLog.d(TAG, "get prop rising factor, type is " + pPropType +", value is " +value);
	
		if(value != null && !value.equalsIgnoreCase(""))
			return Float.parseFloat(value);
		else 
			return 0.0f;
	}
	
	public static final int MONEY_TO_GOLD = 10;
}
