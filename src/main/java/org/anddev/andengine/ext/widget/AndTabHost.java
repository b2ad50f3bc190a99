/*
 * Tab strip plus a frame of content pages, both from an adapter, with one page visible at a time.
 * The strip is a LinearContainer stacked vertically for left or right alignment and horizontally
 * for top or bottom. initLayout places the content beside or below the strip with the adapter's
 * gap and sizes the host to cover both. A down event on a tab selects its index, which shows the
 * matching page and notifies the TabListener.
 */
package org.anddev.andengine.ext.widget;

import android.view.MotionEvent;

import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.layout.FrameContainer;
import org.anddev.andengine.ext.layout.LayoutUtil;
import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

/**
 * Tab + Content
 * 
 *         <code>					
 				AndTabHost group = new AndTabHost(Align.left, adapter);
				group.setPosition(5, 5);
				pScene.attachChild(group);
				</code>
 * 
 */
public class AndTabHost extends AndviewContainer {
	public enum Align {
		top, bottom, left, right
	}

	public interface TabListener {
		void onSelectedTabChanged(AndviewContainer selectedTab, int selectedIndex);
	}

	public interface AndTabHostAdapter {
		AndviewContainer getTab(int index);

		float getTabGap();

		float getGap();

		AndView getContent(int index);

		int getTabCount();
	}

	private final AndTabHostAdapter mAdapter;
	private AndviewContainer[] mTabs;
	private final Align mAlign;
	private final LinearContainer mTabLayout;
	private final FrameContainer mContentLayout;
	private TabListener mListener;
	private int mCurrentIndex;

	public AndTabHost(Align align, final AndTabHostAdapter adapter) {
		mAdapter = adapter;
		mAlign = align;

		// Top or bottom tabs run in a row (false); left or right tabs run in a column (true).
		if (mAlign == Align.top || mAlign == Align.bottom) {
			mTabLayout = new LinearContainer(false, mAdapter.getTabGap());
		} else {
			mTabLayout = new LinearContainer(true, mAdapter.getTabGap());
		}
		mContentLayout = new FrameContainer();

		attachChild(mTabLayout);
		attachChild(mContentLayout);

		// Both children are registered so touches reach the tabs and the pages.
		registerTouchArea(mTabLayout);
		registerTouchArea(mContentLayout);

		// The tab count is read once; later adapter changes are not picked up.
		mTabs = new AndviewContainer[adapter.getTabCount()];
		for (int i = 0; i < mTabs.length; i++) {
			mTabs[i] = adapter.getTab(i);
		}

		initLayout();

		// No listener can be set yet, so the initial selection of tab 0 notifies nobody.
		setSelected(0);
	}

	/**
	 * There is no range check; with a listener set, an index outside the tab count throws at
	 * mTabs[index].
	 */
	public void setSelected(int index) {
		mCurrentIndex = index;
		mContentLayout.setVisibleIndex(index);
		if (mListener != null) {
			mListener.onSelectedTabChanged(mTabs[index], index);
		}
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	private void initLayout() {
		for (int i = 0; i < mTabs.length; i++) {
			// Final copy so each anonymous listener keeps its own tab index.
			final int index = i;
			mTabs[index].setTouchEventListener(new AndviewContainer.TouchEventListener() {
				@Override
				public boolean handleTouchEvent(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
						float pTouchAreaLocalY, AndView view) {
					if (pSceneTouchEvent.getAction() == MotionEvent.ACTION_DOWN) {
						setSelected(index);
					}
					// Returns false on every action; selection happens only on ACTION_DOWN.
					return false;
				}
			});
			mTabLayout.add(mTabs[index], true);
			mContentLayout.add(mAdapter.getContent(i), true); // Content需要是View类的实例
		}

		if (mAlign == Align.top) {
			// Top and left put the content after the tab strip; bottom and right put the strip
			// after the content, separated by the adapter gap.
			LayoutUtil.toBottomOf(mContentLayout, mTabLayout, mAdapter.getGap());
		} else if (mAlign == Align.bottom) {
			LayoutUtil.toBottomOf(mTabLayout, mContentLayout, mAdapter.getGap());
		} else if (mAlign == Align.left) {
			LayoutUtil.toRightOf(mContentLayout, mTabLayout, mAdapter.getGap());
		} else {
			LayoutUtil.toRightOf(mTabLayout, mContentLayout, mAdapter.getGap());
		}
		if (mAlign == Align.top || mAlign == Align.bottom) {
			// Stacked: content 200x300, tabs 200x40 and gap 5 give a host of 200x345; side by side
			// swaps the roles of width and height.
			mWidth = mContentLayout.getWidth() > mTabLayout.getWidth() ? mContentLayout.getWidth() : mTabLayout
					.getWidth();
			mHeight = mContentLayout.getHeight() + mTabLayout.getHeight() + mAdapter.getGap();
		} else {
			mWidth = mContentLayout.getWidth() + mTabLayout.getWidth() + mAdapter.getGap();
			mHeight = mContentLayout.getHeight() > mTabLayout.getHeight() ? mContentLayout.getHeight() : mTabLayout
					.getHeight();
		}
	}

	public AndTabHostAdapter getTabHostAdapter() {
		return mAdapter;
	}

	public void setTabListener(TabListener l) {
		mListener = l;
	}
	
	public AndviewContainer[] getTabs() {
		return mTabs;
	}
	
	public AndView getCurrentContent() {
		// Returns whichever page the frame currently shows, as set by setSelected.
		return mContentLayout.getVisibleChild();
	}
}
