/*
 * Wraps a single-prop shop in a guide dialog, together with a text notice for the prop type and a
 * bobbing arrow. The shop is created and given the caller's click listener in the constructor. Its
 * prop is filled in only when the dialog is shown: the show callback passes the scene, the prop
 * type, the gold price type and the game's level at that moment to showProp. Notices are defined
 * for the extended-aim, undo, instant-fire and speed-slot prop types.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.PropPriceEntity;
import com.cyvelix.bubblegame.ui.SinglePropShop;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;

public class SingleShopGuide extends GuideDialog {
	
	public static final String TAG = "SingleShopGuide";
	private final SinglePropShop mShop;
	
	public SingleShopGuide(final BubbleGame pGame, final PropEntity.PropType pType, SinglePropShop.ShopClickListener pShopListener) {
		mShop = new SinglePropShop(pGame);
		mShop.setClickListener(pShopListener);
		
		// The shop is filled in later so it uses the scene the dialog is actually shown on and the
		// level current at that time.
		setShowCallback(new GuideDialog.GuideShowCallback() {
			
			@Override
			public void onShow(Scene pScene) {
				if (AndLog.ON) {
					AndLog.d(TAG, "onShow ... show dialog");
				}
				SingleShopGuide.this.mShop.showProp(pScene, pType, PropPriceEntity.PropBuyType.gold, pGame.getLevel(), 0, false);
			}
		});
		
		TextNotice notice = null;
		
		if (pType == PropEntity.PropType.extended_aim) {
			notice = new TextNotice(TextNotice.TextType.extended_aim);
		} else if (pType == PropEntity.PropType.undo) {
			notice = new TextNotice(TextNotice.TextType.undo);
		} else if (pType == PropEntity.PropType.instant_fire) {
			notice = new TextNotice(TextNotice.TextType.instant_fire);
		} else if (pType == PropEntity.PropType.speed_slot) {
			notice = new TextNotice(TextNotice.TextType.speed_slot);
		}
		
		// Centres the notice on a 768 by 1280 screen.
		notice.setPosition((768 - notice.getWidth()) / 2,
				(1280 - notice.getHeight()) / 2);
		
		
		Sprite arrow = GuideFactory.getArrow();
		arrow.setRotation(180);
		final float arrowX = 650;
		final float arrowY = 850;
		arrow.setPosition(arrowX, arrowY);
		float duration = 0.5f;
		final float offset = -20;
		final float y = arrow.getY();
		// Loops forever (count -1): 0.5 s from y 850 to 830, then 0.5 s back, so the arrow bobs 20
		// units upward and returns.
		arrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(duration, y, y + offset),
				new MoveYModifier(duration, y + offset, y)), -1));
		
		// The attach order sets the draw order: the notice at the bottom, then the shop, then the
		// arrow on top.
		attachChild(notice);
		attachChild(mShop);
		attachChild(arrow);
	}
	
	@Override
	public void show() {
		super.show(0, 0);
	}
	
	@Override
	public void dispose() {
		super.dispose();
	}
}
