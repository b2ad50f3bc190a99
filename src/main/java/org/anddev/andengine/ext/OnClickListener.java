/*
 * Callback that receives the Scene touch area that was clicked.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.entity.scene.Scene;

public interface OnClickListener {
    public void onClick(Scene.ITouchArea pTouchArea);
}
