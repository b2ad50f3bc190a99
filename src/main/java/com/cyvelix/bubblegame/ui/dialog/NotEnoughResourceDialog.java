/*
 * Base class for modal dialogs that show a formatted message over the level_failed background, an
 * optional close button, and one action button supplied by subclasses. The constructor builds only
 * the background, the text and the close button. Subclasses must call initBuyButton themselves,
 * once every field that createButton or getBtnListener needs has been set.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.CloseButton;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.bubblegame.ui.TextImage;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.CommonSceneAndDialog;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.widget.AndButton3;

public abstract class NotEnoughResourceDialog extends CommonSceneAndDialog {
	/**
	 * The message is centered vertically in this band, which covers rows 280 to 520; the action
	 * button goes 20 below it, at y 540.
	 */
	private final Rectangle mTextRect = new Rectangle(0, 280, 768, 240);
	private final Sprite mBg = new Sprite(0, 0, 768, 639, BubbleApplication.getTextureRegion("level_failed.png"));
	private final TextImage mText;
	private CloseButton mCloseBtn;
	protected AndButton3 mBuyBtn;
	
	public NotEnoughResourceDialog(boolean pShowCloseBtn, int pTextId, Object...pResources) {
		super(BubbleApplication.getInstance().getSceneManager(), BubbleApplication.getInstance().getEngine());
		
		attachChild(mBg);
		
		mWidth = mBg.getWidth();
		mHeight = mBg.getHeight();
		
		// pResources are passed as format arguments for the string resource pTextId.
		mText = StringManager.getTextByFont2(BubbleApplication.getInstance().getString(pTextId, pResources));
		mText.setPosition((mWidth - mText.getWidth()) / 2, mTextRect.getY() + (mTextRect.getHeight() - mText.getHeight()) / 2);
		this.attachChild(mText);
		
		if(pShowCloseBtn) {
			mCloseBtn = new CloseButton(new TouchState.OnClickListener() {
				
				@Override
				public void onClick() {
					dispose();
				}
			});
			
			// Pinned to the right edge at y 250, just above the text band.
			mCloseBtn.setPosition(mWidth - mCloseBtn.getWidth(), 250);
			
			registerTouchArea(mCloseBtn);
			this.attachChild(mCloseBtn);
		}
	}
	
	public NotEnoughResourceDialog(int pTextId, Object...pResources) {
		this(true, pTextId, pResources);
	}
	
	/**
	 * Relies on mWidth, which the constructor has already set. Calling this a second time would
	 * create and register another button while the first stays attached.
	 */
	protected void initBuyButton() {
		mBuyBtn = createButton();
		
		mBuyBtn.setPosition((mWidth - mBuyBtn.getWidth()) / 2, mTextRect.getY() + mTextRect.getHeight() + 20);
		
		mBuyBtn.setOnClickListener(getBtnListener());
		
		registerTouchArea(mBuyBtn);
		this.attachChild(mBuyBtn);
	}
	
	public void show() {
		super.show(BubbleApplication.getInstance().getCamera());
	}

	protected abstract AndButton3 createButton();
	
	protected abstract AndButton3.OnClickListener getBtnListener();
}
