/*
 * Base scene whose touch handling can be switched off while a child scene stays reachable. Its
 * constructor tests touch areas front to back and binds a touched area to the rest of that
 * gesture.
 */
package org.anddev.game;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class GameScene extends Scene {
	private static final String TAG = "GameScene";
	private boolean mTouchEnable = true; 

	public GameScene() {
		setOnAreaTouchTraversalFrontToBack();
		setTouchAreaBindingEnabled(true);
	}
	
	public void disableTouch() {
		this.mTouchEnable = false;
	}
	
	public void enableTouch() {
		this.mTouchEnable = true;
	}
	
	@Override
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		if(this.mTouchEnable){
			return super.onSceneTouchEvent(pSceneTouchEvent);
		} else {
			// With touch off, events go only to an attached child scene such as a dialog; with no
			// child, the event is consumed so nothing in this scene reacts.
			final Scene childScene = this.getChildScene();
			if(childScene != null){
				return childScene.onSceneTouchEvent(pSceneTouchEvent);
			} else {
				return true;
			}
		}
	}

}
