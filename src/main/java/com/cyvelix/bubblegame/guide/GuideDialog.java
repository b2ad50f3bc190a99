/*
 * Base for every tutorial dialog, built on AndDialog with the application's scene manager, engine
 * and camera. Subclasses attach sprites and notices. show() centres the dialog on the camera,
 * while show(x, y) places it and passes the resulting scene to an optional show callback. Outcome
 * goes to a GuideListener through doSuccess and doFailed. When auto-handling is on, dispose()
 * reports success itself, which is how one guide chains to the next.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.AndDialog;

public abstract class GuideDialog extends AndDialog {
	private final Camera mCamera;

	protected GuideShowCallback mCallback;
	private GuideListener mListener;
	private final boolean mAutoHandle;

	/**
	 * pAutoClose goes to AndDialog. pAutoHandle makes dispose() report success.
	 */
	public GuideDialog(float pWidth, float pHeight, boolean pAutoClose,
			boolean pAutoHandle) {
		super(BubbleApplication.getInstance().getSceneManager(),
				BubbleApplication.getInstance().getEngine(), pAutoClose,
				pWidth, pHeight);
		mCamera = BubbleApplication.getInstance().getCamera();
		mAutoHandle = pAutoHandle;
	}
	
	/**
	 * Used by the coordinator guides, which never show themselves and only delegate to child
	 * dialogs.
	 */
	public GuideDialog(){
		this(768,1280,false,false);
	}

	public void setShowCallback(GuideShowCallback pCallback) {
		mCallback = pCallback;
	}

	public void setListener(GuideListener pListener) {
		mListener = pListener;
	}

	/**
	 * Both outcome methods do nothing when no listener is set.
	 */
	public void doSuccess() {
		if (mListener != null) {
			mListener.onSuccess();
		}
	}

	public void doFailed() {
		if (mListener != null) {
			mListener.onFailed();
		}
	}
	
	public void show(final float pX, final float pY) {
		Scene lScene = super
				.show(mCamera, pX, pY, false, false, true);
		if (mCallback != null) {
			mCallback.onShow(lScene);
		}
	}
	
	public void show(){
		// Centres the dialog. Example: camera width 768 and dialog width 400 gives left = 184.
		float left = (mCamera.getWidthRaw() - getWidth())/2;
		float top = (mCamera.getHeightRaw() - getHeight())/2;
		show(left, top);
	}
	
	@Override
	public void dispose() {
		super.dispose();
		// Success is reported only after the dialog is disposed, so a listener that shows the next
		// guide does so once this one is gone.
		if(mAutoHandle){
			doSuccess();
		}
	}

	public interface GuideShowCallback {
		public void onShow(Scene pScene);
	}
	
	public interface GuideListener{
		public void onSuccess();
		public void onFailed();
	}
}
