/*
 * Shows a yes/no confirmation over the level_failed.png background, with a prompt centered in a
 * horizontal band and a row of two buttons below it. Yes plays a tap and calls the back-to-menu
 * listener. No runs the close listener, disposes the dialog and unloads the background texture. A
 * long press on either button behaves like a click.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.ButtonType;
import com.cyvelix.bubblegame.ui.GamePausePanel;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.bubblegame.ui.TextImage;
import com.cyvelix.bubblegame.ui.UIUtil;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.CommonSceneAndDialog;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.ext.widget.AndButton3;

public class ConfirmDialog extends CommonSceneAndDialog {

	public static final String BG_PATH = "level_failed.png";
	
	/**
	 * This band runs from y 280 to 520 across the full 768 width; the prompt is centered inside it
	 * and the button row is placed from its bottom edge.
	 */
	private final Rectangle mTextRect = new Rectangle(0, 280, 768, 240);
	private final GamePausePanel.BackToMenuListener mListener;
	private final TouchState.OnClickListener mCloseListener;
	
	public ConfirmDialog(GamePausePanel.BackToMenuListener pListener, TouchState.OnClickListener pCloseListener) {
		super(BubbleApplication.getInstance().getSceneManager(), BubbleApplication.getInstance().getEngine());
		this.mListener = pListener;
		this.mCloseListener = pCloseListener;
		Sprite bg = new Sprite(0, 0, 768, 639, BubbleApplication.getTextureRegion(BG_PATH));
		// The dialog takes the background's 768 by 639 size, and the prompt centering below reads
		// mWidth, so these assignments must come first.
		mWidth = bg.getWidth();
		mHeight = bg.getHeight();
		
		TextImage text = StringManager.getTextByFont2(BubbleApplication.getInstance().getString(R.string.confirm_back_to_map));
		text.setPosition((mWidth - text.getWidth()) / 2, mTextRect.getY() + (mTextRect.getHeight() - text.getHeight()) / 2);
		
		LinearContainer container = new LinearContainer(false, 100);
		container.add(createButton(true), true);
		container.add(createButton(false), true);
		// The button row starts 20 below the band, at 280 + 240 + 20 = 540, centered on the dialog
		// width.
		container.setPosition((getWidth() - container.getWidth()) / 2, mTextRect.getY() + mTextRect.getHeight() + 20);
		registerTouchArea(container);
		
		// Children are attached in this order so the text and buttons draw over the background.
		attachChild(bg);
		attachChild(text);
		attachChild(container);
	}

	private AndButton3 createButton(boolean s) {
		AndButton3 button = UIUtil.getButton(ButtonType.small, StringManager.FontType.font4, getButtonText(s));
		button.setOnClickListener(getButtonClickListener(s));
		return button;
	}

	private String getButtonText(boolean s) {
		return BubbleApplication.getInstance().getString(s ? R.string.yes : R.string.no);
	}

	private AndButton3.OnClickListener getButtonClickListener(final boolean s) {
		return new AndButton3.OnClickListener() {
			
			@Override
			public void onClick(AndButton3 pButton) {
				if(s) {
					BubbleApplication.playSound("tap.ogg");
					mListener.backToMenu();
				} else {
					//close
					mCloseListener.onClick();
					// The background texture is released by the same BG_PATH it was requested
					// with.
					dispose();
					BubbleApplication.getInstance().getTextureLoader().unloadTexture(BG_PATH);
				}
			}
			
			@Override
			public void onLongClick(AndButton3 pButton) {
				// A long press takes the same path as a click, so each button acts identically
				// either way.
				onClick(pButton);
			}
		};
	}
	
	public void show() {
		show(BubbleApplication.getInstance().getCamera());
	}
}
