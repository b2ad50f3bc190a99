/*
 * Pairs an AnimationData source with one frame ID, from which onDraw reads the offset and module
 * ID of each of that frame's modules.
 */
package org.anddev.andengine.ext.animator;

import javax.microedition.khronos.opengles.GL10;

public class Frame {
	private AnimationData mParser;
	private int mFrameID;

	Frame(AnimationData parser, int frameID) {
		mParser = parser;
		mFrameID = frameID;
	}

	void onDraw(GL10 pGL) {
		int moduleCount = mParser.getFModuleCount(mFrameID);
		for (int i = 0; i < moduleCount; i++) {
			mParser.getFModuleX(mFrameID, i);
			mParser.getFModuleY(mFrameID, i);
			mParser.getFModuleID(mFrameID, i);
		}
	}

}
