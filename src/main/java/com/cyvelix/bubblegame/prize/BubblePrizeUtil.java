/*
 * Static helpers over two integer counters stored through BubbleApplication getInt/putInt: the
 * count of prize bubbles and the number of consecutive play days. The bubble count is capped at 3
 * on increment and reset to 1. The day count grows without a cap and sets the daily gold reward.
 * PrizeInfo only holds what was claimed on a given date. A helper also picks a random bubble type
 * from a caller's list of type codes.
 */
package com.cyvelix.bubblegame.prize;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.game.util.RandomUtil;

import org.anddev.andengine.ext.AndLog;

/**
 * 泡泡游戏领取奖励工具类
 */
public class BubblePrizeUtil {

	public static final String TAG = "BubblePrizeUtil";
	public static final BubbleType[] TYPES = { BubbleType.color_0,
			BubbleType.color_1, BubbleType.color_2, BubbleType.color_3,
			BubbleType.color_4, BubbleType.color_5, BubbleType.fire,
			BubbleType.laser, BubbleType.bomb };

	public static class PrizeInfo {
		private boolean mPrizeBubble; // 是否领取了道具泡泡
		private int mPrizeGold; // 领取了多少金币
		private String mPrizeDate; // 当日日期

		public void prizeBubble() {
			mPrizeBubble = true;
		}

		public void prizeGold(int pGold) {
			mPrizeGold = pGold;
		}

		public void setPrizeDate(String pDate) {
			mPrizeDate = pDate;
		}

		public boolean getPrizeBubble() {
			return mPrizeBubble;
		}

		public int getPrizeGold() {
			return mPrizeGold;
		}

		public String getPrizeDate() {
			return mPrizeDate;
		}
	}

	public static int getPrizeNumber() {
		int number = BubbleApplication.getInstance().getInt(
				"bubble_prize_number");
		AndLog.d(TAG, "get prize number ... number is " + number);
		return number;
	}

	/**
	 * Reads the stored count, decrements it and writes it back; unlike addBubbleNumber, it applies
	 * no clamp.
	 */
	public static void usePrizeBubble() {
		int number = getPrizeNumber();
		BubbleApplication.getInstance().putInt(
				"bubble_prize_number", --number);
	}

	public static void addBubbleNumber() {
		int number = getPrizeNumber() + 1;
		// 最多可以获得3次奖励道具
		if (number > 3) {
			number = 3;
		}
		BubbleApplication.getInstance().putInt(
				"bubble_prize_number", number);
	}

	public static void resetBubbleNumber() {
		// Resetting sets the count to 1, not 0, so one prize bubble is available right after a
		// reset.
		BubbleApplication.getInstance().putInt(
				"bubble_prize_number", 1); // 重置为1个道具泡泡
	}

	public static int getContinuousDays() {
		int i = BubbleApplication.getInstance().getInt(
				"continuous_play_days");
		return i;
	}

	public static void addContinuousDay() {
		int i = getContinuousDays();
		// The streak grows without an upper bound; getContinuousPrizeGold treats every value of 3
		// or more the same way.
		BubbleApplication.getInstance().putInt(
				"continuous_play_days", ++i);
	}

	public static void resetContinuousDays() {
		BubbleApplication.getInstance().putInt(
				"continuous_play_days", 1);
	}

	public static int getContinuousPrizeGold() {
		int i = getContinuousDays();
		int gold = 0;
		// Maps the streak to gold: 1 day gives 40, 2 days give 80, and anything else gives 160.
		// That includes 0 and 7, since only the values 1 and 2 are singled out.
		if (i == 1) {
			gold = 40;
		} else if (i == 2) {
			gold = 80;
		} else {
			gold = 160;
		}
		if (AndLog.ON) {
			AndLog.d(TAG, "getContinuousPrizeGold ... gold is " + gold);
		}
		return gold;
	}

	public static BubbleType getRandomBubble(int[] pCommonBubbleTypes) {
		// Picks an index with RandomUtil.randomInt over the array length, then converts the stored
		// int code to a BubbleType.
		int i = RandomUtil.randomInt(pCommonBubbleTypes.length);
		int t = pCommonBubbleTypes[i];
		return BubbleType.getBubbleType(t);
	}

	/**
	 * 检查是否是不在 pCommonBubbleTypes 中的颜色泡泡（类型 0~5）
	 */
	private static boolean checkBubbleType(int[] pCommonBubbleTypes, int pType) {
		// Only codes 0 to 5 can pass. With common types {0, 3}, code 4 returns true, code 3
		// returns false, and code 6 returns false without scanning the array.
		if (pType >= 0 && pType < 6) {
			for (int i = 0; i < pCommonBubbleTypes.length; i++) {
				if (pType == pCommonBubbleTypes[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

}
