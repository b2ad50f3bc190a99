/*
 * Draws a short-lived touch trail as a strip of filled triangles. onTouched records each new touch
 * position with a timestamp, holding a lock on the point list. On every engine update, the handler
 * drops points older than TIME_OUT, copies the rest, detaches all previous children and rebuilds
 * the triangles from the copy. initLine walks the points and gives each a width that grows toward
 * the middle of the path and falls back to zero at the end. It then calls startLine, addLine and
 * endLine in order, and these three share the left, right and lastRadius fields.
 */
package org.anddev.andengine.ext.effect;

import android.util.FloatMath;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.ext.shape.TriangleShape;
import org.anddev.andengine.input.touch.TouchEvent;

public class DynamicLine extends Entity{
	private static final String TAG = "DynamicLine";
	
	 /**
	  * Peak half-width of the trail, reached at the midpoint of the path's length.
	  */
	 private static final double MAX_WIDTH = 8.0;
	/**
	 * Right and left edge vertices of the last cross-section, carried from one segment call to the
	 * next.
	 */
	private float[] right = null;
	private float[] left = null;
	/**
	 * Heading of the previous segment; addLine compares it with the new heading to choose how the
	 * triangles are paired.
	 */
	private float lastRadius;

	private List<FloatPoint> mTouchPoints = new ArrayList<FloatPoint>();
	/**
	 * A read-only view over the same list, so it reflects later changes, but callers cannot modify
	 * the list through it.
	 */
	private List<FloatPoint> mUnmodifiedTouchPoints = Collections.unmodifiableList(mTouchPoints);
	private float mLastPiontX = Float.MIN_VALUE;
	private float mLastPointY = Float.MIN_VALUE;
	
	public DynamicLine() {
		registerUpdateHandler(new IUpdateHandler() {

			@Override
			public void onUpdate(float pSecondsElapsed) {
				// rebuild the line triangles from the still valid touch points
				FloatPoint[] array =null;
				// Same lock as onTouched, so no point is added while stale points are removed and
				// the rest are copied.
				synchronized(mTouchPoints){
					deleteOuttimePoints();
					if(mTouchPoints.size() > 0){
                            array = new FloatPoint[mTouchPoints.size()];
                            mTouchPoints.toArray(array);
					}
				}
				// All triangles are discarded on every update; once no points remain, the trail
				// disappears.
				detachChildren();
				 if(array != null){
					 initLine(array);
				 }

			}

			@Override
			public void reset() {

			}
		});
	}
	
	 private void startLine(float x, float y, float radius, float width, float distance, float height) {
         float cameraX = x;
         float cameraY = y;
         float offsetX1 = FloatMath.cos(radius);
         float offsetY1 = FloatMath.sin(radius);
         float offsetX2 = FloatMath.cos(radius);
         float offsetY2 = FloatMath.sin(radius);
         // Because (sin r, cos r) is the segment's unit direction and distance is its length, s1
         // is exactly the previous point. The first triangle therefore runs from that point out to
         // the cross-section at x,y.
         float[] s1 = {cameraX - offsetY1 * distance,cameraY - offsetX1*distance};
         // right and left lie width away on either side of x,y, along the perpendicular (cos r,
         // -sin r).
         right = new float[] { offsetX2 * width + cameraX, cameraY - offsetY2* width };
         left= new float[] { cameraX - offsetX2 * width, offsetY2 * width+ cameraY };

         addTri(s1, right,left);
         lastRadius = radius;
 }

	 private void addTri(float[] v1,float[] v2,float[] v3){
		TriangleShape t1 = new TriangleShape(0,0);
		t1.setTriangleVertext(v1[0],v1[1],v2[0],v2[1],v3[0],v3[1]);
		// mRed, mGreen, mBlue and mAlpha are this entity's current color, so a color change shows
		// on triangles built from then on.
		t1.setColor(mRed,mGreen,mBlue,mAlpha);
		attachChild(t1);
	 }
	 
	 private void addLine(float x, float y, float radius, float width, float height) {
         float cameraX = x;
         float cameraY = y;
         float offsetX2 = FloatMath.cos(radius);
         float offsetY2 = FloatMath.sin(radius);
         float[] s1 = {offsetX2 * width + cameraX, cameraY - offsetY2* width};
         float[] s2 = { cameraX - offsetX2 * width, offsetY2 * width+ cameraY };
         // When the heading turns by more than a right angle, the old left vertex is joined to the
         // new right vertex instead of the old right vertex.
         if (Math.abs(getIntersecAngleR(lastRadius,radius)) > Math.PI/ 2) {
                 addTri(left,s1, right);
                 addTri(right,s1, s2);
         } else {
                 addTri(right,s1, left);
                 addTri(left,s1, s2);
         }
         // The new cross-section becomes the base for the next segment.
         left = s2;
         right = s1;
         lastRadius = radius;
 }
	 private void endLine(float x, float y,float height){
		 float[] s1 = {x,y};
		 // Closes the strip with a triangle from the last cross-section to the final point, so the
		 // trail ends in a tip.
		 addTri(right,s1,left);
	 }
	 
