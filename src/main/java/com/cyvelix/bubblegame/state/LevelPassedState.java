/*
 * Shows the level-complete panel over the game, saves the level's result and returns to the level
 * map when the panel's button is tapped. The constructor reads the stored best score before
 * onStateStart writes the new result, so the new-record flag is measured against the previous
 * best. onStateStart shows the wrapped panel, drops it in with an elastic move, plays the
 * completion sound, updates storage and then shows a full-screen ad. gotoMenu uses a loading scene
 * that recycles the bubble scene and builds the map scene before switching to it.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleLoadingScene;
import com.cyvelix.bubblegame.bubblemap.BubbleMapScene;
import com.cyvelix.bubblegame.data.BubbleLevelInfo;
import com.cyvelix.bubblegame.data.LevelInfoDao;
import com.cyvelix.bubblegame.fullscreenadvertisement.FullScreenAdFacade;
import com.cyvelix.bubblegame.ui.LevelPassedPanel;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.CameraSceneWrapper;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.util.modifier.ease.EaseElasticOut;

public class LevelPassedState extends GameState {

	private static final String TAG = "LevelPassedState";
	private LevelPassedPanel mPanel;
	private Scene mScene;

	public LevelPassedState(final BubbleGame pGame) {
		super(pGame);

		// Read here, before updateLevelInfoDao runs in onStateStart; reading it later would
		// compare against the score just saved.
		int historyMaxScore = LevelInfoDao.getScore(mGame.getLevel());
		// The comparison is strict, so equalling the stored best is not a record.
		boolean newRecord = mGame.getScore() > historyMaxScore ? true : false;
		mPanel = new LevelPassedPanel(pGame.getLevel(), pGame.getStarNumber(),
				pGame.getScore(), new AndButton3.OnClickListener() {
					public void onClick(AndButton3 pButton) {
						BubbleApplication.playSound("tap.ogg");
						gotoMenu();
					}
				}, newRecord && !mGame.getPropManager().isFreeLevel(), pGame);

		Camera camera = BubbleApplication.getInstance().getEngine().getCamera();
		// Centres the panel horizontally in the camera. For example, a raw camera width of 768 and
		// a panel width of 600 give an x offset of (768 - 600) / 2 = 84.
		mScene = new CameraSceneWrapper(mPanel, null, camera, (camera
				.getWidthRaw() - mPanel.getWidth()) / 2f, 0f);
		// The panel's touch areas are registered on the wrapper scene so that its buttons react
		// while this scene is shown.
		for (Scene.ITouchArea ta : mPanel.getTouchAreas()) {
			mScene.registerTouchArea(ta);
		}
		BubbleApplication
				.getInstance()
				.getGameAnalysisTool()
				.onCompleted(String.valueOf(pGame.getLevel()));
	}

	@Override
	public boolean isHudFunctional() {
		return false;
	}

	@Override
	public void onStateStart() {
		BubbleApplication.getInstance().getSceneManager()
				.showInSubScene(mScene, false, false, true);

		// The panel drops from one panel height above the top (y = -height) to y = 0 over 0.6 s
		// with an elastic ease.
		mPanel.registerEntityModifier(new MoveYModifier(0.6f, -1 *
				mPanel.getHeight(), 0f, EaseElasticOut.getInstance()));

		BubbleApplication.playSound("level_complete.ogg");
		
		// This must run after the constructor's record check, because it can overwrite the stored
		// score.
		updateLevelInfoDao();

		FullScreenAdFacade.getFullScreenAd().show(mGame, false, false);

	}

	private void gotoMenu() {
		AndLog.d(TAG, "return to bubble menu!");
		// Captured as a final local so the anonymous loading action can read it.
		final int level = mGame.getLevel();
		BubbleLoadingScene loadingScene = new BubbleLoadingScene(
				new BubbleLoadingScene.LoadingAction() {
					BubbleMapScene menuScene;

					@Override
					public void onLoadingFinished(
							BubbleLoadingScene pLoadingScene) {
						BubbleApplication.getInstance().getSceneManager()
								.showInNewScene(menuScene);
					}

					public void loading(BubbleLoadingScene pLoadingScene) {
						// unload all unnecessary resources
						mGame.getBubbleScene().recycle();
						pLoadingScene.setLoadingPersent(50);

						// This branch is taken when the level is above the max normal unlocked
						// level and the next level is at most 41. For example, with a max unlocked
						// level of 9, level 10 passes (11 <= 41), but level 41 does not (42 > 41).
						if (level > BubbleApplication.getInstance()
								.getMaxNormalUnlockedLevel()
								&& level + 1 <= 41) {
							menuScene = new BubbleMapScene(
									LevelPassedState.this.mGame.getLevel(),
									true);
						} else {
							menuScene = new BubbleMapScene(
									LevelPassedState.this.mGame.getLevel());
						}
						pLoadingScene.setLoadingPersent(100);

					}
				});

		BubbleApplication.getInstance().getSceneManager()
				.showInNewScene(loadingScene);
	}

	@Override
	public void onStateEnd() {
	}

	@Override
	public void onLaunching(float angleInRadian) {
	}

	@Override
	public boolean checkGameOver() {
		return false;
	}

	/**
	 * When the level is above the max unlocked level, a new record is added. Otherwise score and
	 * stars are each kept at their own maximum. For example, a stored 1200 points and 3 stars plus
	 * a new 1500 points and 2 stars are saved as 1500 and 3.
	 */
	private void updateLevelInfoDao() {

		int level = mGame.getLevel();

		// first time pass the level
		if (level > BubbleApplication.getInstance()
				.getMaxNormalUnlockedLevel()) {
			LevelInfoDao.addLevelInfo(mGame.getLevel(), mGame.getScore(),
					mGame.getStarNumber());

		} else {
			// the level has passed again
			int score = Math.max(LevelInfoDao.getScore(level), mGame.getScore());
			int starNumber = Math.max(
					LevelInfoDao.getStarNumber(level), mGame.getStarNumber());

			BubbleLevelInfo info = new BubbleLevelInfo(mGame.getLevel(), score,
					starNumber);

			LevelInfoDao.updateLevelInfo(info);
		}
	}
}
