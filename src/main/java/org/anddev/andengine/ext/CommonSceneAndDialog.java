package org.anddev.andengine.ext;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;

/**
 * Can show as a dialog on top of current you already have.
 */
public class CommonSceneAndDialog extends AndDialog {

    public CommonSceneAndDialog(SceneManager sceneManager, Engine engine) {
        super(sceneManager, engine);
    }

    /**
     * Create Callback box
     * 
     * @param pSceneManager
     * @param engine Engine to use.
     * @param autoClose <b>TRUE</b> Close current dialog while user click any place on screen. <b>FALSE</b> Close current
     *            dialog when user click the close button.
     * @param width Width of background of the dialog.
     * @param height Height of background of the dialog.
     */
    public CommonSceneAndDialog(SceneManager pSceneManager, Engine engine, boolean autoClose,
            float width, float height) {
        super(pSceneManager, engine, autoClose, width, height);
    }

    @Override
    protected Scene createDialogScene(Camera camera, float x, float y) {
        // The dialog itself is both the drawn entity and the touch area. The camera is not used: a
        // plain Scene is returned, not a CameraScene.
        return new CommonSceneWrapper(this, this, x, y);
    }

}
