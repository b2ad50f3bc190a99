/*
 * Second step of the spin tutorial. It shows a notice and a bobbing arrow above a small tap area
 * near the bottom of the screen. When a touch is released inside that area, it closes itself and
 * passes the tap on to the spin HUD as a click on its spin bubble.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.ui.BubbleSpinHud;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

public class SpinSwapGuide extends GuideDialog {

	private final Sprite mArrow;
	private final TextNotice mNotice;
	private final BubbleSpinHud mSpinHud;
	/**
	 * Tap target spanning x 230 to 300 and y 1180 to 1280. The arrow and the notice are both
	 * positioned from it.
	 */
	private final Rectangle mRect = new Rectangle(230, 1180, 70, 100);

	
	public SpinSwapGuide(BubbleSpinHud pSpinHud) {
		mSpinHud = pSpinHud;
		
		mArrow = GuideFactory.getArrow();
		mArrow.setRotation(180);
		float duration = 0.5f;
		float offset = 20;
		// Centres the arrow over the target, 20 units above it. With a 40-wide arrow, x = 230 +
		// (70 - 40) / 2 = 245.
		float x = mRect.getX() + (mRect.getWidth() - mArrow.getWidth()) / 2;
		float y = mRect.getY() - mArrow.getHeight() - offset;
		mArrow.setPosition(x, y);
		mArrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(duration, y, y + offset),
				new MoveYModifier(duration, y + offset, y))));
		
		mNotice = new TextNotice(TextNotice.TextType.spin_swap_guide);
		// The notice starts at x 0, with its bottom edge at the arrow's top.
		mNotice.setPosition(0, mArrow.getY() - mNotice.getHeight());
	
		attachChild(mNotice);
		attachChild(mArrow);
		setTouchEventListener(getTouchListener());
	}

	private AndviewContainer.TouchEventListener getTouchListener() {
		return new AndviewContainer.TouchEventListener() {
			
			@Override
			public boolean handleTouchEvent(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY, AndView pContainer) {
				boolean handled = false;
				
				// Any release returns true whether or not it hits the target; a miss just keeps
				// the guide on screen.
				if (pSceneTouchEvent.isActionUp()) {
					if (mRect.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						// The guide is disposed before the click is passed to the HUD.
						SpinSwapGuide.this.dispose();
						mSpinHud.onSpinBubbleClicked();
					}
					
					handled = true;
				}
				return handled;
			}
		};
	}
	
	@Override
	public void show() {
		super.show(0, 0);
	}

}
