/*
 * Draws a 330 by 93 weibo prize badge: the service icon, a plus sign, a number and a prize icon in
 * one centered row. The prize flag picks either 30 with the money icon or 3 with the energy icon.
 * The parts are positioned once in the constructor and are not attached as children; doDraw draws
 * them itself.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.NumberEntity;

public class WeiboEntity extends Rectangle{

	private final Sprite mWeiboIcon;
	private final Sprite mPlus;
	private final NumberEntity mNumber;
	private final Sprite mPrizeIcon;
	
	public WeiboEntity(String pWeiboName, boolean pPrizeMoney) {
		super(0, 0, WIDTH, HEIGHT);

		mWeiboIcon = new Sprite(0, 0, 48, 48, BubbleApplication.getTextureRegion(pWeiboName+"_0.png"));
		mPlus = new Sprite(0, 0, 23, 23, BubbleApplication.getTextureRegion("plus.png"));
		mNumber = UIUtil.createNumber0();
		
		if (pPrizeMoney) {
			mNumber.setNumber(30L);
			mPrizeIcon = new Sprite(0, 0, 88, 106, BubbleApplication.getTextureRegion("money_icon.png"));
		}else {
			mNumber.setNumber(3L);
			mPrizeIcon = new Sprite(0, 0, 51, 79, BubbleApplication.getTextureRegion("energy.png"));
		}
		
		setPositions();
	}

	// lays the parts out in one row, centered horizontally and vertically
	private void setPositions() {
		// The starting x splits the leftover width evenly on both sides: with the money icon it is
		// (330 - 48 - 23 - 88 - numberWidth) / 2 = (171 - numberWidth) / 2, and with the energy
		// icon (208 - numberWidth) / 2.
		float x = (getWidth() - mWeiboIcon.getWidth() - mPlus.getWidth() - mNumber.getWidth() - mPrizeIcon.getWidth())/2f;
		
		mWeiboIcon.setPosition(x, (getHeight() - mWeiboIcon.getHeight())/2f);
		
		// Each part starts where the previous one ends, with no gaps, and each is centered
		// vertically by its own height.
		x += mWeiboIcon.getWidth();
		mPlus.setPosition(x, (getHeight() - mPlus.getHeight())/2f);

		x += mPlus.getWidth();
		mNumber.setPosition(x, (getHeight() - mNumber.getHeight())/2f);

		x += mNumber.getWidth();
		mPrizeIcon.setPosition(x, (getHeight() - mPrizeIcon.getHeight())/2f);
	}
	
	@Override
	protected void doDraw(GL10 pGL, Camera pCamera) {
		mWeiboIcon.onDraw(pGL, pCamera);
		mPlus.onDraw(pGL, pCamera);
		mNumber.onDraw(pGL, pCamera);
		mPrizeIcon.onDraw(pGL, pCamera);
	}

	private final static float WIDTH = 330;
	private final static float HEIGHT = 93;
	
}
