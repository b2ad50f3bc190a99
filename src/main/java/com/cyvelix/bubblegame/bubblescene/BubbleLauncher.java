/*
 * Builds the on-screen bubble launcher: a base, a rotating barrel (mPart2) and a touchable front
 * piece, plus thirteen squirrel poses and a smoke animation. The barrel carries the smoke and
 * mBubbleLayer, so the queued bubble turns with it. setPointerAngle rotates the barrel and swaps
 * the visible squirrel, resetBubble replaces the queued bubble, and getLaunchCenter reports the
 * barrel pivot in scene coordinates. coolDown and ready form a one-second firing gate.
 */
package com.cyvelix.bubblegame.bubblescene;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubble.BubbleSprite;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.input.touch.detector.ClickDetector;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BubbleLauncher extends org.anddev.andengine.entity.Entity {
	private static final String TAG = "BubbleLauncher";

	private static final int WIDTH = 414;
	private static final int HEIGHT = 414;

	private static final float[] SQUIRREL_POSITION = {-116 , 16};
	private static final float SQUIRREL_WIDTH = 338;
	private static final float SQUIRREL_HEIGHT = 307;

	private static final float BUBBLE_SCALE = 1f;

	private static final float LAUNCHER_CENTER_X = 207;
	private static final float LAUNCHER_CENTER_Y = 260;
	
	/**
	 * The barrel pivot lands at 111+96 = 207, 8+252 = 260 in launcher coordinates, the same point
	 * as LAUNCHER_CENTER_X/Y.
	 */
	private static final float POSITION_X_PART_2=111;
	private static final float POSITION_Y_PART_2=8;
	
	private static final float LAUNCHER_CENTER_X_PART_2 = 96;
	private static final float LAUNCHER_CENTER_Y_PART_2 = 252;
	
	private static final float SECOND_BUBBLE_CENTER_X = LAUNCHER_CENTER_X;
	private static final float SECOND_BUBBLE_CENTER_Y = 350;
	
	/**
	 * Time of the last coolDown; it starts at 0, so ready is true before the first shot.
	 */
	private long mCoolDownTS;
	
	private final Sprite mPart1;
	private final Sprite mPart2;
	private final Sprite mPart3;
	private BubbleSprite mNextBubbleSprite;
	
	/**
	 * One pose per 10-degree band of the barrel angle; setPointerAngle keeps at most one visible.
	 */
	private final Sprite[] mSquirrel = new Sprite[13];
	private int mCurrentSquirrelIndex;
	private final ClickDetector mClickDetector;
	private final Entity mBubbleLayer = new Entity();

	private final AnimatedSprite mSmoke;
	private final Sprite mHeatingUp;
	
	private final BubbleGame mGame;

	public BubbleLauncher(BubbleGame pGame) {
		mHeatingUp = new Sprite(0, 0, 398,87,BubbleApplication.getTextureRegion("heating_up.png"));
		mGame=pGame;
		
		mSmoke = new AnimatedSprite(0, 0, 99, 148, BubbleApplication.getInstance().getTiledTextureRegion("launcher_smoke.png",5,4));
		// Loops frames 0 to 17 of the 5-by-4 smoke sheet, 40 ms each.
		mSmoke.animate(new long[]{40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40,40}, 0, 17, true);
		
		
		mPart1 = new Sprite(135, 252-43, 142, 124,BubbleApplication.getInstance().getTextureRegion("launcher_part_1.png"));
		mPart2 = new Sprite(POSITION_X_PART_2, POSITION_Y_PART_2, 192, 311,BubbleApplication.getInstance().getTextureRegion("launcher_part_2.png"));
		mPart2.setRotationCenter(LAUNCHER_CENTER_X_PART_2, LAUNCHER_CENTER_Y_PART_2);
		
		// Forwards every touch to mClickDetector and consumes it; it only gets touches once a
		// scene registers it via getTouchArea.
		mPart3 = new Sprite(0, 268, 413,145,BubbleApplication.getInstance().getTextureRegion("launcher_part_3.png")) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				mClickDetector.onTouchEvent(pSceneTouchEvent);
				return true;
			}
		};
		
		mPart2.attachChild(mSmoke);
		// Centres the smoke over the barrel with its bottom 20 pixels below the barrel's top: x =
		// (192-99)/2 = 46.5, y = 20-148 = -128.
		mSmoke.setPosition((mPart2.getWidth() - mSmoke.getWidth()) / 2, 0 - mSmoke.getHeight() + 20);
		mSmoke.setScale(2);
		// Scaling about the bottom centre makes the doubled smoke grow upward and sideways from
		// that point.
		mSmoke.setScaleCenter(mSmoke.getWidth() / 2, mSmoke.getHeight());
		
		mPart2.attachChild(mBubbleLayer);
		
		attachChild(mPart1);
		attachChild(mPart2);
		attachChild(mPart3);
		
		for (int i = 0; i < mSquirrel.length; i++) {
			mSquirrel[i] = new Sprite(SQUIRREL_POSITION[0], SQUIRREL_POSITION[1], SQUIRREL_WIDTH, SQUIRREL_HEIGHT,BubbleApplication.getInstance()
							.getTextureRegion("squirrel" + i + ".png"));
			attachChild(mSquirrel[i]);
			mSquirrel[i].setVisible(false);
		}

		ClickDetector.IClickDetectorListener clickListener = new ClickDetector.IClickDetectorListener() {
			@Override
			public void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent) {
				mGame.swapBubble();
			}
		};
		
		// Presses released within 300 ms count as clicks.
		mClickDetector = new ClickDetector(300, clickListener);
		hideSmoke();
	}

	public Scene.ITouchArea getTouchArea() {
		return mPart3;
	}
	
	/**
	 * True only when more than 1000 ms have passed since coolDown.
	 */
	public boolean ready(){
		return System.currentTimeMillis() - mCoolDownTS> 1000;
	}
	
	
	public void showSmoke() {
		mGame.playPraiseAnimation(mHeatingUp);
		mSmoke.setVisible(true);
	}
	
	public void hideSmoke(){
		mSmoke.setVisible(false);
	}

	/**
	 * Expects degrees within [-60, 60], keeping the truncated index in 0..12: -60 gives 0, 0 gives
	 * 6 and 60 gives 12.
	 */
	public void setPointerAngle(float degree) {
		AndLog.d(TAG, "set pointer angle.degree=" + degree);
		mPart2.setRotation(degree);
		
		int index = (int)((degree + 60) / 10);
		if (index != mCurrentSquirrelIndex) {
			AndLog.d(TAG, "change squirrel index to " + mCurrentSquirrelIndex);
			mSquirrel[mCurrentSquirrelIndex].setVisible(false);
			mSquirrel[index].setVisible(true);
			mCurrentSquirrelIndex = index;
		}
	}
	
	/**
	 * peekBubble gives the next type, with -1 meaning none, in which case no bubble is shown. The
	 * old sprite is detached and returned to the pool on the update thread, after the new one is
	 * attached.
	 */
	public void resetBubble(){
		AndLog.d(TAG, "reset bubble !");
		final BubbleSprite toBeRemoved=mNextBubbleSprite;
		int nextBubbleType=mGame.getAlgorithm().peekBubble();
		if(AndLog.ON){
			AndLog.d(TAG, "reset launcher . next bubble is " + nextBubbleType);
		}
		if(nextBubbleType!=-1){
			mNextBubbleSprite= BubbleApplication.getInstance().getBubblePool().obtain(nextBubbleType);
			mNextBubbleSprite.setScale(BUBBLE_SCALE);
			// (65, 221) is in mBubbleLayer's space, which is the barrel's, so the bubble follows
			// its rotation.
			mNextBubbleSprite.setPosition(getNextBubblePositionX(), getNextBubblePositionY());
			mBubbleLayer.attachChild(mNextBubbleSprite);
		}else{
			mNextBubbleSprite=null;
		}
		if(toBeRemoved!=null){
			BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					toBeRemoved.detachSelf();
					BubbleApplication.getInstance().getBubblePool().recycle(toBeRemoved);
				}
			});
		}
	}
	
	void setNextBubbleVisible(boolean b) {
		if(mNextBubbleSprite!=null){
			mNextBubbleSprite.setVisible(b);
		}
	}

	public float getWidth() {
		return WIDTH;
	}

	public float getHeight() {
		return HEIGHT;
	}
	
	public float getLaunchCenterX(){
		return LAUNCHER_CENTER_X;
	}
	
	public float getLaunchCenterY(){
		return LAUNCHER_CENTER_Y;
	}

	private float getNextBubblePositionX() {
		return 65;
	}

	private float getNextBubblePositionY() {
		return 221;
	}
	
	private float getSecondBubblePositionX() {
		return 176;
	}

	private float getSecondBubblePositionY() {
		return 319;
	}

	/**
	 * Converts the barrel pivot plus the offset into scene coordinates, writing into pReuse (at
	 * least two slots) and returning it; a zero offset gives the pivot, which rotation does not
	 * move, while a nonzero offset swings with the barrel.
	 */
	public float[] getLaunchCenter(float pOffsetX, float pOffsetY,float[] pReuse){
		mPart2.convertLocalToSceneCoordinates(LAUNCHER_CENTER_X_PART_2+pOffsetX, LAUNCHER_CENTER_Y_PART_2+pOffsetY,pReuse);
		return pReuse;
	}

	public void coolDown() {
		mCoolDownTS=System.currentTimeMillis();
	}
}
