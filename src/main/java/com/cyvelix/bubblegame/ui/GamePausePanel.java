/*
 * A pause panel that adds one "back to map" button and asks for the background music track.
 * Clicking the button plays a tap sound and disposes of the pause dialog. It then opens a
 * confirmation dialog that receives both the back-to-menu listener and the inherited close
 * listener.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.ui.dialog.ConfirmDialog;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.ext.AndDialog;
import org.anddev.andengine.ext.TouchState;
import org.anddev.andengine.ext.widget.AndButton3;

public class GamePausePanel extends BubblePausePanel {
    
    private final AndDialog mDialog;
    
    private final BackToMenuListener mListener;

    public GamePausePanel(AndDialog pDialog, TouchState.OnClickListener pCloseListener, BackToMenuListener pBackListener){
        super(pCloseListener);
        mDialog = pDialog;
        mListener = pBackListener;
    }

    @Override
    protected AndButton3[] getOtherButtons() {
        AndButton3 backToMenu = createButton(R.string.back_to_map);
        backToMenu.setOnClickListener(new AndButton3.OnClickListener() {
            
            @Override
            public void onClick(AndButton3 button) {
                BubbleApplication.playSound("tap.ogg");
                // The pause dialog is disposed before the confirmation is shown, so only the
                // confirmation remains on screen.
                mDialog.dispose();
                new ConfirmDialog(mListener, mCloseListener).show();
            }
        });
        return new AndButton3[]{
                backToMenu
        };
    }

    @Override
    protected String getMusicName() {
        return "bg_music.ogg";
    }


    /**
     * Implemented by the caller of this panel, and handed to the confirmation dialog when the
     * back-to-map button is clicked.
     */
    public static interface BackToMenuListener{
        void backToMenu();
    }
}
