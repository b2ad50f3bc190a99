/*
 * Moves a camera's center in a straight line toward a target point by a fixed step on each update,
 * and tells an optional listener once when both axes have arrived. The constructor splits the
 * scalar speed into per-axis steps along the direction to the target. onUpdate then advances each
 * axis only while that axis is still short of its target in the direction of its step. The step
 * ignores the elapsed time, so the speed is in units per update.
 */
package org.anddev.andengine.ext;

import com.cyvelix.game.util.FloatUtil;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Move camera to a give position. (Simple version)
 */
public class CameraMoveHandler implements IUpdateHandler {

    // ===========================================================
    // Fields
    // ===========================================================

    private final float mTargetX;
    private final float mTargetY;
    private final float mSpeedX;
    private final float mSpeedY;

    boolean mMoveFinished = false;
    boolean mZoomFinished = false;
    private final Camera mCamera;

    private CameraMoveListener mListener;

    // ===========================================================
    // Constructors
    // ===========================================================

    /**
     * Move camera to center (x,y).
     * 
     * @param pCamera
     * @param pCenterX
     * @param pCenterY
     * @param pSpeed
     * @param moveListener Listener for move finish event. Can be NULL.
     */
    public CameraMoveHandler(final Camera pCamera, final float pCenterX,
            final float pCenterY, final float pSpeed, CameraMoveListener moveListener) {

        mCamera = pCamera;
        mTargetX = pCenterX;
        mTargetY = pCenterY;

        final float currentCX = mCamera.getCenterX();
        final float currentCY = mCamera.getCenterY();

        float differenceX = mTargetX - currentCX;
        float differenceY = mTargetY - currentCY;

        final float distance = (float) Math.sqrt((differenceX * differenceX)
                + (differenceY * differenceY));

        // Scales the unit direction by the speed. Example: from (0,0) to (30,40) at speed 5 gives
        // a distance of 50 and steps of 3 and 4. If the camera already sits on the target, the
        // distance is zero and both steps are NaN, which fails every comparison in onUpdate, so
        // the listener fires on the first update.
        mSpeedX = pSpeed / distance * differenceX;
        mSpeedY = pSpeed / distance * differenceY;

        mListener = moveListener;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void onUpdate(final float pSecondsElapsed) {

        final float centerX = mCamera.getCenterX();
        final float centerY = mCamera.getCenterY();

        float tempCenterX = centerX;
        float tempCenterY = centerY;
        // An axis stops once it reaches or passes its target; a step can land beyond the target,
        // and the camera stays there.
        final boolean movingX = (mSpeedX > 0 && centerX < mTargetX) || (mSpeedX < 0 && centerX > mTargetX);
        if (movingX) {
            tempCenterX = centerX + mSpeedX;
        }

        if ((mSpeedY > 0 && centerY < mTargetY) || (mSpeedY < 0 && centerY > mTargetY)) {
            tempCenterY = centerY + mSpeedY;
        }
        else if (mListener != null && !movingX) {
            mListener.moveFinished(this);
            mListener = null;
        }

        mCamera.setCenter(tempCenterX, tempCenterY);
    }

    @Override
    public void reset() {

    }

    private boolean equal(float x1, float x2) {
        return FloatUtil.nearlyZero(x1 - x2, 0.1f);
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    /**
     * Camera move finished event listener.
     */
    public interface CameraMoveListener {
        void moveFinished(CameraMoveHandler cameraMoveHandler);
    }
}
