/*
 * Lays out text that may contain icon expressions as a stack of lines, each line a row of text
 * pieces and icons. setText drops the existing content, splits the text on newlines and skips
 * empty lines. createLine gets the expression strings from the IconTextConvertor and recursively
 * splits a line around them. Plain runs go to StringManager with this object's font and gaps, and
 * each match becomes the convertor's view for that expression index.
 */
package com.cyvelix.bubblegame.ui;

import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.ext.widget.RichText;
import org.anddev.andengine.myext.AndView;

public class TextImage extends LinearContainer {

	private final float mRowGap;
	private final float mColGap;
	private final StringManager.FontType mFontType;
	private final RichText.TextConvertor mConvertor;
	
	public TextImage(float pRowGap, float pColGap, StringManager.FontType pFontType, String pText) {
		super(true, pRowGap);
		mRowGap = pRowGap;
		mColGap = pColGap;
		mFontType = pFontType;
		
		mConvertor = new IconTextConvertor();
		
		setText(pText);
	}
	
	public TextImage(StringManager.FontType pFontType, String pText) {
		this(0f, 0f, pFontType, pText);
	}
	
	public void setText(String pText) {
		// Cleared first, so calling setText again replaces the earlier lines instead of adding to
		// them.
		clear();
		
		final String[] lines = pText.split("\n");
		for (String line : lines) {
			if (line == null || line.length() <= 0){
				continue;
			}
			
			AndView lineView = createLine(line);
			
			add(lineView, false);
		}
	}
	
	// splits the line around the first icon expression found and builds it recursively
	private AndView createLine(String line) {
		// Empty pieces, such as when an expression starts or ends the line, give null and are left
		// out of the row.
		if (line == null || line.length() <= 0) {
			return null;
		}
		
		final String[] expArray = mConvertor.getText();
		// Expressions are tried in the convertor's order, and the line is split at the first
		// occurrence of the first one found. Other expressions are handled in the recursive calls
		// on the prefix and suffix, so a line X<a>Y gives the row X, icon a, Y.
		for (int i = 0; i < expArray.length; i++) {
			final String exp = expArray[i];
			int index = line.indexOf(exp);
			if (index != -1) {
				AndView view = new LinearContainer(false, 0f);
				AndView prefixView = createLine(line.substring(0, index));
				AndView postFixView = createLine(line.substring(index + exp.length()));
				
				if (prefixView != null) {
					((LinearContainer)view).add(prefixView, false);
				}
				((LinearContainer)view).add(mConvertor.createAndView(i), false);
				if (postFixView != null) {
					((LinearContainer)view).add(postFixView, false);
				}
				
				return view;
			}
		}

		return StringManager.getString(line, mFontType, mRowGap, mColGap);
	}
}
