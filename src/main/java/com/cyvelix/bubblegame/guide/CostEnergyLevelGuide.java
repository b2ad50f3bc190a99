/*
 * Shows the energy-cost notice for level 6 in a dialog sized to the notice, closing it
 * automatically and reporting success on dispose.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;

public class CostEnergyLevelGuide extends GuideDialog {

	public CostEnergyLevelGuide() {
		super(768, 1280, true, true);
		TextNotice text = new TextNotice(TextNotice.TextType.cost_energy_level_guide);
		mWidth = text.getWidth();
		mHeight = text.getHeight();
		attachChild(text);
	}
	
	public void show() {
		super.show(BubbleApplication.getInstance().getCamera());
	}

}
