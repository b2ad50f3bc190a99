// Stand-in for AndEngine GLES1's AnimatedSprite: steps a tiled region's tile index by elapsed time; nothing is drawn.
package org.anddev.andengine.entity.sprite;

import java.util.Arrays;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends BaseSprite {
	private static final int LOOP_CONTINUOUS = -1;
	private static final long NANOSECONDS_PER_MILLISECOND = 1000000L;

	private boolean mAnimationRunning;
	private long mAnimationProgress;
	private long mAnimationDuration;
	private long[] mFrameEnds;
	private int[] mFrames;
	private int mFirstTileIndex;
	private int mLoopCount;
	private IAnimationListener mAnimationListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pTileWidth, final float pTileHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTileWidth, pTileHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() {
		return (TiledTextureRegion) this.mTextureRegion;
	}

	public void setCurrentTileIndex(final int pTileIndex) {
		this.getTextureRegion().setCurrentTileIndex(pTileIndex);
	}

	public void stopAnimation() {
		this.mAnimationRunning = false;
	}

	public void animate(final long pFrameDurationEach) {
		this.animate(pFrameDurationEach, true);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop) {
		this.animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long pFrameDurationEach, final boolean pLoop, final IAnimationListener pAnimationListener) {
		this.animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 0, pAnimationListener);
	}

	public void animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pAnimationListener) {
		final long[] frameDurations = new long[this.getTextureRegion().getTileCount()];
		Arrays.fill(frameDurations, pFrameDurationEach);
		this.animate(frameDurations, 0, frameDurations.length - 1, pLoopCount, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		this.animate(pFrameDurations, pFirstTileIndex, pLastTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public void animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.start(pFrameDurations, null, pFirstTileIndex, pLastTileIndex - pFirstTileIndex + 1, pLoopCount, pAnimationListener);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount) {
		this.animate(pFrameDurations, pFrames, pLoopCount, null);
	}

	public void animate(final long[] pFrameDurations, final int[] pFrames, final int pLoopCount, final IAnimationListener pAnimationListener) {
		this.start(pFrameDurations, pFrames, 0, pFrames.length, pLoopCount, pAnimationListener);
	}

	private void start(final long[] pFrameDurations, final int[] pFrames, final int pFirstTileIndex, final int pFrameCount, final int pLoopCount, final IAnimationListener pAnimationListener) {
		if(pFrameDurations.length != pFrameCount) {
			throw new IllegalArgumentException("pFrameDurations must have length " + pFrameCount);
		}
		this.mFrameEnds = new long[pFrameCount];
		long sum = 0;
		for(int i = 0; i < pFrameCount; i++) {
			sum += pFrameDurations[i] * NANOSECONDS_PER_MILLISECOND;
			this.mFrameEnds[i] = sum;
		}
		this.mAnimationDuration = sum;
		this.mFrames = pFrames;
		this.mFirstTileIndex = pFirstTileIndex;
		this.mLoopCount = pLoopCount;
		this.mAnimationListener = pAnimationListener;
		this.mAnimationProgress = 0;
		this.mAnimationRunning = true;
		this.setCurrentTileIndex(this.tileOfFrame(0));
	}

	private int tileOfFrame(final int pFrame) {
		return this.mFrames == null ? this.mFirstTileIndex + pFrame : this.mFrames[pFrame];
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if(!this.mAnimationRunning) {
			return;
		}
		this.mAnimationProgress += (long) (pSecondsElapsed * 1000000000L);
		if(this.mLoopCount != LOOP_CONTINUOUS && this.mAnimationProgress >= this.mAnimationDuration * (this.mLoopCount + 1)) {
			this.mAnimationRunning = false;
			this.setCurrentTileIndex(this.tileOfFrame(this.mFrameEnds.length - 1));
			if(this.mAnimationListener != null) {
				this.mAnimationListener.onAnimationEnd(this);
			}
			return;
		}
		final long progress = this.mAnimationDuration == 0 ? 0 : this.mAnimationProgress % this.mAnimationDuration;
		int frame = 0;
		while(frame < this.mFrameEnds.length - 1 && progress >= this.mFrameEnds[frame]) {
			frame++;
		}
		this.setCurrentTileIndex(this.tileOfFrame(frame));
	}

	public static interface IAnimationListener {
		public void onAnimationEnd(final AnimatedSprite pAnimatedSprite);
	}
}
