/*
 * Supplies the level-1 how-to-play title sprite and the text and image prefixes to the shared
 * PlayAndBirdGuide layout.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * 如何玩的引导
 * 
 *
 */
public class HowToPlayGuide extends PlayAndBirdGuide {

	@Override
	protected Sprite getTitle() {
		return new Sprite(0, 0, 415, 62, BubbleApplication.getTextureRegion("how_to_play.png"));
	}

	@Override
	protected String getTextPath() {
		return "how_to_play_str_";
	}

	@Override
	protected String getImagePath() {
		return "play_guide_";
	}

}
