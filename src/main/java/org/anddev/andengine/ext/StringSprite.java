/*
 * Builds one Sprite per character, taking the texture region at the character's position in a
 * parallel dictionary array, and places them left to right in rows as high as the first region.
 * setString measures the size while placing; getWidth and getHeight scale it.
 */
package org.anddev.andengine.ext;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class StringSprite extends Entity {
	private final ArrayList<Sprite> mStrSprites = new ArrayList<Sprite>();
	private final TextureRegion[] mRegions;
	private final char[] mCharDictionary;// TODO all string must be building by this dictionary.

	private float mWidth, mHeight;

	private final float mRegionHeight;

	public StringSprite(final TextureRegion[] pRegions, final char[] pDictionary) {
		this.mRegions = pRegions;
		this.mCharDictionary = pDictionary;

		this.mRegionHeight = pRegions[0].getHeight();
	}

	/**
	 * Note:这种方式尽量使用对齐的字符串！！否则，中间有空格的话，所占的空间宽度会不准确。因为使用的是前一个字符的宽度作为空格的宽度
	 */
	public void setString(final String pStr) {
		// Null or empty input throws before the old sprites are cleared.
		if (null == pStr || pStr.length() <= 0) {
			throw new RuntimeException("setString error");
		}
		mStrSprites.clear();
		mWidth = 0;
		mHeight = 0;

		float x = 0, y = 0, tempWidth = 0;
		final int length = pStr.length();
		for (int i = 0; i < length; i++) {
			final char c = pStr.charAt(i);
			// A space draws nothing but advances by the previous glyph's width, or by 0 at a row
			// start; with 10-wide glyphs, '2' in "1 2" lands at x 20.
			if (c == ' ') {// FIXME 如果不是对齐的字符串，这个就不能这样做
				x += tempWidth;
			} else if (c == '\n') {
				// The last row is added after the loop, so "1\n2" is two rows high.
				x = tempWidth = 0;
				y += mRegionHeight;
				mHeight += mRegionHeight;
			} else {
				// 数字的
				final int index = getCharIndex(c);
				final Sprite strSprite = new Sprite(x, y, mRegions[index]);
				mStrSprites.add(strSprite);

				tempWidth = strSprite.getWidth();
				x += tempWidth;
				// Only glyphs update the width, so trailing spaces don't widen it.
				mWidth = Math.max(x, mWidth);
			}
		}

		mHeight += mRegionHeight;
	}

	/* 获取pChar在字典中的索引，找不到时返回0 */
	private int getCharIndex(final char pChar) {
		// TODO可以使用二分法来。
		final int length = mCharDictionary.length;
		for (int i = 0; i < length; i++) {
			if (pChar == mCharDictionary[i]) {
				return i;
			}
		}
		// Characters outside the dictionary fall back to index 0 and draw the first region.
		return 0;
	}

	public float getWidth() {
		return mWidth * mScaleX;
	}

	public float getHeight() {
		return mHeight * mScaleY;
	}

	@Override
	protected void doDraw(final GL10 pGL, final Camera pCamera) {
		for (final Sprite str : mStrSprites) {
			str.onDraw(pGL, pCamera);
		}
	}
}
