/*
 * Each button size has a normal and a pressed background texture name, plus the width and height
 * those backgrounds are drawn at. Callers read all four through getters.
 */
package com.cyvelix.bubblegame.ui;

public enum ButtonType {
    small("button_bg_0.png", "button_bg_0_pressed.png", 210, 69),
    middle("button_bg_1.png", "button_bg_1_pressed.png", 427, 80),
    large("button_bg_2.png", "button_bg_2_pressed.png", 464, 69);
    
    private final String mNormalPath;
    
    private final String mPressedPath;
    
    private final float mWidth;
    
    private final float mHeight;
    
    private ButtonType(String pNormalPath, String pPressedPath, float pWidth, float pHeight){
        mNormalPath = pNormalPath;
        mPressedPath = pPressedPath;
        mWidth = pWidth;
        mHeight = pHeight;
    }
    
    public String getNormalPath(){
        return mNormalPath;
    }
    
    public String getPressedPath(){
        return mPressedPath;
    }
    
    public float getWidth(){
        return mWidth;
    }
    
    public float getHeight(){
        return mHeight;
    }
}