	 private void initLine(FloatPoint[] points){
		 double totalDistance = 0;
		 totalDistance = totalDistance(points);
		 double hTotalDistance = totalDistance / 2;
		 float lastX = points[0].x;
		 float lastY = points[0].y;
		 double distanceCount = 0;
		 // Scales the width so that it equals MAX_WIDTH at the midpoint. For example, three
		 // 10-unit segments give a total of 30 and a half of 15, so each unit of distance adds
		 // 8/15 to the width.
		 double distance2width =  MAX_WIDTH / hTotalDistance;
		 for(int i = 1 ; i < points.length ; i++){
			 float x = points[i].x;
			 float y = points[i].y;
			 float offsetX = x - lastX;
			 float offsetY = y - lastY;
			 double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
			 distanceCount += distance;
			 //计算正弦角度
			 double radius = Math.asin(offsetX / distance);
             if (offsetY < 0) {
                     // asin only returns values from -π/2 to π/2, so segments heading toward
                     // negative y are mirrored and then wrapped into -π to π. For example, (0,0)
                     // to (3,-4) gives asin(0.6) = 0.64, which becomes π - 0.64 = 2.50.
                     radius = Math.PI - radius;
                     if (radius > Math.PI) {
                             radius -= 2 * Math.PI;
                     }
             }
             // Uses the distance walked so far, or the distance left, whichever side of the
             // midpoint this point is on. In the 10-10-10 example, point 1 has walked 10 and point
             // 2 has 10 left, so both get 10 × 8/15 ≈ 5.33.
             double width = distanceCount < hTotalDistance ? distanceCount : totalDistance - distanceCount;
             width *= distance2width;
             // Since i == 1 is tested first, a two-point path gets only the start triangle and no
             // end tip.
             if(i == 1){
            	 startLine(x, y, (float)radius, (float)width, (float)distance, 1);
             }else if(i == points.length - 1){
            	 endLine(x,y,1);
             }else{
            	 addLine(x,y,(float)radius,(float)width,1);
             }
             lastX = points[i].x;
			 lastY = points[i].y;
		 }
	 }
	 
	 /**
	  * Each point lives 100 ms, so the trail shows only the most recent movement.
	  */
	 static final long TIME_OUT  = 100;//毫秒
	 private void deleteOuttimePoints(){
		 // onUpdate already holds this lock; Java monitors are reentrant, so taking it again does
		 // not block.
		 synchronized(mTouchPoints){
			long now = System.currentTimeMillis(); 
			for(int i = 0 ; i < mTouchPoints.size() ; i++){
				FloatPoint f = mTouchPoints.get(i);
				if(now - f.timestamp > TIME_OUT){
					mTouchPoints.remove(i);
					// Stepping back re-checks the element that the removal shifted into slot i.
					i--;
				}
			}
		 }
	 }
	 
	 private double totalDistance(FloatPoint[] points){
		 double total = 0;
		 for(int i = 1 ; i < points.length ; i++){
			 float offsetX = points[i].x - points[i-1].x;
			 float offsetY = points[i].y - points[i-1].y;
			 double distance = Math.sqrt(offsetX * offsetX + offsetY * offsetY);
			 total += distance;
		 } 
		 return total;
	 }
	 
	 private static float getIntersecAngleR(float lastA, float a) {
         // Signed turn from lastA to a, wrapped into -π to π. For example, lastA = 3.0 and a =
         // -3.0 give -6.0, which becomes 0.28, so a small turn across the ±π seam is not read as a
         // near-full turn.
         float a_lastA = a - lastA;
         // Results above π or below -π are wrapped into the range -π to π.
         if (a_lastA > Math.PI) {
                 a_lastA -= Math.PI * 2;
         } else if (a_lastA < -Math.PI) {
                 a_lastA += Math.PI * 2;
         }
         return a_lastA;
 }
	 
	public void onTouched(TouchEvent pSceneTouchEvent) {
		synchronized(mTouchPoints){
			float x = pSceneTouchEvent.getX();
			float y = pSceneTouchEvent.getY();
			// Events at the same position as the last recorded one are dropped.
			if ((mLastPiontX != x) ||(mLastPointY != y)) {
					mLastPiontX = x;
					mLastPointY = y;
					FloatPoint p = new FloatPoint(x, y, System.currentTimeMillis());
					mTouchPoints.add(p);
			}
		}
	}
		
	public List<FloatPoint> getTouchPoints(){
		return mUnmodifiedTouchPoints;
	}
	
	/**
	 * A touch position plus the wall-clock time it was recorded, which deleteOuttimePoints uses
	 * for expiry.
	 */
	public static class FloatPoint{
		private float x;
		private float y;
		private long timestamp;
		
		FloatPoint(float x,float y,long timestamp){
			this.x = x;
			this.y = y;
			this.timestamp = timestamp;
		}

		public float getX()
		{
			return x;
		}

		public float getY()
		{
			return y;
		}
		
		@Override
		public String toString(){
			return "["+x+","+y+"]("+timestamp+")";
		}
		
	}
}
