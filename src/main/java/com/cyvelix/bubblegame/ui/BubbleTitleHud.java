/*
 * Abstract top title bar. It holds a 768x25 strip, three title boxes at fixed positions, and left
 * and right buttons of equal size. Subclasses supply the box types and the extra setup. `init`
 * asks the billing service for the money amount and uses the application's stored amount if that
 * fails. It reads gold from the stored "gold" value and then calls the subclass's `initOthers`.
 * Slot 0 is shown as money and slot 2 as gold.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.billing.Billing;
import com.cyvelix.bubblegame.billing.BillingFacade;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public abstract class BubbleTitleHud extends Entity {
    public final static String TAG = "BubbleTitleHud";
    
    public final static float[] BUTTON_SIZE = {103, 71};

    /**
     * X positions of the left and right buttons. Both buttons share `BUTTON_START_Y`, and the left
     * one starts 4 pixels past the edge.
     */
    public final static float[] BUTTON_START_X = {-4, 665};
    
    public final static float BUTTON_START_Y = 16 ;
    
    public final static float[][] TITLE_POSITIONS = {
        {22, 0},
        {263, 7},
        {504, 19},
    };
    
    /**
     * Fixed at three slots. The constructor indexes the array from `getTitleTypes()` up to this
     * length, so that array needs at least three entries.
     */
    protected final BubbleTitleEntity[] mTitles = new BubbleTitleEntity[3];
    private final Sprite mTop;
    
    protected final AndButton3 mLeftBtn;
    
    protected final AndButton3 mRightBtn;
    
    public BubbleTitleHud(){
        mTop = new Sprite(0, 0, 768, 25, getRegion("title_top.png"));
        attachChild(mTop);
        // This abstract method is called from the superclass constructor, before any subclass
        // field initialisers have run.
        BubbleTitleEntity.BubbleTitleType[] types = getTitleTypes();
        for(int i=0;i<mTitles.length;i++){
            mTitles[i] = new BubbleTitleEntity(types[i]);
            mTitles[i].setPosition(TITLE_POSITIONS[i][0], TITLE_POSITIONS[i][1]);
            attachChild(mTitles[i]);
        }
        
        mLeftBtn = new AndButton3(BUTTON_SIZE[0], BUTTON_SIZE[1]);
        mLeftBtn.setPosition(BUTTON_START_X[0], BUTTON_START_Y);
        
        mRightBtn = new AndButton3(BUTTON_SIZE[0], BUTTON_SIZE[1]);
        mRightBtn.setPosition(BUTTON_START_X[1], BUTTON_START_Y);
        
        attachChild(mLeftBtn);
        attachChild(mRightBtn);
    }
    
    protected abstract BubbleTitleEntity.BubbleTitleType[] getTitleTypes();
    
    
    
    public void init(){
        // The result arrives through a callback, possibly after `init` has returned. Gold and
        // `initOthers` do not wait for it.
        BillingFacade.getBilling().getCurrentMoney(new Billing.GetCurrentMoneyFinishedListener() {
            
            @Override
            public void getCurrentMoneySuccessed(int pMoney) {
                AndLog.d(TAG, "init ...   money is " + pMoney);
                setMoney(pMoney);
            }
            
            @Override
            public void getCurrentMoneyFailed() {
                AndLog.d(TAG, "init ... ");
                setMoney(BubbleApplication.getInstance().getMoney());
            }
        });
        setGold(BubbleApplication.getInstance().getInt("gold"));
        initOthers();
    }
    
    protected abstract void initOthers();
    
    public void setMoney(int pMoney){
        // Slot 0 is assumed to hold the money box.
        setNumber(0, pMoney);
    }
    
    
    public void setGold(int pGold){
        // Slot 2 is assumed to hold the gold box.
        setNumber(2, pGold);
    }
    
    protected void setNumber(int pIndex, int pNumber){
        mTitles[pIndex].setNumber(pNumber);
    }
    
    
    protected abstract void setButton(AndButton3 pBtn, String pText);
    
    protected TextureRegion getRegion(String pName){
        return BubbleApplication.getTextureRegion(pName);
    }
}
