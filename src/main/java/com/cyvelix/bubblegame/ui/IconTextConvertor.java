/*
 * Tells RichText which placeholder tokens to look for and creates the icon sprite that stands in
 * for each one.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.widget.RichText;
import org.anddev.andengine.myext.AndView;

public class IconTextConvertor implements RichText.TextConvertor {

	@Override
	public String[] getText() {
		// Array position is the index later passed to createAndView, so this order must stay
		// aligned with the switch cases.
		return new String[] { "#0", "#1", "#2" };
	}

	@Override
	public AndView createAndView(int i) {
		AndView view;
		switch (i) {
		case 0:
			view = new Sprite(0, 0, 45, 54, BubbleApplication.getTextureRegion("level_nut.png"));
			break;
		case 1:
			view = new Sprite(0, 0, 42, 46, BubbleApplication.getTextureRegion("gold_icon.png"));
			break;
		case 2:
			view = new Sprite(0, 0, 51, 79, BubbleApplication.getTextureRegion("energy.png"));
			break;
		default:
			// Any index outside 0 to 2 fails immediately instead of returning null.
			throw new RuntimeException("IconTextConvertor ... index error , index is " + i);
		}
		return view;
	}

}
