/*
 * Runs the level-3 tutorial as six steps: fire, first shot, second shot, swap, third shot, and the
 * undo shop. mIndex holds the current step, and each dialog's listener shows the next dialog and
 * advances mIndex. During the shot steps, onBubbleAttachFinished judges the shot: a shot that cuts
 * bubbles loose succeeds, and any other shot fails. A failed first or second shot is undone and
 * the step repeats. A failed third shot, or a failed elimination from step 4 on, opens the undo
 * shop. Clicking in that shop closes it and stops listening.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;
import com.cyvelix.bubblegame.bubblescene.BubbleEventListener;
import com.cyvelix.bubblegame.ui.PropEntity;
import com.cyvelix.bubblegame.ui.SinglePropShop;

/**
 * 发射以及撤销logic
 * 
 */
public class FireAndUndoGuide extends GuideDialog implements BubbleEventListener {
	public static final String TAG = "FireAndUndoGuide";
	/**
	 * The step currently shown. Only steps 1, 2 and 4 are judged by attachment results.
	 */
	private int mIndex;
	private final GuideDialog[] mDialogs = new GuideDialog[6];
	public FireAndUndoGuide(BubbleGame pGame) {
		mGame = pGame;
		// The level's three target bubble types, in shot order. They must be assigned before the
		// shot dialogs below are built, since those index this array.
		mBubbleTypes = pGame.getLevel3BubbleType();
		mDialogs[0] = getFireGuide();
		mDialogs[1] = getFirstShotDialog(pGame);
		mDialogs[2] = getSecondShotDialog(pGame);
		mDialogs[3] = getSwapDialog(pGame);
		mDialogs[4] = getThirdShotDialog(pGame);
		mDialogs[5] = getUndoDialog();
		pGame.registerBubbleEventListener(this);
	}
	
	/**
	 * The screen points the arrow targets for the three shots, in the same order as mBubbleTypes.
	 * Field initializers run before the constructor body, so these are ready when the dialogs are
	 * built.
	 */
	private final float[][] mBubblePositions = {
			{310,560},
			{495,560},
			{680,560}
	};

	private final BubbleGame mGame;
	private final BubbleType[] mBubbleTypes;

	/**
	 * FireBubbleGuide reports success on dispose, so closing it moves on to the first shot.
	 */
	private GuideDialog getFireGuide(){
		GuideDialog dialog =  new FireBubbleGuide();
		dialog.setListener(new GuideListener() {
			
			@Override
			public void onSuccess() {
				mDialogs[1].show();
				mIndex = 1;
			}
			
			@Override
			public void onFailed() {
			}
		});
		return dialog;
	}
	
	private GuideDialog getFirstShotDialog(BubbleGame pGame){
		// The dialog is not auto-handled, so only the attachment check in onBubbleAttachFinished
		// ends this step.
		GuideDialog dialog = new CommonBubbleGuide(pGame, mBubbleTypes[0], TextNotice.TextType.first_shot, false,mBubblePositions[0]);
		dialog.setListener(new GuideListener() {

			@Override
			public void onSuccess() {
				mDialogs[2].show();
				mIndex = 2;
			}

			@Override
			public void onFailed() {
				// A failed shot is undone and the same step is shown again, so the player retries
				// from the same board.
				mGame.undo();
				mDialogs[1].show();
				mIndex = 1;
			}
		});

		return dialog;
	}

	private GuideDialog getSecondShotDialog(BubbleGame pGame) {

		GuideDialog dialog = new CommonBubbleGuide(pGame, mBubbleTypes[1], TextNotice.TextType.second_shot, false,mBubblePositions[1]);
		dialog.setListener(new GuideListener() {

			@Override
			public void onSuccess() {
				mDialogs[3].show();
				mIndex = 3;
			}

			@Override
			public void onFailed() {
				mGame.undo();
				mDialogs[2].show();
				mIndex = 2;
			}
		});

		return dialog;
	}

	private GuideDialog getThirdShotDialog(BubbleGame pGame) {
		// The dialog is auto-handled, so disposing it calls onSuccess, which does nothing. Only a
		// failure moves on, to the undo shop.
		GuideDialog dialog = new CommonBubbleGuide(pGame, mBubbleTypes[2], TextNotice.TextType.third_shot, true,mBubblePositions[2]);
		dialog.setListener(new GuideListener() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailed() {
				mDialogs[5].show();
				mIndex = 5;
			}
		});
		return dialog;
	}

	private GuideDialog getUndoDialog() {
		GuideDialog dialog = new SingleShopGuide(mGame, PropEntity.PropType.undo, new SinglePropShop.ShopClickListener() {

			@Override
			public void onShopClicked() {
				mDialogs[5].dispose();
				// FireAndUndoGuide.this is needed because plain this here is the anonymous
				// listener.
				mGame.unRegisterEventListener(FireAndUndoGuide.this);
			}
		});
		return dialog;
	}

	private GuideDialog getSwapDialog(BubbleGame pGame) {
		GuideDialog dialog = new SwapBubbleGuide(pGame);
		dialog.setListener(new GuideListener() {
			
			@Override
			public void onSuccess() {
				mDialogs[4].show();
				mIndex = 4;
			}
			
			@Override
			public void onFailed() {
				
			}
		});
		return dialog;
	}

	@Override
	public void show() {
		mDialogs[0].show();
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
		// From the third shot onward, any failed elimination shows the undo shop.
		if (mIndex >= 4) {
			mDialogs[5].show();
		}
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
	public void onBubbleAttachFinished(int pIndex, int pType, int[] pElimated, int[] pNotConnectedRst, int pCollisionBubbleIndex) {
		// For example, at step 1 a shot with a non-empty pNotConnectedRst shows step 2. A null or
		// empty result undoes the shot and reshows step 1.
		if(mIndex == 1 || mIndex==2 || mIndex == 4){
			if(pNotConnectedRst != null && pNotConnectedRst.length > 0){
				mDialogs[mIndex].doSuccess();
			}else{
				mDialogs[mIndex].doFailed();
			}
		}
	}
}
