/*
 * Broadcasts bubble-game events to registered BubbleEventListener objects. Each fire method calls
 * the matching listener method on every listener in registration order, synchronously on the
 * calling thread, passing its arguments unchanged. A listener that throws stops delivery to the
 * listeners after it. Listeners may register or unregister from inside a callback because the list
 * is copy-on-write.
 */
package com.cyvelix.bubblegame.bubblescene;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.anddev.andengine.ext.AndLog;

public class BubbleEventDispatcher {

	/**
	 * Copy-on-write, so each dispatch loop iterates a fixed snapshot and never hits a concurrent
	 * modification.
	 */
	private final List<BubbleEventListener> mListeners = new CopyOnWriteArrayList<BubbleEventListener>();

	private static final String TAG = "BubbleEventDispatcher";

	/**
	 * Empty bodies for every listener method, so a subclass overrides only the events it needs.
	 */
	public static class BubbleEventAdapter implements BubbleEventListener {

		@Override
		public void preBubbleFalling(int[] pFallingBubbles,boolean fire) {

		}

		@Override
		public void afterBubbleFalling(int[] pFallingBubbles,boolean fire) {

		}

		@Override
		public void preBubbleElimated(int[] pConsecutive) {

		}

		@Override
		public void afterBubbleElimated(int[] pConsecutive) {

		}

		@Override
		public void preBubbleFired(int[] pFiredBubbles, float pAngle) {

		}

		@Override
		public void afterBubbleFired(int[] pFiredBubbles, float pAngle) {

		}

		@Override
		public void onBubbleElimatedFailed(int pIndex, int pBubbleType) {

		}

		@Override
		public void afterBubbleAttached(int pIndex, int pBubbleType) {

		}
		@Override
		public void onBubbleStackChanged() {
		}

		@Override
		public void onLaunching(int pType, float pAngleInRadian) {
		}

		@Override
		public void onScoreChanged(int score) {
		} 
		
		@Override
		public void onBubbleAttachFinished(int pIndex, int pType,
				int[] pConsecutiveRst, int[] pNotConnectedRst, int pCollisionBubbleIndex) {
			
		}

	}

	/**
	 * No duplicate check: adding the same listener twice makes it receive each event twice.
	 */
	public void registerBubbleEventListener(
			BubbleEventListener pListener) {
		AndLog.d(TAG, "register event listener : " + pListener);
		mListeners.add(pListener);
	}

	/**
	 * Matches by identity rather than equals and removes every occurrence; walking from the end
	 * keeps the lower indices valid after each remove. An unknown listener only produces the first
	 * log line.
	 */
	public void unRegisterEventListener(BubbleEventListener pListenr) {
		AndLog.d(TAG, "unregister event listener : " + pListenr);
		for (int i = mListeners.size() - 1; i >= 0; i--) {
			if (mListeners.get(i) == pListenr) {
				AndLog.d(TAG, "unregister event succeed! pListener=" + pListenr);
				mListeners.remove(i);
			}
		}
	}

	/**
	 * Listeners may register or unregister while an event is dispatched: the for-each walks a
	 * snapshot of the list, so a listener removed mid-event still receives that event.
	 */
	public void fireAfterBubbleAttached(int pIndex, int pBubbleType) {
		for (BubbleEventListener l : mListeners) {
			l.afterBubbleAttached(pIndex, pBubbleType);
		}
	}

	/**
	 * Every listener receives the same array instance, so a listener that writes into it changes
	 * what later listeners see.
	 */
	public void firePreBubbleFalling(int[] pFallingBubbles,boolean fire) {
		for (BubbleEventListener l : mListeners) {
			l.preBubbleFalling(pFallingBubbles,fire);
		}
	}

	public void fireAfterBubbleFalling(int[] pFallingBubbles,boolean fire) {
		for (BubbleEventListener l : mListeners) {
			l.afterBubbleFalling(pFallingBubbles,fire);
		}
	}

	/**
	 * Pre and after events are separate calls that this class never pairs, so a caller has to fire
	 * both, in order.
	 */
	public void firePreBubbleElimated(int[] pConsecutive) {
		for (BubbleEventListener l : mListeners) {
			l.preBubbleElimated(pConsecutive);
		}
	}

	public void fireAfterBubbleElimated(int[] pConsecutive) {
		for (BubbleEventListener l : mListeners) {
			l.afterBubbleElimated(pConsecutive);
		}
	}

	public void firePreBubbleFired(int[] pFiredBubbles, float pAngle) {
		for (BubbleEventListener l : mListeners) {
			l.preBubbleFired(pFiredBubbles, pAngle);
		}
	}

	public void fireAfterBubbleFired(int[] pFiredBubbles, float pAngle) {
		for (BubbleEventListener l : mListeners) {
			l.afterBubbleFired(pFiredBubbles, pAngle);
		}
	}

	public void fireOnBubbleElimatedFailed(int pIndex, int pBubbleType) {
		for (BubbleEventListener l : mListeners) {
			l.onBubbleElimatedFailed(pIndex, pBubbleType);
		}
	}

	/**
	 * Forwards to onLaunching, whose name differs from this method's.
	 */
	public void fireBubbleLaunching(int type,float pAngleInRadian) {
		for (BubbleEventListener l : mListeners) {
			l.onLaunching(type,pAngleInRadian);
		}
	}

	public void fireBubbleStackChanged() {
		for (BubbleEventListener l : mListeners) {
			l.onBubbleStackChanged();
		}
	}

	public void fireScoreChanged(int score) {
		for (BubbleEventListener l : mListeners) {
			l.onScoreChanged(score);
		}
	}

	/**
	 * Forwards all five values, including both result arrays, without copying them.
	 */
	public void fireOnBubbleAttachFinished(int pIndex,
			int type, int[] consecutiveRst, int[] notConnectedRst, int pCollisionBubbleIndex) {
		for (BubbleEventListener l : mListeners) {
			l.onBubbleAttachFinished(pIndex,type,consecutiveRst,notConnectedRst,pCollisionBubbleIndex);
		}
	}

}
