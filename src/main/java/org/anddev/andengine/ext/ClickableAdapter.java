/*
 * Wraps a touch area so it also reports clicks. Geometry queries and touches pass through to the
 * wrapped area, and each touch also goes to a TouchState built around that area, which detects the
 * click.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * Wraps a touch area, then add a TouchState interface around it as a click handler.
 */
public class ClickableAdapter implements Scene.ITouchArea {

    private TouchState mTouchState;
    private Scene.ITouchArea mTouchArea;

    public ClickableAdapter(Scene.ITouchArea itouchArea, RunnableDispatcher runnableDispatcher) {
        mTouchArea = itouchArea;
        mTouchState = new TouchState(mTouchArea);
    }

    @Override
    public boolean contains(float pX, float pY) {
        return mTouchArea.contains(pX, pY);
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float pX, float pY) {
        return mTouchArea.convertSceneToLocalCoordinates(pX, pY);
    }

    @Override
    public float[] convertLocalToSceneCoordinates(float pX, float pY) {
        return mTouchArea.convertLocalToSceneCoordinates(pX, pY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {

        // TouchState sees the event before the wrapped area does, and true is returned whatever
        // the wrapped area answers, so the adapter always consumes the touch.
        mTouchState.onTouchEvent(pSceneTouchEvent);
        mTouchArea.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);

        return true;
    }

    public void setOnClickListener(final OnClickListener l) {
        // Adapts the listener so it receives this adapter rather than the wrapped area.
        mTouchState.setOnClickListener(new TouchState.OnClickListener() {
            @Override
            public void onClick() {
                l.onClick(ClickableAdapter.this);
            }
        });
    }
}
