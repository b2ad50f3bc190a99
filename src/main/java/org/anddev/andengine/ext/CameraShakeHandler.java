/*
 * Shakes a camera by jolting its center with random offsets at a fixed interval until a duration
 * has passed. Elapsed time feeds two counters: one ends the shake and the other paces the jolts.
 */
package org.anddev.andengine.ext;

import java.util.Random;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Shake camera.
 */
public class CameraShakeHandler implements IUpdateHandler {

    // ===========================================================
    // Constants
    // ===========================================================

    private static final float DEFAULT_SHAKE_RATE = 0.05f;

    // ===========================================================
    // Fields
    // ===========================================================

    private final Camera mCamera;

    private Random mRandom = new Random();

    private float mDuration;
    private float mXOffsetSpan;
    private float mYOffsetSpan;

    private float mShakeRate;

    // ===========================================================
    // Constructors
    // ===========================================================

    public CameraShakeHandler(final Camera pCamera, float pDuration, float pXOffsetSpan,
            float pYOffsetSpan, float pShakeRate) {
        mXOffsetSpan = pXOffsetSpan;
        mYOffsetSpan = pYOffsetSpan;

        mShakeRate = pShakeRate;

        mDuration = pDuration;

        mCamera = pCamera;
    }

    public CameraShakeHandler(final Camera pCamera, float pDuration, float pXOffsetSpan,
            float pYOffsetSpan) {
        this(pCamera, pDuration, pXOffsetSpan, pYOffsetSpan,
                DEFAULT_SHAKE_RATE);
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    private float count = 0;
    private float mElapsed = 0;

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        // Once the duration is spent, every later update does nothing, and reset() leaves the
        // counters as they are, so the handler does not shake again.
        if (mElapsed >= mDuration) {
            return;
        }
        mElapsed += pSecondsElapsed;
        count += pSecondsElapsed;

        if (count > mShakeRate) { // 拖一点时间.
            // Keeps only the remainder below the rate, so at most one jolt happens per update:
            // with a rate of 0.05 and a 0.12 s frame, count goes 0.12, 0.07, 0.02 and one jolt
            // fires.
            while (count > mShakeRate) {
                count -= mShakeRate;
            }

            // Each axis gets a magnitude below its span and its own random sign.
            final float random = mRandom.nextFloat();
            // X offset
            float offsetX = random * mXOffsetSpan * (mRandom.nextBoolean() ? 1 : -1);

            float offsetY = mRandom.nextFloat() * mYOffsetSpan
                    * (mRandom.nextBoolean() ? 1 : -1);

            // The offset is added to the current center, so the jolts add up from wherever the
            // previous one left the camera.
            mCamera.offsetCenter(offsetX, offsetY);
        }
    }

    @Override
    public void reset() {}

}
