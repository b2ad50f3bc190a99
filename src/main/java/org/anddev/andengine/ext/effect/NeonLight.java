/*
 * Builds a burst of light rays. The constructor attaches triangleCount AutoAlterTriangle children,
 * each a long triangle with a random color, rotation and angle. Each triangle's update handler
 * narrows its angle one step at a time. When the angle reaches zero or less, the triangle is given
 * new random values, so the rays keep shrinking and reappearing. All the triangles draw from the
 * one Random held by the outer instance.
 */
package org.anddev.andengine.ext.effect;

import java.util.Random;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.ext.shape.AlterTriangle;

/**
 * description: 光效,类似荧光棒或者
 */
public class NeonLight extends Entity
{
	// ===========================================================
	// Constants
	// ===========================================================

	// ===========================================================
	// Fields
	// ===========================================================
	Random random = new Random();
	// ===========================================================
	// Constructors
	// ===========================================================

	public NeonLight(int triangleCount) {
		// A count of zero or less attaches no triangles.
		for(int i = 0 ;i < triangleCount; i++){
			this.attachChild(new AutoAlterTriangle());
		}
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	// ===========================================================
	// Methods
	// ===========================================================

	// ===========================================================
	// Inner and Anonymous Classes
	// ===========================================================
	
	public class AutoAlterTriangle extends AlterTriangle{
		private float angleDelta ;
		public AutoAlterTriangle() {
			super(0,0);
			// Each triangle's random rotation turns it about its local origin.
			setRotationCenter(0,0);
			resetTriangle();
			registerUpdateHandler(new IUpdateHandler() {
				
				// Seconds gathered since the last step. At most one step runs per frame, and the
				// remainder carries over to the next frame.
				float timeCount = 0;
				final float span = 0.01f;
				@Override
				public void reset() {
				}
				
				@Override
				public void onUpdate(float pSecondsElapsed) {
					timeCount += pSecondsElapsed;
					if(timeCount >= span){
						timeCount -= span;
						update();
					}
				}
			});
		}
		
		void update(){
			// For example, an angle of 20° with a delta of 3° is still 2° after six steps and
			// reaches zero or less on the seventh, which triggers a reset.
			float newAngle = getAngle() - angleDelta;
			if(newAngle <= 0){
				resetTriangle();
			}else{
				setAngle(newAngle);
			}
		}
		
		void resetTriangle(){
			// The step is 1 to 5 degrees, the starting angle 15 to 44 degrees, and the rotation a
			// whole number from 0 to 359.
			angleDelta = (float)Math.toRadians(random.nextInt(5)+1);
			setAngle((float)Math.toRadians(random.nextInt(30)+15));
			setLength(800);
			setColor(random.nextFloat(), random.nextFloat(), random.nextFloat());
			setRotation(random.nextInt(360));
		}
	}

}
