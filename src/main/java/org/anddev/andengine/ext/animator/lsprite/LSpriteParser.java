package org.anddev.andengine.ext.animator.lsprite;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.anddev.andengine.ext.AndLog;

/**
 * Binary animation parser with flat arrays. Big-endian sections in a fixed order: modules, frames,
 * animations.
 */
public class LSpriteParser {
	private static final String TAG = "LSpriteParser";

	int _nModules;
	/**
	 * Per module: x, y, w, h.
	 */
	short[] _modules_x;
	short[] _modules_y;
	short[] _modules_w;
	short[] _modules_h;

	int _nFrames;
	/**
	 * Per frame: its module count and the start of its modules in the _fmodules arrays.
	 */
	int[] _frames_nfm;
	int[] _frames_fm_start;
	/**
	 * Per frame module: module id, x and y offset.
	 */
	short[] _fmodules_id;
	short[] _fmodules_ox;
	short[] _fmodules_oy;

	/**
	 * Per animation: its frame count and the start of its frames in the _aframes arrays.
	 */
	int[] _anims_naf;
	int[] _anims_af_start;
	/**
	 * Per animation frame: frame id and time in 100 ms.
	 */
	int[] _aframes_frame;
	int[] _aframes_time;

	LSpriteParser() {
	}

	/**
	 * Each count is an unsigned short; each frame or animation starts with its own entry count.
	 */
	void Load(byte[] data, int offset) throws IOException {
		DataInputStream input = new DataInputStream(new ByteArrayInputStream(data, offset, data.length - offset));

		_nModules = input.readUnsignedShort();
		_modules_x = new short[_nModules];
		_modules_y = new short[_nModules];
		_modules_w = new short[_nModules];
		_modules_h = new short[_nModules];
		for (int i = 0; i < _nModules; ++i) {
			_modules_x[i] = input.readShort();
			_modules_y[i] = input.readShort();
			_modules_w[i] = input.readShort();
			_modules_h[i] = input.readShort();
		}

		// frame modules: the count of all frame modules first, then each frame's list
		int nFModules = input.readUnsignedShort();
		_fmodules_id = new short[nFModules];
		_fmodules_ox = new short[nFModules];
		_fmodules_oy = new short[nFModules];
		_nFrames = input.readUnsignedShort();
		_frames_nfm = new int[_nFrames];
		_frames_fm_start = new int[_nFrames];
		int fm = 0;
		for (int i = 0; i < _nFrames; ++i) {
			_frames_nfm[i] = input.readUnsignedByte();
			_frames_fm_start[i] = fm;
			for (int m = 0; m < _frames_nfm[i]; ++m, ++fm) {
				_fmodules_id[fm] = input.readShort();
				_fmodules_ox[fm] = input.readShort();
				_fmodules_oy[fm] = input.readShort();
			}
		}

		// animations: the count of all animation frames first, then each animation's list
		int nAFrames = input.readUnsignedShort();
		_aframes_frame = new int[nAFrames];
		_aframes_time = new int[nAFrames];
		int nAnims = input.readUnsignedShort();
		_anims_naf = new int[nAnims];
		_anims_af_start = new int[nAnims];
		int af = 0;
		for (int i = 0; i < nAnims; ++i) {
			_anims_naf[i] = input.readUnsignedByte();
			_anims_af_start[i] = af;
			for (int m = 0; m < _anims_naf[i]; ++m, ++af) {
				_aframes_frame[af] = input.readUnsignedShort();
				_aframes_time[af] = input.readUnsignedByte();
			}
		}
		AndLog.d(TAG, "modules " + _nModules + ", frames " + _nFrames + ", animations " + nAnims);
	}
}
