/*
 * Tests two text widgets built on one Font that has no texture: the ticker counting its visible
 * characters up and back down, and RichText rebuilding its child views when its text changes.
 */
package org.anddev.andengine.ext.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Typeface;

import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.font.Font;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private final Font mFont = new Font(null, Typeface.DEFAULT, 20, true, Color.WHITE);

	@Test
	public void reverseTickerHidesItsTextAndFinishes() {
		final ControllableTickerText ticker = new ControllableTickerText(0, 0, mFont, "abcdef", 2);
		final boolean[] finished = new boolean[1];
		ticker.setTickerTextFinishedCallback(() -> finished[0] = true);
		// At 2 characters per unit of time, 1.5 units show 3 characters.
		ticker.onUpdate(1.5f);
		assertEquals(3, ticker.getCharactersVisible());
		ticker.setReverse(true);
		for (int i = 0; i < 3; i++) {
			// Reversed, 3 more units count the 3 visible characters back down to 0 and fire the
			// finished callback.
			ticker.onUpdate(1f);
		}
		assertEquals(0, ticker.getCharactersVisible());
		assertTrue(finished[0]);
	}

	@Test
	public void richTextShowsOnlyTheLinesOfItsLatestText() {
		final RichText text = new RichText(new RichText.TextConvertor() {
			@Override
			public AndView createAndView(int pIndex) {
				return new LinearContainer(false, 0);
			}

			@Override
			public String[] getText() {
				return new String[] { "#" };
			}
		}, "a\nb#c\n\nd", mFont);
		assertEquals(3, text.getChildCount());
		// setText replaces the children rather than adding to them: 3 before, 1 after.
		text.setText("e");
		assertEquals(1, text.getChildCount());
	}
}
