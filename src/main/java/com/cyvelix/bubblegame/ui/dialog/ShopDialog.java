/*
 * Base for shop dialogs: a fixed 717x1089 background, a close button whose action the subclass
 * provides, and slide-in and slide-out animations. show places the dialog above the visible area
 * and animates it down to the requested y. hide animates it back up, disposes it and then calls
 * the optional callback.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.CloseButton;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.CommonSceneAndDialog;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

public abstract class ShopDialog extends CommonSceneAndDialog {
	protected static interface HideFinishCallback {
		public void hideFinished();
	}
	
	/**
	 * This field is initialized before the constructor body runs, so the constructor can copy
	 * mWidth and mHeight from it.
	 */
	private final Sprite mBg = getBg();
	
	private final CloseButton mCloseBtn;
	
	private static final float[] CLOSE_BTN_POSITION = {581, 174};
	
	public ShopDialog() {
		super(BubbleApplication.getInstance().getSceneManager(), BubbleApplication.getInstance().getEngine());
		
		mWidth = mBg.getWidth();
		mHeight = mBg.getHeight();
		this.attachChild(mBg);

		// 关闭按钮
		mCloseBtn = new CloseButton(getCloseBtnClickListener());
		registerTouchArea(mCloseBtn);
		mCloseBtn.setPosition(CLOSE_BTN_POSITION[0], CLOSE_BTN_POSITION[1]);
		
		this.attachChild(mCloseBtn);
	}
	
	protected TextureRegion getRegion(String pName) {
		return BubbleApplication.getTextureRegion(pName);
	}
	
	public void show(final float pY) {
		show(BubbleApplication.getInstance().getCamera(), (BubbleApplication.CAMERA_WIDTH - getWidth()) / 2, -mHeight);
		
		registerEntityModifier(new MoveYModifier(0.5f, -mHeight, pY, EaseElasticOut.getInstance()));
	}
	
	public void hide(final HideFinishCallback pCallback) {
		registerEntityModifier(new MoveYModifier(0.5f, getY(), -mHeight, new EntityModifierAdapter() {
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				dispose();
				
				if (pCallback != null) {
					pCallback.hideFinished();
				}
			}
		}));
	}
	
	private Sprite getBg() {
		return new Sprite(0, 0, 717, 1089, getRegion("shop_bg.png"));
	}
	


	protected abstract TouchState.OnClickListener getCloseBtnClickListener();
}
