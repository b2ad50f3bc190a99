/*
 * Draws one level button on the bubble map and handles touches on it. The constructor asks the
 * subclass for a locked or unlocked sprite and for the highest unlocked level, then puts the
 * sprite in a background layer. A TouchState grows the icon while it is pressed and plays a tap
 * sound on click before calling the listener. unlockLevel later swaps the locked sprite for the
 * unlocked one on the engine's update thread.
 */
package com.cyvelix.bubblegame.bubblemap;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BubbleMapLevelIcon extends AndviewContainer {

	/**
	 * Each constant's string is the value the map loader compares against an object's "type"
	 * property to choose which icon to build.
	 */
	public enum LevelIconType {
		normal("normal"), big("big");
		private final String mType;

		private LevelIconType(String pType) {
			mType = pType;
		}

		public String getType() {
			return mType;
		}
	}

	protected Sprite mIcon;
	private final Entity mBgLayer = new Entity();
	private final TouchState mTouchState;
	private OnClicedListener mListener;
	protected int mLevel;
	protected LevelIconType mType;
	/**
	 * Set by a down event and cleared by up or cancel, so later move events are still claimed by
	 * this icon.
	 */
	private boolean mGotDown = false;

	public BubbleMapLevelIcon(final float pX, final float pY,
			final int pLevel, final LevelIconType pType) {
		mLevel = pLevel;
		mType = pType;
		// A level above the highest unlocked one starts locked; for example, with max 7, level 8
		// gets the lock sprite and level 7 gets the unlock sprite.
		if (mLevel > getMaxUnlockLevel()) {
			mIcon = getLockSprite();
		} else {
			mIcon = getUnlockSprite();
		}
		mBgLayer.attachChild(mIcon);
		attachChild(mBgLayer);
		this.setPosition(pX, pY);
		// The container's size is copied from the first sprite, and setBigSize and resetSize use
		// it as their scale center.
		mWidth = mIcon.getWidth();
		mHeight = mIcon.getHeight();

		mTouchState = new TouchState(this);
		// While pressed, the icon is scaled to 1.5 around its center, and it returns to 1.0 on
		// release.
		mTouchState
				.setTouchStateLisener(new TouchState.TouchStateListener() {
					@Override
					public void stateChanged(TouchState touchView) {
						if (touchView.isPressed()) {
							BubbleMapLevelIcon.this.setBigSize();
						} else {
							BubbleMapLevelIcon.this.resetSize();
						}
					}
				});
		mTouchState.setOnClickListener(new TouchState.OnClickListener() {
			@Override
			public void onClick() {
				BubbleMapLevelIcon.this.onPressed();
			}
		});
	}

	public void unlockLevel() {
		unlockLevel(true);
	}

	/**
	 * Because the swap runs in a Runnable posted to the engine's update thread, the detach and
	 * attach happen there and not on the caller's thread.
	 */
	public void unlockLevel(final boolean pShowModifier) {
		BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				BubbleMapLevelIcon.this.mBgLayer.detachChild(mIcon);
				// The old sprite's position is read before it is replaced, so the new sprite takes
				// the same spot.
				float x = mIcon.getX();
				float y = mIcon.getY();
				final float duration = 0.5f;
				mIcon = getUnlockSprite();
				mIcon.setPosition(x, y);

				// A one-second pulse: the scale goes from 1.0 to 1.5 in 0.5 s, then back to 1.0 in
				// 0.5 s.
				if (pShowModifier) {
					mIcon.registerEntityModifier(new SequenceEntityModifier(
							new ScaleModifier(duration, 1.0f, 1.5f),
							new ScaleModifier(duration, 1.5f, 1.0f)));
				}
				mBgLayer.attachChild(mIcon);
			}
		});
	}

	public void setLockedState() {
		mIcon.setColor(0.15f, 0.15f, 0.15f);
	}

	public void setUnlockedState() {
		mIcon.setColor(1.0f, 1.0f, 1.0f);
	}

	public void setClickListener(OnClicedListener pListener) {
		mListener = pListener;
	}

	public int getLevel() {
		return mLevel;
	}

	public LevelIconType getIconType() {
		return mType;
	}

	protected abstract Sprite getLockSprite();

	protected abstract Sprite getUnlockSprite();

	protected abstract int getMaxUnlockLevel();

	private void onPressed() {
		BubbleApplication.playSound("tap.ogg");
		if (mListener != null) {
			mListener.onClicked();
		}
	}

	private void setBigSize() {
		// The scale center is half the width and half the height, so the icon grows evenly around
		// its middle and not from its top-left corner.
		this.setScaleCenter(mWidth / 2, mHeight / 2);
		this.setScale(1.5f);
	}

	private void resetSize() {
		this.setScaleCenter(mWidth / 2, mHeight / 2);
		this.setScale(1.0f);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		mTouchState.onTouchEvent(pSceneTouchEvent);

		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX,
				pTouchAreaLocalY);

		// Trace: a down returns true and sets mGotDown; a move after it returns true; an up
		// returns true and clears the flag; a move with no earlier down returns false.
		boolean resultXXX = false;
		if (pSceneTouchEvent.isActionDown()) {
			mGotDown = true;
			resultXXX = true;
		} else {
			if (mGotDown) {
				resultXXX = true;
				if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
					mGotDown = false;
				}
			}
		}
		return resultXXX;
	}

	public interface OnClicedListener {
		void onClicked();
	}
}
