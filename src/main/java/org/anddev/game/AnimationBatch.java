/*
 * Sprite batch that draws a changing list of sprites, all sharing one texture. An update handler
 * registered on the batch forwards updates and resets to each listed sprite, and each frame every
 * listed sprite is drawn into the batch. Sprites are added and removed through playAnimation and
 * removeAnimation.
 */
package org.anddev.game;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.BaseSprite;
import org.anddev.andengine.entity.sprite.batch.DynamicSpriteBatch;
import org.anddev.andengine.opengl.texture.ITexture;

public class AnimationBatch<T extends BaseSprite> extends DynamicSpriteBatch {
	private final ArrayList<T> mSprites2Draw = new ArrayList<T>();
	public AnimationBatch(final ITexture pTexture, final int capacity) {
        super(pTexture, capacity);
        this.registerUpdateHandler(new IUpdateHandler(){
            @Override
            public void onUpdate(float pSecondsElapsed) {
                // Lets each sprite run its own update, such as stepping through animation frames,
                // even though the batch, not the sprite, is attached to the scene.
                for(T sprite : mSprites2Draw){
                    sprite.onUpdate(pSecondsElapsed);
                }
            }
            @Override
            public void reset() {
                for(T sprite : mSprites2Draw){
                    sprite.reset();
                }
            }
        });
    }

	/**
	 * Size of the draw list on the last rebuild; used to rebuild once more after the list empties.
	 */
	private int mLastSize;
    @Override
    protected boolean onUpdateSpriteBatch() {
    	// For example, once the last sprite is removed and the previous size was 2, the batch
    	// still rebuilds one more time with nothing drawn and sets the size to 0. After that it
    	// returns false until a sprite is added.
    	if (mLastSize != 0 || mSprites2Draw.size() != 0) {
    		mLastSize = mSprites2Draw.size();
	        for(T sprite : mSprites2Draw){
	            this.draw(sprite);
	        }
	        return true;
        } else {
        	return false;
        }
    }

    public void playAnimation(float x, float y, T animation) {
        // Centres the sprite on (x, y): for a 40×20 sprite at (100, 100) the position becomes (80,
        // 90).
        animation.setPosition(x - animation.getWidth() / 2, y - animation.getHeight() / 2);
        this.playAnimation(animation);
    }

    public void playAnimation(T animation){
        this.mSprites2Draw.add(animation);
    }

    public void removeAnimation(T animation) {
        this.mSprites2Draw.remove(animation);
    }
}
