/*
 * Builds a fixed-size failure panel with caller-supplied message text, a countdown number, a
 * priced action button and a close cross. The caller builds it with both listeners and attaches it
 * to a scene. The array from getTouchAreas must then be registered with that scene for the two
 * buttons to receive touches. After that, the remaining seconds are pushed through setCountDown as
 * the caller's timer ticks.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.ext.StringImages;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.widget.AndButton3;

public class GameStatePanel extends Entity {

	/**
	 * Top-left of the countdown digits in panel coordinates, between the continue image at y 365
	 * and the button at y 520.
	 */
	private final float[] COUNT_DOWN_POSITION = { 350, 470 };

	private final Sprite mBackground;

	private final NumberEntity mCountDown;
	private final AndButton3 mOKButton;
	private final CloseButton mCross;

	public GameStatePanel(String pContentText, String pBtnText, int pPrice, AndButton3.OnClickListener pBuyBubbleListener, TouchState.OnClickListener pCloseListener) {
		mBackground = getBg(pContentText);

		mCountDown = UIUtil.createNumber0();
		mCountDown.setPosition(COUNT_DOWN_POSITION[0], COUNT_DOWN_POSITION[1]);

		mOKButton = UIUtil.getButtonWithMoney(ButtonType.large, StringManager.FontType.font4, pBtnText, pPrice);
		// Centred horizontally on the 768-wide background; for example, a 400-wide button sits at
		// x (768 - 400) / 2 = 184.
		mOKButton.setPosition((mBackground.getWidth() - mOKButton.getWidth()) / 2.0f, 520);
		mOKButton.setOnClickListener(pBuyBubbleListener);

		mCross = new CloseButton(pCloseListener);
		mCross.setPosition(671, 224);

		// Attach order is draw order, so the background goes first and the countdown, button and
		// cross render over it.
		attachChild(mBackground);
		attachChild(mCountDown);
		attachChild(mOKButton);
		attachChild(mCross);
	}

	public void setCountDown(int leftSecond) {
		mCountDown.setNumber(leftSecond);
	}

	/**
	 * Only the button and the cross are touchable; a new array is built on each call.
	 */
	public Scene.ITouchArea[] getTouchAreas() {
		return new Scene.ITouchArea[] { mOKButton, mCross };
	}

	public float getWidth() {
		return mBackground.getWidth();
	}

	public float getHeight() {
		return mBackground.getHeight();
	}

	/**
	 * The message text and continue image are children of the background, so they move with it;
	 * the text is centred using its rendered width.
	 */
	private Sprite getBg(String pText) {
		Sprite bg = new Sprite(0, 0, 768, 626, BubbleApplication.getTextureRegion("level_failed.png"));

		StringImages text = StringManager.getStringByFont6(pText);
		text.setPosition((bg.getWidth() - text.getWidth()) / 2.0f, 285);
		bg.attachChild(text);

		final Sprite levelContinue = new Sprite(0, 0, 477, 91, BubbleApplication.getTextureRegion("level_continue.png"));
		levelContinue.setPosition((bg.getWidth() - levelContinue.getWidth()) / 2.0f, 365);
		bg.attachChild(levelContinue);

		return bg;
	}

}
