/*
 * Builds the level-2 hint that fruit goes into baskets. One bobbing, downward-rotated arrow is
 * placed above each basket in BubbleConstants.BASKET_POSITION, with a centred notice above the
 * arrows. show() places it at the camera origin so basket coordinates match the screen.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleConstants;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * 关卡2 果实进入篮子
 * 
 *
 */
public class FruitIntoBasketGuide extends GuideDialog{

	public FruitIntoBasketGuide() {
		super(768, 1280, true, true);
		init();
	}

	private void init() {
		final float MOVE_OFFSET = 30;//移动距离
		final float MOVE_TIME = 0.5f;//移动时间
		final float ARROW_OFFSET = 50;
		
		Sprite arrow = null;
		float arrowY = 0;
		for(int i=0;i < BubbleConstants.BASKET_POSITION.length;i++){
			arrow = GuideFactory.getArrow();
			arrow.setRotation(180);
			// The arrow's bottom sits 50 px above the basket's y. Example: basket y 1000 gives
			// 1000 - 100 - 50 = 850.
			arrowY = BubbleConstants.BASKET_POSITION[i][1] - arrow.getHeight() - ARROW_OFFSET;
			// 183 为篮子宽度
			arrow.setPosition(BubbleConstants.BASKET_POSITION[i][0] + (183 - arrow.getWidth())/2, arrowY);
			arrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
					new MoveYModifier(MOVE_TIME, arrow.getY(), arrow.getY() + MOVE_OFFSET),
					new MoveYModifier(MOVE_TIME, arrow.getY() + MOVE_OFFSET,arrow.getY())), -1));
			// Each arrow loops without end, moving 30 px down and back every second.
			attachChild(arrow);
		}
		
		// 提示语句
		TextNotice fruitText = new TextNotice(TextNotice.TextType.fruit_into_basket);
		// This uses the arrowY left from the last basket, so the notice sits 50 px above that
		// arrow. If there are no baskets, arrowY stays 0.
		fruitText.setPosition((768 - fruitText.getWidth())/2, arrowY - fruitText.getHeight() - ARROW_OFFSET);
		attachChild(fruitText);
	}
	
	@Override
	public void show() {
		super.show(BubbleApplication.getInstance().getCamera(), 0, 0);
	}

}
