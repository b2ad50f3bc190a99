/*
 * Watches the game's bubble events and opens an instant-fire prop shop guide when exactly one nut
 * bubble is left on the board. The constructor builds the shop guide once and registers this
 * object as a bubble event listener with the game. After that, each onBubbleAttachFinished
 * callback counts the nut bubbles again and shows the shop guide if the count is exactly one. A
 * click inside the shop disposes the shop guide. Every other listener callback is empty.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleAlgorithm;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.bubblescene.BubbleEventListener;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.SinglePropShop;

public class InstantFireGuide extends GuideDialog implements BubbleEventListener{

	private final BubbleGame mGame;
	private final SingleShopGuide mPropShopDialog;
	
	public InstantFireGuide(BubbleGame pGame) {
		mGame = pGame;
		// The click listener reaches the shop guide through the outer field rather than a local
		// variable, because that field is assigned only after this constructor call returns.
		mPropShopDialog = new SingleShopGuide(pGame, PropEntity.PropType.instant_fire, new SinglePropShop.ShopClickListener() {
			
			@Override
			public void onShopClicked() {
				InstantFireGuide.this.mPropShopDialog.dispose();
			}
		});
		
		// Registering here means events start arriving as soon as the guide is built, whether or
		// not show() is ever called.
		pGame.registerBubbleEventListener(this);
	}

	// The shop guide is shown only when exactly one nut bubble is left.
	private boolean showDialog() {
		boolean show = false;
		
		int count = 0;
		BubbleAlgorithm algorithm = mGame.getAlgorithm();
		// Scans every slot from the highest index down to zero. For example, nut bubbles at slots
		// 3 and 17 give a count of 2, so nothing is shown.
		for (int i = algorithm.getMaxBubbleIndex(); i >= 0; i--) {
			if (algorithm.getBubbleType(i) == BubbleType.nut.getValue()) {
				count++;
			}
		}
		
		if (count == 1) {
			show = true;
		}
		
		return show;
	}
	
	/**
	 * Left empty: this object itself is never put on screen, only the shop guide it owns.
	 */
	@Override
	public void show() {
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
		// Runs after every attached bubble, so the shop guide is asked to show again on each
		// attach while the count stays at one.
		if (showDialog()) {
			mPropShopDialog.show();
		}
	}

}
