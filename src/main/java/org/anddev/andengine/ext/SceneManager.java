/*
 * Manages a chain of scenes that hangs from the engine's root scene through child-scene links; the
 * last scene in the chain is the one shown. showInNewScene replaces the root. It first plays an
 * out animation when the current root is an AnimationScene, then plays an in animation on the new
 * scene. Sub scenes attach to the last scene, and the back methods close scenes from the end of
 * the chain. mIsSceneOut blocks further switches while an out animation runs.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public class SceneManager {
	private static final String TAG="SceneManager";
	private boolean mIsSceneOut;
	private Engine mEngine;

	public SceneManager(Engine pEngine) {
		mEngine=pEngine;
	}

	public void showInSubScene(Scene pScene,boolean pModalDraw,boolean pModalUpdate,boolean pModalTouch) {
		Scene lastScene=getLastScene();
		lastScene.setChildScene(pScene,pModalDraw,pModalUpdate,pModalTouch);
	}

	/**
	 * シーンを切るとき、新しくシーンが出て来るとき
	 * 
	 * @param pScene
	 */
	public void showInNewScene(final Scene pScene) {
		Scene currentScene=mEngine.getScene();
		if (currentScene != null) {
			if (currentScene instanceof AnimationScene) {
				// While an out animation is running, another request is dropped, not queued, so
				// only the first requested scene is shown.
				if (!mIsSceneOut) {
					mIsSceneOut=true;
					AndLog.d(TAG,"on scene out!scene="+currentScene);
					AnimationScene anim=(AnimationScene)currentScene;
					anim.onSceneOut(new AnimationScene.IAnimationFinished() {
						@Override
						public void onAnimationFinished() {
							// The flag is cleared before switching, so the new scene can start its
							// own switch.
							mIsSceneOut=false;
							gotoScene(pScene);
						}
					});
				}
			} else {
				gotoScene(pScene);
			}
		} else {
			gotoScene(pScene);
		}
	}

	private void gotoScene(Scene to) {
		mEngine.setScene(to);
		AndLog.d(TAG,"on scene in! scene= "+to);
		if (to instanceof AnimationScene) {
			((AnimationScene)to).onSceneIn(null);
		}
	}

	/**
	 * 
	 * @return 閉じたscene、親がなければnull
	 */
	public Scene back() {
		Scene lastScene=getLastScene();
		// The root scene is never closed; in that case back returns null instead of a scene.
		if (lastScene.getParentScene() == null) {
			lastScene=null;
		} else {
			lastScene.back();
		}
		return lastScene;
	}
	
	/**
	 * 戻したいscene 
	 * @param pScene 戻したいscene 
	 */
	public void back(Scene pScene) {
	    //pSceneが戻し返すべきシーンかを確認する
	    if(!containsScene(pScene)) {
	        if (AndLog.ON) {
                AndLog.w(TAG, "can not found pScene in scene list!Back failed!");
            }
	        return;
	    }
	    
	    Scene lastScene;
	    while(true) {
           lastScene = back();
           // これ以上戻せない場合も終了する
           if (lastScene == pScene || lastScene == null) {
               return;
           }
        }
	}

	/**
	 * 
	 * @return 現在表示しているscene
	 */
	public Scene getLastScene() {
		Scene pre=mEngine.getScene();
		while (pre != null && pre.getChildScene() != null) {
			pre=pre.getChildScene();
		}
		return pre;
	}

	/**
	 * Counts the root and each child link: a root with two nested children gives 3, and no root
	 * gives 0.
	 */
	public int getSceneCount() {
		int count=0;
		Scene lastScene=mEngine.getScene();
		if (lastScene != null) {
			count++ ;
		}
		while (lastScene != null && lastScene.getChildScene() != null) {
			lastScene=lastScene.getChildScene();
			count++ ;
		}
		return count;
	}

	private boolean containsScene(Scene pScene) {
		Scene targetScene=pScene;
		Scene rootScene=mEngine.getScene();
		return contains(targetScene,rootScene);
	}

	/**
	 * Recurses down the child links from the root. It returns true as soon as a scene matches by
	 * identity, and false once the chain ends.
	 */
	private boolean contains(Scene targetScene,Scene rootScene) {
		if (rootScene == targetScene) { return true; }
		if (rootScene == null) { return false; }
		return contains(targetScene,rootScene.getChildScene());
	}
}
