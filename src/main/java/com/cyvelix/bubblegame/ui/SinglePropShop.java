/*
 * Shows one purchasable prop as a card that slides up into the bottom-right corner of a 768 by
 * 1280 scene, and buys the prop when the card is tapped. showProp removes any card still on screen
 * at once, builds a PropGameEntity, and addProp positions it, starts the slide-in, registers it as
 * a scene touch area and attaches it here. A touch release calls PropManager.buyProp with a
 * callback that either uses the prop or opens NotEnoughMoneyDialog, then flies the card away and
 * notifies the ShopClickListener. Removal unregisters the touch area first and detaches the card
 * on the engine's update thread.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.prop.PropManager;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughMoneyDialog;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.ParallelEntityModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

public class SinglePropShop extends Entity{
	public static final String TAG = "SinglePropShop";
	
	private final BubbleGame mGame;
	private final PropManager mPropManager;
	
	/**
	 * The card currently on screen, or null once it has been hidden; showProp and hideProp are the
	 * only writers.
	 */
	private PropGameEntity mProp;
	
	/**
	 * Optional; notified after each purchase tap, and may be left null.
	 */
	private ShopClickListener mListener;
	
	public SinglePropShop(BubbleGame pGame) {
		mGame = pGame;
		mPropManager = pGame.getPropManager();
	}
	
	public void setClickListener(ShopClickListener pListener) {
		mListener = pListener;
	}
	
	public void showProp(final Scene pScene, PropEntity.PropType pType, PropPriceEntity.PropBuyType pBuyType, int pCount, int pPrice, boolean pAutoHide) {
		// An earlier card is removed without the fly-away animation, so two cards never overlap
		// and the old one is no longer tappable.
		if (mProp != null) {
			removeProp(pScene, mProp, false);
		}

		mProp = new PropGameEntity(mPropManager, pBuyType, pType, pCount, pPrice);
		mProp.updatePrice();
		addProp(pScene, mProp, pAutoHide);
	}
	
	private void hideProp(final Scene pScene) {
		if (mProp != null) {
			removeProp(pScene, mProp, true);
			mProp = null;
		}
	}
	
	private void addProp(final Scene pScene, final PropGameEntity pProp, final boolean pAutoHide) {
		// place the prop at the bottom right corner of the screen
		pProp.setPosition( 768f - pProp.getWidth(), 1280f - pProp.getHeight());
		// The slide-in starts below the bottom edge, at y 1280, and ends at this same resting y,
		// so the card rises into place from off screen.
		pProp.registerEntityModifier(getShowModifier(pScene, pProp, pAutoHide));
		pProp.setTouchEventListener(new AndviewContainer.TouchEventListener() {
			@Override
			public boolean handleTouchEvent(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY, AndView aView) {
				// Only the release counts as a tap; down and move events return false.
				if (pSceneTouchEvent.isActionUp()) {
					mPropManager.buyProp(pProp.getPropType(), pProp.getBuyType(), pProp.getPrice(), getBuyPropCallback(pProp));
					// The card is hidden as soon as the buyProp call returns, whatever the
					// purchase result, and its touch area is unregistered so it cannot be bought
					// twice.
					hideProp(pScene);
					if (mListener != null) {
						mListener.onShopClicked();
					}
					return true;
				}

				return false;
			}
		});
		pScene.registerTouchArea(pProp);
		attachChild(pProp);
	}
	
	private void removeProp(final Scene pScene, final PropGameEntity pProp, boolean pShowAnimation) {
		// Unregistered at once even when animating, so a card that is flying away ignores touches.
		pScene.unregisterTouchArea(pProp);
		if (pShowAnimation) {
			pProp.registerEntityModifier(getHideModifier(pProp));
		}else {
			detachProp(pProp);
		}
	}
	
	private void detachProp(final PropGameEntity pProp){
		// The change is posted to the engine's update thread; modifiers are cleared before
		// detaching so a running show or hide modifier stops acting on the card.
		BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				pProp.clearEntityModifiers();
				pProp.detachSelf();
			}
		});
	}
	
	private PropManager.BuyPropFinishCallback getBuyPropCallback(final PropGameEntity pProp) {
		return new PropManager.BuyPropFinishCallback() {
			@Override
			public void buySuccess() {
				// On success the bought prop is applied to the current game straight away.
				mPropManager.useProp(mGame, pProp.getPropType());
				BubbleApplication.playSound("buying_item.ogg");
			}

			@Override
			public void buyFailed() {
				new NotEnoughMoneyDialog(null).show();
			}
		};
	}
	
	private IEntityModifier getShowModifier(final Scene pScene, final PropGameEntity pProp, boolean pAutoHide) {
		float showDuration = 0.5f;
		
		float startY = 1280f;
		float endY = 1280f - pProp.getHeight();
		
		EntityModifierAdapter modifierAdapter = new EntityModifierAdapter(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Runs after the 0.5 s slide-in plus the 4 s delay, about 4.5 s in all, and hides
				// whatever card mProp holds at that moment.
				hideProp(pScene);
			}
		};
		// Only auto-hiding cards get the elastic ease and the finish listener; otherwise the card
		// stays until it is tapped or replaced.
		if (pAutoHide) {
			return new SequenceEntityModifier(modifierAdapter, new MoveYModifier(showDuration, startY, endY, EaseElasticOut.getInstance()), 
					new DelayModifier(4f));
		} else {
			return new MoveYModifier(showDuration, startY, endY);
		}
	}
	
	private IEntityModifier getHideModifier(final PropGameEntity pProp) {
		EntityModifierAdapter modifierAdapter = new EntityModifierAdapter(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				// Detaches only after the whole parallel move-and-shrink has finished.
				detachProp(pProp);
			}
		};
		
		// The shrink runs in the last 0.1 s of the 0.5 s move: the delay is 0.5 - 0.1 = 0.4 s, so
		// the card reaches scale 0 as it arrives at x 700, y 0.
		float moveDuration = 0.5f;
		float scaleDuration = 0.1f;
		
		// move towards the top while shrinking away at the end of the move
		return new ParallelEntityModifier(modifierAdapter, new MoveModifier(moveDuration, pProp.getX(),  sMOVE_TARGET_X, pProp.getY(), 0f), 
						new SequenceEntityModifier(new DelayModifier(moveDuration - scaleDuration), new ScaleModifier(scaleDuration, 1f, 0f)));
	}

	/**
	 * Fixed size of the shop area, independent of the card it holds.
	 */
	public float getWidth() {
		return 120f;
	}

	public float getHeight() {
		return 195f;
	}
	
	public interface ShopClickListener {
		public void onShopClicked();
	}
	
	/**
	 * Horizontal end point of the fly-away move; the vertical end is the top edge, 0.
	 */
	private final static float sMOVE_TARGET_X = 700f;
}
