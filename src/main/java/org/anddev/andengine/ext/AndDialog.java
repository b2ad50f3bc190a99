/*
 * Presents a container as a dialog. show builds a camera scene around it, hands that scene to the
 * SceneManager as a sub-scene and installs a touch listener; dispose asks the SceneManager to go
 * back from that scene. mScene and mIsShowing track whether the dialog is up. The optional
 * Listener hears onShow after each show and onDispose after each dispose.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

/**
 * 对话框场景
 */
public class AndDialog extends AndviewContainer {
    /** Log tag */
    private static final String TAG = "AndDialog";

    /**
     * When true, any touch that ends (ACTION_UP) on the dialog's scene closes the dialog.
     */
    private boolean mAutoClose = false;
    private boolean mIsShowing = false;
    private Scene mScene;
    private final SceneManager mSceneManager;
    private final Engine mEngine;
    private AndView mBackground;
    private Listener mListener;


    public AndDialog(SceneManager sceneManger, Engine engine, boolean autoClose, float width, float height) {
        super(width, height);
        mSceneManager = sceneManger;
        mEngine = engine;
        mAutoClose = autoClose;
    }

    public AndDialog(SceneManager sceneManager, Engine engine) {
        // Defaults to a dialog that does not close on touch and is sized to the full raw camera
        // area.
        this(sceneManager, engine, false, engine.getCamera().getWidthRaw(), engine.getCamera().getHeightRaw());
    }


    public void setListner(Listener l) {
        this.mListener = l;
    }

    public void setBackground(AndView newBackground) {
        final AndView oldBackground = this.mBackground;
        if (oldBackground != null) {
            // The old background is detached on the engine's update thread rather than here. The
            // new one is attached at once with the lowest z-index, so after sortChildren it draws
            // beneath children with a higher z-index.
            this.mEngine.runOnUpdateThread(new Runnable() {
                public void run() {
                    oldBackground.detachSelf();
                }
            });
        }
        newBackground.setZIndex(Short.MIN_VALUE);
        this.attachChild(newBackground);
        this.mBackground = newBackground;
        this.sortChildren();
    }

    public void setAutoClose(boolean autoClose) {
        this.mAutoClose = autoClose;
    }

    public Scene show(Camera pCamera) {
        return show(pCamera, false, false, true);
    }

    public Scene show(Camera pCamera, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
        // Centres the dialog on the camera. For example, a 400x200 dialog on an 800x480 camera
        // lands at (200, 140).
        float x = (pCamera.getWidthRaw() - this.getWidth()) / 2;
        float y = (pCamera.getHeightRaw() - this.getHeight()) / 2;

        return show(pCamera, x, y, pModalDraw, pModalUpdate, pModalTouch);
    }

    public Scene show(Camera camera, float x, float y) {
        return show(camera, x, y, false, false, true);
    }

    public Scene show(Camera camera, float x, float y, boolean pModalDraw, boolean pModalUpdate, final boolean pModalTouch) {
        // A second show first disposes the current scene, which also fires onDispose, so this
        // dialog keeps only one scene at a time.
        if (mScene != null) {
            AndLog.w(TAG, "Dialog is allready shown! Not show again!");
            this.dispose();
        }
        mScene = this.createDialogScene(camera, x, y);

        mSceneManager.showInSubScene(mScene, pModalDraw, pModalUpdate, pModalTouch);

        mIsShowing = true;

        mScene.setOnSceneTouchListener(new Scene.IOnSceneTouchListener() {
            public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
                if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_UP) {
                    if (mAutoClose) {
                        dispose();
                    }
                }
                // With modal touch every event on the scene is reported as handled; otherwise it
                // is reported as unhandled.
                return pModalTouch ? true : false;
            }
        });

        if (mListener != null)
            mListener.onShow();

        return mScene;
    }

    protected Scene createDialogScene(Camera camera, float x, float y) {
        return new CameraSceneWrapper(this, this, camera, x, y);
    }

    public void dispose() {
        // Clears the showing state and notifies the listener whether or not a scene was shown.
        mSceneManager.back(mScene);
        mScene = null;
        mIsShowing = false;
        if (mListener != null)
            mListener.onDispose();
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    public static interface Listener {
        public void onShow();

        public void onDispose();
    }
}
