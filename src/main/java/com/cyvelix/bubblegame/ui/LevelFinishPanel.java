/*
 * Abstract base for end-of-level panels. It draws a subclass-chosen background, the level number
 * and a star image, plus a column of four buttons: finish, more games, rate and exit. Subclasses
 * supply the background path and any extra touch areas, and getTouchAreas merges those with the
 * button column. The more-games and rate buttons open store URIs through the game activity. The
 * exit button hands off to the full-screen ad facade.
 */
package com.cyvelix.bubblegame.ui;

import android.content.Intent;
import android.net.Uri;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.fullscreenadvertisement.FullScreenAdFacade;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.ext.widget.AndButton3;

public abstract class LevelFinishPanel extends Entity {
	/**
	 * The fixed panel size returned by getWidth and getHeight, whatever size the children actually
	 * take up.
	 */
	private static final float BG_WIDTH = 717;
	private static final float BG_HEIGHT = 1225;

	private final BubbleGame mGame;

	private final AndButton3 mFinishBtn;
	private final LinearContainer mBtnContainer;

	/**
	 * Market-scheme URIs resolve only when a store app handles them; otherwise the click falls
	 * into the error toast in gotoWebListener.
	 */
	private final String MORE_GAME_URL = "market://search?q=pub:Sample Game Studio";
	private final String RATE_GAME_URL = "market://details?id=com.cyvelix.legend.pt";

	public LevelFinishPanel(int pLevel, String pStarPath, int pFinishTextId,
			AndButton3.OnClickListener pFinishListener, BubbleGame pGame, boolean isSuccess) {
		// getBgPath runs here, before any subclass field is assigned, so implementations must not
		// depend on their own instance state.
		Sprite bg = new Sprite(0, 0, BG_WIDTH, BG_HEIGHT,
				BubbleApplication.getTextureRegion(getBgPath()));

		mGame = pGame;

		NumberEntity levelSprite = UIUtil.createNumberLevel();
		levelSprite.setNumber(pLevel);
		levelSprite.setPosition(460, 56);

		Sprite star = new Sprite(0, 0,
				BubbleApplication.getTextureRegion(pStarPath));
		star.setPosition((bg.getWidth() - star.getWidth()) / 2.0f, 530);

		Sprite moreGameLeft = new Sprite(0, 0, BubbleApplication
				.getTextureRegion("ninja_girl.png"));
		Sprite moreGameRight = new Sprite(0, 0, BubbleApplication
				.getTextureRegion("candy_bubble.png"));

		// Buttons go into the container in the order they are added: finish, more games, rate,
		// then exit.
		mBtnContainer = new LinearContainer(true, 6);
		mFinishBtn = createButton(pFinishTextId, pFinishListener);
		mBtnContainer.add(mFinishBtn, true);

		final AndButton3 moreGame = createButton(R.string.more_game,
				gotoWebListener(MORE_GAME_URL));
		// The two decorative images are placed relative to the centre of the button's content: the
		// left one's top-left corner is 120 left of centre and the right one's is 218 right of it,
		// both 16 above the vertical centre.
		moreGameLeft.setPosition(moreGame.getContent().getWidth() / 2.0f - 120,
				moreGame.getContent().getHeight() / 2.0f - 16);
		moreGameRight.setPosition(moreGame.getContent().getWidth() / 2.0f + 218,
				moreGame.getContent().getHeight() / 2.0f - 16);
		moreGame.attachChild(moreGameLeft);
		moreGame.attachChild(moreGameRight);
		mBtnContainer.add(moreGame, true);

		mBtnContainer.add(createButton(R.string.rate_game,
				gotoWebListener(RATE_GAME_URL)), true);
		mBtnContainer.add(createButton(R.string.exit_game,
				exitGameListener(isSuccess)), true);

		// getWidth returns the fixed 717, so the column is centred against the background even
		// before anything is attached.
		mBtnContainer.setPosition((getWidth() - mBtnContainer.getWidth()) / 2,
				750);

		// Background first so the star, level number and buttons draw over it.
		attachChild(bg);
		attachChild(star);
		attachChild(levelSprite);
		attachChild(mBtnContainer);
	}

	protected abstract String getBgPath();

	/**
	 * Subclass areas come first and the button column is always last; a null or empty result
	 * yields the column alone. For example, two extra areas give a three-element array with the
	 * column at index 2.
	 */
	public Scene.ITouchArea[] getTouchAreas() {
		Scene.ITouchArea[] otherAreas = getOtherAreas();
		final Scene.ITouchArea[] areas;
		if (otherAreas == null || otherAreas.length == 0) {
			areas = new Scene.ITouchArea[] { mBtnContainer };
		} else {
			areas = new Scene.ITouchArea[otherAreas.length + 1];
			System.arraycopy(otherAreas, 0, areas, 0, otherAreas.length);
			areas[areas.length - 1] = mBtnContainer;
		}
		return areas;
	}

	protected abstract Scene.ITouchArea[] getOtherAreas();

	public float getHeight() {
		return BG_HEIGHT;
	}

	public float getWidth() {
		return BG_WIDTH;
	}

	/**
	 * Lets subclasses pass the finish button to the finish listener, so they can trigger the same
	 * path as a finish click.
	 */
	protected AndButton3 getFinishBtn() {
		return mFinishBtn;
	}

	private AndButton3 createButton(int pStringId, AndButton3.OnClickListener pListener) {
		AndButton3 button = UIUtil.getButton(ButtonType.middle, StringManager.FontType.font7,
				BubbleApplication.getInstance().getString(pStringId));
		button.setOnClickListener(pListener);
		return button;
	}

	/**
	 * Each click plays the tap sound and asks the game activity to view the URI. Any exception
	 * from startActivity, such as no handler for the scheme, becomes a toast instead of a crash.
	 */
	private AndButton3.OnClickListener gotoWebListener(final String pUrl) {
		return new AndButton3.OnClickListener() {

			@Override
			public void onClick(AndButton3 button) {
				BubbleApplication.playSound("tap.ogg");

				Uri uri = Uri.parse(pUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					BubbleApplication.getInstance().getGame()
							.startActivity(intent);
				} catch (Exception e) {
					BubbleApplication.getInstance().toast(
							R.string.go_to_amazon_error);
				}
			}

			@Override
			public void onLongClick(AndButton3 button) {
				// A long press behaves exactly like a tap.
				onClick(button);
			}

		};
	}

	private AndButton3.OnClickListener exitGameListener(final boolean pSuccess) {
		return new AndButton3.OnClickListener() {

			@Override
			public void onClick(AndButton3 button) {
				// pSuccess lets the ad facade tell a passed level from a failed one; the panel
				// does nothing further itself.
				FullScreenAdFacade.getFullScreenAd().show(mGame, true, pSuccess);
			}

			@Override
			public void onLongClick(AndButton3 button) {
				onClick(button);
			}

		};
	}

}
