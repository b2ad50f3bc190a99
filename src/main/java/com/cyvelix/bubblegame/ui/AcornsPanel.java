/*
 * Builds the acorn reward panel: a background, four acorn sprites in a 2x2 grid, a close button
 * and a row of share buttons centred along the bottom edge. When the panel is built, each acorn is
 * shown or hidden from the highest unlocked big level. Share buttons are added only for services
 * enabled by the online parameters and not yet marked as added. The owner must register the touch
 * areas from getTouchAreas with its scene, and can call recycle to unload the panel's textures by
 * name. showUnlockAnimation plays a shine effect over one acorn and then reveals it.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.OnlineParameter;
import com.cyvelix.bubblegame.weibo.WeiboFactory;
import com.cyvelix.bubblegame.weibo.WeiboStrategy;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.layout.LinearContainer;
import org.anddev.andengine.ext.widget.AndButton3;

public class AcornsPanel extends Entity {
	public static final String TAG = "AcornsPanel";
	
	private static final float BG_WIDTH = 754;
	private static final float BG_HEIGHT = 1110;
	private static final float ACORN_WIDTH = 161;
	private static final float ACORN_HEIGHT = 196;
	/**
	 * Top-left corners of the acorns, indexed like mAcorns: entries 0 and 1 form the upper row and
	 * entries 2 and 3 the lower row, 275 units apart in each direction.
	 */
	private static final float[][] POSITION = {
		{155, 455},
		{430, 455},
		{155, 730},
		{430, 730}
	};
	
	private final Sprite mAcorns[] = new Sprite[4];
	private final Sprite mBackground;
	private final CloseButton mCloseButton;
	private final LinearContainer mWeiboContainer;
	private final int mUnlockLv;
	private final WeiboStrategy.WeiboCallback mCallback;
	
	public AcornsPanel(final TouchState.OnClickListener pCloseAction, int pUnlockLv, WeiboStrategy.WeiboCallback pCallback) {
		mCallback = pCallback;
		mUnlockLv = pUnlockLv;
		mBackground = new Sprite(0, 0, BG_WIDTH, BG_HEIGHT, BubbleApplication.getTextureRegion("bg_acorn.png"));
		attachChild(mBackground);
		// Acorn i is visible only when i is below this count, so a level of 2 shows acorns 0 and 1
		// and hides acorns 2 and 3.
		int level = BubbleApplication.getInstance().getMaxBigUnlockedLevel();
		for (int i = 0; i < mAcorns.length; i++) {
			mAcorns[i] = new Sprite(0, 0, ACORN_WIDTH, ACORN_HEIGHT, BubbleApplication.getTextureRegion("acorn_" + i + ".png"));
			mAcorns[i].setPosition(POSITION[i][0], POSITION[i][1]);
			if(i < level) {
				mAcorns[i].setVisible(true);
			} else {
				mAcorns[i].setVisible(false);
			}
			
			attachChild(mAcorns[i]);
		}
		
		// The wrapper lets a null close action be passed; a click then does nothing.
		mCloseButton = new CloseButton(new TouchState.OnClickListener() {
			@Override
			public void onClick() {
				if(pCloseAction != null) {
					pCloseAction.onClick();
				}
			}
		});
		mCloseButton.setPosition(600, 275);
		attachChild(mCloseButton);
		
		mWeiboContainer = new LinearContainer(false, 0);
		addWeiboButton();
		
		// This has to run after addWeiboButton, because the container's size depends on the
		// buttons added. With the 754 by 1110 background, x is (754 - w) / 2 and y is 1110 - h, so
		// the row sits centred on the bottom edge.
		mWeiboContainer.setPosition((getWidth() - mWeiboContainer.getWidth()) / 2, getHeight() - mWeiboContainer.getHeight());
		attachChild(mWeiboContainer);
	}
	
	/**
	 * A button is added only when its service's online switch is on and the matching stored
	 * "add_us_by_" flag is false; otherwise that service gets nothing, and the container can end
	 * up empty.
	 */
	private void addWeiboButton() {
		OnlineParameter param = BubbleApplication.getInstance().getOnlineParameter();

		if (param.showWeibo("show_sina_weibo")) {
			if(BubbleApplication.getInstance().getBoolean("add_us_by_sina")) {
			} else {
				String content = getSinaWeiboContent();
				AndButton3 sinaBtn = UIUtil.createPrizeWeiboButton(true, true);
				WeiboStrategy sinaWeibo = WeiboFactory.getSinaWeibo();
				sinaBtn.setOnClickListener(getWeiboListener(sinaWeibo, content));
				mWeiboContainer.add(sinaBtn, true);
			}
		}
		

		if (param.showWeibo("show_tencent_weibo")) {
			if(BubbleApplication.getInstance().getBoolean("add_us_by_tencent")) {
			} else {
				String content = getTencentWeiboContent();
				AndButton3 tencentBtn = UIUtil.createPrizeWeiboButton(false, true);
				WeiboStrategy tencentWeibo = WeiboFactory.getTencentWeibo();
				tencentBtn.setOnClickListener(getWeiboListener(tencentWeibo, content));
				mWeiboContainer.add(tencentBtn, true);
			}
		}

	}
	
	/**
	 * A click passes the panel's shared callback to the strategy's addUs.
	 */
	private AndButton3.OnClickListener getWeiboListener(final WeiboStrategy pWeibo, final String pContent) {
		return new AndButton3.OnClickListener() {
			@Override
			public void onClick(AndButton3 button) {
				pWeibo.addUs(mCallback);
			}
		};
	}

	/**
	 * Unlock levels 1 to 3 map to the texts for big levels 2 to 4. Any other value throws, and
	 * because addWeiboButton calls this, the constructor throws whenever a Sina button is to be
	 * added and the level is out of range.
	 */
	private String getSinaWeiboContent() {
		int id = -1;
		switch (mUnlockLv) {
		case 1:
			id = R.string.sina_weibo_text_unlock_big_level_2;
			break;
		case 2:
			id = R.string.sina_weibo_text_unlock_big_level_3;
			break;
		case 3:
			id = R.string.sina_weibo_text_unlock_big_level_4;
			break;
		default:
			throw new RuntimeException("getWeiboContent Error ... unlock Lv is " + mUnlockLv);
		}
		
		return BubbleApplication.getInstance().getString(id);
	}
	
	/**
	 * Same mapping as the Sina text and the same exception for levels outside 1 to 3, with the
	 * Tencent strings.
	 */
	private String getTencentWeiboContent() {
		int id = -1;
		switch (mUnlockLv) {
		case 1:
			id = R.string.tencent_weibo_text_unlock_big_level_2;
			break;
		case 2:
			id = R.string.tencent_weibo_text_unlock_big_level_3;
			break;
		case 3:
			id = R.string.tencent_weibo_text_unlock_big_level_4;
			break;
		default:
			throw new RuntimeException("getWeiboContent Error ... unlock Lv is " + mUnlockLv);
		}
		
		return BubbleApplication.getInstance().getString(id);
	}

	/**
	 * Size comes from the background alone, which the constructor uses to place the share row.
	 */
	public float getWidth() {
		return mBackground.getWidth();
	}
	
	public float getHeight() {
		return mBackground.getHeight();
	}
	
	public void recycle() {
		BubbleApplication.getInstance().getTextureLoader().unloadTexture("bg_acorn.png");
		for (int i = 0; i < mAcorns.length; i++) {
			BubbleApplication.getInstance().getTextureLoader().unloadTexture("acorn_" + i + ".png");
		}
	}
	
	/**
	 * Only the share row and the close button react to touches; the acorns and background are not
	 * touch areas.
	 */
	public Scene.ITouchArea[] getTouchAreas() {
		return new Scene.ITouchArea[] { mWeiboContainer, mCloseButton };
	}

	/**
	 * index must be 0 to 3. For acorn 0, whose centre is (235.5, 553), the 62-unit shine is placed
	 * at (204.5, 522). The shine plays its four frames forward once, then the acorn is revealed
	 * and the frames play back from 3 to 0, and the shine detaches itself at the end.
	 */
	public void showUnlockAnimation(final int index) {
		final Sprite acorn = mAcorns[index];
		acorn.setVisible(false);
		float size = 62;
		final AnimatedSprite shine = new AnimatedSprite(0, 0, size, size, BubbleApplication.getTiledTextureRegion("shine.png", 4, 1));
		shine.setScale(4);
		shine.setPosition(acorn.getX() + acorn.getWidth() / 2 - shine.getWidth() / 2, 
				acorn.getY() + acorn.getHeight() / 2  - shine.getHeight() / 2);
		this.attachChild(shine);
		BubbleApplication.playSound("goal_pop.ogg");
		shine.animate(40, false, new AnimatedSprite.IAnimationListener() {
			
			@Override
			public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
				acorn.setVisible(true);
				shine.animate(new long[] {40, 40, 40, 40}, new int[] {3, 2, 1, 0}, 0, new AnimatedSprite.IAnimationListener() {
					
					@Override
					public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
						shine.detachSelf();
					}
				});
			}
		});
	}
	
}
