/*
 * Clips the drawing of one content view to this container's rectangle on the GL surface. On each
 * draw, onManagedDrawChildren maps the container's scene bounds to surface pixels, pushes that
 * rectangle onto a scissor stack, draws the children and then pops it. Nested Viewports share the
 * stack of their outermost Viewport ancestor, found by getParentScissor, so each inner clip is
 * intersected with every enclosing one. applyScissor and unapplyScissor must run in matching pairs
 * around the child drawing.
 */
package org.anddev.andengine.ext.widget;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.collision.RectangularShapeCollisionChecker;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ext.AndviewContainer;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.util.GLHelper;

public class Viewport extends AndviewContainer
{
    protected AndView mContent;
    private Scissor mScissor = new Scissor();
    /**
     * When true, clipping maps coordinates against the camera's raw size with no offset; otherwise
     * it uses the camera's current size and its min X/Y.
     */
    private boolean mDrawInCameraScene;

    public Viewport(float width,float height, AndView content, boolean touchable, boolean scissorByCamera)
    {
        super(width, height);
        mTouchEventDispacher.setOnAreaTouchTraversalBackToFront();
        setContent(content, touchable);
        mDrawInCameraScene = scissorByCamera;
    }
    
    public Viewport(float width,float height, AndView content, boolean touchable)
    {
        this(width, height, content, touchable, false);
    }
    
    public void setDrawInCameraScene(boolean inscene)
    {
    	mDrawInCameraScene = inscene;
    }

    public void setContent(AndView content, boolean touchable)
    {
        // The previous content is detached and unregistered first, so it stops drawing and taking
        // touches before a replacement is attached.
        if (mContent != null)
        {
            mContent.detachSelf();
            unRegisterTouchArea(mContent);
        }
        if (content != null)
        {
            mContent = content;
            super.attachChild(mContent);
            // The flag only controls touch registration; the content is attached and drawn either
            // way.
            if (touchable)
            {
                registerTouchArea(mContent);
            }
        }
    }// end setContent

    @Override
    public boolean contains(float pX, float pY)
    {
        // A zero or negative size never reports a hit, whatever the point.
        if(getWidth() <= 0f || getHeight() <= 0f)
        	return false;
    	return RectangularShapeCollisionChecker.checkContains(this, pX, pY);
    }

    @Override
    public void onManagedDrawChildren(GL10 pGL, Camera pCamera)
    {
        pGL.glPushMatrix();
        // The container's local origin in scene coordinates; y is then moved down by the height to
        // reach the edge that becomes the lower-left corner once flipped into GL's bottom-up
        // surface space.
        float leftTopPos[] = this.convertLocalToSceneCoordinates(0, 0);
        float screenVPWidth, screenVPHeight;
        float offSceneX,offSceneY;
        if(mDrawInCameraScene)
        {
        	screenVPWidth = pCamera.getWidthRaw();
        	screenVPHeight = pCamera.getHeightRaw();
        	offSceneX = 0f;
        	offSceneY = 0f;
        }
        else
        {
        	screenVPWidth = pCamera.getWidth();
        	screenVPHeight = pCamera.getHeight();
        	offSceneX = pCamera.getMinX();
        	offSceneY = pCamera.getMinY();
        }
        int surfaceWidth = pCamera.getSurfaceWidth();
        int surfaceHeight = pCamera.getSurfaceHeight();
        
        float x = leftTopPos[0];
        float y = leftTopPos[1] + getHeight();
        final float[] leftTopSceneCoords = convertSceneCoordinateToSurface(x, y, offSceneX, offSceneY, screenVPWidth, screenVPHeight, surfaceWidth,
                surfaceHeight);
        // For example, with an 800x480 surface, a 400x240 camera at min (0,0) and a 200x100
        // viewport at scene (100,50), the corner maps to (200,300) and is flipped to y = 480 - 300
        // = 180.
        leftTopSceneCoords[1] = surfaceHeight - leftTopSceneCoords[1];
        
        // Width and height scale by the surface-to-camera ratio, so the example above gives
        // glScissor(200, 180, 400, 200).
        this.getParentScissor().applyScissor(pGL, (int)leftTopSceneCoords[0], (int)leftTopSceneCoords[1], (int)(getWidth()/screenVPWidth * surfaceWidth), (int)(getHeight()/screenVPHeight * surfaceHeight));
        
        
        super.onManagedDrawChildren(pGL, pCamera);
        // The enclosing clip is restored right after the children draw, so siblings drawn later
        // are not cut by this viewport.
        this.getParentScissor().unapplyScissor(pGL);
        pGL.glPopMatrix();
    }

