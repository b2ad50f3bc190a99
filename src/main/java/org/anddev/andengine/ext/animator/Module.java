/*
 * A sprite showing one module's texture region at its own size, created at 0,0; Animator
 * positions, flips, rotates and scales it before each draw.
 */
package org.anddev.andengine.ext.animator;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class Module extends Sprite{

	/**
	 * 构造方法
	 * 
	 * @param pTextureRegion : 模块所使用的图片资源
	 */
	public Module(TextureRegion pTextureRegion) {
		super(0, 0, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion);
	}

}
