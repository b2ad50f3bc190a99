/*
 * Supplies the level-2 parrot title sprite and the bird text and image prefixes to the shared
 * PlayAndBirdGuide layout.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * 关卡2 的提示
 * 
 *
 */
public class BirdGuide extends PlayAndBirdGuide {

	@Override
	protected Sprite getTitle() {
		return new Sprite(0, 0, 278, 64, BubbleApplication.getTextureRegion("parrots.png"));
	}

	@Override
	protected String getTextPath() {
		return "bird_str_";
	}

	@Override
	protected String getImagePath() {
		return "bird_guide_";
	}

}
