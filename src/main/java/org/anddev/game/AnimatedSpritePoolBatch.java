/*
 * Plays short sprite animations from a reusable pool inside one sprite batch that shares a single
 * texture. play takes a pooled item, lets the caller's preprocessor set it up, and adds its sprite
 * to the batch's draw list. recycleAnimatedSprite later removes the sprite and returns the item to
 * the pool on the engine's update thread. The pool builds each sprite from a tiled region taken
 * from the TextureLoader by ID, column count and row count, at a fixed width and height.
 */
package org.anddev.game;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.Pool;
import org.anddev.andengine.util.pool.PoolItem;

public class AnimatedSpritePoolBatch extends AnimationBatch<AnimatedSprite>{
    private static final String TAG = "AnimatedSpritePoolBatch";

    private final AnimatedSpritePool mPool;
    private final Engine mEngine;
    public AnimatedSpritePoolBatch(Engine engine, TextureLoader textureHelper, String textureRegion, int col, int row, float width, float height, int capacity,int bufferInitialSize, int bufferGrowth) {
        // The batch draws with the texture behind the named region, so every pooled sprite must
        // come from that same texture.
        super(textureHelper.getTextureRegion(textureRegion).getTexture(), capacity);
        mPool = new AnimatedSpritePool(textureHelper, textureRegion, col, row, width, height, bufferInitialSize, bufferGrowth);
        mEngine = engine;
    }

    protected void play(AnimatedSpritePreprocessor preprocessor) {
    	AndLog.v(TAG, "play animated sprite from pool!");
        // The pool grows by bufferGrowth when it is empty, so the number of animations playing at
        // once is not capped by bufferInitialSize.
        AnimatedSpritePoolItem ani = mPool.obtainPoolItem();
        AnimatedSprite sprite = ani.getAnimatedSprite();
        // Preprocessing runs before the sprite joins the draw list, so position and animation
        // settings are in place for its first drawn frame.
        preprocessor.preprocess(ani);
        playAnimation(sprite);
    }

    /**
     * Removal and recycling are posted to the update thread so that the draw list is not changed
     * while the batch's update handler is looping over it.
     */
    protected void recycleAnimatedSprite(final AnimatedSpritePoolItem ani) {
        mEngine.runOnUpdateThread(new Runnable(){
            @Override
            public void run() {
                removeAnimation(ani.getAnimatedSprite());
                ani.recycle();
            }
        });
    }
    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public static class AnimatedSpritePool extends Pool<AnimatedSpritePoolItem> {
    	private static final String TAG = "AnimatedSpritePool";
		private final TextureLoader mTextureLoader;
		private final String mTiledTextureRegionID;
		private final int mCol;
		private final int mRow;
		private final float mWidth;
		private final float mHeight;
		
        /**
         * Holds what onAllocatePoolItem needs to build a sprite: the loader, the region ID and its
         * column and row counts, and the sprite size.
         */
        public AnimatedSpritePool(final TextureLoader textureLoader, final String textureRegionID, final int col, final int row, final float width, final float height, final int initialSize, final int growth) {
            // The pool starts at zero and fills after the fields are set, so onAllocatePoolItem
            // never sees the fields unassigned.
            super(0, growth);
            mTextureLoader = textureLoader;
            mTiledTextureRegionID = textureRegionID;
            mCol = col;
            mRow = row;
            mWidth = width;
            mHeight = height;
            
            this.batchAllocatePoolItems(initialSize);
        }

        @Override
        protected AnimatedSpritePoolItem onAllocatePoolItem() {
        	AndLog.v(TAG, "on allocate pool item!");
            return new AnimatedSpritePoolItem(mWidth, mHeight, mTextureLoader.getTiledTexturereRegion(mTiledTextureRegionID, mCol, mRow));
        }
    }

    public static class AnimatedSpritePoolItem extends PoolItem {
    	private static final String TAG = "AnimatedSpriteAnimation";
        private final AnimatedSprite mAnimatedSprite;

        /**
         * Sprites start at (0, 0); the caller places them during preprocessing.
         */
        public AnimatedSpritePoolItem(final float width, final float height, final TiledTextureRegion tiledTextureRegion) {
            this.mAnimatedSprite = new AnimatedSprite(0, 0, width, height, tiledTextureRegion);
        }

        @Override
        protected void onRecycle() {
        	AndLog.v(TAG, "on recycle!");
            // Stopping the animation means a sprite obtained again does not carry on with its last
            // run.
            this.mAnimatedSprite.stopAnimation();
        }

        @Override
        protected void onObtain() {
        	AndLog.v(TAG, "on obtain!");
        }
        
        // ===========================================================
        // Getter & Setter
        // ===========================================================

        public AnimatedSprite getAnimatedSprite() {
            return this.mAnimatedSprite;
        }
    }

    public static interface AnimatedSpritePreprocessor {
        /** preprocess your AnimatedSpritePoolItem when you obtain it. */
        abstract void preprocess(AnimatedSpritePoolItem animatedSpritePoolItem);
    }
}
