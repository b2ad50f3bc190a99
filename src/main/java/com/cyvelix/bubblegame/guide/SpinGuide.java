/*
 * First-spin tutorial. An arrow and a notice point at the spin HUD, and a touch released inside
 * the bottom-left strip does four things in order: it closes the guide, resets the HUD bar,
 * records that the first spin has happened, and opens a spin dialog fixed to the laser type. When
 * that spin finishes, the HUD gets the result and a SpinSwapGuide is shown. Separately, this
 * object listens to bubble events from construction on. The first onBubbleAttachFinished shows a
 * speed-slot shop guide and unregisters the listener, so that shop appears once per instance.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.bubblescene.BubbleEventListener;
import com.cyvelix.bubblegame.ui.BubbleSpinHud;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.SinglePropShop;
import com.cyvelix.bubblegame.ui.dialog.BubbleSpinDialog;

import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

public class SpinGuide extends GuideDialog implements BubbleEventListener {

	private final Sprite mArrow;
	private final TextNotice mNotice;
	private final BubbleSpinHud mSpinHud;
	/**
	 * Tap target in screen coordinates: x 0 to 310 and y 1180 to 1280.
	 */
	private final Rectangle mRect = new Rectangle(0, 1180, 310, 100);
	private final BubbleGame mGame;
	/**
	 * Kept in a field so the shop's click listener can dispose of the guide it belongs to.
	 */
	private GuideDialog mSpeedSlotDialog;
	
	public SpinGuide(BubbleGame pGame) {
		mGame = pGame;
		mSpinHud = pGame.getBubbleScene().getSpinHud();
		
		mArrow = GuideFactory.getArrow();
		mArrow.setRotation(180);
		float duration = 0.5f;
		float offset = 20;
		// Centres the arrow over the HUD, 20 units above its top. The loop then moves the arrow
		// down by 20 toward the HUD and back.
		float x = mSpinHud.getX() + (mSpinHud.getWidth() - mArrow.getWidth()) / 2;
		float y = mSpinHud.getY() - mArrow.getHeight() - offset;
		mArrow.setPosition(x, y);
		mArrow.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
				new MoveYModifier(duration, y, y + offset),
				new MoveYModifier(duration, y + offset, y))));
		
		mNotice = new TextNotice(TextNotice.TextType.spin_guide);
		// The notice sits flush left, with its bottom edge at the arrow's top.
		mNotice.setPosition(0, mArrow.getY() - mNotice.getHeight());
	
		attachChild(mNotice);
		attachChild(mArrow);
		setTouchEventListener(getTouchListener());
		
		pGame.registerBubbleEventListener(this);
	}

	private AndviewContainer.TouchEventListener getTouchListener() {
		return new AndviewContainer.TouchEventListener() {
			
			@Override
			public boolean handleTouchEvent(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY, AndView pContainer) {
				boolean handled = false;
				
				// Returns true for every release, whether it lands inside the target or not, and
				// false for other actions. A release outside the target leaves the guide open.
				if (pSceneTouchEvent.isActionUp()) {
					if (mRect.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
						// The guide is disposed, the bar reset and the flag changed before the
						// spin dialog is opened.
						SpinGuide.this.dispose();
						mSpinHud.resetBar();
						
						// change 'not first spin' flag.
						BubbleApplication.getInstance().changeNotFirstSpin();
						
						// The swap guide opens only after doSpinFinish has handled the spun type.
						new BubbleSpinDialog(BubbleType.laser.getValue()).show(new BubbleSpinDialog.SpinFinishListener() {
							
							@Override
							public void onSpinFinished(int pType) {
								mSpinHud.doSpinFinish(pType);
								showSpinSwapGuide();
							}
						});
					}
					
					handled = true;
				}
				return handled;
			}
		};
	}
	
	private void showSpinSwapGuide() {
		SpinSwapGuide swapGuide = new SpinSwapGuide(mSpinHud);
		swapGuide.show();
	}
	
	private void showSpeedSlotGuide() {
		// Builds a new shop guide on each call and reassigns the field, which the click listener
		// reads when clicked.
		mSpeedSlotDialog = new SingleShopGuide(mGame, PropEntity.PropType.speed_slot, new SinglePropShop.ShopClickListener() {
			
			@Override
			public void onShopClicked() {
				mSpeedSlotDialog.dispose();
			}
		});
		mSpeedSlotDialog.show();
	}
	
	@Override
	public void show() {
		super.show(0, 0);
	}

	@Override
	public void preBubbleFalling(int[] pFallingBubbles, boolean fire) {
	}

	@Override
	public void afterBubbleFalling(int[] pFallingBubbles, boolean fire) {
	}

	@Override
	public void preBubbleElimated(int[] pConsecutive) {
	}

	@Override
	public void afterBubbleElimated(int[] pConsecutive) {
	}

	@Override
	public void preBubbleFired(int[] pFiredBubbles, float pAngle) {
	}

	@Override
	public void afterBubbleFired(int[] pFiredBubbles, float pAngle) {
	}

	@Override
	public void onBubbleElimatedFailed(int pIndex, int pBubbleType) {
	}

	@Override
	public void afterBubbleAttached(int pIndex, int pBubbleType) {
	}

	@Override
	public void onLaunching(int pType, float pAngleInRadian) {
	}

	@Override
	public void onBubbleStackChanged() {
	}

	@Override
	public void onScoreChanged(int score) {
	}

	@Override
	public void onBubbleAttachFinished(int pIndex, int pType,
			int[] pElimated, int[] pNotConnectedRst, int pCollisionBubbleIndex) {
		
		showSpeedSlotGuide();
		
		// Unregistering right after the first attach makes the speed-slot guide a one-time event
		// for this instance.
		mGame.unRegisterEventListener(this);
	}
}
