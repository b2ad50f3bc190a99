/*
 * Declares event-name strings as constants, and as interface fields they are implicitly public,
 * static and final, so implementing classes can use them unqualified. Each value repeats its
 * constant's name except EVENT_CONTINUOUS_PRIZE, whose value is "EVENT_CONTINUOUS_PLAY_PRIZE", so
 * search by that value when tracing it.
 */
package com.cyvelix.bubblegame;

public interface BubbleAnalysisConstants {
	/**
	 * General outcome events for setup failures, ads, feedback, level results and energy errors.
	 */
	public static final String EVENT_BILLING_INIT_FAILED = "EVENT_BILLING_INIT_FAILED";
	public static final String EVENT_SHOW_AD = "EVENT_SHOW_AD";
	public static final String EVENT_FEEDBACK = "EVENT_FEEDBACK";
	public static final String EVENT_LEVEL_PASSED = "EVENT_LEVEL_PASSED";
	public static final String EVENT_LEVEL_FAILED = "EVENT_LEVEL_FAILED";
	public static final String EVENT_ENERGY_EXCEPTION = "EVENT_ENERGY_EXCEPTION";

	public static final String EVENT_UNLOCK_BIG_LEVEL = "EVENT_UNLOCK_BIG_LEVEL";

	/**
	 * Point-retrieval failure and two follow events that differ only in their prefix.
	 */
	public static final String EVENT_WP_GET_POINT_FAILED = "EVENT_WP_GET_POINT_FAILED";
	public static final String EVENT_ADD_US_BY_SINA = "EVENT_ADD_US_BY_SINA";
	public static final String EVENT_ADD_US_BY_TENCENT = "EVENT_ADD_US_BY_TENCENT";

	/**
	 * Prize events come in two parallel families of money, energy and nothing that differ only in
	 * their prefix, plus one energy-increase event.
	 */
	public static final String EVENT_OPEN_ENERGY_INCREASE = "EVENT_OPEN_ENERGY_INCREASE";
	public static final String EVENT_SEND_SINA_PRIZE_MONEY = "EVENT_SEND_SINA_PRIZE_MONEY";
	public static final String EVENT_SEND_SINA_PRIZE_ENERGY = "EVENT_SEND_SINA_PRIZE_ENERGY";
	public static final String EVENT_SEND_SINA_PRIZE_NOTHING = "EVENT_SEND_SINA_PRIZE_NOTHING";
	public static final String EVENT_SEND_TENCENT_PRIZE_MONEY = "EVENT_SEND_TENCENT_PRIZE_MONEY";
	public static final String EVENT_SEND_TENCENT_PRIZE_ENERGY = "EVENT_SEND_TENCENT_PRIZE_ENERGY";
	public static final String EVENT_SEND_TENCENT_PRIZE_NOTHING = "EVENT_SEND_TENCENT_PRIZE_NOTHING";

	// continuous play prize
	public static final String EVENT_CONTINUOUS_PRIZE = "EVENT_CONTINUOUS_PLAY_PRIZE";

	/* buy item */
	public static final String EVENT_BUY_MONEY_BY_RMB = "EVENT_BUY_MONEY_BY_RMB";
	/**
	 * Item purchase events, one per item, including a separate event for extra bubbles bought
	 * after failing a level.
	 */
	public static final String EVENT_BUY_ENERGY = "EVENT_BUY_ENERGY";
	public static final String EVENT_BUY_FULL_ENERGY = "EVENT_BUY_FULL_ENERGY";
	public static final String EVENT_BUY_FIRE_BALL = "EVENT_BUY_FIRE_BALL";
	public static final String EVENT_BUY_EXTERN_AIM = "EVENT_BUY_EXTERN_AIM";
	public static final String EVENT_BUY_SPEED_SLOT = "EVENT_BUY_SPEED_SLOT";
	public static final String EVENT_BUY_BLOCK_HIVE = "EVENT_BUY_BLOCK_HIVE";
	public static final String EVENT_BUY_EXTRA_BUBBLE = "EVENT_BUY_EXTRA_BUBBLE";
	public static final String EVENT_BUY_BLOCK_SPAWNER = "EVENT_BUY_BLOCK_SPAWNER";
	public static final String EVENT_BUY_UNDO = "EVENT_BUY_UNDO";
	public static final String EVENT_BUY_SCROLL_LEVEL = "EVENT_BUY_SCROLL_LEVEL";
	public static final String EVENT_BUY_EXTRA_BUBBLE_WHEN_FAILED = "EVENT_BUY_EXTRA_BUBBLE_WHEN_FAILED";
	public static final String EVENT_ESCAPE_FROM_TRAP = "EVENT_ESCAPE_FROM_TRAP";

	// spin by money
	public static final String EVENT_SPIN_BY_MONEY = "EVENT_SPIN_BY_MONEY";
	/**
	 * Spin and slot events.
	 */
	public static final String EVENT_LUCK_SLOT = "EVENT_LUCK_SLOT";

}
