/*
 * A big-level map icon that also holds the first and last normal levels of its region.
 * BubbleMapBackground uses that range to sum stars and to decide when the icon becomes clickable.
 * Its unlock threshold is the maximum big unlocked level, and it draws 115 by 80 lock and unlock
 * sprites.
 */
package com.cyvelix.bubblegame.bubblemap;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.entity.sprite.Sprite;

public class BubbleMapBigLevelIcon extends BubbleMapLevelIcon{

    /**
     * Together with mLastLevel, an inclusive range of normal levels whose stars count toward
     * unlocking this big level.
     */
    private final int mStartLevel;
    
    private final int mLastLevel;
    
    public BubbleMapBigLevelIcon(float pX, float pY, int pLevel, int pStartLevel, int pLastLevel) {
        super(pX, pY, pLevel, LevelIconType.big);        
        this.mStartLevel = pStartLevel;
        this.mLastLevel = pLastLevel;
    }
    
    public int getStartLevel(){
        return this.mStartLevel;
    }
    
    public int getLastLevel(){
        return this.mLastLevel;
    }

    @Override
    protected int getMaxUnlockLevel() {        
        return BubbleApplication.getInstance().getMaxBigUnlockedLevel();
    }

    @Override
    protected Sprite getLockSprite() {
        return new Sprite(0, 0, 115, 80, BubbleApplication.getTextureRegion("big_lock_level.png"));
    }

    @Override
    protected Sprite getUnlockSprite() {
        return new Sprite(0, 0, 115, 80, BubbleApplication.getTextureRegion("big_unlock_level.png"));
    }

}
