/*
 * A level icon for a normal level, drawn as a 71x74 sprite with the level number centered on it.
 * It adds star, number and cost-flag layers on top of the base icon's background layer. Unlocked
 * levels above 5 get an energy flag at their top-left corner, added when the icon is built or
 * later when it is unlocked.
 */
package com.cyvelix.bubblegame.bubblemap;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.data.LevelInfoDao;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.NumberEntity;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BubbleMapNormalLevelIcon extends BubbleMapLevelIcon {
	public static final String TAG = "BubbleMapLevelIcon";
	private final Entity mStarLayer = new Entity();
	private final Entity mNumberLayer = new Entity();
	private final Entity mCostFlagLayer = new Entity();
	private NumberEntity mNumber;

	public BubbleMapNormalLevelIcon(final float pX, final float pY, int pLevel) {
		super(pX, pY, pLevel, LevelIconType.normal);
		mNumber = new NumberEntity(21, 30, BubbleApplication
				.getTiledTextureRegion("number_2.png", 10, 1),
				BubbleApplication.CHAR_DICTIONARY_NO_PLUS);
		mNumber.setNumber(pLevel);
		// Centers the number in the icon; the sizes come from the sprite the base constructor
		// chose.
		mNumber.setPosition((mWidth - mNumber.getWidth()) / 2, (mHeight - mNumber
				.getHeight()) / 2);
		mNumberLayer.attachChild(mNumber);
		// Locked levels get no flag here; unlockLevel adds it when they open.
		if (getLevel() <= getMaxUnlockLevel()) {
			drawCostFlag();
		}
		layout();
	}

	/**
	 * The layers are attached after the base class's background layer, so stars, number and flag
	 * are drawn over the icon sprite.
	 */
	private void layout() {
		attachChild(mStarLayer);
		attachChild(mNumberLayer);
		attachChild(mCostFlagLayer);
	}

	@Override
	public int getLevel() {
		return mLevel;
	}

	@Override
	public void setLockedState() {
		mNumber.setVisible(false);
		super.setLockedState();
	}

	@Override
	public void setUnlockedState() {
		mNumber.setVisible(true);
		super.setUnlockedState();
	}

	@Override
	protected int getMaxUnlockLevel() {
		return BubbleApplication.getInstance().getMaxNormalUnlockedLevel();
	}

	@Override
	protected Sprite getLockSprite() {
		return new Sprite(0, 0, 71, 74, BubbleApplication.getInstance()
				.getTextureLoader().getTextureRegion("lock_level.png"));
	}

	@Override
	protected Sprite getUnlockSprite() {
		return new Sprite(0, 0, 71, 74, BubbleApplication.getInstance()
				.getTextureLoader().getTextureRegion("unlock_level.png"));
	}

	@Override
	public void unlockLevel(boolean pShowModifier) {
		// The flag is attached at once on the calling thread, while the sprite swap is deferred to
		// the update thread.
		drawCostFlag();
		super.unlockLevel(pShowModifier);
	}

	/**
	 * Stars are placed in a row above the icon, each shifted by half its width so they overlap;
	 * three stars sit at x 0, 22.5 and 45. Each call adds new stars to any already attached.
	 */
	public void drawStars() {
		final int starNumber = LevelInfoDao.getStarNumber(getLevel());
		AndLog.d(TAG, "draw stars ... level is " + getLevel() + ", star number is " + starNumber);
		TextureRegion region = BubbleApplication
				.getTextureRegion("level_nut.png");
		float width = 45;
		float height = 54;
		float startX = 0;
		float startY = -height;
		for (int i = 0; i <  starNumber; i++) {
			Sprite star = new Sprite(startX, startY, width, height, region);
			mStarLayer.attachChild(star);
			startX = startX + width / 2.0f;
		}
	}

	private void drawCostFlag() {
		Sprite sprite;
		boolean needCost = false;
		// Only levels above 5 attach a flag; a 49x37 flag is offset by a quarter of its size, to
		// (-12.25, -9.25).
		if (getLevel() > 5) {
			needCost = true;
			sprite = new Sprite(0, 0, 49, 37, BubbleApplication
					.getTextureRegion("energy_flag.png"));
		} else {
			sprite = new Sprite(0, 0, BubbleApplication
					.getTextureRegion("free_flag.png"));
		}

		if (needCost) {
			sprite.setPosition(-sprite.getWidth() / 4, -sprite.getHeight() / 4);
			mCostFlagLayer.attachChild(sprite);
		}
	}
}
