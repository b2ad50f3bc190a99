/*
 * Walks a set of resource directories and hands each file it finds to a subclass hook: first from
 * the APK assets when asset loading is on, then from each root directory on the file system. The
 * dirs and lazyLoad arrays run in parallel, so a directory's flag is passed with every file listed
 * from it in both passes. LazyResource wraps a Runnable so a subclass can put off the real loading
 * until loadResource is called.
 */
package org.anddev.game;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;

import org.anddev.andengine.ext.AndLog;

public abstract class AbstractResourceLoader {

	private static final String TAG = "AbstractResourceLoader";
	
	protected String []mRootDirs;
	protected String []mDirs;
	/**
	 * Same length as mDirs, which the constructor checks; entry i applies to every file under
	 * mDirs[i].
	 */
	protected boolean []mDirLazyLoad;
	protected boolean mLoadFromAssets;
	protected Context mContext;
	protected AssetManager mAssetManager;
	
	public AbstractResourceLoader (String[]rootDirs, String []dirs, boolean[]lazyLoad, boolean loadFromAssets, Context context) {
		if (dirs.length != lazyLoad.length) {
			throw new RuntimeException("dirs's length is not match dirLazyLoad.length!");
		}
		mContext = context;
		mLoadFromAssets = loadFromAssets;
		mRootDirs = rootDirs;
		mDirs = dirs;
		mDirLazyLoad = lazyLoad;
		mAssetManager = mContext.getAssets();
	}
	
	/**
	 * Assets are handled before the root directories, so a subclass that stores results by name
	 * ends up with the root-directory copy of a file found in both.
	 */
	public void load() {
		if (mLoadFromAssets)
			loadFromAssets();
		loadFromRootDirs();
	}	

	private void loadFromRootDirs() {
		for (String root : mRootDirs) {
			// The index is reset for each root because mDirs is walked again from its start; a
			// missing directory still advances it, so the lazy flags stay aligned.
			int index = 0;
			for(String dir : mDirs) {
				// For root "/sdcard/game" and dir "tex", this lists "/sdcard/game/tex/".
				File file = new File(root + "/" +dir + "/");
				if (file.exists()) {
					File texturefiles[] = file.listFiles();
					for (File texturefile : texturefiles) {
						doLoadFromFile(texturefile.getName(), texturefile, mDirLazyLoad[index]);
					}
				} 
				index++;
			}
		}
	}
	
	private void loadFromAssets() {
		int index = 0;
		for (String dir : mDirs) {
			try {
				String filenames [] = mAssetManager.list(dir);
				for (String filename : filenames) {
					StringBuilder builder = new StringBuilder();
					builder.append(dir);
					builder.append("/");
					builder.append(filename);
					doLoadFromAssets(filename, builder.toString(), mDirLazyLoad[index]);
				}
			} catch (IOException e) {
				e.printStackTrace();
				AndLog.d(TAG, "load texture from assets'dir failed! dir is " + dir);
			} finally {
				// The increment sits in finally so that a directory whose listing fails does not
				// shift the lazy flag of every later directory.
				index++;
			}
		}
	}
	
	/**
	 * 
	 * @param dir name of the file
	 * @param filename path of the file inside the assets
	 * @param lazyLoad is this file lazy load?
	 */
	protected abstract void doLoadFromAssets(String dir, String filename, boolean lazyLoad);
	
	protected abstract void doLoadFromFile(String dir, File file, boolean lazyLoad);
	
	
	protected class LazyResource {
		private Runnable mLoad;
		
		public LazyResource(Runnable run) {
			mLoad = run;
		}
		
		public void loadResource() {
			mLoad.run();
		}
	}
	
}
