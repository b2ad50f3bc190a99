/*
 * Shows the out-of-bubbles offer as a centred sub-scene panel with a 30-second countdown. Buying
 * checks the player's money asynchronously against a price fixed at construction from the level
 * and the earlier purchase count. Enough money adds 10 shots and returns to CommonState, while too
 * little opens a not-enough-money dialog. Closing the panel or running out the countdown records a
 * failed-level event and moves to GameOverState. The countdown advances only through onUpdate and
 * only while the panel scene is on top.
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

public class BuyExtraBubbleState extends GameState {

	private static final String TAG = "BuyExtraBubbleState";
	private final GameStatePanel mPanel;

	/**
	 * Starts at 30 and is shown on the panel before it opens.
	 */
	private int mLeftSecond = 30;
	
	/**
	 * Repeating one-second timer; it ticks only when onUpdate feeds it elapsed time.
	 */
	private final TimerHandler mTimerHandler = new TimerHandler(1, true, new ITimerCallback(){
			
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				checkCountdown();
			}
			
	});
	
	private final Scene mBuyExtralBubbleScene;
	
	
	public BuyExtraBubbleState(BubbleGame pGame) {
		super(pGame);
		
		// The price is fixed once here; the same value is compared with the balance and then
		// charged.
		final int price = BubbleApplication.getInstance().getPriceCalculator().getBuyExtraBubblePrice(mGame.getLevel(), mGame.getBuyExtraBubbleTimes());

		mPanel = new GameStatePanel(BubbleApplication.getInstance().getString(R.string.out_of_bubbles), 
				BubbleApplication.getInstance().getString(R.string.another_10_bubbles), 
				price, 
				new AndButton3.OnClickListener(){
					@Override
					public void onClick(AndButton3 pAndButton) {
						BubbleApplication.playSound("tap.ogg");
						BillingFacade.getBilling().getCurrentMoney(new Billing.GetCurrentMoneyFinishedListener(){

							@Override
							public void getCurrentMoneySuccessed(int pMoney) {
								// Only a strictly smaller balance fails; a balance equal to the
								// price buys.
								if(pMoney < price){
									if(AndLog.ON){
										AndLog.d(TAG, "not enough money");
									}
									// The dialog's buy-money listener does nothing here, and this
									// state stays current.
									new NotEnoughMoneyDialog(new NotEnoughMoneyDialog.BuyMoneyButtonClickedListener(){
										@Override
										public void clickBuyMoneyButton() {
										}
									}).show();
								} else {
									if(AndLog.ON){
										AndLog.d(TAG, "buy success");
									}
									//购买成功，增加10个泡泡，转到CommonState 
									buyExtraBubble(price);
								}
							}

							// A failed balance query leaves the panel open with no purchase.
							@Override
							public void getCurrentMoneyFailed() {
							}
						});
					}
				},
				new TouchState.OnClickListener(){
					@Override
					public void onClick() {
						BubbleApplication.playSound("tap.ogg");
						gameOver();
					}
		});
		
		mPanel.setCountDown(mLeftSecond);
		
		Camera camera = BubbleApplication.getInstance().getEngine().getCamera();
		// Centres the panel on the camera; for example, a 720-wide camera and a 600-wide panel
		// give an x offset of 60.
		mBuyExtralBubbleScene = new CameraSceneWrapper(this.mPanel, null, camera,
				(camera.getWidthRaw() - mPanel.getWidth()) * 0.5f,
				(camera.getHeightRaw() - mPanel.getHeight()) * 0.5f);
		
		
		// The panel's touch areas are registered on the wrapper scene so its buttons receive
		// touches there.
		for(Scene.ITouchArea ta : this.mPanel.getTouchAreas()){
			mBuyExtralBubbleScene.registerTouchArea(ta);
		}
	}
	
	protected void gameOver() {
		AndLog.d(TAG, "close panel!");
		//打点,1.主动退出 2.倒计时结束
		BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_LEVEL_FAILED", String.valueOf(mGame.getLevel()));
		
		// The panel sub-scene is dismissed before the state changes.
		mBuyExtralBubbleScene.back();
		mGame.changeState(new GameOverState(mGame));
	}
	
	
	protected void buyExtraBubble(int pPrice) {
		AndLog.d(TAG, "buy extra bubble succeed!");
		final int count = 10;
		// The shot count and purchase counter rise before charging, so the next offer is priced
		// with the raised count.
		mGame.addBubbleCount(count);
		mGame.addBuyExtraBubbleTimes();
		
		BillingFacade.getBilling().costMoney(pPrice);

		// Play resumes in CommonState, and the background music restarts looping.
		mGame.changeState(new CommonState(mGame));
		BubbleApplication.getInstance().getMusicLoader().playMusic("bg_music.ogg", true);
		
		mBuyExtralBubbleScene.back();
		//打点
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("Level", String.valueOf(mGame.getLevel()));
		map.put("Price", String.valueOf(pPrice));
		
		BubbleApplication.getInstance().getAnalysisTool().onEvent(BubbleApplication.getInstance(), "EVENT_BUY_EXTRA_BUBBLE_WHEN_FAILED", map);
		//发送CostMoneyEvent
		SendCostMoneyEventManager.CostMoneyEvent event = SendCostMoneyEventManager.CostMoneyEvent.buy_another_bubbles;
		// The event carries the 10 bought shots as extra data alongside the price.
		event.setExtraData(count);
		SendCostMoneyEventManager.getInstance().sendCostMoneyEvent(event, pPrice);
	}

	private void checkCountdown() {
		//检查当前是否是touchOnTop状态
		if(BubbleApplication.getInstance().getSceneManager().getLastScene() != mBuyExtralBubbleScene){
			if(AndLog.ON){
				AndLog.d(TAG, "Current scene is not on Top!Do not count down!");
			}				
			return;
		}
		
		mLeftSecond--;
		AndLog.d(TAG, "check count down!mleftsecond=" + mLeftSecond);
		
		// From 30, the panel shows 29 down to 1, and the thirtieth counted tick ends the game.
		if(mLeftSecond <= 0){
			gameOver();
		} else {
			mPanel.setCountDown(mLeftSecond);
		}
	}

	@Override
	public void onStateStart() {

		BubbleApplication.getInstance().getMusicLoader().pauseMusic("bg_music.ogg");
		
		BubbleApplication.getInstance().getSceneManager().showInSubScene(mBuyExtralBubbleScene, false, false, true);
		
		// Slides the panel in from y 1280 to its own y over 0.6 with a back-out ease, then plays
		// the failure sound.
		this.mPanel.registerEntityModifier(new MoveYModifier(0.6f, 1280, mPanel.getY(), new EntityModifierAdapter(){
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				BubbleApplication.getInstance().getSoundLoader().playSound("level_failed.ogg");
			}
		}, EaseBackOut.getInstance()));
		
		
	}

	@Override
	public void onStateEnd() {
	
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		// This is the only place that drives the countdown timer.
		this.mTimerHandler.onUpdate(pSecondsElapsed);
	}

	@Override
	public void onLaunching(float pAngle) {
		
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
