package org.anddev.game;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.ext.animator.AnimationData;
import org.anddev.andengine.ext.animator.Animator;
import org.anddev.andengine.ext.animator.hsprite.HSpriteData;

/**
 * Collects .ani animation files from assets and directories into a map keyed by bare file name,
 * and builds Animator instances from the stored data on request. Each file is parsed into
 * HSpriteData when it is loaded, so getAnimator only looks up the data and wraps it with the
 * caller's texture factory. Files with other extensions are skipped, and the lazy flag is not used
 * here.
 */
public class AnimatorLoader extends AbstractResourceLoader{
	private static final String TAG = "AnimatorLoader";
	private Map<String, AnimationData> mDatas = new HashMap<String, AnimationData>();
	
	public AnimatorLoader(String[] rootDirs, String[] dirs, boolean[] lazyLoad, boolean loadFromAssets, Context context) {
		super(rootDirs, dirs, lazyLoad, loadFromAssets, context);
	}

	@Override
	public void doLoadFromFile(String dir, File file, boolean lazyLoad) {
		AndLog.d(TAG, "loading .ani file " + dir);
		// The dir argument here carries the file's name, while file is what gets opened.
		if (file.getName().endsWith(".ani")) {
			try {
				AndLog.d(TAG, "loading .ani file " + dir);
				loadAnimator(dir, new FileInputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doLoadFromAssets(String dir, String filename, boolean lazyLoad) {
		// Here dir carries the bare asset name and filename the path inside the assets, such as
		// "anim/hero.ani"; that path is what gets opened.
		if (filename.endsWith(".ani")) {
			try {
				AndLog.d(TAG, "loading .ani file " + dir);
				loadAnimator(dir, mAssetManager.open(filename));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	private void loadAnimator(String id, InputStream is) {
		// The key is the text after the last "/": "anim/hero.ani" becomes "hero.ani", and a name
		// with no slash is used whole. A later file with the same name replaces the earlier entry.
		int temp = id.lastIndexOf("/");
		if (temp > -1) {
			temp++;
		} else {
			temp = 0;
		}
		
		String key = id.substring(temp, id.length());
		
		AnimationData data = new HSpriteData(is);
		mDatas.put(key, data);
	}
	
	public Animator getAnimator(String name, Animator.TextureFactory editor) throws Animator.TextureNotFoundException, AnimationFileNotFound {
		// The same key rule as loadAnimator, so "any/dir/hero.ani" and "hero.ani" find the same
		// data.
		int temp = name.lastIndexOf("/");
		if (temp > -1) {
			temp++;
		} else {
			temp = 0;
		}
		String key = name.substring(temp, name.length());
		AnimationData data = mDatas.get(key);
		if (data == null) {
			// The exception carries the normalized key, not the name that was passed in.
			throw new AnimationFileNotFound(key);
		}
		try {
			// A new Animator is built on every call from the shared parsed data; a missing texture
			// in the factory surfaces as TextureNotFoundException.
			return new Animator(data, editor);
		} catch (Animator.TextureNotFoundException e) {
			throw e;
		}
	}
	
	
	public static class AnimationFileNotFound extends Exception {
		private static final long serialVersionUID = -4136100298125520923L;
		private String mID;
		public AnimationFileNotFound(String id) {
			mID = id;
		}
		
		public String getID() {
			return mID;
		}
	}
}
