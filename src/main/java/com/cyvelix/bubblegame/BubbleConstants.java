/*
 * Shared tuning values for the bubble game: bubble sizes and grid layout, launch angle limits,
 * energy and cost amounts, spin odds for special bubbles, basket placement, level limits and
 * reward amounts.
 */
package com.cyvelix.bubblegame;

public interface BubbleConstants {
	
	/**
	 * 21.7 pixels, which is 70% of the 31-pixel half-width of a 62-pixel bubble.
	 */
	float BUBBLE_COLLISION_RADIUS = 62 / 2.0f * 0.7f;
	
	float BUBBLE_WIDTH = 62;

	float BUBBLE_HEIGHT = 62;

	float BUBBLE_GAP_X = BUBBLE_WIDTH;

	float BUBBLE_GAP_Y = 56;

	float BUBBLE_STACK_TOP = 85;

	float BUBBLE_STACK_BOTTOM = 400;

	/** 射击角度范围 */
	float LAUNCHING_ANGLE_MIN = (float)Math.toRadians(-60);
	float LAUNCHING_ANGLE_MAX = (float)Math.toRadians(60);

	int BUBBLE_PER_ROW = 11;

	int BUBBLE_STACK_ROW_DISPLAY = 9;

	int GET_FULL_ENERGY_COST = 40;

	int PLAY_GAME_COST_ENERGY = 3;
	
	/**
	 * 20 in normal builds and 0 when DeployArgument.IS_TEST is true.
	 */
	int EXTRA_BUBBLE_COST_WHEN_FAILED = !DeployArgument.IS_TEST ? 20 : 0;

	BubbleType BUBBLE_SPIN_TYPE[] = { BubbleType.bomb, BubbleType.laser, BubbleType.fire, BubbleType.rainbow, BubbleType.water };

	/**
	 * Weights matched by index to BUBBLE_SPIN_TYPE (bomb 20, laser 10, fire 20, rainbow 25, water
	 * 25); they add up to 100.
	 */
	int SPIN_POSSIBILITY[] = { 20, 10, 20, 25, 25 };

	int SPIN_GUIDE_LEVEL = 5;
	
	int SPIN_PROMPTING_LEVEL = 20;

	// basket position
	float BASKET_POSITION[][] = { { 45, 1120 }, { 300, 1120 }, { 540, 1120 } };

	float BASKET_WIDTH = 183;

	float BASKET_HEIGHT = 130;

	int HIVE_TRIGGER_COUNT = 5;

	int FIRE_TRIGGER_COUNT = 3;

	int FIRE_BUBBLE_COUNT = 3;

	float LOCKED_COLOR = 0.15f;

	/**
	 * 普通蜜蜂位置不变的转向次数
	 */
	int BEE_CONFUSION_COUNT = 3;

	// legend.eat.gold
	int SPAWNER_FROZEN_COUNT = 6;

	// legend.eat.gold
	int BONUS_GOLD_COUNT = 20;

	int BUBBLE_TYPE_NONE = -1;

	int BUBBLE_TYPE_GOLD = -3;

	int MAX_BUBBLE_PRIZE_NUMBER = 3;

	int PASS_LEVEL_COUNT = 6;
 	int FREE_LEVLE = 5;  
	int MAX_BIG_LEVEL = 4;
	
	/**
	 * Four entries, matching MAX_BIG_LEVEL, each twelve levels apart.
	 */
	int[] BIG_LEVEL = new int[]{6,18,30,42};

	int FREE_LEVEL_FULL = 400;

	int PAID_LEVLE_FULL = 1000;

	int BATCH_SCROLL_SPEED = 200;

	int MAX_LEVEL = 41;
	
	/**
	 * Milliseconds: 180000 is 3 minutes and 1200000 is 20 minutes.
	 */
	long ENERGY_INTERVAL_PAID_CONSUMER = 180000;
	long ENERGY_INTERVAL_FREE_CONSUMER = 1200000;
	
	int FULL_ENERGY = 15;
	
	/**
	 * Three days in milliseconds, 259200000, which still fits in int arithmetic before it widens
	 * to long.
	 */
	long PLAY_GAME_INTERVAL = 3 * 24 * 3600 * 1000;
	
	int WEIBO_PRIZE_MONEY = 30;

	float WEIBO_WIDTH = 330;
	
	float WEIBO_HEIGHT = 93;
	
	int FEEDBACK_PRIZE_GOLD = 300;
	
	int FEEDBACK_INTERVAL_DAY = 30;

}
