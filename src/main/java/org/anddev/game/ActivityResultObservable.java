package org.anddev.game;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Routes activity results back to per-call callbacks. startActivityForResult assigns a fresh
 * request code, stores the callback under it and launches the activity. onActivityResult later
 * finds the callback by that code, runs it once and drops it. Codes that have no stored callback
 * are ignored.
 */
public class ActivityResultObservable {
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		IActivityResultCallback cb = mCallbacks.get(requestCode);
		if(cb != null) {
			cb.onActivityResult(resultCode, data);
			mCallbacks.remove(requestCode);
		}
	}

	private Map<Integer, IActivityResultCallback> mCallbacks;
	/**
	 * Static, so codes stay unique across instances; the first code handed out is 2, because
	 * incrementAndGet runs before the code is used.
	 */
	private static final AtomicInteger mSeq = new AtomicInteger(1);

	public ActivityResultObservable() {
		mCallbacks = new HashMap<Integer, IActivityResultCallback>();
	}

	public void startActivityForResult(Intent intent, IActivityResultCallback cb, Activity activity) {
		int requestCode = mSeq.incrementAndGet();
		mCallbacks.put(requestCode, cb);
		activity.startActivityForResult(intent, requestCode);
	}

	public interface IActivityResultCallback {
		public void onActivityResult(int resultCode, Intent data);
	}
}
