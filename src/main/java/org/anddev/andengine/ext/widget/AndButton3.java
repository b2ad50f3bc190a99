/*
 * Button view built from up to three backgrounds and two content views, with press, click and
 * long-click detection delegated to a TouchState. onAreaTouched feeds every event to the
 * TouchState, whose listeners set mPressing and forward clicks and long clicks to the button's
 * OnClickListener. doDraw chooses one background from mSelected and mPressing, then draws the
 * contents on top. The gray state dims every part and clears mCanClick, which callers read through
 * canClick.
 */
package org.anddev.andengine.ext.widget;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.RunnableDispatcher;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

/**
 * Background drawing order:
 * 
 *   selected and a selected background exists  --- selected background
 *   otherwise pressing and a pressing background exists --- pressing background
 *   otherwise --- normal background (if any)
 */
public class AndButton3 extends AndviewContainer {

	protected AndView mNormalBg;  
	protected AndView mPressingBg, mSelectedBg;

	protected AndView mContent;
	protected AndView mContent2;

	private OnClickListener mListener;
	private boolean mCanClick = true;
	/**
	 * Written by touch callbacks and setSelected and read in doDraw; volatile makes each write
	 * visible across threads.
	 */
	private volatile boolean mSelected = false;
	private volatile boolean mPressing = false;

	/**
	 * True between a down on this button and the matching up or cancel; decides whether other
	 * events are consumed.
	 */
	private boolean mGotDown = false;

	private static final String TAG = "AndButton3";
	private TouchState mTouchState;
	
	/**
	 * Abstract with empty bodies, so a subclass overrides only the callbacks it needs.
	 */
	abstract public static class OnClickListener {
		public void onClick(AndButton3 clickedButton) {}
		public void onLongClick(AndButton3 clickedButton){}
		public void onPressed(AndButton3 pressedButton) {}
	}
	public AndButton3(float width, float height) {
		this(width, height, null);
	}

	public AndButton3(float width, float height, AndView normalBg) {
		this(width, height, normalBg, null);
	}

	public AndButton3(float width, float height, AndView normalBg, final RunnableDispatcher runnableDispatcher) {
		super(width, height);
		mNormalBg = normalBg;
		
		mTouchState = new TouchState(this);
		// Only a change to pressed also fires onPressed; a release just clears the flag.
		mTouchState.setTouchStateLisener(new TouchState.TouchStateListener() {
			@Override
			public void stateChanged(TouchState state) {
				if (state.isPressed()) {
					AndLog.d(TAG, "reset press state to true!");
					mPressing = true;
					onPressed();
				} else {
					AndLog.d(TAG, "reset press state to false!");
					mPressing = false; 
				}
			}
		});

		mTouchState.setOnClickListener(new TouchState.OnClickListener() {
			
			@Override
			public void onClick() {
				AndLog.d(TAG, "on clicked!");
				if (mListener != null) {
					mListener.onClick(AndButton3.this);
				}
			}
		});
		
		// long click
		mTouchState.setOnlongclClickListener(new TouchState.OnLongClickListener() {
			
			@Override
			public void onLongClick() {
				AndLog.d(TAG, "on long clicked!");
				if (mListener != null) {
					mListener.onLongClick(AndButton3.this);
				}
			}
		});
		
	}
	
	
	public void setGrayState() { 
		// Multiplies every part's color by 0.35 to dim it.
		setButtonColor(0.35f, 0.35f, 0.35f);
		mCanClick = false;
	}

	public void setNormalState() {
		setButtonColor(1f, 1f, 1f);
		mCanClick = true;
	}

