package org.anddev.andengine.ext;

import android.view.KeyEvent;

/**
 * A scene which animates when it comes in and goes out.
 */
public interface AnimationScene {

    /**
     * Called when the activity is paused.
     */
    public void onActivityPause();

    /**
     * Called when the activity is resumed.
     */
    public void onActivityResume();

    /**
     * The callback is how the scene reports that its entering animation has ended.
     */
    public void onSceneIn(IAnimationFinished animationFinished);

    public void onSceneOut(IAnimationFinished animationFinished);

    /**
     * When user presses a key (without release key)
     */
    public boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * Interface members are implicitly public and static, so this is usable as
     * AnimationScene.IAnimationFinished.
     */
    interface IAnimationFinished {

        /**
         * Animation finished.
         */
        void onAnimationFinished();
    }
}
