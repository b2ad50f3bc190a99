/*
 * Builds a full-screen hint for bank shots. Two arrows sit 640 px down at the left and right edges
 * and keep sliding outward and back. Under the right arrow, a centred notice gives the bank-shot
 * text. show() places the dialog at the camera origin so the 768x1280 layout lines up with the
 * screen.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveXModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;

/**
 * 弹墙引导
 * 
 *
 */
public class BankShotGuide extends GuideDialog{

	public BankShotGuide() {
		// The dialog covers 768x1280, closes automatically, and reports success on dispose.
		super(768, 1280, true, true);
		init();
	}
	
	private void init(){
		final float MOVE_OFFSET = 50;//边距
		final float MOVE_TIME = 0.5f;//移动时间
		final float MOVE_Y = 640f;
		
		//左侧箭头
		Sprite leftArrow = GuideFactory.getArrow();
		leftArrow.setRotation(-90);
		leftArrow.setPosition(MOVE_OFFSET, MOVE_Y);
		// A count of -1 loops without end: the arrow slides 20 px toward the left edge in 0.5 s
		// and returns in 0.5 s.
		leftArrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveXModifier(MOVE_TIME, leftArrow.getX(), leftArrow.getX() - 20),
				new MoveXModifier(MOVE_TIME, leftArrow.getX() - 20,leftArrow.getX())), -1));
		attachChild(leftArrow);
		//右侧箭头
		Sprite rightArrow = GuideFactory.getArrow();
		rightArrow.setRotation(90);
		// The arrow is placed mirror to the left one, for example 768 - 81 - 50 = 637 for the 81
		// px wide arrow from GuideFactory.
		rightArrow.setPosition(768 - rightArrow.getWidth() - MOVE_OFFSET, MOVE_Y);
		rightArrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveXModifier(MOVE_TIME, rightArrow.getX(), rightArrow.getX() + 20),
				new MoveXModifier(MOVE_TIME, rightArrow.getX() + 20,rightArrow.getX())), -1));
		attachChild(rightArrow);
		//提示语句
		TextNotice bankShotText = new TextNotice(TextNotice.TextType.bank_shot);
		// The notice is centred horizontally, just below the arrows: 640 + arrow height 100 = 740.
		bankShotText.setPosition((768 - bankShotText.getWidth())/2, rightArrow.getHeight() + MOVE_Y);
		attachChild(bankShotText);
	}

	@Override
	public void show() {
		// The dialog is shown at (0, 0) instead of centred, because the content is laid out in
		// full-screen coordinates.
		super.show(BubbleApplication.getInstance().getCamera(), 0, 0);
	}

}
