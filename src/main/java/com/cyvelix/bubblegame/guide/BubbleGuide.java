/*
 * Base for full-screen hints that point at one bubble. A subclass gives the bubble's centre
 * through getBubbleCenterPosition. init places a bobbing arrow there, with a notice below it that
 * is kept inside the 768 px width. show() puts the dialog at the camera origin so those screen
 * coordinates apply directly.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * 特殊泡泡的引导
 * 
 *
 */
public abstract class BubbleGuide extends GuideDialog {
	
	/**
	 * pAutoHandle decides whether dispose() reports success to the listener.
	 */
	public BubbleGuide(boolean pAutoHandle) {
		super(768, 1280, true, pAutoHandle);
	}


	/**
	 * Subclasses must call this after setting any state that getBubbleCenterPosition reads, since
	 * it is called right away.
	 */
	protected void init(BubbleGame pGame, BubbleType pBubbleType, TextNotice.TextType pTextType) {
		final float MOVE_OFFSET = 20;//移动距离
		final float MOVE_TIME = 0.5f;//移动时间

		float[] position = getBubbleCenterPosition(pGame, pBubbleType.getValue());
		
		// 箭头
		Sprite arrow = GuideFactory.getArrow();
		// The arrow is centred horizontally on the point, with its top edge on the point's y.
		arrow.setPosition(position[0] - arrow.getWidth()/2, position[1]);
		// Loops without end, moving down 20 px and back up every second.
		arrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(MOVE_TIME, arrow.getY(), arrow.getY() + MOVE_OFFSET),
				new MoveYModifier(MOVE_TIME, arrow.getY() + MOVE_OFFSET,arrow.getY())), -1));

		// 提示语句
		TextNotice hiveText = new TextNotice(pTextType);
		// The notice is centred under the arrow. Example: arrow x 100, width 81, notice width 400
		// gives x = 100 + (81 - 400) / 2 = -59.5.
		hiveText.setPosition(arrow.getX() + (arrow.getWidth() - hiveText.getWidth())/2, arrow.getY() + arrow.getHeight());
		// In that example x is negative, so the notice is pushed to 0. A notice running past 768
		// is pulled back so its right edge sits at 768.
		if (hiveText.getX() < 0) {
			hiveText.setPosition(0, hiveText.getY());
		} else if (hiveText.getX() + hiveText.getWidth() > 768) {
			hiveText.setPosition(768 - hiveText.getWidth(), hiveText.getY());
		}
		attachChild(hiveText);
		// The arrow is attached after the notice, so it draws on top where they overlap.
		attachChild(arrow);
	}
	
	protected abstract float[] getBubbleCenterPosition(BubbleGame pGame, int pType);

	public void show() {
		show(BubbleApplication.getInstance().getCamera(), 0, 0);
	}

}
