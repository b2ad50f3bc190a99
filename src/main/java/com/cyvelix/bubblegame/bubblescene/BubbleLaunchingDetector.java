/*
 * Turns scene touches above the launch point into aiming and firing: moves set the launcher angle,
 * and a release also sets it when no move came first, then launches at the release angle.
 */
package com.cyvelix.bubblegame.bubblescene;

import com.cyvelix.bubblegame.BubbleGame;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public class BubbleLaunchingDetector implements Scene.IOnSceneTouchListener{
	private static final String TAG="BubbleLaunchingDetector";
	private final BubbleGame mGame;
	private float mAnchorX;
	private float mAnchorY;
	private boolean mMoved=false;
	
	public BubbleLaunchingDetector(BubbleGame pGame,float pAnchorX,float pAnchorY) {
		mGame=pGame;
		mAnchorX=pAnchorX;
		mAnchorY=pAnchorY;
	}
	
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		// Touches below the launch point are ignored, but any action other than down or move there
		// clears mMoved so the next gesture starts fresh.
		if(y>mGame.getBubbleScene().getLaunchCenter()[1]){
			if(!pSceneTouchEvent.isActionDown() && !pSceneTouchEvent.isActionMove()){
				mMoved=false;
			}
			return false;
		}
		if(pSceneTouchEvent.isActionDown()){
		}else if(pSceneTouchEvent.isActionMove()){
			float offsetX=x-mAnchorX;
			float offsetY=y-mAnchorY;
			mMoved=true;
			mGame.setLauncherAngle(getAngle(offsetX, offsetY));
		}else{
			float offsetX=x-mAnchorX;
			float offsetY=y-mAnchorY;
			if(!mMoved){
				mGame.setLauncherAngle(getAngle(offsetX, offsetY));
			}
			mGame.onLaunching(getAngle(offsetX, offsetY));
			mMoved=false;
		}
		return false;
	}
	
	// clamps the angle to about +/- 60 degrees (in radians)
	private float getAngle(float offsetX,float offsetY){
		double angle = Math.atan(offsetX/(-offsetY));
		if(angle> 1.0471975803375244){
			angle=1.0471975803375244;
		}else if(angle<-1.0471975803375244){
			angle=-1.0471975803375244;
		}
		return (float) angle;
	}

}
