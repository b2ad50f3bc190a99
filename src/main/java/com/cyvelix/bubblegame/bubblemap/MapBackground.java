/*
 * A base class for a map background built from several image tiles. The constructor first gets the
 * image paths from the subclass and then has it build one sprite per path. Each subclass lays out
 * its own tile grid, and each tile after the first is placed PADDING pixels before its neighbor's
 * edge. The tiles can be dimmed for a locked map or reset, and their textures can be unloaded by
 * path.
 */
package com.cyvelix.bubblegame.bubblemap;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.game.TextureLoader;

abstract class MapBackground extends Entity {
	protected final String[] mPath;
	protected final Sprite[] mBgs;
	/**
	 * Adjacent tiles overlap by this many pixels, because each tile starts PADDING before its
	 * neighbor's right or bottom edge.
	 */
	public static final float PADDING = 4;
	MapBackground() {
		// The paths must be set before createBgs runs, since it sizes its array from mPath and
		// getRegion reads mPath.
		mPath = getMapPaths();
		mBgs = createBgs();
		// Attaching in reverse means the last tile is drawn first and bgs[0] is drawn on top where
		// tiles overlap.
		for (int i = mBgs.length - 1; i >= 0; --i) {
			attachChild(mBgs[i]);
		}
	}
	
	protected TextureRegion getRegion(int pIndex) {
		return BubbleApplication.getTextureRegion(mPath[pIndex]);
	}
	
	void setLockedState() {
		for (int i = mBgs.length - 1; i >= 0; --i) {
			// A 0.15 color multiplier darkens each tile to a near-black shade for the locked look.
			mBgs[i].setColor(0.15f, 0.15f, 0.15f);
		}
	}
	
	void setUnlockedState() {
		for (int i = mBgs.length - 1; i >= 0; --i) {
			mBgs[i].setColor(1.0f, 1.0f, 1.0f);
		}
	}
	
	protected abstract String[] getMapPaths();
	
	protected abstract Sprite[] createBgs();
	
	void recyle(TextureLoader pLoader) {
		// Unloads the texture for each path through the given loader; the sprites themselves stay
		// attached.
		for (int i = mPath.length - 1; i >= 0; --i) {
			pLoader.unloadTexture(mPath[i]);
		}
	}
	
	static class Map1Background extends MapBackground {

		@Override
		protected Sprite[] createBgs() {
			Sprite[] bgs = new Sprite[mPath.length];
			bgs[0] = new Sprite(0, 0, 480, 910, getRegion(0));
			// The second tile starts at x 480 - 4 = 476, and the bottom strip at y 910 - 4 = 906.
			bgs[1] = new Sprite(bgs[0].getWidth() - PADDING, 0, 310,  910, getRegion(1)) ;
			bgs[2] = new Sprite(0, bgs[0].getHeight() - PADDING, 526, 104, getRegion(2));
			return bgs;
		}

		@Override
		protected String[] getMapPaths() {
			return new String[] { "map_1_bg_0.jpg", "map_1_bg_1.png", "map_1_bg_2.png" };
		}
	}
	
	static class Map2Background extends MapBackground {

		@Override
		protected Sprite[] createBgs() {
			Sprite[] bgs = new Sprite[mPath.length];
			bgs[0] = new Sprite(470, 0, 306, 894, getRegion(0));
			// Three tiles run across from x 470: the second at 470 + 306 - 4 = 772 and the third
			// at 772 + 398 - 4 = 1166. The two lower tiles start at y 894 - 4 = 890.
			bgs[1] = new Sprite(bgs[0].getX() + bgs[0].getWidth() - PADDING, 0, 398,  894, getRegion(1)) ;
			bgs[2] = new Sprite(bgs[1].getX() + bgs[1].getWidth() - PADDING, 0, 320, 894, getRegion(2));
			bgs[3] = new Sprite(0, bgs[0].getHeight() - PADDING, 776, 556, getRegion(3));
			bgs[4] = new Sprite(bgs[3].getWidth() - PADDING, bgs[3].getY(), 598, 396, getRegion(4));
			return bgs;
		}

		@Override
		protected String[] getMapPaths() {
			return new String[] { "map_2_bg_0.png", "map_2_bg_1.jpg", "map_2_bg_2.png", "map_2_bg_3.png", "map_2_bg_4.png" };
		}
	}
	
	static class Map3Background extends MapBackground {
		@Override
		protected Sprite[] createBgs() {
			Sprite[] bgs = new Sprite[mPath.length];
			bgs[0] = new Sprite(0, 0, 319, 790, getRegion(0));
			bgs[1] = new Sprite(bgs[0].getWidth() - PADDING, 0, 575,  790, getRegion(1)) ;
			bgs[2] = new Sprite(86, bgs[0].getHeight() - PADDING, 233, 659, getRegion(2));
			bgs[3] = new Sprite(bgs[2].getX() + bgs[2].getWidth() - PADDING, bgs[2].getY(), 575, 659, getRegion(3));
			// The lower row starts at y 790 - 4 = 786, and the last strip at 786 + 659 - 4 = 1441.
			bgs[4] = new Sprite(315, bgs[3].getY() + bgs[3].getHeight() - PADDING, 575, 233, getRegion(4));
			return bgs;
		}

		@Override
		protected String[] getMapPaths() {
			return new String[] { "map_3_bg_0.png", "map_3_bg_1.jpg", "map_3_bg_2.png", "map_3_bg_3.jpg", "map_3_bg_4.png" };
		}
	}
	
	static class Map4Background extends MapBackground {

		@Override
		protected Sprite[] createBgs() {
			Sprite[] bgs = new Sprite[mPath.length];
			bgs[0] = new Sprite(0, 0, 680, 514, getRegion(0));
			// The upper tiles at y 22 and 441 end at 514, the same bottom as bgs[0]; the lower row
			// starts at 514 - 4 = 510.
			bgs[1] = new Sprite(bgs[0].getWidth() - PADDING, 22, 893, 492, getRegion(1));
			bgs[2] = new Sprite(bgs[1].getX() + bgs[1].getWidth() - PADDING, 441, 483, 73, getRegion(2));
			bgs[3] = new Sprite(0, bgs[0].getHeight() - PADDING, 680, 386, getRegion(3));
			bgs[4] = new Sprite(bgs[3].getWidth() - PADDING, bgs[3].getY(), 893, 386, getRegion(4));
			bgs[5] = new Sprite(bgs[4].getX() + bgs[4].getWidth() - PADDING, bgs[4].getY(), 483, 386, getRegion(5));
			return bgs;
		}

		@Override
		protected String[] getMapPaths() {
			return new String[] { "map_4_bg_0.png", "map_4_bg_1.png", "map_4_bg_2.png", "map_4_bg_3.jpg", "map_4_bg_4.jpg", "map_4_bg_5.jpg" };
		}
	}
}
