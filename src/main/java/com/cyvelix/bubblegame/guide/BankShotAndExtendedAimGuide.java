/*
 * Runs the bank-shot and extended-aim tutorial that GuideFactory builds for level 4, as a chain of
 * three dialogs driven by bubble events. The constructor builds the dialogs and registers this
 * object as a bubble event listener. show() displays the dialog at mIndex, which is the bank-shot
 * guide while no attachment has finished. Each finished attachment raises mIndex. The second one
 * shows the extended-aim shop guide, and the fourth shows the game shop guide and stops listening.
 * Every other event callback is empty.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubblescene.BubbleEventListener;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.SinglePropShop;

/**
 * 预测线和反弹引导
 * 
 *
 */
public class BankShotAndExtendedAimGuide extends GuideDialog implements
		BubbleEventListener {
	/**
	 * Counts finished bubble attachments and doubles as the index show() uses, so show() picks
	 * dialog 0 only until the first attachment finishes.
	 */
	private int mIndex;
	private final GuideDialog[] mDialogs = new GuideDialog[3];

	public BankShotAndExtendedAimGuide(BubbleGame pGame) {
		mGame = pGame;
		mDialogs[0] = new BankShotGuide();
		mDialogs[1] = new SingleShopGuide(pGame, PropEntity.PropType.extended_aim, new SinglePropShop.ShopClickListener() {

					@Override
					public void onShopClicked() {
						// A click in the extended-aim shop closes that guide.
						mDialogs[1].dispose();
					}
				});
		mDialogs[2] = new GameShopGuide();

		// Registering here means attachments start counting as soon as the object exists, not from
		// the first show().
		pGame.registerBubbleEventListener(this);
	}

	private final BubbleGame mGame;


	@Override
	public void show() {
		mDialogs[mIndex].show();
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
	public void afterBubbleAttached(int pIndex, int pType) {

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
	public void onBubbleAttachFinished(int pIndex, int pType, int[] pElimated,
			int[] pNotConnectedRst, int pCollisionBubbleIndex) {
		// Attachments trigger in this order: the 1st does nothing, the 2nd opens the shop guide,
		// the 3rd does nothing, and the 4th opens the game shop guide.
		mIndex++;
		if(mIndex == 2){
			mDialogs[1].show();
		}else if(mIndex == 4){
			mDialogs[2].show();
			// Unregistering ends the counting, so later attachments open nothing more.
			mGame.unRegisterEventListener(this);
		}

	}
}
