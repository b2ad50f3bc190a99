/*
 * Steps a zoom camera's zoom factor toward a target by a fixed amount per update and notifies an
 * optional listener once when it gets there. The direction is fixed in the constructor, and
 * onUpdate keeps stepping while the factor is still on the starting side of the target.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.engine.camera.ZoomCamera;
import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Zoom the camera by a given factor.
 */
public class CameraZoomHandler implements IUpdateHandler {

    // ===========================================================
    // Fields
    // ===========================================================

    private final float mTargetZoomFactor;
    private final float mZoomSpeed;

    private final ZoomCamera mCamera;

    private CameraZoomListener mListener;

    // ===========================================================
    // Constructors
    // ===========================================================

    public CameraZoomHandler(final ZoomCamera pCamera, final float pZoomFactor,
            final float pZoomSpeed, CameraZoomListener zoomListener) {
        mCamera = pCamera;
        mTargetZoomFactor = pZoomFactor;

        final float currentZoomFactor = pCamera.getZoomFactor();

        // Only the magnitude of pZoomSpeed is used, and the direction sets its sign. When the
        // current factor already equals the target, the step is negative, the update condition
        // fails at once, and the listener fires on the first update.
        if (currentZoomFactor < mTargetZoomFactor) {
            mZoomSpeed = Math.abs(pZoomSpeed);
        }
        else {
            mZoomSpeed = -1 * Math.abs(pZoomSpeed);
        }

        mListener = zoomListener;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        final float currentZoomFactor = mCamera.getZoomFactor();
        float tempZoomFactor = currentZoomFactor;

        if ((mZoomSpeed > 0 && currentZoomFactor < mTargetZoomFactor)
                || (mZoomSpeed < 0 && currentZoomFactor > mTargetZoomFactor)) {
            // The step ignores the elapsed time and can overshoot: going from 1.0 to 2.0 by 0.3,
            // the factor runs 1.3, 1.6, 1.9, 2.2, then stops.
            tempZoomFactor += mZoomSpeed;
        }
        else if (mListener != null) {
            mListener.onZoomFinished(this);
            mListener = null;
        }

        mCamera.setZoomFactor(tempZoomFactor);
    }

    @Override
    public void reset() {

    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    /**
     * Camera zoomed finished event listener.
     */
    public interface CameraZoomListener {
        void onZoomFinished(CameraZoomHandler cameraZoomHanlder);
    }
}
