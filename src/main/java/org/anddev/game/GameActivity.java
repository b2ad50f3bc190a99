package org.anddev.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.AnimationScene;
import org.anddev.andengine.ext.MyBaseGameActivity;

/**
 * Base game activity that registers itself with the GameApplication and passes framework events on
 * to its scenes and services. Activity results pass through the application-wide
 * ActivityResultObservable, so callers pass a callback instead of a request code. Key presses go
 * only to the topmost scene, while pause and resume reach every AnimationScene on the chain from
 * the last scene up through its parents. The render view can be paused or resumed by posting work
 * to the application's handler.
 */
public abstract class GameActivity extends MyBaseGameActivity{

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
		// Registered right after the base onCreate so the application can refer to this activity
		// from then on.
		this.getGameApplication().setGame(this);
	}

	@Override
	public Scene onLoadScene() {
		return null;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Every result is offered to the shared observable; codes it did not issue are ignored
		// there.
		GameApplication.mActivityResultObservable.onActivityResult(requestCode, resultCode, data);
	}

	public void startActivityForResult(Intent intent, ActivityResultObservable.IActivityResultCallback cb) {
		GameApplication.mActivityResultObservable.startActivityForResult(intent, cb, this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the last scene, the one on top, sees key presses; if that scene is not an
		// AnimationScene, the key is reported as unhandled.
		Scene scene = getGameApplication().getSceneManager().getLastScene();
		if(scene instanceof AnimationScene){
			return ((AnimationScene) scene).onKeyDown(keyCode, event);
		}
		return false;
	}

	protected GameApplication getGameApplication(){
		return (GameApplication) getApplication();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Both analysis tools are told about the pause before the scenes.
		getGameApplication().getAnalysisTool().onActivityPause(this);
		getGameApplication().getGameAnalysisTool().onActivityPause(this);
		Scene scene = getGameApplication().getSceneManager().getLastScene();
		// Walks from the topmost scene to the root through getParentScene, so scenes beneath the
		// top one are paused as well.
		while(scene != null) {
			if(scene instanceof AnimationScene){
				((AnimationScene) scene).onActivityPause();
			}
			scene = scene.getParentScene();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		getGameApplication().getAnalysisTool().onActivityResume(this);
		getGameApplication().getGameAnalysisTool().onActivityResume(this);
		// Mirrors onPause, resuming each AnimationScene on the same chain.
		Scene scene = getGameApplication().getSceneManager().getLastScene();
		while(scene != null) {
			if(scene instanceof AnimationScene){
				((AnimationScene) scene).onActivityResume();
			}
			scene = scene.getParentScene();
		}
	}
	
	
	
	public void pauseRenderSurfaceView() {
		// The work runs later on the thread bound to the application's handler, not within this
		// call.
		getGameApplication().getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				AndLog.d("pause render surface view!");
				mRenderSurfaceView.onPause();
			}
		});
	}
	public void resumeRenderSurfaceView() {
		getGameApplication().getHandler().post(new Runnable() {
			
			@Override
			public void run() {
				AndLog.d("resume render surface view!");
				mRenderSurfaceView.onResume();
				// The engine is resumed together with the view; pauseRenderSurfaceView pauses only
				// the view.
				mEngine.onResume();
			}
		});
	}
}
