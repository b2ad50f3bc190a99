/*
 * A Viewport whose content moves along one axis, either by dragging or by an animated scrollBy.
 * Touch handling records the finger on DOWN. Once a MOVE along the scroll axis exceeds OFFSET
 * pixels and the content plus mAllowOffset is longer than the viewport, it moves the content
 * directly, clamped between getContentLimitMin and getContentLimitMax. Events that do not turn
 * into a scroll are passed to the superclass, so the content can still react to taps. The
 * scrolling flag is shared by the drag logic and by the listener of scrollBy's animation.
 */
package org.anddev.andengine.ext.widget;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveByModifier;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.util.modifier.IModifier;

public class ScrollViewport extends Viewport {
	private static final String TAG = "ScrollViewport";
	/**
	 * Minimum finger travel in pixels along the scroll axis before a move counts as a scroll.
	 */
	private static final int OFFSET = 10;
	private float lastX;
	private float lastY;
	private boolean mCanScroll = true;
	private boolean scrolling = false;
	private ScrollListener mScrollListener;
	/**
	 * Extra length treated as part of the content, letting it scroll that much further; it also
	 * makes content scrollable when its size plus this exceeds the viewport.
	 */
	private float mAllowOffset = 0f;

	/**
	 * Viewport size captured at construction; content must exceed it along the axis before
	 * dragging moves anything.
	 */
	private final float MAX_WIDTH;
	private final float MAX_HEIGHT;

	private final Direction mScrollDirection;
	public static interface ScrollListener {
		void onScroll();
	}

	public enum Direction {
		horizontal, vertical
	}

	/**
	 * Scrolling moves mContent along the scroll direction.
	 */
	public ScrollViewport(int width, int height, AndView content, boolean touchable,
			Direction scrollDirection) {
		super(width, height, content, touchable);

		MAX_WIDTH = width;
		MAX_HEIGHT = height;
		this.mScrollDirection = scrollDirection;
	}

	public void setScrollListener(ScrollListener pListener) {
		mScrollListener = pListener;
	}

	public void setScrollEnable(boolean b) {
		mCanScroll = b;
	}

	public boolean isScrolling() {
		return scrolling;
	}

	/**
	 * Clamps to the limits when scrolling vertically; a horizontal viewport takes y as given.
	 */
	public void setY(float y) {
		// Example for vertical: viewport 300, content 500, allowance 0 gives limits -200 to 0, so
		// y = 50 becomes 0 and y = -250 becomes -200.
		float newY;
		if(mScrollDirection == Direction.horizontal)
			newY = y;
		else if(y > getContentLimitMax())
			newY = getContentLimitMax();
		else if(y < getContentLimitMin())
			newY = getContentLimitMin();
		else
			newY = y;

		mContent.setPosition(mContent.getX(), newY);
	}

	public void scrollBy(float offset) {
		// The flag is true only while the animation runs.
		IEntityModifier.IEntityModifierListener l = new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				scrolling = true;
			}

			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				scrolling = false;
			}
		};

		// The offset is trimmed so the animation ends inside the limits; e.g. content at x 0 with
		// a limit of -200 and an offset of -300 becomes an offset of -200.
		float duration = 0.3f;

		if (mScrollDirection == Direction.horizontal) {
			float newX = mContent.getX() + offset;
			if (newX > getContentLimitMax()) {
				offset = getContentLimitMax() - mContent.getX();
			} else if (newX < getContentLimitMin()) {
				offset = getContentLimitMin() - mContent.getX();
			}
			mContent.registerEntityModifier(new MoveByModifier(duration, offset, 0, l));
		} else {
			float newY = mContent.getY() + offset;
			if (newY > getContentLimitMax()) {
				offset = getContentLimitMax() - mContent.getY();
			} else if (newY < getContentLimitMin()) {
				offset = getContentLimitMin() - mContent.getY();
			}
			mContent.registerEntityModifier(new MoveByModifier(duration, 0, offset, l));
		}

	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
			float pTouchAreaLocalY) {
		AndLog
				.d(TAG, "ScrollView onAreaTouched action=" + pSceneTouchEvent.getAction());
		if (!mCanScroll) {
			return super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		int action = pSceneTouchEvent.getAction();
		if (action == TouchEvent.ACTION_DOWN) {
			lastX = pTouchAreaLocalX;
			lastY = pTouchAreaLocalY;
			// A new gesture starts as a potential tap, so DOWN is always forwarded.
			scrolling = false;
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		} else if (action == TouchEvent.ACTION_MOVE) {
			float xoffset = pTouchAreaLocalX - lastX;
			float yoffset = pTouchAreaLocalY - lastY;
			if (mScrollDirection == Direction.horizontal && Math.abs(xoffset) > OFFSET) {
				// lastX moves only once a scroll step is taken, so small moves add up until they
				// pass OFFSET.
				if (mContent.getWidth() + mAllowOffset > MAX_WIDTH) {
					lastX = pTouchAreaLocalX;
					lastY = pTouchAreaLocalY;
					float newx = mContent.getX() + xoffset;
					if (newx > getContentLimitMax()) {
						newx = getContentLimitMax();
					} else if (newx < getContentLimitMin()) {
						newx = getContentLimitMin();
					} else if (!scrolling && mScrollListener != null) {
						mScrollListener.onScroll();
					}
					AndLog
							.d(TAG, "set Content's newx to" + newx + ",mContent=" + mContent);
					mContent.setPosition(newx, mContent.getY());
					scrolling = true;
				}
			} else if (mScrollDirection == Direction.vertical && Math.abs(yoffset) > OFFSET) {
				if (mContent.getHeight() + mAllowOffset > MAX_HEIGHT) {
					lastX = pTouchAreaLocalX;
					lastY = pTouchAreaLocalY;
					float newy = mContent.getY() + yoffset;
					if (newy > getContentLimitMax()) {
						newy = getContentLimitMax();
					} else if (newy < getContentLimitMin()) {
						newy = getContentLimitMin();
					} else if (!scrolling && mScrollListener != null) {
						mScrollListener.onScroll();
					}
					mContent.setPosition(mContent.getX(), newy);
					scrolling = true;
				}
			}
			// Moves are forwarded only until scrolling starts.
			if (!scrolling) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
		} else if (action == TouchEvent.ACTION_UP) {
			// A release that ends a drag is not forwarded, so the content sees no release after
			// being dragged.
			if (!scrolling) {
				super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
			}
			scrolling = false;
		} else {
			super.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
		}

		// Every event is reported as handled, whether or not it was forwarded.
		return true;
	}

	public Direction getScrollDirection() {
		return mScrollDirection;
	}

	public void setAllowOffset(float pAllowOffset) {
		mAllowOffset = pAllowOffset;
	}

	/**
	 * Example horizontal: viewport 300, content 500, allowance 50 gives 300-500-50 = -350; without
	 * the allowance it would be -200.
	 */
	private float getContentLimitMin() {
		return mScrollDirection == Direction.horizontal ? mContent.getWidth()
				+ mAllowOffset > MAX_WIDTH ? getWidth() - mContent.getWidth() - mAllowOffset
				: getWidth() - mContent.getWidth() : mContent.getHeight() + mAllowOffset > MAX_HEIGHT ? getHeight()
				- mContent.getHeight() - mAllowOffset : getHeight() - mContent.getHeight();
	}

	/**
	 * The content's left or top edge is never moved past the viewport's own.
	 */
	private int getContentLimitMax() {
		return 0;
	}

}
