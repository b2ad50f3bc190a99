/*
 * Lays out a string as rows of image runs: consecutive characters found in the same dictionary
 * become one ImageStringEntity drawn from that dictionary's tiled region, and runs on a row sit
 * side by side with a column gap between them. setString rebuilds the runs and the measured size,
 * doDraw draws the runs in layout order, and setColor forwards the tint to each run. Touch hit
 * tests always report a miss.
 */
package org.anddev.andengine.ext;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class StringImages extends Entity implements AndView {
	public static final String TAG = "StringImages";

	/**
	 * Runs in layout order, cleared and rebuilt by each setString.
	 */
	private final ArrayList<ImageStringEntity> mStrings = new ArrayList<ImageStringEntity>();
	/**
	 * Dictionary of the run being collected, or -1 while no run is open on the current row.
	 */
	private int mLastDictionaryIndex = -1;
	private final float mTiledHeight, mRowGap, mColGap;
	private final TiledTextureRegion[] mRegions;// region for a dictionary
	private final char[][] mDictionaries;
	private float mWidth, mHeight;

	public StringImages(final String pString, final TiledTextureRegion[] pRegions, final char[][] pDictionaries,
			final float pRowGap, final float pColGap) {
		this.mRegions = pRegions;
		this.mDictionaries = pDictionaries;
		this.mRowGap = pRowGap;
		this.mColGap = pColGap;

		// Every row advances by the tile height of the first region, whatever dictionaries it
		// uses, so pRegions must not be empty; the fields above must be set before setString lays
		// out.
		this.mTiledHeight = pRegions[0].getTileHeight();

		setString(pString);
	}

	public StringImages(final String pString, final TiledTextureRegion[] pRegions, final char[][] pDictionaries) {
		this(pString, pRegions, pDictionaries, 0, 0);
	}

	public void setString(final String pString) {
		mStrings.clear();
		// Reset so a run left open by an earlier layout isn't flushed into the new one.
		mLastDictionaryIndex = -1;

		createStringEntity(pString);
	}

	private void createStringEntity(final String pString) {
		// 计算出width和height
		final ArrayList<Float> widths = new ArrayList<Float>();
		String str = "";
		float x = 0, y = 0;
		for (int i = 0; i < pString.length(); i++) {
			char ch = pString.charAt(i);
			if (ch == '\n') {// 换行
				// A newline flushes the open run, if any, and records the finished row's width;
				// the next row starts at x 0, one tile height plus row gap lower.
				widths.add(x + (mLastDictionaryIndex != -1 ? addString(mLastDictionaryIndex, str, x, y) : 0));
				str = "";
				x = 0;
				y += mTiledHeight + mRowGap;
				mLastDictionaryIndex = -1;
			} else {
				int index = getDictionaryIndex(ch);

				// On the final character the open run must be flushed here, since nothing after
				// the loop adds it. Example with digits in dictionary 0 and letters in 1: "12ab"
				// collects "12", flushes it at x 0 when 'a' switches dictionaries, then the last
				// 'b' joins "a" and "ab" is added at width("12") plus the column gap.
				if (i == pString.length() - 1) {// 尾
					if (mLastDictionaryIndex == index) {// 使用同一个dictionary
						str += ch;
						x += addString(mLastDictionaryIndex, str, x, y);
					} else {// 使用不同的dictionary
						if (mLastDictionaryIndex != -1) {
							x += addString(mLastDictionaryIndex, str, x, y) + mColGap;
						}
						str = "" + ch;
						x += addString(index, str, x, y);
					}
				} else {
					// check the dictionary
					if (mLastDictionaryIndex == -1 || mLastDictionaryIndex == index) {// no changed!
						str += ch;
						mLastDictionaryIndex = index;
					} else {// dictionary changed
						x += addString(mLastDictionaryIndex, str, x, y) + mColGap;
						mLastDictionaryIndex = index;
						str = "" + ch;
					}
				}
			}
		}

		// Width of the last row; a string ending in a newline adds 0 here but still counts that
		// empty row in the height, which is one tile height plus the final y.
		widths.add(x);

		// calculate the width
		mWidth = 0;
		for (final Float w : widths) {
			mWidth = Math.max(mWidth, w);
		}
		// calculate the height
		mHeight = mTiledHeight + y;
	}

	private float addString(final int pDisctionaryIndex, final String pStr, final float pX, final float pY) {
		final ImageStringEntity imageStr = new ImageStringEntity(this.mRegions[pDisctionaryIndex],
				this.mDictionaries[pDisctionaryIndex], pStr.length(), mColGap);
		// Centers the run vertically within the row height, so a dictionary with shorter tiles
		// sits mid-row; the returned width is what advances x.
		imageStr.setPosition(pX, pY + (this.mTiledHeight - imageStr.getHeight()) / 2);// center
		imageStr.setString(pStr);

		mStrings.add(imageStr);

		return imageStr.getWidth();
	}

	/**
	 * 找到pC属于哪一个dictionary
	 */
	private int getDictionaryIndex(final char pC) {
		// The first dictionary holding the character wins if it appears in several; a character in
		// none throws, aborting the layout.
		for (int i = 0; i < mDictionaries.length; i++) {
			for (int j = 0; j < mDictionaries[i].length; j++) {
				if (mDictionaries[i][j] == pC) {
					return i;
				}
			}
		}

		throw new RuntimeException("can not find the char " + pC);
	}

	@Override
	public float getWidth() {
		return this.mWidth;
	}

	@Override
	public float getHeight() {
		return this.mHeight;
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		// Always false, so this entity never claims a touch.
		return false;
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pTouchEvent, final float pTouchAreaLocalX,
			final float pTouchAreaLocalY) {
		return false;
	}

	@Override
	protected void doDraw(final GL10 pGL, final Camera pCamera) {
		// The runs are drawn here directly, in the order they were laid out.
		for (final ImageStringEntity str : mStrings) {
			str.onDraw(pGL, pCamera);
		}
	}

	@Override
	public void setColor(final float pRed, final float pGreen, final float pBlue) {
		super.setColor(pRed, pGreen, pBlue);
		for (final ImageStringEntity str : mStrings) {
			str.setColor(pRed, pGreen, pBlue);
		}
	}
}
