/*
 * Plays a three-picture intro story. Camera pans, zooms, curtain fades and delays are chained so
 * that each step starts from the completion callback of the one before it. onSceneIn hides the
 * banner ad and starts story 1. Story 1 ends with a curtain fade-out that leads into story 2.
 * Story 2 starts zoomed on a point, pans and zooms back to the centre, then fades out while story
 * 3 fades in. After story 3 has been held on screen, the listener's onStoryEnd is called. The back
 * key instead pauses the music and calls onStoryCanceled, and onSceneOut unloads the story
 * textures and resets the camera.
 */
package com.cyvelix.bubblegame.story;

import android.view.KeyEvent;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.advertisement.AdvertisementFacade;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.AlphaModifier;
import org.anddev.andengine.entity.modifier.DelayModifier;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AnimationScene;
import org.anddev.andengine.ext.CameraMoveHandler;
import org.anddev.andengine.ext.CameraZoomHandler;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.game.Curtain;
import org.anddev.game.GameScene;

public class StoryScene extends GameScene implements AnimationScene {
	private static final String TAG = "StoryScene";

	/**
	 * onStoryEnd is called after story 3's final hold, and onStoryCanceled from the back key. Both
	 * receive this scene.
	 */
	public interface Listener {
		void onStoryCanceled(StoryScene pStoryScene);

		void onStoryEnd(StoryScene pStoryScene);
	}

	/**
	 * Every story sprite has this size. resetCamera centres on half of it, at (384, 640).
	 */
	private static final int WIDTH = 768;
	private static final int HEIGHT = 1280;

	private final Entity mCurtainLayer = new Entity();

	/**
	 * The story layer is attached before the curtain layer, so the curtain draws above the
	 * pictures.
	 */
	private final Entity mStoryLayer = new Entity();

	private final Listener mListener;
	private final Curtain mCurtain;
	private final Sprite mStory2;
	private final Sprite mStory3;
	private final Sprite mStory1;

	public StoryScene(Listener pListener) {
		setBackground(new ColorBackground(1, 1, 1));
		mListener = pListener;
		mStory1 = new Sprite(0, 0, WIDTH, HEIGHT,
				BubbleApplication
						.getTextureRegion("story1.jpg"));
		mStory2 = new Sprite(0, 0, WIDTH, HEIGHT,
				BubbleApplication
						.getTextureRegion("story2.jpg"));
		mStory3 = new Sprite(0, 0, WIDTH, HEIGHT,
				BubbleApplication
						.getTextureRegion("story3.jpg"));

		// Built at twice the story size and centred. If the curtain reports that size, its
		// position is ((768 - 1536) / 2, (1280 - 2560) / 2) = (-384, -640).
		mCurtain = new Curtain(WIDTH * 2, HEIGHT * 2);

		attachChild(mStoryLayer);
		attachChild(mCurtainLayer);
		mCurtain.setPosition((WIDTH - mCurtain.getWidth()) / 2,
				(HEIGHT - mCurtain.getHeight()) / 2);
		mCurtainLayer.attachChild(mCurtain);
	}

	public void onSceneIn(IAnimationFinished callback) {
		AdvertisementFacade.getAd().hideAd();
		showStory1();
	}

	private void showStory1() {
		BubbleApplication
				.getInstance()
				.getMusicLoader()
				.playMusic(
						"bg_ocean.ogg",
						true);

		mStoryLayer.attachChild(mStory1);
		// Once the fade-in finishes, two nested delays of 1.5 s and 2.5 s hold story 1 for 4 s
		// before the camera moves.
		mCurtain.fadeIn(new IAnimationFinished() {

			public void onAnimationFinished() {

				registerEntityModifier(new DelayModifier(1.5f,
						new IEntityModifier.IEntityModifierListener() {

							public void onModifierStarted(
									IModifier<IEntity> pModifier,
									IEntity pItem) {

							}

							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {

								registerEntityModifier(new DelayModifier(
										2.5f,
										new EntityModifierAdapter() {
											@Override
											public void onModifierFinished(
													IModifier<IEntity> pModifier,
													IEntity pItem) {
												zoomToNutOnGround();
											}
										}));

							}

						}));
			}
		}, 2f);
	}

	// //////////////////////////////////////////////////////////////
	private static final float CAMERA_MOVE_SPEED = 7f;
	private final static float[] NUT_ON_GROUND = { 450, 600 };

