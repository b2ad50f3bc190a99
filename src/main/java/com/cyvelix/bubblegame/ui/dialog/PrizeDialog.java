/*
 * Shows a prize notice: a big notice background with a title image centered at its top, and a text
 * entity that states the gold amount, worded with or without a bubble mention. The texture paths
 * are kept in mPaths so that dispose can unload every one of them after the dialog is torn down.
 */
package com.cyvelix.bubblegame.ui.dialog;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.guide.TextNotice;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.bubblegame.ui.TextImage;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndDialog;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class PrizeDialog extends AndDialog {
	public static final float WIDTH = TextNotice.NoticeBgType.big.getWidth();
	public static final float HEIGHT = TextNotice.NoticeBgType.big.getHeight();
	
	/**
	 * Index 0 is the background and index 2 is the title; dispose unloads every entry.
	 */
	private final String[] mPaths = {
		TextNotice.NoticeBgType.big.getPath(),
		"gold_icon.png",
		"prize_title_str.png",
	}; 
	
	/**
	 * getWidth and getHeight report the size of the attached text, which is copied when the text
	 * is created, so the outer dialog can center this entity.
	 */
	private class PrizeInfo extends Entity {
		private float mWidth, mHeight;
		private final float mRowGap = 5;
		
		public PrizeInfo(int pGold, boolean pShowBubble) {
			super();
			
			createInfo(pGold, pShowBubble);
		}
		
		private void createInfo(int pGold, boolean pShowBubble) {
			String s = null;
			
			if(pShowBubble) {
				s = BubbleApplication.getInstance().getString(R.string.prize_with_bubble, pGold);
			} else {
				s = BubbleApplication.getInstance().getString(R.string.prize_without_bubble, pGold);
			}
			
			TextImage text = StringManager.getTextByfont1(s, 5);
			
			mWidth = text.getWidth();
			mHeight = text.getHeight();
			
			this.attachChild(text);
		}

		public float getWidth() {
			return mWidth;
		}

		public float getHeight() {
			return mHeight;
		}
	}
	
	public PrizeDialog(int pGold, boolean pShowBubble) {
		super(BubbleApplication.getInstance().getSceneManager(), BubbleApplication.getInstance().getEngine(), true, WIDTH, HEIGHT);
		
		// The background is sized from the dialog's mWidth and mHeight. The title and info are
		// attached to the background rather than to the dialog, so they move with it.
		final Sprite bg = new Sprite(0, 0, mWidth, mHeight, getRegion(mPaths[0]));
		
		Sprite title = new Sprite(0, 0, getRegion(mPaths[2]));
		title.setPosition((bg.getWidth() - title.getWidth()) / 2, 0);
		bg.attachChild(title);
		
		// 文字信息
		PrizeInfo info = new PrizeInfo(pGold, pShowBubble);
		
		// Centered on the background and then shifted 10 to the left; for example, a 400-wide text
		// on a 600-wide background lands at x (600 - 400) / 2 - 10 = 90.
		info.setPosition((bg.getWidth() - info.getWidth()) / 2 - 10, (bg.getHeight() - info.getHeight()) / 2);
		
		bg.attachChild(info);
		
		this.attachChild(bg);
	}
	
	private TextureRegion getRegion(String pPath) {
		return BubbleApplication.getTextureRegion(pPath);
	}
	
	public void show() {
		super.show(BubbleApplication.getInstance().getCamera());
	}
	
	@Override
	public void dispose() {
		super.dispose();
		
		// Walks mPaths from last to first, after super.dispose has run.
		for(int i = mPaths.length - 1; i >= 0; --i) {
			BubbleApplication.getInstance().getTextureLoader().unloadTexture(mPaths[i]);
		}
	}

}
