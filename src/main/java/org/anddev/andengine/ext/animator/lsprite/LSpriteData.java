/*
 * Reads a named asset through the Android AssetManager during construction, hands its bytes to an
 * LSpriteParser, and serves the parser's parallel arrays through AnimationData. Module fields are
 * indexed directly by module id. Frame modules and animation frames are found by adding an index
 * to a start offset kept per frame or per animation. Image, rotation, mirror and scale do not come
 * from the parser: those getters return one fixed path, 0 and 100.
 */
package org.anddev.andengine.ext.animator.lsprite;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.ext.animator.AnimationData;

public class LSpriteData implements AnimationData {
    private LSpriteParser mParser = new LSpriteParser();
	/**
	 * Only load uses the context, to reach the app's assets.
	 */
	Context mContext;
    private String mAssetsFileName;
    
    
    public LSpriteData(Context context, String assetsFileName) {
    	mContext = context;
        this.mAssetsFileName = assetsFileName;
        // A missing or unreadable asset therefore fails construction with IllegalStateException.
        load();
	}
    
    /**
     * The whole asset is copied into memory one byte at a time, then parsed from offset 0. An
     * IOException is rethrown as an unchecked exception.
     */
    private AnimationData load() {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(mAssetsFileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int b = 0;
            // read() returns -1 only at end of stream, so every byte value from 0 to 255 is
            // copied.
            while ((b = in.read()) != - 1) {
                out.write(b);
            }
            // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
            // bytes.
            out.close();
            mParser.Load(out.toByteArray(), 0);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load " + mAssetsFileName, e);
        } finally {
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
        return mParser._nModules;
    }
    
    
    @Override
    public int getFrameCount() {
        return mParser._nFrames;
    }

	@Override
	public String[] getImageID() {
        // Builds a new one-element array on each call. getModuleImage returns 0, the array's only
        // index.
        return new String[]{"gfx/soldier.png"};
    }
	
	
    @Override
    public int getModuleX(int id) {
    	// Module fields are parallel arrays indexed by module id.
    	return mParser._modules_x[id];
	}
    
    
    @Override
    public int getModuleY(int id) {
    	return mParser._modules_y[id];
	}
    
    
    @Override
    public int getModuleW(int id) {
    	return mParser._modules_w[id];
	}
    
    
    @Override
	public int getModuleH(int id) {
    	return mParser._modules_h[id];
	}

	@Override
	public int getFModuleCount(int frameID) {
		return mParser._frames_nfm[frameID];
	}

	@Override
	public int getFModuleID(int frameID, int index) {
		// _frames_fm_start gives where a frame's modules begin in the shared _fmodules_* arrays.
		// With a start of 10, index 2 reads slot 12.
		return mParser._fmodules_id[mParser._frames_fm_start[frameID] + index];
	}

	@Override
	public int getFModuleX(int frameID, int index) {
		return mParser._fmodules_ox[mParser._frames_fm_start[frameID] + index];
	}

	@Override
	public int getFModuleY(int frameID, int index) {
		return mParser._fmodules_oy[mParser._frames_fm_start[frameID] + index];
	}

	@Override
	public int getFModuleRotation(int frameID, int index) {
        // The parser is not consulted for rotation, mirror or rotation center; each of these
        // getters returns 0.
        return 0;
	}

	@Override
	public int getFModuleMirror(int frameID, int index) {
        return 0;
	}

	@Override
	public int getFModuleRotationX(int frameID, int index) {
		return 0;
	}

	@Override
	public int getFModuleRotationY(int frameID, int index) {
		return 0;
	}

	@Override
	public int getAFrameCount(int animID) {
		// _anims_naf holds the frame count of each animation, and its length is used as the
		// animation count.
		return mParser._anims_naf[animID];
	}

	@Override
	public int getAFrameID(int animID, int index) {
		// Uses the same start-plus-index lookup as the frame getters, into the _aframes_* arrays.
		return mParser._aframes_frame[mParser._anims_af_start[animID] + index];
	}

	@Override
	public int getDuration(int animID, int index) {
		// The stored time is multiplied by 100, so a stored 3 returns 300, where the HSprite data
		// multiplies by 10.
		return mParser._aframes_time[mParser._anims_af_start[animID] + index] * 100;
	}

	@Override
	public int getAnimationCount() {
		return mParser._anims_naf.length;
	}

	@Override
	public int getModuleImage(int id) {
		return 0;
	}

	@Override
	public int getFModuleScale(int frameID, int index) {
		return 100;
	}
}
