/*
 * Reads a binary animation stream in one pass and a fixed order: image id strings, module
 * rectangles, frames made of placed modules, then animations made of frame and duration pairs.
 * Each section begins with a count and fills package-visible arrays, laid out with the
 * EXTEND_PER_* strides, which HSpriteData indexes directly. loadAnimation must run before any
 * array is read. If the stream ends early, DataInputStream throws EOFException, and the sections
 * read before that point stay filled.
 */
package org.anddev.andengine.ext.animator.hsprite;

import android.util.Log;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;

import org.anddev.andengine.ext.AndLog;

/**
 * 二进制动画数据解析类
 */
public class HSpriteParser {
	/**
	 * Flag values for the mirror field of a placed module; 1 is vertical mirroring and 2 is
	 * horizontal.
	 */
	public static final byte MIRROR_VER		= 0x01;
	public static final byte MIRROR_HORI	= 0x02;
	
	private static final String TAG = "HSpriteParser";
	
	/**
	 * 模块数据
	 * 每个模块5个short, 按顺序存放:
	 * image id, x, y, w, h
	 */
	short[] m_modules;
	/**
	 * 帧数据
	 * []: 表示存放帧数据的数组
	 * 数据流中每帧第一个字节是包含的模块个数.
	 * 每8个short表示一个模块的信息，具体如下：
	 * 
	 * 每个模块的属性如下：
	 * 0.模块id
	 * 1.图片方向 0x00:none 0x01:上下镜像 0x02:左右镜像
	 * 2.X坐标位置
	 * 3.Y坐标位置
	 * 4.旋转中心X坐标
	 * 5.旋转中心Y坐标
	 * 6.旋转角度
	 * 7.缩放比例
	 */
	short[][] m_frames;
	/**
	 * 动画信息数据（真正播放的是动画）
	 * 每个动画的帧数
	 * 动画里的每帧信息
	 */
	byte[] m_nFrames;
	/**
	 * One row per animation, holding frame id and duration pairs of EXTEND_PER_ACTION shorts each.
	 */
	short[][] m_actions;
	
	/**
	 * Shorts per record in m_modules, in each m_frames row and in each m_actions row. HSpriteData
	 * repeats the numbers 5, 8 and 2 as literals, so the two must change together.
	 */
	static final int EXTEND_PER_MODULE = 5;
	static final int EXTEND_PER_ACTION = 2;
	static final int EXTEND_PER_SPRITE = 8;
	
	String[] mImageIDs;
	
	
	HSpriteParser(){
	}
	
	void loadAnimation(DataInputStream input) throws IOException{
		//image ids
		int imgNums = input.readUnsignedByte();
		AndLog.d(TAG, "imgNums = " + imgNums);
		// The count is one unsigned byte, so there are at most 255 ids. readUTF reads a two-byte
		// length and then modified UTF-8 bytes.
		mImageIDs = new String[imgNums];
		for(int i = 0; i < imgNums; ++i){
			mImageIDs[i] = input.readUTF();
			Log.d(TAG, "image[" + i + "] = " + mImageIDs[i]);
		}
		
		//动画模块
		{
			// The count is an unsigned short. Each module takes 9 bytes of the stream: one byte
			// for the image and four unsigned shorts.
			int count = input.readUnsignedShort();
			m_modules = new short[count * EXTEND_PER_MODULE];
			for(int i = 0; i < count; ++i){
				m_modules[i * EXTEND_PER_MODULE + 0] = (short) input.readUnsignedByte();	//image
				m_modules[i * EXTEND_PER_MODULE + 1] = (short) input.readUnsignedShort();	//x
				m_modules[i * EXTEND_PER_MODULE + 2] = (short) input.readUnsignedShort();	//y
				m_modules[i * EXTEND_PER_MODULE + 3] = (short) input.readUnsignedShort();	//w
				m_modules[i * EXTEND_PER_MODULE + 4] = (short) input.readUnsignedShort();	//h
			}
			
			
			AndLog.d(TAG, "modules :" + Arrays.toString(m_modules));
		}
		
		
		//frame modules
		{
			// The frame count is read as a signed short. A negative value makes the allocation
			// below throw NegativeArraySizeException.
			int frame_count = input.readShort();
			
			AndLog.d(TAG, "frame count :" + frame_count );
			m_frames = new short[frame_count][];
			for(int i = 0; i < frame_count; ++i){
				// Each frame begins with its placed-module count as an unsigned byte; a count of 0
				// gives an empty row.
				int n = input.readUnsignedByte();
				
				m_frames[i] = new short[n * EXTEND_PER_SPRITE];
				
				AndLog.d(TAG, "load frame "+ i);
				for(int m = 0; m < n; ++m){
					
					// Each placed module is eight signed shorts, 16 bytes, read in the order that
					// HSpriteData's offsets expect.
					m_frames[i][m * EXTEND_PER_SPRITE + 0] = input.readShort();	//module id
					m_frames[i][m * EXTEND_PER_SPRITE + 1] = input.readShort();	//mirror
					m_frames[i][m * EXTEND_PER_SPRITE + 2] = input.readShort();	//pos x
					m_frames[i][m * EXTEND_PER_SPRITE + 3] = input.readShort();	//pos y
					m_frames[i][m * EXTEND_PER_SPRITE + 4] = input.readShort();	//rotate center x
					m_frames[i][m * EXTEND_PER_SPRITE + 5] = input.readShort();	//rotate center y
					m_frames[i][m * EXTEND_PER_SPRITE + 6] = input.readShort();	//rotate degree
					m_frames[i][m * EXTEND_PER_SPRITE + 7] = input.readShort();	//scale
				}
				AndLog.d(TAG, "frame "+ i + " : " + Arrays.toString(m_frames[i]));
			}
			
		}
		
		
		//动画信息数据（真正播放的是动画）
		{
			int count = input.readUnsignedShort();
			
			AndLog.d(TAG, "animation count : " + count );
			
			m_nFrames = new byte[count];
			m_actions = new short[count][];
			
			for(int i = 0; i < count; ++i){
				int n = input.readUnsignedByte();
				// The byte cast keeps counts up to 127 unchanged; 200 is stored as -56.
				// m_actions[i] is still sized from the uncast n.
				m_nFrames[i] = (byte) n;
				
				m_actions[i] = new short[n * EXTEND_PER_ACTION];
				// The loop steps by two, reading a frame id and then a duration. With n = 3 it
				// reads six unsigned shorts into offsets 0 to 5.
				for(int m = 0; m < m_actions[i].length; m+= EXTEND_PER_ACTION){
					m_actions[i][m] = (short) input.readUnsignedShort();
					m_actions[i][m+1] = (short) input.readUnsignedShort();
				}
				AndLog.d(TAG, "animation " + i + "'s info :" + Arrays.toString(m_actions[i]) );
			}
			
			AndLog.d(TAG, "every animation's frame count : " + Arrays.toString(m_nFrames));
		}
		
	}
}