	private void setButtonColor(float pRed, float pGreen, float pBlue) {
		// Each part is optional, so null ones are skipped.
		if (mNormalBg != null)
			this.mNormalBg.setColor(pRed, pGreen, pBlue);
		if (mSelectedBg != null)
			this.mSelectedBg.setColor(pRed, pGreen, pBlue);
		if (mPressingBg != null) 
			this.mPressingBg.setColor(pRed, pGreen, pBlue);
		if (mContent != null) 
			this.mContent.setColor(pRed, pGreen, pBlue);
		if (mContent2 != null) 
			this.mContent2.setColor(pRed, pGreen, pBlue);
	}

	public void setOnClickListener(OnClickListener l) {
		this.mListener = l;
	}

	public void setNormalBg(AndView bg) {
		this.mNormalBg = bg;
	}

	public AndView getNormalBg() {
		return mNormalBg;
	}
	
	public void setPressingBg(AndView bg) {
		this.mPressingBg = bg;
	}

	public void setSelectedBg(AndView bg) {
		this.mSelectedBg = bg;
	}

	public void setSelected(boolean b) {
		this.mSelected = b;
	}

	/**
	 * Sets the content and centers it within the button.
	 * 
	 * @param content
	 */
	public void setContent(AndView content) {
		mContent = content;

		if (mContent != null) {
			// A 100x40 button with 60x20 content puts the content at (20, 10); content larger than
			// the button gets negative offsets.
			float x = (this.getWidth() - mContent.getWidth()) / 2;
			float y = (this.getHeight() - mContent.getHeight()) / 2;

			mContent.setPosition(x, y);
		}
	}

	public void setContent(AndView content, float x, float y) {
		mContent = content;

		if (mContent != null) {
			mContent.setPosition(x, y);
		}
	}

	public AndView getContent() {
		return mContent;
	}

	public void setContentPosition(float x, float y) {
		if (mContent != null) {
			mContent.setPosition(x, y);
		}
	}

	public void setContent2(AndView content) {
		mContent2 = content;
	}

	public boolean isSelected() {
		return this.mSelected;
	}

	public boolean canClick() {
		return mCanClick;
	}

	@Override
	protected void doDraw(GL10 pGL, Camera pCamera) {
		// Selected wins over pressing, and a missing background in either state falls back to the
		// next branch.
		if (mSelected && mSelectedBg != null) {
			mSelectedBg.onDraw(pGL, pCamera);
		} else if (mPressing && mPressingBg != null) {
			mPressingBg.onDraw(pGL, pCamera);
		} else if (mNormalBg != null) {
			mNormalBg.onDraw(pGL, pCamera);
		}
		
		if (mContent != null) {
			mContent.onDraw(pGL, pCamera);
		}
		if (mContent2 != null) {
			// mContent2 is re-centred on every draw, so any position set on it elsewhere is
			// overwritten.
			float x = (this.getWidth() - mContent2.getWidth()) / 2;
			float y = (this.getHeight() - mContent2.getHeight()) / 2;
			mContent2.setPosition(x, y);
			mContent2.onDraw(pGL, pCamera);
		}
		// Backgrounds and contents are drawn before the container's own drawing.
		super.doDraw(pGL, pCamera);
	}

	/**
	 * Final, so subclasses cannot bypass the TouchState and down tracking.
	 */
	@Override
	public final boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean handled = true;

		// TouchState sees each event, including those this method then reports as not handled.
		mTouchState.onTouchEvent(pSceneTouchEvent);

		// The result of the superclass call is ignored; the return value depends only on down
		// tracking.
		super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

		if (pSceneTouchEvent.isActionDown()) {
			mGotDown = true;
		} 
		else {
			// Down, move, up returns true for all three and the up resets the flag; a move with no
			// earlier down returns false.
			if (mGotDown) {
				if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
					mGotDown = false;
				}
			} else {
				// event not preceded by a down on this button, don't consume
				handled = false;
			}
		}
		
		return handled;
	}

	/**
	 * Called when TouchState reports a press; subclasses may override to react before any click.
	 */
	protected void onPressed() {
		if (mListener != null) {
			mListener.onPressed(this);
		}
	}
}
