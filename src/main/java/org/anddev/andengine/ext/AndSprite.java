/*
 * Wraps one sprite at the origin in a touch-aware container. The container's width and height are
 * copied from the sprite once, at construction, so later resizing the sprite does not change the
 * container's size.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * 对{@link org.anddev.andengine.myext.AndView}接口的简单包装.封装了一个{@link Sprite},提供一种让Sprite响应触摸的方法.
 * 该Sprite的{@code x,y}坐标均为0.
 */
public class AndSprite extends AndviewContainer {

    private Sprite mSprite;

    public AndSprite(TextureRegion textureRegion) {
        mSprite = new Sprite(0, 0, textureRegion);
        this.attachChild(mSprite);
        this.setWidth(mSprite.getWidth());
        this.setHeight(mSprite.getHeight());

    }

    public Sprite getWrappedSprite() {
        return mSprite;
    }
}
