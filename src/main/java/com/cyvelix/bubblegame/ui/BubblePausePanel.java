/*
 * Builds a pause overlay on a gray background: music and sound toggle buttons, a quit button, a
 * close button in the top-right corner, and any extra buttons a subclass supplies, all stacked in
 * a centered container. The background's height is grown to fit the stack. Because getWidth and
 * getHeight report the background size, the close button and the container are placed relative to
 * it. Each toggle flips the application-wide music or sound setting and then swaps which of two
 * overlapping on/off icons is visible. The owner must register the areas from getITouchArea for
 * any button to receive touches.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.ext.widget.AndButton3;

/**
 * 声音、音乐开关，退出游戏按钮
 * 
 */
public abstract class BubblePausePanel extends Entity {
	private static final float ICON_POSITION_X = 110F;
	private static final float ICON_POSITION_Y = 15F;

	/**
	 * Kept for subclasses; the same listener is also handed to the close button.
	 */
	protected final TouchState.OnClickListener mCloseListener;

	/**
	 * Read once in the constructor and used to play the track again when music is switched back
	 * on.
	 */
	private final String mMusicName;

	/**
	 * Stacks the buttons; its gap also feeds the background height computed in the constructor.
	 */
	private final LinearContainer mButtonContainer = new LinearContainer(true, 10F);

	private final Sprite mBg;

	private final Sprite mMusicOn;
	private final Sprite mMusicOff;

	private final Sprite mSoundOn;
	private final Sprite mSoundOff;

	private final AndButton3 mMusic;
	private final AndButton3 mSound;
	private final AndButton3 mExitBtn;

	private final CloseButton mCloseBtn;

	/**
	 * Subclass buttons; they sit between sound and quit in the stack and take the first slots of
	 * the touch-area array.
	 */
	private final AndButton3[] mOtherBtns;

	public BubblePausePanel(TouchState.OnClickListener pCloseListener) {
		mCloseListener = pCloseListener;

		// getMusicName and getOtherButtons are called from this constructor, so subclass
		// implementations run before the subclass's own field initializers and constructor body
		// and must not rely on them.
		mMusicName = this.getMusicName();

		// The 491 height is only a start; the constructor replaces it once the buttons are
		// measured.
		mBg = new Sprite(0, 0, 768, 491, BubbleApplication.getTextureRegion("bg_gray.png"));
		this.attachChild(mBg);

		mMusicOn = new Sprite(0, 0, 43, 46, BubbleApplication.getTextureRegion("music_on.png"));
		mMusicOff = new Sprite(0, 0, 43, 46, BubbleApplication.getTextureRegion("music_off.png"));

		mSoundOn = new Sprite(0, 0, 43, 46, BubbleApplication.getTextureRegion("sound_on.png"));
		mSoundOff = new Sprite(0, 0, 43, 46, BubbleApplication.getTextureRegion("sound_off.png"));

		mMusic = this.createButton(R.string.music);
		mMusic.setOnClickListener(new AndButton3.OnClickListener() {
			@Override
			public void onClick(AndButton3 button) {
				BubblePausePanel.this.triggerMusic();
			}
		});
		// Places the icon just left of the button's content and centers it vertically in the
		// button; the off icon copies this position, so the two icons of a pair overlap exactly.
		mMusicOn.setPosition(mMusic.getContent().getX() - mMusicOn.getWidth(), (mMusic.getHeight() - mMusicOn.getHeight())
				/ 2);
		mMusicOff.setPosition(mMusicOn);
		mMusic.attachChild(mMusicOn);
		mMusic.attachChild(mMusicOff);

		mSound = this.createButton(R.string.sound);
		mSound.setOnClickListener(new AndButton3.OnClickListener() {
			@Override
			public void onClick(AndButton3 button) {
				BubblePausePanel.this.triggerSound();
			}
		});
		mSoundOn.setPosition(mSound.getContent().getX() - mSoundOn.getWidth(), (mSound.getHeight() - mSoundOn.getHeight()) / 2);
		mSoundOff.setPosition(mSoundOn);
		mSound.attachChild(mSoundOn);
		mSound.attachChild(mSoundOff);

		mExitBtn = this.createButton(R.string.quit);
		mExitBtn.setOnClickListener(new AndButton3.OnClickListener() {
			@Override
			public void onClick(AndButton3 button) {
				BubbleApplication.playSound("tap.ogg");
				BubbleApplication.getInstance().exitGame();
			}
		});

		mCloseBtn = new CloseButton(pCloseListener);
		// getWidth returns the background width, so the close button sits flush with the panel's
		// top-right corner.
		mCloseBtn.setPosition(this.getWidth() - mCloseBtn.getWidth(), 0);
		this.attachChild(mCloseBtn);

		mOtherBtns = this.getOtherButtons();
		// Total is all button heights plus gap × (extras + 5); e.g. three fixed 60-high buttons,
		// one 60-high extra and gap 10 give 240 + 10 × 6 = 300.
		float height = mMusic.getHeight() + mSound.getHeight() + mExitBtn.getHeight();
		for (int i = mOtherBtns.length - 1; i >= 0; i--) {
			height += mOtherBtns[i].getHeight();
		}
		height += mButtonContainer.getGap() * (mOtherBtns.length + 5);
		mBg.setHeight(height);

		// Must come after setHeight, because layout centers the container against the updated
		// background height.
		this.layout();

		// Syncs icon visibility with the current settings so the panel opens showing the right
		// state.
		this.resetMusic();
		this.resetSound();
	}

