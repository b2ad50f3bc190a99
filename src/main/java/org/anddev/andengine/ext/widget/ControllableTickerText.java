/*
 * Text that types itself out: only the first mCharactersVisible glyphs are drawn, 6 vertices per
 * glyph. Each frame onManagedUpdate moves an elapsed-time counter forward, or backward when
 * reversed, and derives the visible count as elapsed seconds times characters per second. When the
 * end is reached it fires the finish callback once and then ignores updates until reset.
 * stopTickerText forces the full text, so the next update finishes the run.
 */
package org.anddev.andengine.ext.widget;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.text.Text;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class ControllableTickerText extends Text {
	private int mCharactersVisible = 0;
	private float mCharactersPerSecond;
	private float mDuration;
	private float mSecondsElapsed = 0;
	private boolean mReverse = false;
	private boolean mFinished;
	private TickerTextFinishCallback mFinishCallback;

	public ControllableTickerText(final float pX, final float pY,
			final Font pFont, final String pText,
			final HorizontalAlign pHorizontalAlign,
			final float pCharactersPerSecond) {
		super(pX, pY, pFont, pText, pHorizontalAlign);
		this.setCharactersPerSecond(pCharactersPerSecond);
	}

	public ControllableTickerText(final float pX, final float pY,
			final Font pFont, final String pText,
			final float pCharactersPerSecond) {
		this(pX, pY, pFont, pText, HorizontalAlign.LEFT,
				pCharactersPerSecond);
	}

	public boolean isReverse() {
		return mReverse;
	}

	public void setReverse(boolean pReverse) {
		mReverse = pReverse;
	}

	public float getCharactersPerSecond() {
		return mCharactersPerSecond;
	}

	/**
	 * Duration is the time to show every character, e.g. 20 characters at 10 per second gives 2 s;
	 * forward time is clamped to it.
	 */
	public void setCharactersPerSecond(final float pCharactersPerSecond) {
		this.mCharactersPerSecond = pCharactersPerSecond;
		this.mDuration = this.mCharactersMaximum / mCharactersPerSecond;
	}

	public int getCharactersVisible() {
		return this.mCharactersVisible;
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (mFinished) {
			return;
		}
		// Reverse counts elapsed time down toward 0 and shrinks the visible count with it, and
		// finishes once nothing is shown. In either direction, a visible count at
		// mCharactersMaximum finishes too, for example after stopTickerText().
		if (mReverse) {
			// Reversing needs a partly shown text: a count of 0, as right after reset, finishes on
			// the first update.
			if (this.mCharactersVisible > 0 && this.mCharactersVisible < this.mCharactersMaximum) {
				this.mSecondsElapsed = Math.max(0, mSecondsElapsed
						- pSecondsElapsed);
				// Example: 1.0 s elapsed at 10 per second with a 0.25 s frame gives 0.75 s, and
				// the cast truncates 7.5 to 7 characters.
				this.mCharactersVisible = (int) (this.mSecondsElapsed * mCharactersPerSecond);
			} else {
				tickerTextFinished();
			}
		} else {
			if (this.mCharactersVisible < this.mCharactersMaximum) {
				this.mSecondsElapsed = Math.min(this.mDuration,
						this.mSecondsElapsed + pSecondsElapsed);
				// Example: 20 characters at 20 per second, 0.95 s plus a 0.1 s frame clamps to 1.0
				// s and gives 20, so the next update finishes.
				this.mCharactersVisible = (int) (this.mSecondsElapsed * mCharactersPerSecond);
			} else {
				tickerTextFinished();
			}
		}
	}

	@Override
	protected void drawVertices(final GL10 pGL, final Camera pCamera) {
		// Six vertices make the two triangles of one glyph quad, so a count of 0 draws nothing.
		pGL.glDrawArrays(GL10.GL_TRIANGLES, 0, this.mCharactersVisible * 6);
	}

	@Override
	public void reset() {
		super.reset();
		this.mCharactersVisible = 0;
		this.mSecondsElapsed = 0;
		this.mReverse = false;
		this.mFinished = false;
	}

	/**
	 * The flag is set before the callback runs, so the early return in onManagedUpdate stops any
	 * second call in the same run.
	 */
	private void tickerTextFinished() {
		mFinished = true;
		if (mFinishCallback != null) {
			mFinishCallback.onTickerTextFinished();
		}
	}

	/**
	 * Only the count changes; finishing happens on the next update, which sees the full count, and
	 * elapsed time is left as it was.
	 */
	public void stopTickerText() {
		mCharactersVisible = mCharactersMaximum;
	}

	public void setTickerTextFinishedCallback(TickerTextFinishCallback pCallback) {
		mFinishCallback = pCallback;
	}

	public interface TickerTextFinishCallback {
		public void onTickerTextFinished();
	}

	public boolean isFinished() {
		return mFinished;
	}

}
