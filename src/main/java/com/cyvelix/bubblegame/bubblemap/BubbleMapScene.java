/*
 * The level-map scene. It holds the scrolling map background, a title HUD with money, energy and
 * gold, and, when a free-money source exists, a free-cash button. Once the scene is shown, it can
 * unlock a given level after a short delay. It also controls the menu music when the activity or
 * scene changes, and it opens the settings dialog on the back key.
 */
package com.cyvelix.bubblegame.bubblemap;

import android.view.KeyEvent;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleResourceChangedListener;
import com.cyvelix.bubblegame.advertisement.AdvertisementFacade;
import com.cyvelix.bubblegame.billing.FreeMoneyGetter;
import com.cyvelix.bubblegame.billing.FreeMoneyGetterFacade;
import com.cyvelix.bubblegame.billing.freemoney.NoFreeMoney;
import com.cyvelix.bubblegame.ui.BubbleMenuTitleHud;
import com.cyvelix.bubblegame.ui.dialog.BubbleSettingDialog;

import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AnimationScene;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.game.GameScene;

public class BubbleMapScene extends GameScene implements AnimationScene, BubbleResourceChangedListener {
	public static final String TAG = "BubbleMapScene";
	private final boolean mNeedUnlockLevel;
	private final int mLevel;
	private final BubbleMapBackground mBackground;
	private final BubbleMenuTitleHud mTitle;
	private final MapSceneListener mListener;
	
	public interface MapSceneListener {
		void onSceneIn();
	}

	public BubbleMapScene(final int pLevel) {
		this(pLevel, false);
	}
	
	public BubbleMapScene(final int pLevel, final boolean pNeedUnlock) {
		this(pLevel, pNeedUnlock, null);
	}

	public BubbleMapScene(final int pLevel, MapSceneListener pListener) {
		this(pLevel, false, pListener);
	}
	
	/**
	 * All the shorter constructors delegate here, with no unlock and a null listener as defaults.
	 */
	public BubbleMapScene(final int pLevel, final boolean pNeedUnlockLevel, MapSceneListener pListener) {
		mLevel = pLevel;
		mNeedUnlockLevel = pNeedUnlockLevel;
		mListener = pListener;
		mBackground = new BubbleMapBackground(this, mLevel);
		// The background is registered as a touch area so the level icons and the map can receive
		// touches.
		this.registerTouchArea(mBackground);
		this.attachChild(mBackground);

		mTitle = new BubbleMenuTitleHud(this);
		mTitle.init();
		attachChild(mTitle);

		// From here on, the money, energy and gold callbacks keep the title HUD up to date.
		BubbleApplication.getInstance().registerResourceChangeListener(this);

		final FreeMoneyGetter freeMoneyGetter = FreeMoneyGetterFacade.getFreeMoneyGetter();
		// The button is shown only when the facade returns a getter other than NoFreeMoney; a
		// click opens that getter.
		if (!(freeMoneyGetter instanceof NoFreeMoney)) {
			AndButton3 freeCashButton = new AndButton3(130, 130);
			freeCashButton.setContent(new Sprite(0, 0, 130, 130, BubbleApplication
					.getTextureRegion("icon_free_cash.png")));
			freeCashButton.setOnClickListener(new AndButton3.OnClickListener() {
				@Override
				public void onClick(AndButton3 pView) {
					freeMoneyGetter.show();
				}
			});
			this.attachChild(freeCashButton);
			this.registerTouchArea(freeCashButton);
			freeCashButton.setPosition(600, 209);
		}
	}

	@Override
	public void onMoneyChanged(int pCurrentMoney) {
		mTitle.setMoney(pCurrentMoney);
	}

	@Override
	public void onEnergyChanged(int pCurrentEnergy) {
		mTitle.setEnergy(pCurrentEnergy);
	}

	@Override
	public void onGoldChanged(int pCurrentGold) {
		mTitle.setGold(pCurrentGold);
	}

	@Override
	public void onSceneIn(IAnimationFinished callback) {
		if (mListener != null) {
			mListener.onSceneIn();
		}

		// The TimerHandler fires once after 0.8 seconds, and the unlock runs only if the scene was
		// built with pNeedUnlockLevel true.
		this.registerUpdateHandler(new TimerHandler(0.8f,
				new ITimerCallback() {
					@Override
					public void onTimePassed(TimerHandler pTimerHandler) {
						if (BubbleMapScene.this.mNeedUnlockLevel) {
							AndLog.d(TAG, "on scene in ... unlock level is" + mLevel);
							BubbleMapScene.this.mBackground
									.unlockLevel(BubbleMapScene.this.mLevel);
						}
					}
				}));

		// The menu music starts looping on every scene entry, whether or not music is on;
		// onActivityResume, by contrast, checks isMusicOn.
		BubbleApplication.getInstance().getMusicLoader().playMusic("bg_menu_music.ogg", true);
		
		AdvertisementFacade.getAd().showAd();
	}

	@Override
	public void onSceneOut(IAnimationFinished callback) {
		// The background's textures are released before the callback reports the scene-out as
		// finished.
		mBackground.recyle();
	
		BubbleApplication.getInstance().getMusicLoader().pauseMusic("bg_menu_music.ogg");
		callback.onAnimationFinished();
	}

	@Override
	public void onActivityResume() {
		if (BubbleApplication.getInstance().isMusicOn()) {
			BubbleApplication.getInstance().getMusicLoader()
					.playMusic("bg_menu_music.ogg", true);
		}
	}

	@Override
	public void onActivityPause() {
		BubbleApplication.getInstance().getMusicLoader().pauseMusic("bg_menu_music.ogg");
	}

	@Override
	public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
		// The back key plays a tap sound, opens the settings dialog and consumes the event; all
		// other keys return false.
		if (pKeyCode == KeyEvent.KEYCODE_BACK) {
			BubbleApplication.playSound("tap.ogg");
			new BubbleSettingDialog().show();
			return true;
		}
		return false;
	}
}