    /**
     * Subtracts the camera offset, divides by the visible scene size and multiplies by the surface
     * size; a zero width or height yields infinite or NaN values.
     */
    private float[] convertSceneCoordinateToSurface(float x, float y, float offLeft, float offTop, float width, float height, int surfaceWidth,
            int surfaceHeight)
    {
        final float surfaceX = (x - offLeft) / width;
        final float surfaceY = (y - offTop) / height;

        return new float[] { surfaceWidth * surfaceX, surfaceHeight * surfaceY };
    }

    public Scissor getParentScissor()
    {
        // Recursion ends at the topmost Viewport ancestor, so only the outermost Viewport's
        // Scissor is used and all nested levels share one stack.
        IEntity parent = this.getParent();
        while (parent != null)
        {
            if (parent instanceof Viewport)
            {
                return ((Viewport) parent).getParentScissor();
            }
            parent = parent.getParent();
        }
        return mScissor;
    }

    private static final class Scissor
    {
        
        List<Rect> mRectList = new ArrayList<Rect>();

        public void applyScissor(final GL10 pGL, int x, int y, int width, int height)
        {
            GLHelper.enableScissorTest(pGL);
            // Stored with top = y - height and bottom = y, so the later top + height hands
            // glScissor the original y.
            Rect neRect = new Rect(x, y - height, x + width, y);
            mRectList.add(neRect);
            Rect goodRect = new Rect(neRect);

            // Walks outward from the innermost enclosing level; Rect.intersect shrinks goodRect to
            // the overlap, and a disjoint level collapses it to zero size so nothing draws, making
            // further levels pointless.
            for (int i = mRectList.size() - 2; i >= 0; i--)
            {
                Rect curRect = mRectList.get(i);
                if (curRect.contains(goodRect) || goodRect.intersect(curRect) )
                {
                    continue;
                }
                else
                {
                    goodRect.right = goodRect.left;
                    goodRect.bottom = goodRect.top;
                    break;
                }
            }

            pGL.glScissor(goodRect.left,goodRect.top + goodRect.height(), goodRect.width(), goodRect.height());
        }

        public void unapplyScissor(final GL10 pGL)
        {
            GLHelper.disableScissorTest(pGL);
            // On an empty stack this remove throws IndexOutOfBoundsException; when no levels
            // remain, scissor testing stays disabled.
            Rect rect0 = mRectList.remove(mRectList.size() - 1);
            if (mRectList.size() > 0)
            {
                // Re-applies the enclosing level's stored rect, narrowed by every outer level.
                rect0 = new Rect(mRectList.get(mRectList.size() - 1));
                for (int i = mRectList.size() - 2; i >= 0; i--)
                {
                    Rect curRect = mRectList.get(i);
                    if (!curRect.contains(rect0) && !rect0.intersect(curRect))
                    {
                        rect0.right = rect0.left;
                        rect0.bottom = rect0.top;
                        break;
                    }
                }
                GLHelper.enableScissorTest(pGL);
                pGL.glScissor(rect0.left, rect0.top + rect0.height(), rect0.width(), rect0.height());
            }
        }

    }// end class
   
    private static final String TAG = "Viewport";
}
