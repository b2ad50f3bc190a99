/*
 * A textured rectangle whose texture region can be swapped at any time and which resizes itself to
 * match. With no region it has zero size and draws without applying a texture.
 */
package org.anddev.andengine.ext;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.primitive.BaseRectangle;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.opengl.util.GLHelper;

public class ChangeableTextureSprite extends BaseRectangle {

    protected BaseTextureRegion mTextureRegion;

    public ChangeableTextureSprite() {
        super(0, 0, 0, 0);
    }

    public void setTextureRegion(BaseTextureRegion t) {
        mTextureRegion = t;

        if (t != null) {
            float width, height;
            // A tiled region gives the sprite the size of a single tile rather than of the whole
            // sheet.
            if (t instanceof TiledTextureRegion) {
                width = ((TiledTextureRegion) t).getTileWidth();
                height = ((TiledTextureRegion) t).getTileHeight();
            }
            else {
                width = t.getWidth();
                height = t.getHeight();
            }

            setWidth(width);
            setHeight(height);
        }
        else {
            setWidth(0);
            setHeight(0);
        }
    }

    public BaseTextureRegion getTextureRegion() {
        return mTextureRegion;
    }

    @Override
    protected void onInitDraw(GL10 pGL) {
        super.onInitDraw(pGL);
        // Texturing and the texture coordinate array are switched on here so the region applied in
        // doDraw takes effect.
        GLHelper.enableTextures(pGL);
        GLHelper.enableTexCoordArray(pGL);
    }

    @Override
    protected void doDraw(GL10 pGL, Camera pCamera) {
        // The region is applied before the base class draws the quad.
        if (mTextureRegion != null) {
            mTextureRegion.onApply(pGL);
        }
        super.doDraw(pGL, pCamera);
    }
}
