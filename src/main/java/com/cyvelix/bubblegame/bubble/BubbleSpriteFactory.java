/*
 * Builds a new bubble sprite for a numeric bubble type by testing the type against the cases in a
 * fixed order. Gold fruit types are tested first and all share GoldBubble. Each special type then
 * maps to its own class, and any other type falls back to CommonBubbleSprite, which receives the
 * type number.
 */
package com.cyvelix.bubblegame.bubble;

import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.FruitType;

import org.anddev.andengine.ext.AndLog;

public class BubbleSpriteFactory {
	static BubbleSprite createBubbleSprite(BubbleType pBubbleType) {
		// Delegates using the enum's numeric value.
		return createBubbleSprite(pBubbleType.getValue());
	}

	static BubbleSprite createBubbleSprite(int pBubbleType) {
		// The unknown-type check runs only when logging is on; otherwise an unknown value makes
		// getBubbleType return null, and the getFruitType call below then throws a
		// NullPointerException.
		if (AndLog.ON){
			if (BubbleType.getBubbleType(pBubbleType)==null){
				throw new RuntimeException("There is no bubble type for type "+pBubbleType);
			}
		}
		// The gold test comes first, so a gold type never reaches the special-type comparisons.
		return BubbleType.getBubbleType(pBubbleType).getFruitType() == FruitType.gold ? new GoldBubble(
				pBubbleType) : (pBubbleType == BubbleType.bomb.getValue()) ? new BombBubble()
				: (pBubbleType == BubbleType.fire.getValue()) ? new FireBubble()
						: (pBubbleType == BubbleType.hive.getValue()) ? new HiveBubble()
								: (pBubbleType == BubbleType.laser.getValue()) ? new LaserBubble()
										: (pBubbleType == BubbleType.spawner
												.getValue()) ? new SpawnerBubble()
												: (pBubbleType == BubbleType.energy
														.getValue()) ? new EnergyBubble()
														: (pBubbleType == BubbleType.rainbow
																.getValue()) ? new RainbowBubble()
																: (pBubbleType == BubbleType.water
																		.getValue()) ? new WaterBubble()
																		: (pBubbleType == BubbleType.nut
																				.getValue()) ? new NutBubble()
																				: (pBubbleType == BubbleType.trap
																						.getValue()) ? new TrapBubble()
																						: (pBubbleType == BubbleType.money
																								.getValue()) ? new MoneyBubble()
																								: new CommonBubbleSprite(
																										pBubbleType);
	}
}
