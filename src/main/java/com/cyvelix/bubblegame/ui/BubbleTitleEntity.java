/*
 * Draws one box of the top title bar: a background button picked by type, with a number image
 * centred inside a box set by the type. The money background starts a purchase when clicked. The
 * energy background opens a buy-energy or increase-energy dialog, but only when energy is below
 * 15. `setNumber` formats the value and re-centres the image with the type's row in the position
 * and size tables.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.EnergyAndNotificationUtil;
import com.cyvelix.bubblegame.ui.dialog.BuyEnergyDialog;
import com.cyvelix.bubblegame.ui.dialog.EnergyIncreaseDialog;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.ImageStringEntity;
import org.anddev.andengine.ext.widget.AndButton3;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BubbleTitleEntity extends Entity {
    
    /**
     * Rows are indexed by `BubbleTitleType.getValue()`. Each row gives the top-left x, y of the
     * box the number is centred in.
     */
    public final static float[][] NUMBER_START_POSITION = {
        {132, 27},
        {15, 25},
        {60, 10}
    };
    
    /**
     * Width and height of the box for each row. They are used together with
     * `NUMBER_START_POSITION` to centre the number.
     */
    public final static float[][] NUMBER_SIZE = {
        {72, 44},
        {206, 40},
        {98, 45}
    };
    
    private final BubbleTitleType mType;
    
    private final ImageStringEntity mNumber;
    
    /**
     * Also returned as this entity's touch area. The score and gold backgrounds have no pressed
     * image and no click listener.
     */
    private AndButton3 mBg;
    
    public BubbleTitleEntity(BubbleTitleType pType){
        mType = pType;
        initBg();
        mNumber = UIUtil.createNumber0();
        
        attachChild(mBg);
        attachChild(mNumber);
    }
    
    private void initBg(){
        if(mType == BubbleTitleType.money){
            mBg = new AndButton3(234, 88);
            mBg.setNormalBg(new Sprite(0, 0, 234, 88, getRegion("money_title_normal.png")));
            mBg.setPressingBg(new Sprite(0, 0, 234, 88, getRegion("money_title_press.png")));
            mBg.setOnClickListener(new AndButton3.OnClickListener() {
                
                @Override
                public void onClick(AndButton3 button) {
                    BubbleApplication.getInstance().buyMoney();
                }
            });
        } else if(mType == BubbleTitleType.score){
            mBg = new AndButton3(233, 76);
            mBg.setNormalBg(new Sprite(0, 0, 233, 76, getRegion("score_title.png")));
        } else if(mType == BubbleTitleType.gold){
            mBg = new AndButton3(233, 64);
            mBg.setNormalBg(new Sprite(0, 0, 233, 64, getRegion("gold_title.png")));
        } else if(mType == BubbleTitleType.energy){
            mBg = new AndButton3(233, 85);
            mBg.setNormalBg(new Sprite(0, 0, 233, 85, getRegion("energy_title_normal.png")));
            mBg.setPressingBg(new Sprite(0, 0, 233, 85, getRegion("energy_title_press.png")));
            mBg.setOnClickListener(new AndButton3.OnClickListener() {
                
                @Override
                public void onClick(AndButton3 button) {
                    int energy = EnergyAndNotificationUtil.getCurrentEnergyCount();
                    // At 15 or more energy the click does nothing. Paid consumers get the buy
                    // dialog; everyone else gets the increase dialog.
                    if(energy < 15){
                        if(BubbleApplication.getInstance().isPaidConsumer()){
                            new BuyEnergyDialog().show();
                        } else {
                            new EnergyIncreaseDialog().show();
                        }
                    }
                }
            });
        } else {
            mBg = null;
        }
    }
    
    public void setNumber(int pNumber){
        mNumber.setString(getNumberString(pNumber));
        int index = mType.getValue();
        // The number is centred in its box. For example, money (row 0) with a number 40 wide and
        // 30 high gives x = 132 + (72 - 40) / 2 = 148 and y = 27 + (44 - 30) / 2 = 34.
        mNumber.setPosition(NUMBER_START_POSITION[index][0] + (NUMBER_SIZE[index][0] - mNumber.getWidth()) / 2,
                NUMBER_START_POSITION[index][1] + (NUMBER_SIZE[index][1] - mNumber.getHeight()) / 2);
    }
    
    private String getNumberString(int pNumber){
        // Energy shows its maximum, so 7 becomes "7/15". Every other type shows the plain decimal
        // value.
        return mType == BubbleTitleType.energy ? new StringBuilder().append(pNumber).append("/").append(15).toString() : String.valueOf(pNumber);
    }
    
    public Scene.ITouchArea getTouchArea(){
        return mBg;
    }
    
    private TextureRegion getRegion(String pName){
        return BubbleApplication.getTextureRegion(pName);
    }
    
    
    
    /**
     * The value is the row index into the number tables. Score and energy both map to 1, so they
     * share the box at 15, 25 that is 206x40.
     */
    public static enum BubbleTitleType{
        money(0),
        score(1),
        gold(2),
        energy(1);
        
        
        private final int mValue;
        
        private BubbleTitleType(int pValue){
            mValue = pValue;
        }
        
        public int getValue(){
            return mValue;
        }
    }
}
