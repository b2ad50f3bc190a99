/*
 * Draws a 96x560 column of fire, animated from a 10x1 tiled texture. `setOnRight` and `setOnLeft`
 * only switch the horizontal mirroring of the same sprite.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class FireWall extends Entity {
    
    private static final float WIDTH = 96;
    
    private static final float HEIGHT = 560;
    
    private final AnimatedSprite mFire;
    
    public FireWall(){
        BubbleApplication.getInstance();
        TiledTextureRegion region = BubbleApplication.getTiledTextureRegion("firewall.png", 10, 1);
        mFire = new AnimatedSprite(0, 0, WIDTH, HEIGHT, region);
        attachChild(mFire);
        // Each frame lasts 40 ms and loops, so the 10 frames take 400 ms per cycle.
        mFire.animate(40, true);
    }
    
    public void setOnRight(){
        mFire.setFlippedHorizontal(true);
    }
    
    public void setOnLeft(){
        mFire.setFlippedHorizontal(false);
    }
    
}
