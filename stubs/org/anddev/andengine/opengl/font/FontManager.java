// Stand-in for AndEngine GLES1's FontManager: keeps the loaded fonts (thread-safe); nothing is rendered.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager {
	private final ArrayList<Font> mFonts = new ArrayList<Font>();

	public synchronized void loadFont(final Font pFont) {
		if (!this.mFonts.contains(pFont)) {
			this.mFonts.add(pFont);
		}
	}

	public synchronized void unloadFont(final Font pFont) {
		this.mFonts.remove(pFont);
	}
}
