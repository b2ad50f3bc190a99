// Stand-in for AndEngine GLES1's RectangularShapeCollisionChecker: point-in-view and view-overlap tests in scene coordinates.
package org.anddev.andengine.collision;

import org.anddev.andengine.myext.AndView;

/**
 * Takes AndView, where AndEngine's own checker takes RectangularShape arguments.
 */
public class RectangularShapeCollisionChecker {
	public static boolean checkContains(final AndView pView, final float pX, final float pY) {
		return checkContains(pView, pX, pY, 0);
	}

	public static boolean checkContains(final AndView pView, final float pX, final float pY, final float pExpand) {
		final float[] local = pView.convertSceneToLocalCoordinates(pX, pY);
		return local[0] >= -pExpand && local[0] <= pView.getWidth() + pExpand
				&& local[1] >= -pExpand && local[1] <= pView.getHeight() + pExpand;
	}

	/** Separating-axis test of the two views' rectangles as placed in the scene. */
	public static boolean checkCollision(final AndView pViewA, final AndView pViewB) {
		final float[] a = corners(pViewA);
		final float[] b = corners(pViewB);
		return !separated(a, a, b) && !separated(b, a, b);
	}

	private static float[] corners(final AndView pView) {
		final float[] result = new float[8];
		final float w = pView.getWidth();
		final float h = pView.getHeight();
		final float[][] local = { { 0, 0 }, { w, 0 }, { w, h }, { 0, h } };
		for(int i = 0; i < 4; i++) {
			final float[] scene = pView.convertLocalToSceneCoordinates(local[i][0], local[i][1]);
			result[2 * i] = scene[0];
			result[2 * i + 1] = scene[1];
		}
		return result;
	}

	private static boolean separated(final float[] pAxesFrom, final float[] pA, final float[] pB) {
		for(int i = 0; i < 2; i++) {
			final float axisX = -(pAxesFrom[2 * i + 3] - pAxesFrom[2 * i + 1]);
			final float axisY = pAxesFrom[2 * i + 2] - pAxesFrom[2 * i];
			float minA = Float.MAX_VALUE, maxA = -Float.MAX_VALUE, minB = Float.MAX_VALUE, maxB = -Float.MAX_VALUE;
			for(int j = 0; j < 4; j++) {
				final float pa = pA[2 * j] * axisX + pA[2 * j + 1] * axisY;
				final float pb = pB[2 * j] * axisX + pB[2 * j + 1] * axisY;
				minA = Math.min(minA, pa);
				maxA = Math.max(maxA, pa);
				minB = Math.min(minB, pb);
				maxB = Math.max(maxB, pb);
			}
			if(maxA < minB || maxB < minA) {
				return true;
			}
		}
		return false;
	}
}
