package com.cyvelix.bubblegame;

import java.util.HashMap;
import java.util.Map;

/**
 * Online parameters from the UMeng config, with a local default for every key the game parses.
 * Built in a field initializer of BubbleApplication, so the application is only looked up when a
 * value is read.
 */
public class OnlineParameter {
	private static final String USE_UMENG = "use_umeng";
	private static final String USE_TALKING_GAME = "use_talking_game";

	private final Map<String, String> mDefaults = new HashMap<String, String>();

	public OnlineParameter() {
		mDefaults.put(USE_UMENG, "true");
		mDefaults.put(USE_TALKING_GAME, "true");
		mDefaults.put("show_sina_weibo", String.valueOf(DeployArgument.SHOW_SINA_WEIBO));
		mDefaults.put("show_tencent_weibo", String.valueOf(DeployArgument.SHOW_TENCENT_WEIBO));

		// energy
		mDefaults.put("buy_full_energy", "20");
		mDefaults.put("open_energy_increase", "50");
		mDefaults.put("buy_3_energies_cost_meoney", "5");

		// big levels 1..3 need stars, every big level can be unlocked with money
		mDefaults.put("unlock_big_level_star_count", "10,24,24");
		mDefaults.put("unlock_big_level_need_money", "30,60,90,120");

		mDefaults.put("buy_extra_bubble_base_money", "10");
		mDefaults.put("buy_extra_bubble_rising_factor", "0.5");
		mDefaults.put("spin_by_money_base_price", "5");
		mDefaults.put("spin_by_money_factor", "0.5");

		// prop base prices, one per big level 0..3
		mDefaults.put("scroll_level", "2,3,4,5");
		mDefaults.put("undo", "2,3,4,5");
		mDefaults.put("instant_fire", "3,4,5,6");
		mDefaults.put("stop_spawners", "3,4,5,6");
		mDefaults.put("block_bees", "3,4,5,6");
		mDefaults.put("extra_bubbles", "2,3,4,5");
		mDefaults.put("extended_aim", "3,4,5,6");
		mDefaults.put("speed_slot", "2,3,4,5");
		for (String prop : new String[] { "scroll_level", "undo", "instant_fire", "stop_spawners", "block_bees",
				"extra_bubbles", "extended_aim", "speed_slot" }) {
			mDefaults.put(prop + "_rising_factor", "0.2");
		}

		// cash per money pack
		mDefaults.put("buy_money_by_2_rmb", "100");
		mDefaults.put("buy_money_by_5_rmb", "250");
		mDefaults.put("buy_money_by_6_rmb", "300");
		mDefaults.put("buy_money_by_10_rmb", "800");
		mDefaults.put("buy_money_by_20_rmb", "1500");
		mDefaults.put("buy_money_by_50_rmb", "4000");
		mDefaults.put("buy_money_by_free", "20");

		mDefaults.put("prize_money", String.valueOf(DeployArgument.PRIZE_MONEY_FIRST_GAME));
		mDefaults.put("prize_gold", String.valueOf(DeployArgument.PRIZE_GOLD_FIRST_GAME));
	}

	/**
	 * The online value, or the local default when the online one is missing or empty ("" for an
	 * unknown key).
	 */
	public String getParams(String pKey) {
		BubbleApplication app = BubbleApplication.getInstance();
		String value = app.getUmengAnalysisTool().getParams(app, pKey);
		if (value == null || value.equals("")) {
			value = mDefaults.containsKey(pKey) ? mDefaults.get(pKey) : "";
		}
		return value;
	}

	public boolean useUmeng() {
		return Boolean.parseBoolean(getParams(USE_UMENG));
	}

	public boolean useTalkingGame() {
		return Boolean.parseBoolean(getParams(USE_TALKING_GAME));
	}

	public boolean showWeibo(String pKey) {
		return Boolean.parseBoolean(getParams(pKey));
	}
}
