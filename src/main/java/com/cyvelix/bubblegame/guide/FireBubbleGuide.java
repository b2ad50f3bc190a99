/*
 * Full-screen, auto-closing hint that shows only the fire-bubble notice, sized to that notice.
 */
package com.cyvelix.bubblegame.guide;

/**
 * 发射泡泡引导
 * 
 *
 */
public class FireBubbleGuide extends GuideDialog {

	public FireBubbleGuide() {
		super(768, 1280, true, true);
		TextNotice text = new TextNotice(TextNotice.TextType.fire_bubble);
		mWidth = text.getWidth();
		mHeight = text.getHeight();
		attachChild(text);
	}
}
