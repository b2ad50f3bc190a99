/*
 * Maps the six Google Play product IDs to the cash each one grants and the price listed for it.
 * getALLSKUs fixes the listing order from item 1 to item 6. getCash2Add reads a static map that is
 * filled when the class loads.
 */
package com.cyvelix.bubblegame.billing.googleplay;

import java.util.HashMap;
import java.util.Map;

public class GooglePlayItemConstants {
	public static final String SKU_ITEM_1 = "com.cyvelix.legend.cs.1";
	public static final String SKU_ITEM_2 = "com.cyvelix.legend.cs.2";
	public static final String SKU_ITEM_3 = "com.cyvelix.legend.cs.3";
	public static final String SKU_ITEM_4 = "com.cyvelix.legend.cs.4";
	public static final String SKU_ITEM_5 = "com.cyvelix.legend.cs.5";
	public static final String SKU_ITEM_6 = "com.cyvelix.legend.cs.6";

	/**
	 * Cash per item, paired by number with SKU_ITEM_1 to SKU_ITEM_6 in the static block.
	 */
	public static final int CASH_2_ADD_1 = 50;
	public static final int CASH_2_ADD_2 = 100;
	public static final int CASH_2_ADD_3 = 250;
	public static final int CASH_2_ADD_4 = 800;
	public static final int CASH_2_ADD_5 = 1800;
	public static final int CASH_2_ADD_6 = 4000;

	private static final Map<String, Integer> sSku2Cash = new HashMap<String, Integer>();

	/**
	 * An unknown SKU has no map entry, so unboxing the null result throws NullPointerException;
	 * unlike getPriceBySKU, matching here is case-sensitive.
	 */
	public static int getCash2Add(String pSKU) {
		return sSku2Cash.get(pSKU);
	}

	static {
		sSku2Cash.put(SKU_ITEM_6, CASH_2_ADD_6);
		sSku2Cash.put(SKU_ITEM_5, CASH_2_ADD_5);
		sSku2Cash.put(SKU_ITEM_4, CASH_2_ADD_4);
		sSku2Cash.put(SKU_ITEM_3, CASH_2_ADD_3);
		sSku2Cash.put(SKU_ITEM_2, CASH_2_ADD_2);
		sSku2Cash.put(SKU_ITEM_1, CASH_2_ADD_1);
	}

	/**
	 * Returns a fresh array on each call, so a caller that changes it does not alter the order for
	 * others.
	 */
	public static final String[] getALLSKUs(){
		return new String[]{SKU_ITEM_1, SKU_ITEM_2,SKU_ITEM_3,SKU_ITEM_4,SKU_ITEM_5,SKU_ITEM_6};
	}
	
	/**
	 * Matching ignores case. Example: "com.cyvelix.legend.cs.5" returns 30.0, for 1800 cash. Any
	 * unknown ID falls back to 100.
	 */
	public static float getPriceBySKU(String pSku){
		if(SKU_ITEM_1.equalsIgnoreCase(pSku)){
			return 1.0f;
		}else if(SKU_ITEM_2.equalsIgnoreCase(pSku)){
			return 2.0f;
		}else if(SKU_ITEM_3.equalsIgnoreCase(pSku)){
			return 5.0f;
		}else if(SKU_ITEM_4.equalsIgnoreCase(pSku)){
			return 10.0f;
		}else if(SKU_ITEM_5.equalsIgnoreCase(pSku)){
			return 30.0f;
		}else if(SKU_ITEM_6.equalsIgnoreCase(pSku)){
			return 60.0f;
		}else{
			return 100f;
		}
	}
}
