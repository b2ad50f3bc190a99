/*
 * Static helpers for scenes. One walks up an entity's parents to its enclosing Scene. Another
 * attaches a sub scene after closing any existing child, so a scene holds one child at a time.
 * showInCameraScene wraps an entity in a CameraSceneWrapper and shows it this way.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public class SceneUtil {

    public static final Scene getParentScene(final Entity pEntity) {
        IEntity parent = pEntity.getParent();
        // Returns null when no ancestor is a Scene.
        while (parent != null && !(parent instanceof Scene)) {
            parent = parent.getParent();
        }
        return (Scene)parent;
    }

    public static final void showSubScene(Scene pScene,Scene pSubScene,boolean pModalDraw,
            boolean pModalUpdate,boolean pModalTouch) {
        if (pScene.hasChildScene()) {
            pScene.getChildScene().back();
        }
        pScene.setChildScene(pSubScene,pModalDraw,pModalUpdate,pModalTouch);
    }

    /**
     * pEntityをカメラシーンに包み、pSceneのサブシーンとして表示する。
     * 
     * @param pEntity 表示するentity
     * @param pScene 親シーン
     * @param pTouchArea タッチ領域
     */
    public static final Scene showInCameraScene(Entity pEntity,Scene.ITouchArea pTouchArea,Camera pCamera,
            Scene pScene,float pX,float pY) {
        Scene scene=new CameraSceneWrapper(pEntity,pTouchArea,pCamera,pX,pY);
        // Only touch is modal, so the scene below keeps drawing and updating.
        showSubScene(pScene,scene,false,false,true);
        return scene;
    }
}
