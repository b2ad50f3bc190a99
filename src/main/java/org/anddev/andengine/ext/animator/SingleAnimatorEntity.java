/*
 * A container entity that wraps one Animation built from the given Animator and forwards play
 * requests, draws and elapsed-time updates to it. The draw offset starts at the center of the
 * given size, so frames are drawn around that point.
 */
package org.anddev.andengine.ext.animator;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.ext.AndviewContainer;

public class SingleAnimatorEntity extends AndviewContainer{
	private static final String TAG = "SingleAnimatorEntity";

	/* 以左下角为坐标零点时的伪中心位置 */
	private int mDrawOffsetX = 0;
	private int mDrawOffsetY = 0;
	private final Animation mAnimation;

	public SingleAnimatorEntity(Animator animator, float width, float height, int initFrame) {
		super(width, height);
		mAnimation = new Animation(animator,initFrame);
		// Integer truncation applies to odd sizes: width 65 and height 48 give an offset of 32,
		// 24.
		this.setDrawOffsetX((int)(width/2));
		this.setDrawOffsetY((int)(height/2));
	}

	public SingleAnimatorEntity(Animator animator, float width, float height) {
		this(animator, width, height, 0);
	}

	
	public void animate(int animID, int loopCount) {
		mAnimation.animate(animID, loopCount);
	}

	public void animateLoop(int animID) {
		mAnimation.animateLoop(animID);
	}

	@Override
	protected void doDraw(GL10 pGL, Camera pCamera) {
		mAnimation.doDraw(pGL, mDrawOffsetX, mDrawOffsetY);
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		// The container updates first, then the animation advances; an animation that finishes
		// here calls its listener during this call.
		super.onManagedUpdate(pSecondsElapsed);
		mAnimation.onManagedUpdate(pSecondsElapsed);
	}

	public void setDrawOffsetX(int mDrawOffsetX) {
		this.mDrawOffsetX = mDrawOffsetX;
	}

	public void setDrawOffsetY(int mDrawOffsetY) {
		this.mDrawOffsetY = mDrawOffsetY;
	}

}
