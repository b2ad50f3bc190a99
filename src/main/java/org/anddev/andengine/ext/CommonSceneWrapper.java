/*
 * Shows one entity as a plain scene that can serve as a dialog layer: the scene draws and updates
 * that entity itself and can register one touch area to receive touches.
 */
package org.anddev.andengine.ext;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Wrap an entity for display a scene.
 * <p><li>It can also works as a dialog.</li>
 */
public class CommonSceneWrapper extends Scene {
    private static final String TAG = CommonSceneWrapper.class
            .getSimpleName();

    private Entity mEntity;

    private ITouchArea mTouchArea;

    public CommonSceneWrapper(Entity entity, ITouchArea touchArea) {
        this(entity, touchArea, 0, 0);
    }

    public CommonSceneWrapper(Entity entity, ITouchArea touchArea, float x, float y) {

        // Front-to-back traversal gives the topmost area the touch first, and binding keeps a
        // gesture with the area it started on; the background is turned off below so whatever lies
        // under the scene stays visible.
        this.setOnAreaTouchTraversalFrontToBack();
        this.setTouchAreaBindingEnabled(true);

        mEntity = entity;
        mTouchArea = touchArea;

        this.setBackgroundEnabled(false);

        if (touchArea != null) {
            registerTouchArea(mTouchArea);
        }

        mEntity.setPosition(x, y);
    }

    @Override
    public void onDetached() {
        // Detaching unregisters the touch area that the constructor registered.
        clear();
    }

    private void clear() {
        unregisterTouchArea(mTouchArea);
    }

    @Override
    protected void doDraw(final GL10 pGL, final Camera pCamera) {
        pGL.glPushMatrix();
        {
            mEntity.onDraw(pGL, pCamera);
        }
        pGL.glPopMatrix();
    }

    @Override
    protected void onManagedUpdate(final float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);

        mEntity.onUpdate(pSecondsElapsed);
    }
}
