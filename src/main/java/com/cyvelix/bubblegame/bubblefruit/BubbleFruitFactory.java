/*
 * Builds the fruit subclass for a numeric fruit type, taking its size and texture from FruitType.
 * The energy and gold ids get their own classes; every other id becomes a CommonBubbleFruit.
 */
package com.cyvelix.bubblegame.bubblefruit;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.FruitType;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class BubbleFruitFactory {


	/**
	 * 根据给出的水果类型，创建相应的水果
	 */
	public static BubbleFruit createFruit(final BubbleGame pGame, final int pType, final PhysicsWorld pPhysicsWorld) {
		final FruitType fruit_type = FruitType.getFruitType(pType);
		final float width = fruit_type.getWidth();
		final float height = fruit_type.getHeight();
		
		if (pType == FruitType.energy.getType()) {
			return new EnergyBubbleFruit(width, height, BubbleApplication.getTextureRegion(FruitType.getFruitType(pType).getTexture()), pGame, pType, pPhysicsWorld);
		} else if (pType == FruitType.gold.getType()) {
			return new GoldBubbleFruit(width, height, BubbleApplication.getTextureRegion(FruitType.getFruitType(pType).getTexture()), pGame, pType, pPhysicsWorld);
		} else {
			// CommonBubbleFruit takes the texture after pGame and pType, unlike the other two
			// constructors, so the argument order differs here.
			return new CommonBubbleFruit(width, height, pGame, pType, BubbleApplication.getTextureRegion(FruitType.getFruitType(pType).getTexture()), pPhysicsWorld);
		}
	}

}
