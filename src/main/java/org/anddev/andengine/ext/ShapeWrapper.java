/*
 * Wraps an IShape in a rectangle that draws and updates only the wrapped shape, centred in the
 * wrapper's width and height. Touches on the wrapper become press, click and long-click callbacks.
 * Touch events go to a TouchState, whose listeners are wired in the constructor to forward to a
 * single IShapeOnClickListener together with the wrapped shape. Colour and alpha setters act on
 * the wrapped shape instead of the rectangle.
 */
package org.anddev.andengine.ext;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.shape.IShape;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;

public class ShapeWrapper extends Rectangle implements IShape,AndView {

    /**
     * Abstract class with empty defaults, so a listener overrides only the callbacks it needs.
     */
    public static abstract class IShapeOnClickListener {
        public void onPress(IShape pShape){

        }

        public void onClick(IShape pShape){

        }

        public void onLongClick(IShape pShape){

        }
    }

    private final IShape mShape;

    /**
     * Turns the raw touch events passed in onAreaTouched into pressed state, click and long-click
     * events.
     */
    private TouchState mToucheState;

    private boolean mIsPress;

    private IShapeOnClickListener mListener;

    public ShapeWrapper(IShape pShape){
        this(pShape,
             pShape.getWidth(),
             pShape.getHeight());
    }

    public ShapeWrapper(IShape pShape,float pWidth,float pHeight){
        super(0,
              0,
              pWidth,
              pHeight);
        mShape=pShape;
        // Centres the shape: a 100x60 wrapper and an 80x40 shape give (10,10); a shape larger than
        // the wrapper gets negative offsets.
        pShape.setPosition((this.getWidth()-pShape.getWidth())/2,
                           (this.getHeight()-pShape.getHeight())/2);
        mToucheState=new TouchState(this);
        // The listeners can only be wired once mToucheState exists, hence after the assignment
        // above.
        setTouchState();
    }

    @Override
    public void setAlpha(float pAlpha) {
        // The rectangle's own colour is left unchanged; it never shows anyway, because doDraw
        // draws only the shape.
        mShape.setAlpha(pAlpha);
    }

    @Override
    public void setColor(float pRed,float pGreen,float pBlue) {
        mShape.setColor(pRed,
                        pGreen,
                        pBlue);
    }

    @Override
    public void setColor(float pRed,float pGreen,float pBlue,float pAlpha) {
        mShape.setColor(pRed,
                        pGreen,
                        pBlue,
                        pAlpha);
    }

    public void setOnClickListener(IShapeOnClickListener pListener) {
        mListener=pListener;
    }

    public IShape getShape() {
        return mShape;
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        super.onManagedUpdate(pSecondsElapsed);
        // The shape is not attached as a child, so it updates only through this explicit call.
        mShape.onUpdate(pSecondsElapsed);
    }

    @Override
    protected void doDraw(GL10 pGL,Camera pCamera) {
        // Replaces the rectangle's drawing entirely, so only the wrapped shape appears.
        mShape.onDraw(pGL,
                      pCamera);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX,float pTouchAreaLocalY) {
        // Every event reaches TouchState first, whatever this method returns.
        mToucheState.onTouchEvent(pSceneTouchEvent);
        super.onAreaTouched(pSceneTouchEvent,
                            pTouchAreaLocalX,
                            pTouchAreaLocalY);
        boolean b;
        // A down event is always consumed and starts a press. Later move, up or cancel events are
        // consumed only while a press is active, and up or cancel ends it. Events without a
        // preceding down return false, so they go on to other touch areas.
        if (pSceneTouchEvent.isActionDown()) {
            b=true;
            mIsPress=true;
        } else {
            if (mIsPress) {
                b=true;
                if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    mIsPress=false;
                }
            } else {
                b=false;
            }
        }
        return b;
    }

    private void setTouchState() {
        mToucheState.setTouchStateLisener(new TouchState.TouchStateListener() {

            @Override
            public void stateChanged(TouchState pTouchState) {
                // onPress fires on each state change that leaves the TouchState pressed. The null
                // checks let events arrive before any listener is set.
                if (pTouchState.isPressed()) {
                    if (mListener != null) {
                        mListener.onPress(mShape);
                    }
                }
            }
        });
        mToucheState.setOnClickListener(new TouchState.OnClickListener() {

            @Override
            public void onClick() {
                if (mListener != null) {
                    mListener.onClick(mShape);
                }
            }
        });
        mToucheState.setOnlongclClickListener(new TouchState.OnLongClickListener() {

            @Override
            public void onLongClick() {
                if (mListener != null) {
                    mListener.onLongClick(mShape);
                }

            }
        });
    }
}
