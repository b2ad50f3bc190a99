/*
 * Wraps an HSpriteParser that is filled from a binary stream during construction, and serves its
 * arrays through the AnimationData getters. Module data comes from one short array with five
 * entries per module. Frame data comes from one array per frame, with eight entries per placed
 * module. Animation data comes from one array per animation, holding frame and duration pairs.
 * Each getter turns its ids into an offset into those arrays. No getter checks its ids, so an id
 * out of range throws ArrayIndexOutOfBoundsException.
 */
package org.anddev.andengine.ext.animator.hsprite;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.ext.animator.AnimationData;

public class HSpriteData implements AnimationData{
	/**
	 * Filled once by load in the constructor, then only read by the getters.
	 */
	private final HSpriteParser mParser = new HSpriteParser();
	
	
	public HSpriteData(InputStream in)
	{
		load(in);
	}
	
	/**
	 * An IOException is rethrown as an unchecked exception, so no partly filled object is returned.
	 */
	private HSpriteData load(InputStream inputStream) {
        DataInputStream in = null;
        try {
            in = new DataInputStream(inputStream);
            mParser.loadAnimation(in);
        } catch (IOException e) {
            throw new IllegalStateException("Animation data could not be read", e);
        } finally {
            // in is null only if the DataInputStream constructor threw. Closing the wrapper also
            // closes the caller's stream.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }
	
	
	@Override
	public int getModuleCount() {
		// Five shorts make up one module, so a 15-element array holds 3 modules.
		return mParser.m_modules.length / 5;
	}

	@Override
	public int getFrameCount() {
		return mParser.m_frames.length;
	}

	@Override
	public String[] getImageID() {
		return mParser.mImageIDs;
	}



	@Override
	public int getModuleImage(int id) {
		// Module id 2 covers entries 10 to 14, and this getter returns entry 10, the stored image
		// field. The next four getters return entries 11 to 14.
		return mParser.m_modules[id * 5];
	}

	@Override
	public int getModuleX(int id) {
		return mParser.m_modules[id * 5 + 1];
	}
	
	@Override
	public int getModuleY(int id) {
		return mParser.m_modules[id * 5 + 2];
	}
	
	@Override
	public int getModuleW(int id) {
		return mParser.m_modules[id * 5 + 3];
	}
	
	@Override
	public int getModuleH(int id) {
		return mParser.m_modules[id * 5 + 4];
	}

	@Override
	public int getFModuleCount(int frameID) {
		// Each frame row holds eight shorts per placed module, so a 24-element row holds 3
		// modules.
		return mParser.m_frames[frameID].length / 8;
	}

	@Override
	public int getFModuleID(int frameID, int index) {
		// Placed module 1 starts at offset 8. The getters below add 1 for mirror, 2 and 3 for x
		// and y, 4 and 5 for the rotation center, 6 for rotation and 7 for scale.
		return mParser.m_frames[frameID][index * 8];
	}

	@Override
	public int getFModuleX(int frameID, int index) {
		return mParser.m_frames[frameID][index * 8 + 2];
	}

	@Override
	public int getFModuleY(int frameID, int index) {
		return mParser.m_frames[frameID][index * 8 + 3];
	}

	@Override
	public int getFModuleRotation(int frameID, int index) {
		return mParser.m_frames[frameID][index * 8 + 6];
	}

	@Override
	public int getFModuleMirror(int frameID, int index) {
		// Returns the value as stored; the parser defines the MIRROR_VER and MIRROR_HORI flag
		// values.
		return mParser.m_frames[frameID][index * 8 + 1];
	}

	@Override
	public int getFModuleRotationX(int frameID, int index) {
		return mParser.m_frames[frameID][index * 8 + 4];
	}

	@Override
	public int getFModuleRotationY(int frameID, int index) {
		return mParser.m_frames[frameID][index * 8 + 5];
	}

	@Override
	public int getFModuleScale(int frameID, int index) {
		return mParser.m_frames[frameID][index * 8 + 7];
	}

	@Override
	public int getAFrameCount(int animID) {
		return mParser.m_nFrames[animID];
	}

	@Override
	public int getAFrameID(int animID, int index) {
		// An animation row alternates frame id and duration, so entry 2 of an animation sits at
		// offsets 4 and 5.
		return mParser.m_actions[animID][index * 2];
	}

	@Override
	public int getDuration(int animID, int index) {
		// The stored duration is multiplied by 10, so a stored 12 returns 120.
		return mParser.m_actions[animID][index * 2 + 1] * 10;
	}

	@Override
	public int getAnimationCount() {
		// The parser writes one m_nFrames entry per animation, so the array's length is the
		// animation count.
		return mParser.m_nFrames.length;
	}
}
