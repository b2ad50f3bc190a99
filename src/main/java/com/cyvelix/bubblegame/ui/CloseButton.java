/*
 * A button that passes 100, 100 to its parent constructor, uses a 42x47 size, and swaps between
 * the close normal and pressed textures.
 */
package com.cyvelix.bubblegame.ui;

import org.anddev.andengine.ext.TouchState;

public class CloseButton extends BubbleButton {

    public CloseButton(TouchState.OnClickListener pListener){
        super(pListener, 100, 100);
    }

    @Override
    protected float[] getButtonSize() {
        return new float[]{42, 47};
    }

    @Override
    protected String getNormalPath() {
        return "close_normal.png";
    }

    @Override
    protected String getPressedPath() {
        return "close_press.png";
    }


}
