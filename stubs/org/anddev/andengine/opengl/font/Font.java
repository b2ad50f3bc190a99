// Stand-in for AndEngine GLES1's Font: measures text with android.graphics.Paint; no glyphs are rendered.
package org.anddev.andengine.opengl.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font {
	private final ITexture mTexture;
	private final Paint mPaint = new Paint();
	private final int mLineHeight;

	public Font(final ITexture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
		this.mTexture = pTexture;
		this.mPaint.setTypeface(pTypeface);
		this.mPaint.setTextSize(pSize);
		this.mPaint.setAntiAlias(pAntiAlias);
		this.mPaint.setColor(pColor);
		final Paint.FontMetrics metrics = this.mPaint.getFontMetrics();
		// Without font metrics (e.g. a host with no font engine) a line is as high as the font size.
		this.mLineHeight = (int) Math.ceil(Math.max(metrics.descent - metrics.ascent, pSize));
	}

	public ITexture getTexture() {
		return this.mTexture;
	}

	public synchronized float getStringWidth(final String pText) {
		return this.mPaint.measureText(pText);
	}

	public int getLineHeight() {
		return this.mLineHeight;
	}
}
