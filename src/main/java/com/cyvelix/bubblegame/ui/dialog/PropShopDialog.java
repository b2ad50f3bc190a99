/*
 * Adds a Play button, a shop caption and a row of up to three subclass-supplied prop entities to
 * the shop dialog. The subclass decides the props, the Play action, each prop's touch handling and
 * the close action; this class only positions, prices and registers them. Showing drops the dialog
 * from above the screen with an elastic ease, and hiding slides it back up before disposing it.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.prop.PropManager;
import com.cyvelix.bubblegame.ui.PlayButton;
import com.cyvelix.bubblegame.ui.PropEntity;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

public abstract class PropShopDialog<T extends PropEntity> extends ShopDialog{
	
	// 开始按钮位置
	public static final float[] PLAY_BTN_POSITION = {12, 1000};
	
	public static final float PROP_START_Y = 680;
	public static final float[] PROP_START_X = {68, 263, 455};
	
	
	private final PlayButton mPlayBtn;
	
	protected final int mLevel;
	protected final PropManager mPropManager;
	protected T[] mProps;
	
	/**
	 * ShopDialog's constructor runs first and already calls getCloseBtnClickListener, before
	 * mLevel and mPropManager are assigned here. createProps and the other hooks run after these
	 * assignments, so they can use both fields.
	 */
	public PropShopDialog(int pLevel, PropManager pPropManager) {
		mLevel = pLevel;
		mPropManager = pPropManager;
		
		// 开始按钮
		mPlayBtn = new PlayButton(getPlayBtnClickListener());
		mPlayBtn.setPosition(PLAY_BTN_POSITION[0], PLAY_BTN_POSITION[1]);
		registerTouchArea(mPlayBtn);
		
		addShopText();
		
		this.attachChild(mPlayBtn);
		
		mProps = createProps();
		
		// PROP_START_X holds three slots, so createProps must return at most three props or this
		// loop indexes out of bounds. The second prop, for example, lands at (263, 680).
		for(int i = 0; i < mProps.length; ++i) {
			mProps[i].setPosition(PROP_START_X[i], PROP_START_Y);
			mProps[i].setTouchEventListener(getTouchEventListener(mProps[i]));
			mProps[i].updatePrice();
			registerTouchArea(mProps[i]);
			this.attachChild(mProps[i]);
		}
	}
	
	@Override
	public void show(final float pY) {
		show(BubbleApplication.getInstance().getCamera(), (BubbleApplication.CAMERA_WIDTH - getWidth()) / 2, -mHeight);
		
		// The dialog starts at y -mHeight, fully above the top edge, then drops to pY over 0.5
		// seconds with an elastic overshoot.
		registerEntityModifier(new MoveYModifier(0.5f, -mHeight, pY, EaseElasticOut.getInstance()));
	}
	
	@Override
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
	
	private void addShopText() {
		Sprite text = new Sprite(0, 0, getRegion("shop_str.png"));
		
		text.setPosition((this.getWidth() - text.getWidth()) / 2, 625);
		
		this.attachChild(text);
	}
	

	protected abstract T[] createProps();
	
	protected abstract TouchState.OnClickListener getPlayBtnClickListener();
	
	protected abstract AndviewContainer.TouchEventListener getTouchEventListener(T pProp);

	@Override
	protected abstract TouchState.OnClickListener getCloseBtnClickListener();
}
