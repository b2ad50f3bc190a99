/*
 * A base container entity that draws and updates a set of Animation objects, which a subclass
 * supplies through getAnimationCount and getAnimations. On each draw, every non-null animation
 * gets the same shared draw offset, so all of them are drawn around one point. On each update, the
 * elapsed seconds are forwarded after the container's own update. Null entries are skipped in both
 * passes.
 */
package org.anddev.andengine.ext.animator;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.ext.AndviewContainer;

 /***************************************
 *Description:一个animatorEntity里面可以添加多个动画
 **************************************/

public abstract class MultiAnimatorEntity extends AndviewContainer {
	private static final String TAG = "MultiAnimatorEntity";
	
	/* 以左下角为坐标零点时的伪中心位置 */
	private int mDrawOffsetX = 0;
	/**
	 * Both offsets start at 0, so until they are set, animations draw at the container's origin
	 * instead of its center.
	 */
	private int mDrawOffsetY = 0;

	
	public MultiAnimatorEntity(float width, float height) {
		super(width, height);
	}
	

	
	@Override
	protected void doDraw(GL10 pGL, Camera pCamera) {
		for (int i = 0; i < getAnimationCount(); i++) {
			Animation anim = getAnimations(i);
			if ( anim != null) {
				anim.doDraw(pGL,mDrawOffsetX, mDrawOffsetY);
			}
		}
	}

	protected abstract Animation getAnimations(int i);
	protected abstract int getAnimationCount();
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		for (int i = 0; i < getAnimationCount(); i++) {
			Animation animation = getAnimations(i);
			if (animation != null) {
				animation.onManagedUpdate(pSecondsElapsed);
			}
		}
	}

	@Override
	public float getWidth() {
		//TODO 返回实体占据的最大宽度
		return this.mWidth;
	}



	@Override
	public float getHeight() {
		//TODO 返回实体占据的最大高度
		return this.mHeight;
	}


	public int getmDrawOffsetX() {
		return mDrawOffsetX;
	}

	public void setmDrawOffsetX(int mDrawOffsetX) {
		this.mDrawOffsetX = mDrawOffsetX;
	}

	public int getmDrawOffsetY() {
		return mDrawOffsetY;
	}

	public void setmDrawOffsetY(int mDrawOffsetY) {
		this.mDrawOffsetY = mDrawOffsetY;
	}


}
