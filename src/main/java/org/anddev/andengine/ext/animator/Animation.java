package org.anddev.andengine.ext.animator;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.util.MathUtils;

/**
 * Plays one animation of an Animator at a time. Time advances only through onManagedUpdate, and
 * while nothing runs doDraw shows mDefaultFrameID.
 */
public class Animation {
	private static final String TAG = "Animation";
	/**
	 * Sentinel loop count meaning repeat forever; it is never decremented. Any other negative
	 * count ends the animation on the first update.
	 */
	private static final int LOOP_CONTINUOUS = -100;
	private final Animator mAnimator;
	/* The default frame which is showed while animation doesn't run. */
	private int mDefaultFrameID = 0;
	private boolean mAnimationRunning = false; // 动画是否正在运行
	private int mCurrentAnimation; // 当前播放的动画
	private long[] mFrameEndsInNanoseconds; // 当前动画中每一帧的结束时间
	private int mCurrentFrameIndex; // 当前帧在其动画中的索引
	private long mAnimationDuration; // 动画总时间长度
	private long mAnimationProgress; // 动画当前播放的进度
	/**
	 * A count of n plays the animation n+1 times, since it ends only once this drops below zero: 0
	 * plays once, 1 plays twice.
	 */
	private int mLoopCount = 0; // 剩余循环次数
	private IAnimationListenr mAnimationListener;

	/**
	 * The listener interface for receiving animation end events.
	 */
	public interface IAnimationListenr {
		
		/**
		 * On animation end.
		 *
		 * @param animation the animation
		 * @param iAnimID the iAnim id
		 */
		public void onAnimationEnd(Animation animation,int iAnimID);
	}

	/**
	 * 构造方法
	 * 
	 * @param animator 动画句柄
	 * @param initFrame 初始帧（未使用）
	 */
	public Animation(Animator animator,int initFrame) {
		if (animator == null) {
			throw new RuntimeException("animator can NOT be null!");
		}
		mAnimator = animator;
		mCurrentFrameIndex = 0;
	}

	/**
	 * 构造方法，默认帧为第0帧
	 * 
	 * @param animator 动画句柄
	 */
	public Animation(Animator animator) {
		this(animator, 0);
	}

	public void setAnimationListener(IAnimationListenr pListener) {
		mAnimationListener = pListener;
	}

	/**
	 * 播放动画
	 * 
	 * @param animID 动画编号
	 * @param loopCount 播放次数
	 */
	public void animate(int animID, int loopCount) {
		initAnima(animID, loopCount);
	}

	/**
	 * 设置透明度
	 * 
	 * @param pAlpha 透明度
	 */
	public void setAlpha(float pAlpha) {
		mAnimator.setAlpha(pAlpha);
	}
	