	/**
	 * Adds buttons top to bottom in the order music, sound, extras, quit, then centers the
	 * container within the background.
	 */
	private void layout() {
		mButtonContainer.add(mMusic, true);
		mButtonContainer.add(mSound, true);
		for (AndButton3 btn : mOtherBtns) {
			mButtonContainer.add(btn, true);
		}
		mButtonContainer.add(mExitBtn, true);

		this.attachChild(mButtonContainer);
		mButtonContainer.setPosition((this.getWidth() - mButtonContainer.getWidth()) / 2, (this.getHeight() - mButtonContainer
				.getHeight()) / 2);
	}

	/**
	 * Toggles the setting first, so resetMusic and isMusicOn see the new value; when music ends up
	 * on, the panel's track is played.
	 */
	private void triggerMusic() {
		BubbleApplication.getInstance().triggerMusic();
		this.resetMusic();
		BubbleApplication.playSound("tap.ogg");

		// 如果背景音乐是打开的，进行播放
		if (BubbleApplication.getInstance().isMusicOn()) {
			BubbleApplication.getInstance().getMusicLoader().playMusic(mMusicName, true);
		}
	}

	private void triggerSound() {
		BubbleApplication.getInstance().triggerSound();
		this.resetSound();
		BubbleApplication.playSound("tap.ogg");
	}

	private void resetMusic() {
		if (BubbleApplication.getInstance().isMusicOn()) {
			mMusicOn.setVisible(true);
			mMusicOff.setVisible(false);
		} else {
			mMusicOn.setVisible(false);
			mMusicOff.setVisible(true);
		}
	}

	private void resetSound() {
		if (BubbleApplication.getInstance().isSoundOn()) {
			mSoundOn.setVisible(true);
			mSoundOff.setVisible(false);
		} else {
			mSoundOn.setVisible(false);
			mSoundOff.setVisible(true);
		}
	}

	/**
	 * 曲名
	 */
	protected abstract String getMusicName();

	/**
	 * 创建其它按钮
	 */
	protected abstract AndButton3[] getOtherButtons();

	protected AndButton3 createButton(int pId) {
		return UIUtil.getButton(ButtonType.middle, StringManager.FontType.font7, BubbleApplication.getInstance().getString(pId));
	}

	public Scene.ITouchArea[] getITouchArea() {
		// Extras fill the front slots, and quit, sound, music and close take the last four; e.g.
		// with two extras the array is [extra0, extra1, quit, sound, music, close].
		Scene.ITouchArea[] areas = new Scene.ITouchArea[mOtherBtns.length + 4];
		for (int i = mOtherBtns.length - 1; i >= 0; i--) {
			areas[i] = mOtherBtns[i];
		}
		int length = areas.length;
		areas[length - 4] = mExitBtn;
		areas[length - 3] = mSound;
		areas[length - 2] = mMusic;
		areas[length - 1] = mCloseBtn;

		return areas;
	}

	/**
	 * Panel size is the background size, including the height set in the constructor.
	 */
	public float getWidth() {
		return mBg.getWidth();
	}

	public float getHeight() {
		return mBg.getHeight();
	}
}