	private void zoomToNutOnGround() {
		AndLog.d(TAG, "move camera!");
		// The pan and a zoom to 2 run together. The next step is triggered by the pan finishing
		// plus a 1.5 s delay, not by the zoom.
		moveCamera(NUT_ON_GROUND[0], NUT_ON_GROUND[1],
				new CameraMoveHandler.CameraMoveListener() {
					public void moveFinished(CameraMoveHandler pCameraMoveHandler) {

						registerEntityModifier(new DelayModifier(
								1.5f,
								new IEntityModifier.IEntityModifierListener() {

									public void onModifierStarted(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
									}

									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										zoomToNutOnTree();
									}
								}));

					}
				});

		IUpdateHandler zoomHandler = new CameraZoomHandler(getCamera(), 2f,
				0.02f, new CameraZoomHandler.CameraZoomListener() {
					public void onZoomFinished(CameraZoomHandler pCameraZoomHandler) {
						// Each handler removes itself once it finishes, so finished handlers do
						// not stay registered.
						unregisterUpdateHandler(pCameraZoomHandler);
					}

				});
		registerUpdateHandler(zoomHandler);
	}

	private final static float[][] NUT_ON_TREE = { { 630, 250 },
			{ 370, 200 } };

	private void zoomToNutOnTree() {
		// Pans at the default speed to the first tree point and waits 1.5 s. It then pans at speed
		// 2 to the second point, waits 1 s and fades the curtain out over 0.5 s before switching
		// to story 2.
		moveCamera(NUT_ON_TREE[0][0], NUT_ON_TREE[0][1],
				new CameraMoveHandler.CameraMoveListener() {

					public void moveFinished(CameraMoveHandler pCameraMoveHandler) {

						registerEntityModifier(new DelayModifier(1.5f,
								new EntityModifierAdapter() {

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										moveCamera(NUT_ON_TREE[1][0],
												NUT_ON_TREE[1][1], 2,
												new CameraMoveHandler.CameraMoveListener() {

													public void moveFinished(
															CameraMoveHandler pCameraMoveHandler) {

														registerEntityModifier(new DelayModifier(
																1.0f,
																new EntityModifierAdapter() {

																	@Override
																	public void onModifierFinished(
																			IModifier<IEntity> pModifier,
																			IEntity pItem) {
																		// add a delay between camera move and curtain fadeOut

																		mCurtain.fadeOut(
																				new IAnimationFinished() {

																					public void onAnimationFinished() {
																						// This reset is followed by showStory2, which sets
																						// its own centre and zoom.
																						resetCamera();
																						BubbleApplication
																								.getInstance()
																								.getMusicLoader()
																								.pauseMusic(
																										"bg_ocean.ogg");
																						BubbleApplication
																								.getInstance()
																								.getEngine()
																								.runOnUpdateThread(
																										new Runnable() {

																											public void run() {
																												// Story 1 is detached on the update thread, and
																												// story 2 is attached in the same callback.
																												mStory1
																														.detachSelf();
																											}
																										});

																						showStory2();
																					}
																				},
																				0.5f);

																	}
																}));

													}
												});

									}
								}));

					}
				});
	}

	/**
	 * The parameter mListener shadows the Listener field, so inside this method it means the move
	 * listener. The handler unregisters itself before calling the listener, and a null listener is
	 * skipped.
	 */
	private void moveCamera(float pCameraCenterX, float pCameraCenterY,
			float pSpeed, final CameraMoveHandler.CameraMoveListener mListener) {
		ZoomCamera camera = getCamera();
		CameraMoveHandler handler = new CameraMoveHandler(camera, pCameraCenterX,
				pCameraCenterY,
				pSpeed, new CameraMoveHandler.CameraMoveListener() {
					public void moveFinished(CameraMoveHandler pCameraMoveHandler) {
						unregisterUpdateHandler(pCameraMoveHandler);
						if (mListener != null) {
							mListener.moveFinished(pCameraMoveHandler);
						}

					}
				});
		registerUpdateHandler(handler);
	}

	private void moveCamera(float pCameraCenterX, float pCameraCenterY,
			final CameraMoveHandler.CameraMoveListener mListener) {
		// Uses CAMERA_MOVE_SPEED, 7, as the default speed.
		moveCamera(pCameraCenterX, pCameraCenterY, CAMERA_MOVE_SPEED, mListener);
	}

	/************************* end zoom to nut on tree ******************/

	private final static float[] TRUCK = { 350, 380 };

	private void showStory2() {
		if (AndLog.ON) {
			AndLog.d(TAG, "show story 2!");
		}

		// Story 2 starts centred on the truck at 2× zoom while the curtain still covers it, so the
		// fade-in reveals the close-up.
		getCamera().setCenter(TRUCK[0], TRUCK[1]);
		getCamera().setZoomFactor(2);

		mStoryLayer.attachChild(mStory2);
		mCurtain.fadeIn(new IAnimationFinished() {
			public void onAnimationFinished() {
				registerEntityModifier(new DelayModifier(2.0f,
						new EntityModifierAdapter() {

							@Override
							public void onModifierFinished(
									IModifier<IEntity> pModifier,
									IEntity pItem) {

								// After a 2 s hold, this pans back to the centre at speed 7. In
								// parallel, the zoom returns to 1 at step 0.01. Only the zoom's
								// completion moves the story on.
								IUpdateHandler handler = new CameraMoveHandler(
										getCamera(),
										WIDTH / 2, HEIGHT
												/ 2, CAMERA_MOVE_SPEED,
										new CameraMoveHandler.CameraMoveListener() {

											public void moveFinished(
													CameraMoveHandler pCameraMoveHandler) {
												unregisterUpdateHandler(pCameraMoveHandler);
											}

										});
								registerUpdateHandler(handler);

								registerUpdateHandler(new CameraZoomHandler(
										getCamera(), 1, 0.01f,
										new CameraZoomHandler.CameraZoomListener() {
											public void onZoomFinished(
													CameraZoomHandler pCameraZoomHandler) {
												unregisterUpdateHandler(pCameraZoomHandler);
												// Waits 2.5 s after the zoom ends before fading out
												// story 2.
												registerEntityModifier(new DelayModifier(
														2.5f,
														new EntityModifierAdapter() {
															@Override
															public void onModifierFinished(
																	IModifier<IEntity> pModifier,
																	IEntity pItem) {

																// fade-out
																mStory2
																		.registerEntityModifier(new AlphaModifier(
																				0.8f,
																				1.0f,
																				0.0f,
																				new EntityModifierAdapter() {

																					@Override
																					public void onModifierFinished(
																							IModifier<IEntity> pModifier,
																							IEntity pItem) {
																						BubbleApplication
																								.getInstance()
																								.getEngine()
																								.runOnUpdateThread(
																										new Runnable() {

																											public void run() {
																												mStory2
																														.detachSelf();
																											}
																										});
																					}
																				}));

																// Called straight away rather than after the 0.8 s
																// fade, so story 2 fading out overlaps story 3
																// fading in above it.
																showStory3();
															}

														}));

											}
										}));
							}

						}));
			}
		}, 1);

	}

	private final static float STORY_3_FADE_DURATION = 1.6f;

	private void showStory3() {
		if (AndLog.ON) {
			AndLog.d(TAG, "show story 3!");
		}

		mStoryLayer.attachChild(mStory3);
		// Story 3 fades from transparent to opaque over 1.6 s and is then held for 4.5 s before
		// onStoryEnd.
		mStory3.registerEntityModifier(new AlphaModifier(
				STORY_3_FADE_DURATION, 0, 1, new EntityModifierAdapter() {
					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						registerEntityModifier(new DelayModifier(4.5f,
								new EntityModifierAdapter() {

									@Override
									public void onModifierFinished(
											IModifier<IEntity> pModifier,
											IEntity pItem) {
										if (mListener != null) {
											mListener.onStoryEnd(StoryScene.this);
										}
									}
								}));

					}
				}));
	}

	/**
	 * Releases the three story textures and returns the camera to 1× zoom at the centre. The
	 * callback is called synchronously, with no exit animation.
	 */
	public void onSceneOut(IAnimationFinished callback) {
		BubbleApplication
				.getInstance()
				.getTextureLoader()
				.unloadTexture("story1.jpg");
		BubbleApplication
				.getInstance()
				.getTextureLoader()
				.unloadTexture("story2.jpg");
		BubbleApplication
				.getInstance()
				.getTextureLoader()
				.unloadTexture("story3.jpg");

		resetCamera();

		callback.onAnimationFinished();
	}
	
	

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pKeyEvent) {
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			BubbleApplication
					.getInstance()
					.getMusicLoader()
					.pauseMusic("bg_ocean.ogg");

			if (mListener != null) {
				mListener.onStoryCanceled(this);
			}

		}
		// Every key is reported as handled, but only the back key triggers any action.
		return true;
	}

	private ZoomCamera getCamera() {
		// Requires the engine's camera to be a ZoomCamera; otherwise the cast throws
		// ClassCastException.
		return (ZoomCamera) BubbleApplication.getInstance().getEngine()
				.getCamera();
	}

	private void resetCamera() {
		getCamera().setZoomFactor(1f);
		getCamera().setCenter(WIDTH / 2, HEIGHT / 2);
	}

	public void onActivityResume() {
		// Does nothing
	}

	/**
	 * Pauses only the ocean track, and onActivityResume does not restart it.
	 */
	public void onActivityPause() {
		BubbleApplication
				.getInstance()
				.getMusicLoader()
				.pauseMusic("bg_ocean.ogg");

	}
}
