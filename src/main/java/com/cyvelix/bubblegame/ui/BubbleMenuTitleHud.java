/*
 * Builds the menu-screen title bar with money, energy and gold readouts. initOthers sets the
 * current energy, registers the money and energy readouts, and wires the right button to open a
 * new settings dialog on each tap. The left button gets only a normal image, with no listener and
 * no touch registration.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.EnergyAndNotificationUtil;
import com.cyvelix.bubblegame.ui.dialog.BubbleSettingDialog;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.widget.AndButton3;

public class BubbleMenuTitleHud extends BubbleTitleHud {
	private final Scene mScene;

	public BubbleMenuTitleHud(Scene pScene) {
		mScene = pScene;
	}
	
	@Override
	protected BubbleTitleEntity.BubbleTitleType[] getTitleTypes() {
		return new BubbleTitleEntity.BubbleTitleType[] {BubbleTitleEntity.BubbleTitleType.money,
				BubbleTitleEntity.BubbleTitleType.energy, BubbleTitleEntity.BubbleTitleType.gold};
	}

	@Override
	protected void initOthers() {
		setEnergy(EnergyAndNotificationUtil.getCurrentEnergyCount());
		
		mScene.registerTouchArea(mTitles[0].getTouchArea());
		mScene.registerTouchArea(mTitles[1].getTouchArea());
		
		mRightBtn.setNormalBg(new Sprite(0, 0, BUTTON_SIZE[0], BUTTON_SIZE[1], getRegion("setting_normal.png")));
		mRightBtn.setPressingBg(new Sprite(0, 0, BUTTON_SIZE[0], BUTTON_SIZE[1], getRegion("setting_press.png")));
		mRightBtn.setOnClickListener(new AndButton3.OnClickListener() {
			@Override
			public void onClick(AndButton3 button) {
				BubbleApplication.playSound("tap.ogg");
				new BubbleSettingDialog().show();
			}
		});
		mScene.registerTouchArea(mRightBtn);

		setButton(mLeftBtn, "left_button");
	}

	/**
	 * Only the normal background is set from "<name>.png", so the left button has no separate
	 * pressed image.
	 */
	@Override
	protected void setButton(AndButton3 pButton, String pName) {
		pButton.setNormalBg(new Sprite(0, 0, BUTTON_SIZE[0], BUTTON_SIZE[1],
				getRegion(pName + ".png")));
	}

	public void setEnergy(int pEngrgy) {
		setNumber(1, pEngrgy);
	}
	
}
