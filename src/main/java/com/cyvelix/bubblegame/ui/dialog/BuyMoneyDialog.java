/*
 * Builds a shop dialog that lays out the given BuyMoneyEntity items in a table and can add a
 * centered zhifubao_charge.png sprite at a fixed height above them. The entity array kept from
 * construction is the one changeNotFirstCharge later walks. The close button plays a tap sound and
 * hides the dialog with no finish callback.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.BuyMoneyEntity;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.layout.TableContainer;

public class BuyMoneyDialog extends ShopDialog {

	private final TableContainer mMoneyContainer;

	private final BuyMoneyEntity[] mEntities;

	private final float CONTAINER_END_Y = 983;
	private final float ZHIFUBAO_Y = 270;

	public BuyMoneyDialog(final BuyMoneyEntity[] pEntities, boolean showZhifubao) {
		this.mEntities = pEntities;

		mMoneyContainer = new TableContainer(3, 40, 4);
		for (int i = 0; i < pEntities.length; i++) {
			BuyMoneyEntity entity = pEntities[i];
			mMoneyContainer.add(entity, true);
		}
		// The table is centered horizontally, and its top is CONTAINER_END_Y minus its height so
		// its bottom edge stays at 983 whatever the row count; a 400-high table, for example,
		// starts at y 583.
		mMoneyContainer.setPosition((getWidth() - mMoneyContainer.getWidth()) / 2, CONTAINER_END_Y
				- mMoneyContainer.getHeight());
		registerTouchArea(mMoneyContainer);
		attachChild(mMoneyContainer);

		if(showZhifubao) {
			addZhifubao();
		}
	}

	public void changeNotFirstCharge() {
		for (int i = 0; i < mEntities.length; i++) {
			mEntities[i].removeFirstCharge();
		}
	}

	private void addZhifubao() {
		Sprite zhifubao = new Sprite(0, 0, 226, 48, BubbleApplication.getTextureRegion("zhifubao_charge.png"));
		zhifubao.setPosition((getWidth() - zhifubao.getWidth()) / 2, ZHIFUBAO_Y);
		attachChild(zhifubao);
	}

	@Override
	protected TouchState.OnClickListener getCloseBtnClickListener() {
		return new TouchState.OnClickListener() {

			@Override
			public void onClick() {
				BubbleApplication.playSound("tap.ogg");
				hide(null);
			}
		};
	}

}
