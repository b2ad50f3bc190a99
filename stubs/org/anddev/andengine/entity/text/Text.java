// Stand-in for AndEngine GLES1's Text: a RectangularShape sized by its font's measure of the text's lines; nothing is drawn.
package org.anddev.andengine.entity.text;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class Text extends RectangularShape {
	protected final Font mFont;
	protected final HorizontalAlign mHorizontalAlign;
	protected int mCharactersMaximum;

	public Text(final float pX, final float pY, final Font pFont, final String pText) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT);
	}

	public Text(final float pX, final float pY, final Font pFont, final String pText, final HorizontalAlign pHorizontalAlign) {
		super(pX, pY, 0, 0);
		this.mFont = pFont;
		this.mHorizontalAlign = pHorizontalAlign;
		this.updateText(pText);
		this.mCharactersMaximum = pText.replace("\n", "").length();
	}

	/**
	 * Alignment takes no part here; AndEngine's Text also shifts each shorter line by it when
	 * laying out glyphs.
	 */
	protected void updateText(final String pText) {
		final String[] lines = pText.split("\n", -1);
		float width = 0;
		for(final String line : lines) {
			width = Math.max(width, this.mFont.getStringWidth(line));
		}
		final float height = lines.length * this.mFont.getLineHeight();
		this.mBaseWidth = width;
		this.mBaseHeight = height;
		this.mWidth = width;
		this.mHeight = height;
		this.setRotationCenter(width * 0.5f, height * 0.5f);
		this.setScaleCenter(width * 0.5f, height * 0.5f);
	}
}
