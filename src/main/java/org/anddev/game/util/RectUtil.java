/*
 * Builds a Rect from array entries left, top, right, bottom, shifted by the given offsets.
 */
package org.anddev.game.util;

import android.graphics.Rect;

public class RectUtil {
	public static Rect createRect(int[] rect, int offsetx, int offsety){
		Rect r = new Rect(rect[0],rect[1],rect[2],rect[3]);
		r.offset(offsetx, offsety);
		return r;
	}
}
