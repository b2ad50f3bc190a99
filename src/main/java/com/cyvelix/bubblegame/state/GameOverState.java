/*
 * Shows the failure panel for a level and sends the player back to the menu from it. The
 * constructor builds the panel, centres it in a camera scene and reports the failure to analytics,
 * so building the object records it. onStateStart plays the sound, opens that scene as a
 * sub-scene, drops the panel in and shows a full-screen ad.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.fullscreenadvertisement.FullScreenAdFacade;
import com.cyvelix.bubblegame.ui.GameOverPanel;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.CameraSceneWrapper;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.util.modifier.ease.EaseBounceOut;

public class GameOverState extends GameState {
	private final GameOverPanel mPanel;
	private final Scene mGameOverScene;

	public GameOverState(BubbleGame pGame) {
		super(pGame);
		mPanel = new GameOverPanel(pGame.getLevel(), new AndButton3.OnClickListener() {

			@Override
			public void onClick(AndButton3 button) {
				BubbleApplication.playSound("tap.ogg");
				tryAgain();
			}
		}, pGame);
		final Camera camera = BubbleApplication.getInstance().getCamera();
		// The offsets centre the panel, for example a 720-wide camera and a 600-wide panel give x
		// = 60.
		mGameOverScene = new CameraSceneWrapper(mPanel, null, camera, (camera.getWidthRaw() - mPanel.getWidth()) / 2f, (camera.getHeightRaw() - mPanel.getHeight()) / 2f);

		// The panel's touch areas are registered on the wrapper scene so its button receives
		// touches.
		for (final Scene.ITouchArea ta : mPanel.getTouchAreas()) {
			mGameOverScene.registerTouchArea(ta);
		}
		BubbleApplication.getInstance().getGameAnalysisTool().onFailed(String.valueOf(pGame.getLevel()), "失败");
	}

	private void tryAgain() {
		// The sub-scene is dismissed before returning to the menu.
		mGameOverScene.back();

		mGame.back2Menu();
	}

	@Override
	public void onStateStart() {
		BubbleApplication.getInstance().getSoundLoader().playSound("level_failed.ogg");
		BubbleApplication.getInstance().getSceneManager().showInSubScene(mGameOverScene, false, false, true);
		// The panel falls from one panel height above its place down to 0 over one second with a
		// bounce.
		mPanel.registerEntityModifier(new MoveYModifier(1f, -1 * mPanel.getHeight(), 0, EaseBounceOut.getInstance()));
		FullScreenAdFacade.getFullScreenAd().show(mGame, false, false);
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

	@Override
	public boolean isHudFunctional() {
		return false;
	}

	/**
	 * Left empty, so the base timer chain never ticks in this state.
	 */
	@Override
	public void onUpdate(float pSecondsElapsed) {
	}

}