	/**
	 * Sets the color.
	 *
	 * @param pRed the red
	 * @param pGreen the green
	 * @param pBlue the blue
	 * @param pAlpha the alpha
	 */
	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mAnimator.setColor(pRed, pGreen, pBlue, pAlpha);
	}

	/**
	 * 动画方法：循环播放
	 * 
	 * @param animID 动画编号
	 */
	public void animateLoop(int animID) {
		initAnima(animID, LOOP_CONTINUOUS);
	}

	/**
	 * 设置显示的帧
	 * 
	 * @param frameID
	 *            ：显示的帧
	 */
	public void setDrawFrame(int frameID) {
		mDefaultFrameID = frameID;
	}

	/**
	 * 公用方法，初始化动画
	 * 
	 * @param animID
	 *            : 动画ID
	 * @param loopCount
	 *            : 播放次数
	 */
	private void initAnima(int animID, int loopCount) {
		AndLog.d(TAG, "init animation.animID=" + animID + ",loopCount" );
		if (animID > (mAnimator.getAnimationCount() - 1)) {
			AndLog.e(TAG,
					"animID is greater than animationCount-1!animationCount is "
							+ mAnimator.getAnimationCount());
			throw new RuntimeException(
					"animID is greater than animationCount-1!animationCount is "
							+ mAnimator.getAnimationCount());
		}
		mCurrentAnimation = animID;
		mLoopCount =  loopCount;
		mCurrentFrameIndex = 0;

		// Calculate end of total animation.
		final int mFrameCount = mAnimator.getFrameCount(animID);
		final long[] frameDurations = mAnimator.getAnimationDurations(animID);
		// Only reset if Array is too small.
		if (mFrameEndsInNanoseconds == null
				|| mFrameCount > mFrameEndsInNanoseconds.length) {
			// The array only ever grows, so it can be longer than the current animation's frame
			// count.
			mFrameEndsInNanoseconds = new long[mFrameCount];
		}
		final long[] frameEndsInNanoseconds = mFrameEndsInNanoseconds;

		// Durations = millis => *1000000 = nano
		MathUtils.arraySumInto(frameDurations, frameEndsInNanoseconds, 1000000l);

		// An animation with zero frames throws here. Example: durations {100, 200} ms give ends
		// {100000000, 300000000} ns and a duration of 0.3 s.
		final long lastFrameEnd = frameEndsInNanoseconds[mFrameCount - 1];
		mAnimationDuration = lastFrameEnd;
		mAnimationProgress = 0;

		mAnimationRunning = true;

	}

	/**
	 * 公共绘图方法
	 * 
	 * @param pGL
	 * @param x
	 * @param y
	 */
	protected void doDraw(GL10 pGL, int x, int y) {
		// Uses a frame index within the animation, while the idle path draws a frame ID directly.
		if (mAnimationRunning) {
			mAnimator.drawAnimationFrame(pGL, mCurrentAnimation,
					mCurrentFrameIndex, x, y);
		} else {
			// 单帧显示
			mAnimator.drawFrame(pGL, mDefaultFrameID, x, y);
		}
	}

	/**
	 * 动画逻辑
	 * 
	 * @param pSecondsElapsed
	 */
	protected void onManagedUpdate(float pSecondsElapsed) {
		if (mAnimationRunning) {
			// Seconds to nanoseconds, e.g. 0.016 s becomes 16000000 ns.
			long nanoSecondsElapsed = (long) (pSecondsElapsed * 1000000000);
			mAnimationProgress += nanoSecondsElapsed;

			// Strict comparison: progress exactly equal to the duration is not wrapped. A zero
			// duration makes the modulo throw once progress is positive. One large step spanning
			// several loops still uses up only one.
			if (mAnimationProgress > mAnimationDuration) {
				mAnimationProgress %= mAnimationDuration;
				if (mLoopCount != LOOP_CONTINUOUS) {
					mLoopCount--;
				}
			}

			if (mLoopCount == LOOP_CONTINUOUS || mLoopCount >= 0) {
				mCurrentFrameIndex = calculateCurrentFrameIndex();
			} else {
				// Animation has finished.
				final int endedAnimation = mCurrentAnimation;
				mAnimationRunning = false;
				// Cleared before the listener runs, so the listener gets the ended ID from the
				// saved local.
				mCurrentAnimation = -1;
				if (mAnimationListener != null) {
					mAnimationListener.onAnimationEnd(this,endedAnimation);
				}
			}
		} 
	}

	/**
	 * 计算当前所显示的动画索引
	 * 
	 * @return 索引值
	 */
	private int calculateCurrentFrameIndex() {
		final long animationProgress = mAnimationProgress;
		final long[] frameEnds = mFrameEndsInNanoseconds;
		final int frameCount = mAnimator.getFrameCount(mCurrentAnimation);
		// Picks the first frame whose end lies after the progress: with ends {100, 300} ms and 150
		// ms elapsed it returns 1. It scans only the entries within the current frame count.
		for (int i = 0; i < frameCount; i++) {
			if (frameEnds[i] > animationProgress) {
				return i;
			}
		}
		AndLog.e(TAG, "this should not be reached!frameEnds="
				+ Arrays.toString(frameEnds) + ",animationProgress="
				+ animationProgress);
		// Falls back to the last frame when no end exceeds the progress.
		return frameCount - 1;
	}

	/**
	 * 翻转
	 * @param b
	 */
	public void setFlippedHorizontal(boolean b) {
		mAnimator.setFlippedHorizontal(b);
	}

	/**
	 * Sets the blend function.
	 *
	 * @param pSourceBlendFunction the source blend function
	 * @param pDestinationBlendFunction the destination blend function
	 */
	public void setBlendFunction(final int pSourceBlendFunction, final int pDestinationBlendFunction) {
		mAnimator.setBlendFunction(pSourceBlendFunction, pDestinationBlendFunction);
	}
}
