/*
 * Draws one textured rectangle whose texture comes from an array of texture regions, chosen by a
 * current index. Changing the index resizes the rectangle to the chosen region's width and height.
 * Drawing enables textures and texture coordinate arrays in onInitDraw, then doDraw applies the
 * chosen region before the base rectangle draws. Finalization unloads every managed texture buffer
 * of the regions.
 */
package org.anddev.andengine.ext;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.buffer.TextureRegionBuffer;
import org.anddev.andengine.opengl.util.GLHelper;

public class MultiTextureSprite extends BaseRectangle {

    // ===========================================================
    // Fields
    // ===========================================================

    /**
     * すべてのtextureregion
     */
    private BaseTextureRegion[] mTrs;

    /**
     * 現在描画しているindex。
     * -1で初期化。
     */
    private volatile int mIndex = -1;
    // ===========================================================
    // Constructors
    // ===========================================================

    public MultiTextureSprite(BaseTextureRegion[] trs) {
        // trs must hold at least one region, since trs[0] is read here before anything else; an
        // empty array throws here.
        super(0,
              0,
              trs[0].getWidth(),
              trs[0].getWidth());
        mTrs = trs;
        // mIndex starts at -1, so this call always passes the inequality check and sizes the
        // rectangle from region 0.
        setCurrentIndex(0);
        initBlendFunction();
    }

    /**
     * A repeated index does nothing. An index outside 0..length-1 throws
     * ArrayIndexOutOfBoundsException from the array read, after mIndex has already been assigned.
     */
    public void setCurrentIndex(int index) {
        if (mIndex != index) {
            mIndex = index;
            setWidth(mTrs[mIndex].getWidth());
            setHeight(mTrs[mIndex].getHeight());
        }
    }

    @Override
    public void reset() {
        super.reset();
        initBlendFunction();
    }

    @Override
    protected void onInitDraw(final GL10 pGL) {
        super.onInitDraw(pGL);
        GLHelper.enableTextures(pGL);
        GLHelper.enableTexCoordArray(pGL);
    }

    @Override
    protected void doDraw(final GL10 pGL, final Camera pCamera) {
        // The chosen region is applied to the GL state first, so the quad that the base class then
        // draws uses that region.
        mTrs[mIndex].onApply(pGL);
        super.doDraw(pGL, pCamera);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Only buffers reporting themselves as managed are unloaded from the active buffer object
        // manager.
        for (BaseTextureRegion tr : mTrs) {
            TextureRegionBuffer textureRegionBuffer = tr.getTextureBuffer();
            if (textureRegionBuffer.isManaged()) {
                textureRegionBuffer.unloadFromActiveBufferObjectManager();
            }
        }       
    }
    
    private void initBlendFunction() {}
}
