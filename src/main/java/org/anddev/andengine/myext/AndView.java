/*
 * Entity type that also serves as a scene touch area and reports its own width and height.
 */
package org.anddev.andengine.myext;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public interface AndView extends IEntity, Scene.ITouchArea {	
	public float getWidth();
	public float getHeight();
}
