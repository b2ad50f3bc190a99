/*
 * A play button fixed at (692, 82) with a 125x42 size, giving BubbleButton the image paths for its
 * normal and pressed states.
 */
package com.cyvelix.bubblegame.ui;

import org.anddev.andengine.ext.TouchState;

public class PlayButton extends BubbleButton {

    public PlayButton(TouchState.OnClickListener pListener) {
        super(pListener, 692, 82);
    }

    @Override
    protected float[] getButtonSize() {
        return new float[] { 125, 42 };
    }

    @Override
    protected String getNormalPath() {
        return "play_normal.png";
    }

    @Override
    protected String getPressedPath() {
        return "play_press.png";
    }
}
