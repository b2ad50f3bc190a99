/*
 * Teaches bubble swapping. It shows a swap illustration near the bottom, a centred notice above
 * it, and a bobbing arrow over a 100-unit square tap target. A touch released inside the target
 * disposes the guide, asks the game to swap bubbles, then calls doSuccess. Releases elsewhere are
 * consumed but leave the guide open.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

public class SwapBubbleGuide extends GuideDialog {

	/**
	 * SIZE is used here before its declaration. That compiles, and the value is 100, because SIZE
	 * is a constant variable. The target spans x 334 to 434 and y 1180 to 1280; its centre at 384
	 * is the middle of the 768-wide screen.
	 */
	private final Rectangle mRect = new Rectangle(334, 1180, SIZE, SIZE);
	private static final float SIZE = 100;
	
	public SwapBubbleGuide(BubbleGame pGame) {
		init(pGame);
	}
	
	private void init(final BubbleGame pGame) {
		Sprite swap_arrow = new Sprite(0, 0, 293, 200, BubbleApplication.getTextureRegion("swap_bubble_arrow.png"));
		// Centred on the 768-wide screen, with its bottom 50 units above 1280. With a height of
		// 200, y = 1280 - 200 - 50 = 1030.
		swap_arrow.setPosition((768 - swap_arrow.getWidth()) / 2,
				1280 - swap_arrow.getHeight() - 50);
		
		TextNotice text = new TextNotice(TextNotice.TextType.swap_bubble);
		// The notice's bottom edge sits 50 units above the illustration's top.
		text.setPosition((768 - text.getWidth()) / 2,
				swap_arrow.getY() - text.getHeight() - 50);
		
		float offset = 10;
		Sprite arrow = GuideFactory.getArrow();
		arrow.setRotation(180);
		// The arrow's bottom touches the target's top, whereas the spin guides leave a 20-unit
		// gap.
		arrow.setPosition(mRect.getX() + (mRect.getWidth() - arrow.getWidth()) / 2,
				mRect.getY() - arrow.getHeight());
		float duration = 0.5f;
		// Bobs 10 units down and back, looping forever (count -1).
		arrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(duration, arrow.getY(), arrow.getY() + offset),
				new MoveYModifier(duration, arrow.getY() + offset, arrow.getY())), -1));
		
		attachChild(swap_arrow);
		attachChild(text);
		attachChild(arrow);
		
		// Passing pGame down lets the listener call swapBubble without storing the game in a
		// field.
		setTouchEventListener(getTouchListener(pGame));
	}

	private AndviewContainer.TouchEventListener getTouchListener(final BubbleGame pGame) {
		return new AndviewContainer.TouchEventListener() {
			
			@Override
			public boolean handleTouchEvent(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY, AndView pContainer) {
				boolean handled = false;
				
				if (pSceneTouchEvent.isActionUp()) {
					if (mRect.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						// The order is dispose, swap, then doSuccess, so the success hook runs
						// after the game has performed the swap.
						SwapBubbleGuide.this.dispose();
						pGame.swapBubble();
						SwapBubbleGuide.this.doSuccess();
					}
					
					handled = true;
				}
				return handled;
			}
		};
	}

	@Override
	public void show() {
		// Shown on the application camera at (0, 0).
		super.show(BubbleApplication.getInstance().getCamera(), 0, 0);
	}
}
