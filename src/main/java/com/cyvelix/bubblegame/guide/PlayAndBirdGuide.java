/*
 * Builds a fixed three-row help dialog: a background with a title, close and play buttons, then
 * three text panels on the left and three pictures on the right. Subclasses supply the title
 * sprite and the texture path prefixes, and row i loads prefix + i + ".png". The constructor lays
 * out the background, then the texts, then the images, so the pictures are drawn above the text
 * panels. The close button and the play button both just dispose the dialog.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.CloseButton;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.StringImages;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.widget.AndButton3;

public abstract class PlayAndBirdGuide extends GuideDialog {
	
	/**
	 * Text panel geometry. Row i sits at RECT_Y[i], so the number of rows equals RECT_Y.length,
	 * which is three.
	 */
	public static final float RECT_X = 60;
	public static final float[] RECT_Y = { 85, 285, 480 };
	public static final float RECT_WIDTH = 360;
	public static final float RECT_HEIGHT = 170;
	/**
	 * Invisible containers (alpha 0) whose only job is to centre each text sprite within its row.
	 */
	private final Rectangle[] mRects = new Rectangle[RECT_Y.length];

	public static final float IMAGE_WIDTH = 273;
	public static final float IMAGE_HEIGHT = 192;
	public static final float IMAGE_X = 430;
	/**
	 * Picture row tops, each 10 units above the matching text panel top (75 against 85, and so
	 * on). IMAGE_Y needs at least as many entries as RECT_Y.
	 */
	public static final float[] IMAGE_Y = { 75, 275, 475 };
	
	public PlayAndBirdGuide() {
		super(768, 1280, false, true);
		
		createBackground();
		createTexts();
		createImages();
	}

	private void createBackground() {
		Sprite bg = new Sprite(0, 0, 756, 824,
				BubbleApplication.getTextureRegion("guide_bg_0.png"));
		// The background's 756 by 824 size replaces the width and height, and the title and play
		// button are centred against it.
		mWidth = bg.getWidth();
		mHeight = bg.getHeight();
		attachChild(bg);

		// getTitle is an abstract method called from the constructor, so a subclass's version runs
		// before that subclass's own fields are initialised.
		Sprite title = getTitle();
		// Example: a title 300 wide is placed at x = (756 - 300) / 2 = 228.
		title.setPosition((mWidth - title.getWidth()) / 2, 0);
		attachChild(title);

		CloseButton closeBtn = new CloseButton(new TouchState.OnClickListener() {
			
			@Override
			public void onClick() {
				PlayAndBirdGuide.this.dispose();
			}
		});
		closeBtn.setPosition(640, -10);
		// Each button is registered as a touch area as well as attached, so it both draws and
		// takes touches.
		registerTouchArea(closeBtn);
		attachChild(closeBtn);
		
		AndButton3 playBtn = getPlayButton();
		playBtn.setPosition((mWidth - playBtn.getWidth()) / 2, 690);
		registerTouchArea(playBtn);
		attachChild(playBtn);
	}
	
	private void createTexts() {
		String path = getTextPath();
		
		Sprite[] text = new Sprite[mRects.length];
		for (int i = 0; i < mRects.length; i++) {
			mRects[i] = new Rectangle(RECT_X, RECT_Y[i], RECT_WIDTH, RECT_HEIGHT);
			mRects[i].setAlpha(0);
			
			text[i] = new Sprite(0, 0, BubbleApplication.getTextureRegion(path + i + ".png"));
			// Centres the text in the panel's local coordinates, since the sprite is the panel's
			// child. A 200 by 100 text lands at (80, 35).
			text[i].setPosition((RECT_WIDTH - text[i].getWidth()) / 2, (RECT_HEIGHT - text[i].getHeight()) / 2);
			
			mRects[i].attachChild(text[i]);
			attachChild(mRects[i]);
		}
	}
	
	private void createImages() {
		String path = getImagePath();
		
		Sprite[] images = new Sprite[mRects.length];
		for (int i = 0; i < images.length; i++) {
			images[i] = new Sprite(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT, BubbleApplication.getTextureRegion(path + i + ".png"));
			images[i].setPosition(IMAGE_X, IMAGE_Y[i]);
			
			attachChild(images[i]);
		}
	}
	
	private AndButton3 getPlayButton() {
		final float BUTTON_WIDTH = 427;
		final float BUTTON_HEIGHT = 80;
		
		AndButton3 playBtn = new AndButton3(BUTTON_WIDTH, BUTTON_HEIGHT);
		
		Sprite normalBg = getButtonBg("button_bg_1.png");
		// The normal and pressed backgrounds each get their own label copy, so the text stays
		// visible in either button state.
		attachOnButtonBg(normalBg);
		Sprite pressedBg = getButtonBg("button_bg_1_pressed.png");
		attachOnButtonBg(pressedBg);
		
		playBtn.setNormalBg(normalBg);
		playBtn.setPressingBg(pressedBg);
		
		playBtn.setOnClickListener(new AndButton3.OnClickListener() {
			
			@Override
			public void onClick(AndButton3 pBtn) {
				PlayAndBirdGuide.this.dispose();
			}
		});
		
		return playBtn;
	}
	
	/**
	 * Uses the same 427 by 80 size as the button, so the background fills it exactly.
	 */
	private Sprite getButtonBg(String pPath) {
		final float BUTTON_WIDTH = 427;
		final float BUTTON_HEIGHT = 80;
		
		return new Sprite(0, 0, BUTTON_WIDTH, BUTTON_HEIGHT, BubbleApplication.getTextureRegion(pPath));
	}
	
	private void attachOnButtonBg(Sprite pBg) {
		StringImages text = StringManager.getStringByFont7(BubbleApplication.getInstance().getString(R.string.play));
		text.setPosition((pBg.getWidth() - text.getWidth()) / 2, (pBg.getHeight() - text.getHeight()) / 2);
		pBg.attachChild(text);
	}
	
	@Override
	public void show() {
		// Shown against the application camera, unlike the guides that call show(0, 0).
		super.show(BubbleApplication.getInstance().getCamera());
	}

	protected abstract String getImagePath();
	
	protected abstract String getTextPath();
	
	protected abstract Sprite getTitle();
}
