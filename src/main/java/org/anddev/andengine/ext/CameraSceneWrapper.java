/*
 * Shows one entity as an overlay camera scene: the scene draws and updates that entity itself and
 * can register one touch area to receive touches.
 */
package org.anddev.andengine.ext;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;

/**
 * A wrapper wrap any entity, show entity on given position.
 * <p>
 * <LI>Lots of API just for wrapper the inner entity.</LI>
 */
public class CameraSceneWrapper extends CameraScene {
	private static final String TAG = CameraSceneWrapper.class
			.getSimpleName();

	private Entity mEntity;
	private Scene.ITouchArea mTouchArea;

	public CameraSceneWrapper(Entity entity, Scene.ITouchArea touchArea,
			Camera camera) {
		this(entity, touchArea, camera, 0, 0);
	}

	public CameraSceneWrapper(Entity entity, Scene.ITouchArea touchArea,
			Camera camera, float x, float y) {
		super(camera);

		// Touches reach the frontmost area first, and binding keeps a gesture going to the area it
		// started on; the background is turned off below so the scene underneath stays visible.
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
		clear();
	}

	private void clear() {
		unregisterTouchArea(mTouchArea);
	}

	@Override
	protected void doDraw(final GL10 pGL, final Camera pCamera) {
		// The push/pop pair keeps any transform the entity applies from carrying over into later
		// drawing.
		pGL.glPushMatrix();
		{
			mEntity.onDraw(pGL, pCamera);
		}
		pGL.glPopMatrix();
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		// The wrapped entity is advanced by hand after the scene's own update.
		super.onManagedUpdate(pSecondsElapsed);

		mEntity.onUpdate(pSecondsElapsed);
	}
}
