/*
 * Builds a dialog entity that shows one localized guide text on a background. The constructor
 * resolves the TextType's string resource through BubbleApplication and renders it with
 * StringManager. It then picks a background size from the rendered text's height and centers the
 * text on that background. The chosen background's size becomes the entity's fixed width and
 * height, which callers read through the getters.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.StringManager;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.StringImages;

/**
 * 对话框。
 */
public class TextNotice extends Entity {

	/**
	 * Each constant pairs a texture path with the size the background sprite is drawn at; the
	 * constructor below only ever selects small, middle or big.
	 */
	public enum NoticeBgType {
		small("dialog_bg_0.png", 559, 236),
		middle("dialog_bg_1.png", 559, 298),
		big("dialog_bg_2.png", 559, 357),
		too_big("dialog_bg_3.png", 643, 1019),
		cube("dialog_bg_cube.png", 660, 697);
		private final String mPath;
		private final float mWidth;
		private final float mHeight;

		private NoticeBgType(String pPath, float pWidth, float pHeight) {
			this.mPath = pPath;
			this.mWidth = pWidth;
			this.mHeight = pHeight;
		}

		public String getPath() {
			return mPath;
		}

		public float getWidth() {
			return mWidth;
		}

		public float getHeight() {
			return mHeight;
		}
	}

	/**
	 * Each constant holds a string resource id, which the constructor resolves to text through
	 * BubbleApplication.getString.
	 */
	public enum TextType {
		swap_bubble(R.string.swap_bubble_guide),
		fruit_into_basket(R.string.fruit_guide),
		bank_shot(R.string.bank_shot_guide),
		coconut_bubble(R.string.coconut_guide),
		steel_bubble(R.string.steel_bubble_guide),
		hive_bubble(R.string.hive_guide),
		spawner_bubble(R.string.spawner_guide),
		fire_bubble(R.string.fire_bubble_guide),

		game_shop(R.string.shop_guide),
		spin_guide(R.string.spin_guide),
		cost_energy_level_guide(R.string.cost_energy_level_guide),
		spin_swap_guide(R.string.spin_swap),

		extended_aim(R.string.extended_aim),
		undo(R.string.undo),
		instant_fire(R.string.instant_fire),

		first_shot(R.string.first_shot),
		second_shot(R.string.second_shot),
		third_shot(R.string.third_shot),

		speed_slot(R.string.speed_slot);

		private final int mId;

		private TextType(int pId) {
			this.mId = pId;
		}

		public int getId() {
			return mId;
		}
	}

	private final float mWidth;
	private final float mHeight;

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public TextNotice(TextType pTextType) {
		super();

		String str = BubbleApplication.getInstance().getString(
				pTextType.getId());
		StringImages stringSp = StringManager.getStringByFont1(str);

		NoticeBgType bgType;
		// Thresholds are strict and based on the rendered text height: a height of 120 gives small
		// (236 tall), 150 gives middle (298), and 195 or more gives big (357).
		if (stringSp.getHeight() < 135) {
			bgType = NoticeBgType.small;
		} else if (stringSp.getHeight() < 195) {
			bgType = NoticeBgType.middle;
		} else {
			bgType = NoticeBgType.big;
		}
		
		mWidth = bgType.getWidth();
		mHeight = bgType.getHeight();

		Sprite bgSp = new Sprite(0, 0, mWidth, mHeight,
				BubbleApplication.getTextureRegion(bgType.getPath()));
		// Centers the text inside the chosen background; for example, text 400 wide on the
		// 559-wide background starts at x = (559 - 400) / 2 = 79.5.
		stringSp.setPosition((mWidth - stringSp.getWidth()) / 2,
				(mHeight - stringSp.getHeight()) / 2);

		// The background is attached before the text so it is drawn underneath it.
		this.attachChild(bgSp);
		this.attachChild(stringSp);

	}
}
