/*
 * Animated sprite that moves itself with simple per-update physics, through an update handler
 * registered in the constructor. The setters only store speeds and accelerations, and the handler
 * integrates them on every engine update. Each step adds the acceleration to the speed, the speed
 * to the position, a rotation step to the rotation and a scale step to the X scale. The steps
 * ignore the elapsed seconds, so the motion per second depends on how often updates run.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class PhysicsTieldSprite extends AnimatedSprite {
    private float mRotateSpeed;
    private float mXSpeed;
    private float mYSpeed;
    private float mXAcceleration;
    private float mYAcceleration;
    private float mScaleAcceleration;

    private IUpdateHandler mPhysicsUpdateHandler = new IUpdateHandler() {

        @Override
        public void reset() {
        }

        @Override
        public void onUpdate(float pSecondsElapsed) {
            // Speed is updated before position, so with XSpeed 2 and XAcceleration 1 the sprite
            // moves 3 units on this update.
            mXSpeed = mXSpeed + mXAcceleration;
            mYSpeed = mYSpeed + mYAcceleration;
            // Position fields are written directly and move by the full speed once per update.
            mX = mX + mXSpeed;
            mY = mY + mYSpeed;
            mRotation = mRotation + mRotateSpeed;
            // Only the X scale is read, and setScale writes it to both axes, so the Y scale
            // follows the X scale after the first update.
            float s = getScaleX();
            s += mScaleAcceleration;
            setScale(s);
        }

    };

    public PhysicsTieldSprite(float pX, float pY, float pTileWidth, float pTileHeight,
            TiledTextureRegion pTiledTextureRegion) {
        super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
        registerUpdateHandler(mPhysicsUpdateHandler);
    }

    public void setRotateSpeed(float pRotateSpeed) {
        mRotateSpeed = pRotateSpeed;
    }

    public void setXSpeed(float pXSpeed) {
        mXSpeed = pXSpeed;
    }

    public void setYSpeed(float pYSpeed) {
        mYSpeed = pYSpeed;
    }

    public void setXAcceleration(float pXAcceleration) {
        mXAcceleration = pXAcceleration;
    }

    public void setYAcceleration(float pYAcceleration) {
        mYAcceleration = pYAcceleration;
    }

    public void setScaleAcceleration(float pScaleAcceleration) {
        mScaleAcceleration = pScaleAcceleration;
    }

}
