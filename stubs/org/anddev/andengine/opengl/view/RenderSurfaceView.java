// Stand-in for AndEngine GLES1's RenderSurfaceView: a plain View (no GL) that, while resumed, runs one engine frame every 1/60 s on the main looper and hands touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	/**
	 * Integer division makes this 16 ms, so frames run about 62 times a second rather than exactly
	 * 60.
	 */
	private static final long FRAME_MILLISECONDS = 1000 / 60;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private Engine mEngine;
	private boolean mResumed;

	private final Runnable mFrame = new Runnable() {
		@Override
		public void run() {
			if(RenderSurfaceView.this.mResumed) {
				RenderSurfaceView.this.mEngine.onDrawFrame();
				RenderSurfaceView.this.mHandler.postDelayed(this, FRAME_MILLISECONDS);
			}
		}
	};

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/**
	 * Ignores the flag and chooses no EGL config, unlike Android's GLSurfaceView, which picks a
	 * config with or without a depth buffer.
	 */
	public void setEGLConfigChooser(final boolean pNeedDepth) {
	}

	public void setRenderer(final Engine pEngine) {
		this.mEngine = pEngine;
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	public void onResume() {
		if(!this.mResumed) {
			this.mResumed = true;
			this.mEngine.onResume();
			this.mHandler.postDelayed(this.mFrame, FRAME_MILLISECONDS);
		}
	}

	public void onPause() {
		if(this.mResumed) {
			this.mResumed = false;
			this.mHandler.removeCallbacks(this.mFrame);
			this.mEngine.onPause();
		}
	}

	@Override
	protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		if(this.mEngine != null && pWidth > 0 && pHeight > 0) {
			this.mEngine.setSurfaceSize(pWidth, pHeight);
		}
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		return this.mEngine != null && this.mEngine.onTouch(pEvent);
	}
}
