/*
 * A horizontal slider made of a track view and a knob sprite built from a texture region. Dragging
 * the knob moves it between minx and maxx, and each accepted move posts percentageChanged through
 * the dispatcher with the knob's fraction of that range. setPercent places the knob from code.
 * Width comes from the track and height from the knob.
 */
package org.anddev.andengine.ext.widget;

import org.anddev.andengine.collision.RectangularShapeCollisionChecker;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.RunnableDispatcher;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class ScaleLet extends AndviewContainer {
	private static final String TAG = "ScaleLet";
	private AndView mLine;
	private AndView mButton;
	private static final int MARGIN = 20;
	private static final int TOUCH_AREA_EXPAND = 20;
	private float minx;
	private float maxx;
	private RunnableDispatcher mRunnableDispatcher;

	/**
	 * Hook for subclasses; it runs inside a Runnable posted to the dispatcher, not directly in the
	 * touch handler.
	 */
	protected void percentageChanged(float percentage) {

	}

	public ScaleLet(RunnableDispatcher dispatcher, AndView line, TextureRegion button) {
		mRunnableDispatcher = dispatcher;
		mLine = line;
		TextureRegion mButtonTr = button;
		minx = MARGIN;
		// Example: a 300-wide track and a 40-wide knob give a range of 20 to 240 for the knob's
		// left edge.
		maxx = mLine.getWidth() - MARGIN - mButtonTr.getWidth();
		mButton = new Sprite(MARGIN, 0, mButtonTr) {
			@Override
			public boolean contains(float pX, float pY) {
				// The knob's touch area is enlarged by TOUCH_AREA_EXPAND so it is easier to grab.
				return RectangularShapeCollisionChecker.checkContains(this, pX, pY, TOUCH_AREA_EXPAND);
			}

			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				AndLog
						.d(TAG, "onAreaTouched..localX=" + pTouchAreaLocalX + ",localY=" + pTouchAreaLocalY);
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_MOVE) {
					// Adding the local touch x to the knob's x moves its left edge to the finger.
					float newx = getX() + pTouchAreaLocalX;
					AndLog.d(TAG, "newx=" + newx + ",minx=" + minx + ",maxx=" + maxx);
					// A move outside [minx, maxx) is dropped and the knob stays put, so dragging
					// never reaches maxx and the posted value stays below 1.
					if (newx >= minx && newx < maxx) {
						mButton.setPosition(newx, getY());

						// Example: newx 130 in a range of 20 to 240 gives (130-20)/220 = 0.5.
						final float percentage = (newx - minx) / (maxx - minx);
						mRunnableDispatcher.post(new Runnable() {
							public void run() {
								percentageChanged(percentage);
							}
						});
					}
				}
				return true;
			}
		};
		attachChild(mLine);
		attachChild(mButton);
		registerTouchArea(mButton);
	}

	public void setPercent(float percentage) {
		// Only values from 0 to 1 inclusive are accepted; anything else is logged and ignored.
		if (!(percentage <= 1 && percentage >= 0)) {
			AndLog.e(TAG, "set  percentage wrong!percentage=" + percentage);
			return;
		}
		// No percentageChanged is posted here, and a percentage of 1 places the knob at maxx,
		// which dragging cannot reach.
		mButton.setPosition(minx + (maxx - minx) * percentage, mButton.getY());
	}

	@Override
	public float getWidth() {
		return mLine.getWidth();
	}

	@Override
	public float getHeight() {
		return mButton.getHeight();
	}
}
