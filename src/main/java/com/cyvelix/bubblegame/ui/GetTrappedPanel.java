/*
 * Builds the out-of-bubbles panel: the failure background with a fixed message image, a countdown,
 * a priced button and a close cross. The button label comes from a localized string resource, and
 * only the price is supplied by the caller. As with any panel of this shape, the caller must
 * register the array from getTouchAreas with the scene for the button and cross to respond. The
 * caller must also keep feeding the remaining seconds to setCountDown.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.widget.AndButton3;

public class GetTrappedPanel extends Entity {
	
	private static final String TAG = "BuyExtralBubblePanel";

	private final float[] COUNT_DOWN_POSITION = { 350, 470 };

	private final Sprite mBackground;

	private final NumberEntity mCountDown;
	private final AndButton3 mOKButton;
	
	private final CloseButton mCross;

	public GetTrappedPanel(int pPrice,
			AndButton3.OnClickListener pBuyBubbleListener,
			TouchState.OnClickListener pCloseListener) {
		mBackground = getBg();
		
		mCountDown = UIUtil.createNumber0();
		mCountDown.setPosition(COUNT_DOWN_POSITION[0], COUNT_DOWN_POSITION[1]);

		// The label is read from the application's string resources at construction time, so it
		// follows the device locale; pPrice is passed straight to getButtonWithMoney.
		mOKButton = UIUtil
				.getButtonWithMoney(
						ButtonType.large,
						StringManager.FontType.font4,
						BubbleApplication.getInstance().getString(R.string.another_10_bubbles),
						pPrice);
		mOKButton.setPosition(
				(mBackground.getWidth() - mOKButton.getWidth()) / 2.0f,
				520);
		mOKButton.setOnClickListener(pBuyBubbleListener);

		mCross = new CloseButton(pCloseListener);
		mCross.setPosition(671, 224);

		// Background first so the other three children draw on top of it.
		attachChild(mBackground);
		attachChild(mCountDown);
		attachChild(mOKButton);
		attachChild(mCross);
	}

	public void setCountDown(int leftSecond) {
		mCountDown.setNumber(leftSecond);
	}

	/**
	 * Only the button and the cross are returned; the background and countdown ignore touches.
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

	private Sprite getBg() {
		Sprite bg = new Sprite(0, 0, 768, 626,
				BubbleApplication.getTextureRegion("level_failed.png"));

		// A Sprite built without an explicit size takes the size of its texture region, which is
		// why its width can be used here to centre it.
		Sprite text = new Sprite(0, 0,
				BubbleApplication.getTextureRegion("out_of_bubbles_str.png"));
		text.setPosition((bg.getWidth() - text.getWidth()) / 2.0f, 285);
		bg.attachChild(text);

		final Sprite levelContinue = new Sprite(0, 0, 477, 91,
				BubbleApplication.getTextureRegion("level_continue.png"));
		// Centring gives x = (768 - 477) / 2 = 145.5 for the continue image.
		levelContinue.setPosition(
				(bg.getWidth() - levelContinue.getWidth()) / 2.0f, 365);
		bg.attachChild(levelContinue);

		return bg;
	}

}
