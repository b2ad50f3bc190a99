/*
 * An entity that also acts as a touch area and owns its own TouchEventDispatcher, so child areas
 * registered here receive touches routed through the container. Hit testing accepts a point inside
 * the container's own width and height or inside any registered child area. onAreaTouched then
 * offers the event first to the optional TouchEventListener and passes it to the internal
 * dispatcher only if the listener does not consume it. Size lives in mWidth and mHeight and is set
 * by the constructor or the setters, not derived from children.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.collision.RectangularShapeCollisionChecker;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

/**
 * 类似一个容器，可以放置{@link AndView}和普通Entity.
 */
public class AndviewContainer extends Entity implements AndView {
    /** Log tag */
    private static final String TAG = "AndviewContainer";

    protected TouchEventDispatcher mTouchEventDispacher = null;
    protected float mWidth;
    protected float mHeight;
    private TouchEventListener mListener;

    /**
     * construct a container fill the container with{@code width} and {@code height}
     */
    public AndviewContainer(float width, float height) {
        this.mWidth = width;
        this.mHeight = height;
        this.mTouchEventDispacher = new TouchEventDispatcher();
        this.mTouchEventDispacher.setTouchAreaBindingEnabled(true);
    }

    public AndviewContainer() {
        // The no-argument form starts at size 0x0, so contains reports false until a size is set.
        this(0, 0);
    }

    @Override
    public boolean contains(float pX, float pY) {
        // A zero or negative size rejects every point, even points that fall on registered
        // children.
        if ((this.getWidth() <= 0) || (this.getHeight() <= 0))
            return false;

        if (RectangularShapeCollisionChecker.checkContains(this, pX, pY)) {
            return true;
        }
        // Points outside the container's own rectangle still count as inside when a registered
        // child area contains them, so children that extend past the bounds can be hit.
        for (Scene.ITouchArea touchArea : this.mTouchEventDispacher.getTouchAreas()) {
            if (touchArea.contains(pX, pY)) {
                AndLog.d(TAG, "AndviewContainer's child contains.child is " + touchArea);
                return true;
            }
        }
        return false;
    }


    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // A hidden container ignores touches entirely, including touches meant for its children.
        if (!this.isVisible()) {
            AndLog.v(TAG, "this view(" + this + ") is not visiable.ignore touch event.action=" + pSceneTouchEvent.getAction());
            return false;
        }
        AndLog.d(TAG, this + " on area touched.action=" + pSceneTouchEvent.getAction());
        if (this.mListener != null) {
            if (this.mListener.handleTouchEvent(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY, this)) {
                return true;
            }
        }

        // Passes the event to the dispatcher, whose result becomes this area's handled flag.
        return this.mTouchEventDispacher.onSceneTouchEvent(pSceneTouchEvent);
    }

    /**
     * register a {@link Scene.ITouchArea} to this view's dispatcher
     */
    public void registerTouchArea(Scene.ITouchArea pTouchArea) {
        this.mTouchEventDispacher.registerTouchArea(pTouchArea);
    }

    public void unRegisterTouchArea(Scene.ITouchArea pTouchArea) {
        // Unregistering an area that was never registered only logs an error.
        if (!this.mTouchEventDispacher.unregisterTouchArea(pTouchArea)) {
            AndLog.e(TAG, "unregister toucharea failed!pTouchArea = " + pTouchArea);
        }
    }

    /**
     * set a listener witch(that) can listener {@link TouchEvent} with highest priority
     */
    public void setTouchEventListener(TouchEventListener l) {
        this.mListener = l;
    }

    public float getWidth() {
        return this.mWidth;
    }

    public float getHeight() {
        return this.mHeight;
    }

    public void setWidth(float width) {
        this.mWidth = width;
    }

    public void setHeight(float height) {
        this.mHeight = height;
    }


    /**
     * the first(api) to receive any {@link TouchEvent} dispatch from Engine
     */
    public static interface TouchEventListener {
        public boolean handleTouchEvent(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY, AndView container);
    }
}
