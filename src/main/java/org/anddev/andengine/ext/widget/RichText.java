/*
 * Lays out text line by line, replacing occurrences of the convertor's expressions with views the
 * convertor builds. setText clears the container and adds one child per non-empty line. createLine
 * turns a line into a plain Text, or, on a match, into a LinearContainer holding the converted
 * prefix, the expression's view and the converted suffix, each built recursively.
 */
package org.anddev.andengine.ext.widget;

import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.font.Font;

public class RichText extends LinearContainer {

	// Text split into lines on "\n"; occurrences of the convertor's expressions
	// are replaced by the views it creates.
	private String mText;
	private Font mFont;
	private TextConvertor mTextConvertor;

	/**
	 * The convertor and font are assigned before setText because update uses both at once.
	 */
	public RichText(final float lineGap, TextConvertor convertor, String text, Font font) {
		super(true, lineGap);
		mTextConvertor = convertor;
		mFont = font;
		setText(text);
	}

	public RichText(TextConvertor convertor, String text, Font font) {
		this(0f, convertor, text, font);
	}


	public void setText(String text) {
		mText = text;
		update();
	}

	private void update() {
		clear();
		// Blank lines are skipped below, so consecutive "\n" add no empty row.
		String[] lines = mText.split("\n");
		for (String line : lines) {
			if (line != null && line.length() > 0) {
				AndView lineView = createLine(line);
				add(lineView, false);
			}
		}
	}

	private AndView createLine(String line) {
		if (line == null || line.length() <= 0) {
			return null;
		}
		// Example: with expressions {":)"}, "hi :) yo" becomes [Text "hi ", view 0, Text " yo"],
		// while "hi :)" gives only [Text "hi ", view 0] since an empty suffix yields null.
		String[] expArray = mTextConvertor.getText();
		for (int i = 0; i < expArray.length; i++) {
			String exp = expArray[i];
			int index = line.indexOf(exp);
			// The first expression in array order that matches is split on, not the leftmost one
			// in the line; later matches are handled by the recursion on the prefix and suffix.
			if (index != -1) {
				LinearContainer container = new LinearContainer(false, 0f);
				AndView view = container;
				AndView prefixView = createLine(line.substring(0, index));
				AndView postFixView = createLine(line.substring(index + exp.length()));
				if (prefixView != null) {
					container.add(prefixView, false);
				}
				container.add(mTextConvertor.createAndView(i), false);
				if (postFixView != null) {
					container.add(postFixView, false);
				}

				return view;
			}
		}

		return new Text(0, 0, mFont, line);
	}

	public interface TextConvertor {
		AndView createAndView(int index);

		String[] getText();
	}
}
