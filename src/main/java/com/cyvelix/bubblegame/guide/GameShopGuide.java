/*
 * Points to the game shop button in the title bar with a bobbing arrow, and right-aligns the shop
 * notice under it. show() places the dialog at the camera origin.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.BubbleTitleHud;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * 商店引导
 * 
 *
 */
public class GameShopGuide extends GuideDialog {
	
	public GameShopGuide() {
		super(768, 1280, true, true);
		Sprite arrow = GuideFactory.getArrow();
		// Centres the arrow under the second title button. For an 81 px arrow this is
		// BUTTON_START_X[1] + (BUTTON_SIZE[0] - 81) / 2.
		float x = BubbleTitleHud.BUTTON_START_X[1] + (BubbleTitleHud.BUTTON_SIZE[0]  - arrow.getWidth())/2;
		// 16 px title offset, plus the button height, plus a 10 px gap below the button.
		float y = 16 + BubbleTitleHud.BUTTON_SIZE[1] + 10;
		arrow.setPosition(x, y);
		final float MOVE_TIME = 0.5f;
		final float MOVE_OFFSET = 20;
		arrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(MOVE_TIME, y, y + MOVE_OFFSET),
				new MoveYModifier(MOVE_TIME, y + MOVE_OFFSET,y))));
		TextNotice text = new TextNotice(TextNotice.TextType.game_shop);
		// The notice ends at the right screen edge, just below the arrow.
		text.setPosition(768 - text.getWidth(), arrow.getY() + arrow.getHeight());
		attachChild(text);
		attachChild(arrow);
	}

	@Override
	public void show() {
		super.show(BubbleApplication.getInstance().getCamera(), 0, 0);
	}

}
