package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.ext.StringImages;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * Builds text from the image fonts. Each font is a glyph sheet in texture/string of COLUMNS x ROWS
 * tiles holding the printable ASCII characters ' ' to '~' in order, so tile i draws DICTIONARY[i].
 */
public class StringManager {

	public enum FontType {
		font1("font_1.png"), font2("font_2.png"), font3("font_3.png"), font4("font_4.png"), font6("font_6.png"), font7(
				"font_7.png");

		private final String mSheet;

		private FontType(String pSheet) {
			mSheet = pSheet;
		}

		public String getSheet() {
			return mSheet;
		}
	}

	private static final int COLUMNS = 19;
	private static final int ROWS = 5;
	// Lines of a multi-line string are 15 px apart; TextNotice picks its background from the height.
	private static final float ROW_GAP = 15f;
	private static final char[] DICTIONARY = new char[COLUMNS * ROWS];

	static {
		for (int i = 0; i < DICTIONARY.length; i++) {
			DICTIONARY[i] = (char) (' ' + i);
		}
	}

	public static StringImages getString(String pLine, FontType pFontType, float pRowGap, float pColGap) {
		TiledTextureRegion region = BubbleApplication.getTiledTextureRegion(pFontType.getSheet(), COLUMNS, ROWS);
		return new StringImages(pLine, new TiledTextureRegion[] { region }, new char[][] { DICTIONARY }, pRowGap,
				pColGap);
	}

	public static StringImages getStringByFont1(String pString) {
		return getString(pString, FontType.font1, ROW_GAP, 0f);
	}

	public static StringImages getStringByFont3(String pString) {
		return getString(pString, FontType.font3, ROW_GAP, 0f);
	}

	public static StringImages getStringByFont4(String pString) {
		return getString(pString, FontType.font4, ROW_GAP, 0f);
	}

	public static StringImages getStringByFont6(String pString) {
		return getString(pString, FontType.font6, ROW_GAP, 0f);
	}

	public static StringImages getStringByFont7(String pString) {
		return getString(pString, FontType.font7, ROW_GAP, 0f);
	}

	public static TextImage getTextByfont1(String pText, int pRowGap) {
		return new TextImage(pRowGap, 0f, FontType.font1, pText);
	}

	public static TextImage getTextByFont2(String pText) {
		return new TextImage(FontType.font2, pText);
	}
}
