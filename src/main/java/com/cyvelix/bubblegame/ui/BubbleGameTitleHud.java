/*
 * Builds the in-game title bar with money, score and gold readouts, a pause button on the left and
 * a shop button on the right. initOthers resets the score, sets the button images and listeners,
 * and registers the money readout and both buttons as touch areas of the game scene. The shop
 * dialog is created on the first permitted click and reused after that.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.ui.dialog.GamePropShopDialog;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.widget.AndButton3;

public class BubbleGameTitleHud extends BubbleTitleHud {
	private final BubbleGame mGame;
	private GamePropShopDialog mShopDialog;
	
	public BubbleGameTitleHud(BubbleGame pGame) {
		mGame = pGame;
	}
	
	@Override
	protected BubbleTitleEntity.BubbleTitleType[] getTitleTypes() {
		return new BubbleTitleEntity.BubbleTitleType[] {BubbleTitleEntity.BubbleTitleType.money,
				BubbleTitleEntity.BubbleTitleType.score, BubbleTitleEntity.BubbleTitleType.gold};
	}

	@Override
	protected void initOthers() {
		BubbleScene scene = mGame.getBubbleScene();
		
		setScore(0);
		setButton(mLeftBtn, "pause");
		setButton(mRightBtn, "shop");
		
		scene.registerTouchArea(mTitles[0].getTouchArea());
		mLeftBtn.setOnClickListener(getPauseClickListener());
		mRightBtn.setOnClickListener(getShopClickListener());
		
		scene.registerTouchArea(mLeftBtn);
		scene.registerTouchArea(mRightBtn);
	}
	
	/**
	 * Each button needs two textures, "<name>_normal.png" and "<name>_press.png".
	 */
	@Override
	protected void setButton(AndButton3 pButton, String pName) {
		pButton.setNormalBg(new Sprite(0, 0, BUTTON_SIZE[0], BUTTON_SIZE[1],
				getRegion(pName + "_normal.png")));
		pButton.setPressingBg(new Sprite(0, 0, BUTTON_SIZE[0], BUTTON_SIZE[1],
				getRegion(pName + "_press.png")));
	}

	public void setScore(int pScore) {
		setNumber(1, pScore);
	}
	
	/** =======================================================================
	 * 游戏暂停
	 * ========================================================================*/
	private AndButton3.OnClickListener getPauseClickListener() {
		return new AndButton3.OnClickListener() {
			
			@Override
			public void onClick(AndButton3 button) {
				BubbleApplication.playSound("tap.ogg");
				mGame.pauseGame();
			}
		};
	}
	
	/** =======================================================================
	 * 商店 - 小熊木屋
	 * ========================================================================*/
	private AndButton3.OnClickListener getShopClickListener() {
		return new AndButton3.OnClickListener() {
			
			@Override
			public void onClick(AndButton3 button) {
				if(mGame.getState().isHudFunctional()) {
					BubbleApplication.playSound("tap.ogg");
					mGame.getBubbleScene().hideShopPrompting();
					if(mShopDialog == null) {
						mShopDialog = new GamePropShopDialog(mGame, mGame.getLevel());
					}
					mShopDialog.show();
				}
			}
		};
	}
	
}
