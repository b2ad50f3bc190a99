/*
 * A level-finish panel for a lost level. It passes the zero-star image, the try-again label and
 * that label's listener to the parent, uses the game-over background, and reports no extra touch
 * areas by returning null.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.legend.pt.R;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.widget.AndButton3;

public class GameOverPanel extends LevelFinishPanel {

    public GameOverPanel(int pLevel, AndButton3.OnClickListener pTryAgainListener, BubbleGame pGame){
        super(pLevel, "star_0.png", R.string.try_again, pTryAgainListener, pGame, false);
    }

    @Override
    protected String getBgPath() {
        return "game_over.png";
    }

    @Override
    protected Scene.ITouchArea[] getOtherAreas() {
        return null;
    }

}
