/*
 * Shows the spin HUD: a background, a spin bar and, when one exists, a spin bubble at a fixed
 * spot. Clicking the bar can reset it, then opens a spin dialog. When the spin ends, the old
 * bubble is removed and recycled, and a bubble of the chosen type is stored in the application and
 * attached. Clicking the bubble, when the game state allows it, switches the player's current
 * bubble to its type and removes it. While a bubble is attached, a repeating timer hides it and
 * plays a shine animation at its centre. `init` must run before any bubble is added, because it
 * sets the scene used for touch areas and effects.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubble.BubbleSprite;
import com.cyvelix.bubblegame.bubblescene.BubbleScene;
import com.cyvelix.bubblegame.ui.dialog.BubbleSpinDialog;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.handler.timer.ITimerCallback;
import org.anddev.andengine.engine.handler.timer.TimerHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BubbleSpinHud extends Entity {
    public final static String TAG = "BubbleSpinHud";
    
    /**
     * Local x, y of the spin bar inside the HUD.
     */
    public final static float[] BAR_POSITION = {24, 34};
    
    /**
     * Local x, y of the spin bubble. The bubble is drawn at 0.8 scale from this point.
     */
    public final static float[] BUBBLE_POSITION = {231, 13};
    
    private final BubbleGame mGame;
    
    private final Sprite mSpinBarBg;
    
    private final BubbleSpinBar mBar;
    
    /**
     * Assigned in `init`, not in the constructor. `addSpinBubble`, `deleteSpinBubble` and
     * `showShineEffect` all dereference it.
     */
    private BubbleScene mScene;
    
    /**
     * Seconds between shine effects. The timer that uses it is created as repeating.
     */
    public final static float SHINE_EFFECT_WAIT_TIME = 8f;
    
    private final IUpdateHandler mShineEffectHandler;
    
    /**
     * Null whenever no bubble is shown. The timer callback and the animation-end callback both
     * check it before use.
     */
    private BubbleSprite mSpinBubble;

    public BubbleSpinHud(BubbleGame pGame){
        mGame = pGame;
        // The 305x84 background also gives this HUD its reported width and height.
        mSpinBarBg = new Sprite(0, 0, 305, 84, getRegion("spin_bg.png"));
        mBar = new BubbleSpinBar(pGame);
        mBar.setClickListener(new BubbleSpinBar.OnSpinBarClickedListener() {
            
            @Override
            public void onClicked(boolean pClear) {
                // A true flag resets the bar length before the spin dialog opens. A false flag
                // leaves the length as it is.
                if(pClear){
                    resetBar();
                }
                playSpinAnimation();
            }
        });
        mBar.setPosition(BAR_POSITION[0], BAR_POSITION[1]);
        
        attachChild(mSpinBarBg);
        attachChild(mBar);
        
        // Created once. It is registered in `addSpinBubble` and unregistered in
        // `deleteSpinBubble`, so it only ticks while a bubble is attached.
        mShineEffectHandler = new TimerHandler(SHINE_EFFECT_WAIT_TIME, true, new ITimerCallback() {
            
            @Override
            public void onTimePassed(TimerHandler pTimerHandler) {
                if(mSpinBubble != null){
                    AndLog.d(TAG, "on shine effect handler time passed!  " + mSpinBubble);
                    showShineEffect();
                }
            }
        });
    }
    
    /**
     * Reads any spin bubble the application already holds, so a bubble obtained earlier reappears
     * when the HUD is initialised.
     */
    public void init(){
        mScene = mGame.getBubbleScene();
        mBar.init();
        BubbleSprite bubble = BubbleApplication.getInstance().getSpinBubble();
        if(bubble != null){
            addSpinBubble(bubble);
        }
    }
    
    /**
     * Positions and scales the bubble, and makes it clickable through a scene touch area. It then
     * stores and attaches the bubble, starts the shine timer, and plays one shine at once instead
     * of waiting for the first 8-second tick.
     */
    private void addSpinBubble(final BubbleSprite pSpinBubble){
        
        AndLog.d(TAG, "add spin bubble " + mSpinBubble + "!");
        pSpinBubble.setPosition(BUBBLE_POSITION[0], BUBBLE_POSITION[1]);
        pSpinBubble.setScale(0.8f);
        pSpinBubble.setOnClickListener(new BubbleSprite.BubbleSpriteClickListener() {
            
            @Override
            public void onClicked() {
                onSpinBubbleClicked();
            }
        });
        mScene.registerTouchArea(pSpinBubble);
        
        mSpinBubble = pSpinBubble;
        
        attachChild(mSpinBubble);
        
        registerUpdateHandler(mShineEffectHandler);
        showShineEffect();
    }
    
    public void onSpinBubbleClicked(){
        // Clicks are ignored unless the game state reports the HUD as functional. The bubble's
        // type is read before deletion, and the field is cleared so pending callbacks stop using
        // the sprite.
        if(mGame.getState().isHudFunctional()){
            BubbleApplication.playSound("cash.ogg");
            mGame.changeBubble(mSpinBubble.getType());
            deleteSpinBubble(mSpinBubble);
            mSpinBubble = null;
        }
    }
    
    private void deleteSpinBubble(final BubbleSprite pBubble){
        if(pBubble != null){
            // The application's record and the shine timer are dropped at once. Touch-area
            // removal, detaching and returning the sprite to the pool are deferred to the engine's
            // update thread.
            BubbleApplication.getInstance().deleteSpinBubble();
            unregisterUpdateHandler(mShineEffectHandler);
            BubbleApplication.getInstance().getEngine().runOnUpdateThread(new Runnable() {
                
                @Override
                public void run() {
                    mScene.unregisterTouchArea(pBubble);
                    detachChild(pBubble);
                    BubbleApplication.getInstance().getBubblePool().recycle(pBubble);
                    AndLog.d(TAG, "spin hud recycle");
                }
            });
        }
    }
    
    public void resetBar(){
        mBar.resetBarLength();
    }
    
    private void playSpinAnimation(){
        new BubbleSpinDialog().show(new BubbleSpinDialog.SpinFinishListener() {
            
            @Override
            public void onSpinFinished(int pType) {
                doSpinFinish(pType);
            }
        });
    }
    
    public void doSpinFinish(final int pType){
        BubbleApplication.playSound("turnplate_2.ogg");
        BubbleSprite oldBubble = mSpinBubble;
        // The field is cleared before deletion, so a shine animation still running cannot make the
        // old sprite visible again. The new type is stored in the application first, then read
        // back and attached, which restarts the timer.
        mSpinBubble = null;
        AndLog.d(TAG, "old bubble is " + oldBubble);
        deleteSpinBubble(oldBubble);
        BubbleApplication.getInstance().addSpinBubble(pType);
        addSpinBubble(BubbleApplication.getInstance().getSpinBubble());
    }
    
    private void showShineEffect(){
        if(mSpinBubble != null){
            AndLog.d(TAG, "shine and add spin bubble : " + mSpinBubble);
            mSpinBubble.setVisible(false);
            // Takes the bubble's centre in HUD coordinates (its position plus half its width and
            // height) and converts it to scene coordinates, so the 124x124 effect is centred on
            // the bubble.
            float[] coordinates = convertLocalToSceneCoordinates(mSpinBubble.getX() + mSpinBubble.getWidth() / 2, mSpinBubble.getY() + mSpinBubble.getHeight() / 2);
            mScene.getShineEffectBatch().showEffect(coordinates[0], coordinates[1], 124, 124, new AnimatedSprite.IAnimationListener() {
                
                @Override
                public void onAnimationEnd(AnimatedSprite pAnimatedSprite) {
                    AndLog.d(TAG, "attach spin bubble is " + mSpinBubble);
                    // The bubble stays hidden for the whole animation. It reappears only if a
                    // bubble is still present when the animation ends.
                    if(mSpinBubble != null){
                        mSpinBubble.setVisible(true);
                    }
                }
            });
        }
        
    }
    
    private TextureRegion getRegion(String pName){
        return BubbleApplication.getTextureRegion(pName);
    }

    public float getWidth() {
        return mSpinBarBg.getWidth();
    }
    
    public float getHeight(){
        // Reports 8 less than the background height, which is 84 - 8 = 76.
        return mSpinBarBg.getHeight() - 8;
    }
    
    public void addLength(int pCount){
        mBar.addLength(pCount);
    }
}
