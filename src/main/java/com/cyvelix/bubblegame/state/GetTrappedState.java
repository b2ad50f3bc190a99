/*
 * Handles the player being trapped: a panel offers a paid escape or giving up, with a 30-second
 * countdown. The price comes from the level and the number of escapes already bought, and is fixed
 * when the state is built. The buy button checks the balance asynchronously and either shows a
 * not-enough-money dialog or calls escape, which charges, records the purchase and returns to
 * CommonState. Giving up or running out of time calls gameOver. The countdown runs on its own
 * one-second timer, fed by onUpdate in place of the base class's chain.
 */
package com.cyvelix.bubblegame.state;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.SendCostMoneyEventManager;
import com.cyvelix.bubblegame.billing.Billing;
import com.cyvelix.bubblegame.billing.BillingFacade;
import com.cyvelix.bubblegame.ui.GameStatePanel;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughMoneyDialog;
import com.cyvelix.legend.pt.R;

import java.util.HashMap;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.CameraSceneWrapper;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.util.modifier.IModifier;
import org.anddev.andengine.util.modifier.ease.EaseBackOut;

/**
 * 被囚禁时弹出的GamePanel
 *
 */
public class GetTrappedState extends GameState {
	private static final String TAG = "GetTrappedState";

	/**
	 * Seconds left; decremented only by checkCountdown and shown on the panel.
	 */
	private int mLeftSecond = 30;

	private final TimerHandler mTimerHandler = new TimerHandler(1f, true, new ITimerCallback() {
		@Override
		public void onTimePassed(final TimerHandler pTimerHandler) {
			checkCountdown();
		}
	});

	private final GameStatePanel mPanel;
	private final Scene mBuyExtralBubbleScene;

	public GetTrappedState(BubbleGame pGame) {
		super(pGame);
		// Computed once, so the panel label and the amount charged in escape agree.
		final int price = BubbleApplication.getInstance().getPriceCalculator().getEscapeFromTrapPrice(mGame.getLevel(), mGame.getEscapeFromTrapTimes());
		mPanel = new GameStatePanel(BubbleApplication.getInstance().getString(R.string.be_caught), BubbleApplication.getInstance().getString(R.string.be_away_from_trap), price,
				new AndButton3.OnClickListener() {

					@Override
					public void onClick(AndButton3 button) {
						BubbleApplication.playSound("tap.ogg");
						BillingFacade.getBilling().getCurrentMoney(new Billing.GetCurrentMoneyFinishedListener() {

							@Override
							public void getCurrentMoneySuccessed(final int pMoney) {
								// Money below the price opens the dialog and leaves the panel
								// open; money equal to the price is enough.
								if (pMoney < price) {
									if (AndLog.ON) {
										AndLog.d(TAG, "not enough money");
									}
									new NotEnoughMoneyDialog(new NotEnoughMoneyDialog.BuyMoneyButtonClickedListener() {
										
										@Override
										public void clickBuyMoneyButton() {
										}
									}).show();
								} else {
									if (AndLog.ON) {
										AndLog.d(TAG, "buy success");
									}
									escape(price);
								}
							}

							// A failed balance query does nothing, so the player can press again
							// or let the countdown run.
							@Override
							public void getCurrentMoneyFailed() {
							}
						});
					}
				}, new TouchState.OnClickListener() {
					@Override
					public void onClick() {
						BubbleApplication.playSound("tap.ogg");
						gameOver();
					}
				});
		mPanel.setCountDown(mLeftSecond);
		final Camera camera = BubbleApplication.getInstance().getEngine().getCamera();
		// Centres the panel on the camera; the panel's touch areas are then registered so both
		// buttons react.
		mBuyExtralBubbleScene = new CameraSceneWrapper(mPanel, null, camera, (camera.getWidthRaw() - mPanel.getWidth()) / 2f, (camera.getHeightRaw() - mPanel.getHeight()) / 2f);
		for (final Scene.ITouchArea ta : mPanel.getTouchAreas()) {
			mBuyExtralBubbleScene.registerTouchArea(ta);
		}
	}

	private void escape(final int pMoney) {
		AndLog.d(TAG, "escape succeed!");
		BillingFacade.getBilling().costMoney(pMoney);
		mGame.changeState(new CommonState(mGame));
		BubbleApplication.getInstance().getMusicLoader().playMusic("bg_music.ogg", true);
		mBuyExtralBubbleScene.back();
		// Raises the escape count passed to the price calculator the next time this state is
		// built.
		mGame.addEscapeFromTrapTimes();
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("level", String.valueOf(mGame.getLevel()));
		map.put("money", String.valueOf(pMoney));
		BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_ESCAPE_FROM_TRAP", map);
		SendCostMoneyEventManager.getInstance().sendCostMoneyEvent(SendCostMoneyEventManager.CostMoneyEvent.escape, pMoney);
		
		// With no bubbles left in the stack, the CommonState just set is at once replaced by
		// BuyExtraBubbleState.
		if (mGame.getAlgorithm().getBubbleStack().getCount() <= 0) {
			mGame.changeState(new BuyExtraBubbleState(mGame));
		}
	}

	protected void gameOver() {
		AndLog.d(TAG, "close panel!");
		BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_LEVEL_FAILED", String.valueOf(mGame.getLevel()));
		mBuyExtralBubbleScene.back();
		mGame.changeState(new GameOverState(mGame));
	}

	/**
	 * count down while the panel is on top; game over when time runs out.
	 */
	private void checkCountdown() {
		// The count pauses while any other scene is on top, including the 0.5 s before the panel
		// is first shown.
		if (BubbleApplication.getInstance().getSceneManager().getLastScene() != mBuyExtralBubbleScene) {
			if (AndLog.ON) {
				AndLog.d(TAG, "Current scene is not on Top!Do not count down!");
			}
			return;
		}
		mLeftSecond--;
		AndLog.d(TAG, "check count down!mleftsecond=" + mLeftSecond);
		// Starting from 30, the 30th counted second reaches 0 and ends the game instead of showing
		// 0.
		if (mLeftSecond <= 0) {
			gameOver();
		} else {
			mPanel.setCountDown(mLeftSecond);
		}

	}

	@Override
	public void onStateStart() {
		BubbleApplication.getInstance().getMusicLoader().pauseMusic("bg_music.ogg");
		BubbleApplication.getInstance().getSoundLoader().playSound("squirrel_hurt.ogg");
		// The panel appears half a second after the hurt sound and slides from y = 1280 to its own
		// Y over 0.6 s.
		BubbleApplication.getInstance().doAfterSeconds(0.5f, new Runnable() {

			@Override
			public void run() {
				BubbleApplication.getInstance().getSceneManager().showInSubScene(mBuyExtralBubbleScene, false, false, true);
				mPanel.registerEntityModifier(new MoveYModifier(0.6f, 1280f, mPanel.getY(), new EntityModifierAdapter() {
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					};
				}, EaseBackOut.getInstance()));
			}
		});
	}

	@Override
	public void onStateEnd() {

	}

	@Override
	public void onLaunching(float angleInRadian) {

	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// Drives only the countdown timer; the base chain is not updated in this state.
		mTimerHandler.onUpdate(pSecondsElapsed);
	}

	@Override
	public boolean checkGameOver() {
		return false;
	}

	@Override
	public boolean isHudFunctional() {
		return false;
	}

}
