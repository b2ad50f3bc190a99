/*
 * Registers image assets and sprite sheets by region name and loads their textures on demand
 * through TextureLoadingAction objects. mTextureLoadingAction maps each region name to the action
 * able to load it; an action puts regions into mTextures, and getTextureRegion runs the action on
 * a miss. A .png or .jpg gets its own action, while a .sheet is parsed at registration and one
 * shared action covers all its regions, so loading or unloading any of them affects the whole
 * sheet texture. A format set through setBitmapTextureFormat applies only if set before that image
 * loads.
 */
package org.anddev.game;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePack;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackLoader;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.TexturePackerTextureRegion;
import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.anddev.andengine.opengl.texture.ITexture;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture.BitmapTextureFormat;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.game.util.TextureUtil;

public class TextureLoader extends AbstractResourceLoader {
	private final TextureManager mTextureManager;

	private Map<String, TextureRegion> mTextures = new ConcurrentHashMap<String, TextureRegion>(
			128);
	/**
	 * For sheet regions the first registration of a name wins; image registrations replace earlier
	 * entries.
	 */
	private Map<String, TextureLoadingAction> mTextureLoadingAction = new ConcurrentHashMap<String, TextureLoadingAction>(
			128);
	/**
	 * Per-id bitmap format; ids without an entry load as RGBA_8888.
	 */
	private Map<String, BitmapTextureFormat> mID2BitmapFormat = new ConcurrentHashMap<String, BitmapTextureFormat>(
			10);
	private TexturePackLoader mLoader;

	private static final String TAG = "TextureLoader";
	/**
	 * Logging needs both this flag and AndLog.ON.
	 */
	public static boolean LOG_ON = true;

	public TextureLoader(String[] rootNames, String[] dirs,
			boolean[] dirLazyLoad, boolean loadFromAssets, Context context,
			TextureManager textureManager) {
		super(rootNames, dirs, dirLazyLoad, loadFromAssets, context);
		mTextureManager = textureManager;
		mLoader = new TexturePackLoader(context);
	}

	/**
	 * Returns the format previously set for id, or null.
	 */
	public BitmapTextureFormat setBitmapTextureFormat(String id,
			BitmapTextureFormat format) {
		if (AndLog.ON && LOG_ON) {
			AndLog.d(TAG, "set bitmap format id=" + id + ", format=" + format);
		}
		return mID2BitmapFormat.put(id, format);
	}

	public synchronized TextureRegion getTextureRegion(final String name) {
		return getTextureRegion(name, true);
	}

	private synchronized TextureRegion getTextureRegion(String name,
			boolean autoLoad) {
		// Regions are keyed by base name, so "gfx/ui/btn.png" looks up "btn.png".
		int temp = name.lastIndexOf("/");
		temp = temp > -1 ? temp + 1 : 0;
		String s = name.substring(temp, name.length());
		TextureRegion tr = mTextures.get(s);
		// On a miss with autoLoad, an unregistered name throws, while a registered one runs its
		// action and the map is read again.
		if (tr == null) {
			if (autoLoad) {
				TextureLoadingAction loadAction = mTextureLoadingAction.get(s);
				if (loadAction == null) {
					throw new RuntimeException(
							"Cannot find texture region . name=" + s);
				}
				loadAction.loadTexture();
				tr = mTextures.get(s);
			} else {
				tr = null;
			}
		}
		return tr;
	}

	/**
	 * Builds a new tiled region each call over the same texture area, split into column by row
	 * tiles.
	 */
	public TiledTextureRegion getTiledTexturereRegion(String name,
			int column, int row) {
		TextureRegion tr = getTextureRegion(name);
		return new TiledTextureRegion(tr.getTexture(),
				tr.getTexturePositionX(), tr.getTexturePositionY(),
				tr.getWidth(), tr.getHeight(), column, row);
	}

	@Override
	public void doLoadFromFile(String id, File file, boolean lazyLoad) {
		// Only logs; textures are loaded from assets only.
		AndLog.e(TAG, "Load  from file is not supported! file=" + file);
	}

	@Override
	public void doLoadFromAssets(String id, String fullName, boolean lazyLoad) {
		// Other extensions are ignored; for sheets the id is unused and region names come from the
		// sheet itself.
		if (fullName.endsWith(".png") || fullName.endsWith(".jpg")) {
			loadPNG(id, fullName, lazyLoad);
		} else if (fullName.endsWith(".sheet")) {
			loadSpriteSheet(fullName, lazyLoad);
		}
	}

	private synchronized void loadPNG(final String id, final String pngFullName,
			boolean lazyLoad) {
		TextureLoadingAction loadTexture = new TextureLoadingAction() {
			// Holds just this id, so unloading removes only this region.
			private String[] textureRegionId = new String[] { id };

			@Override
			public void loadTexture() {
				// Locking the action serializes concurrent loads of the same image but does not
				// stop a second load.
				synchronized (this) {
					BitmapTextureFormat format = mID2BitmapFormat.get(id);
					if (format == null) {
						format = BitmapTextureFormat.RGBA_8888;
					}
					if (AndLog.ON && LOG_ON) {
						AndLog.d(TAG, "load png texture " + (id)
								+ ", bitmaptexture format is " + format);
					}
					TextureRegion tr = TextureUtil
							.loadBitmapTextureFromAssets(mTextureManager,
									mContext, pngFullName, format);
					mTextures.put((id), tr);
				}
			}

			@Override
			public String[] getTextureRegions() {
				return textureRegionId;
			}
		};
		// Registration replaces any earlier action under this id.
		mTextureLoadingAction.put(id, loadTexture);
		if (!lazyLoad) {
			loadTexture.loadTexture();
		}
	}

	private synchronized void loadSpriteSheet(final String sheetFullName,
			boolean lazyLoad) {
		final TexturePack texturePack;
		// "gfx/ui.sheet" splits into dir "gfx" and fileName "ui.sheet".
		String dir = sheetFullName.substring(0, sheetFullName.lastIndexOf("/"));
		String fileName = sheetFullName
				.substring(sheetFullName.lastIndexOf("/") + 1);
		// mLoader is shared and its base path changes per call, which the method's synchronization
		// keeps consistent.
		mLoader.setAssetBasePath(dir + "/");
		try {
			texturePack = mLoader.loadFromAsset(mContext, fileName);
			TextureLoadingAction loadTexture = new TextureLoadingAction() {
				private final String[] mTextureRegions;
				{
					// Region names are captured once at construction so unloading can remove every
					// region of this sheet.
					List<String> names = new ArrayList<String>();
					for (TexturePackerTextureRegion tr : texturePack
							.getTexturePackTextureRegionLibrary()
							.getAllTextureRegions()) {
						names.add(tr.getSource());
					}
					mTextureRegions = names.toArray(new String[names.size()]);
				}

				@Override
				public void loadTexture() {
					synchronized (this) {
						if (AndLog.ON && LOG_ON) {
							AndLog.d(TAG, "load sprite sheet " + (sheetFullName));
						}

						// The whole sheet texture is uploaded once, then each region is published.
						mTextureManager.loadTexture(texturePack.getTexture());
						for (TexturePackerTextureRegion tr : texturePack
								.getTexturePackTextureRegionLibrary()
								.getAllTextureRegions()) {
							if (AndLog.ON && LOG_ON) {
								AndLog.d(TAG,
										"load " + tr.getSource()
												+ " in sprite sheet!");
							}
							// Only regions registered to this action are published; names already
							// owned by another registration are left alone.
							if (mTextureLoadingAction.get(tr.getSource()) == this) {
								mTextures.put(tr.getSource(), tr);
							}
						}
					}
				}

				@Override
				public String[] getTextureRegions() {
					return mTextureRegions;
				}
			};
			// Claims each still unregistered region name for the shared action.
			for (TexturePackerTextureRegion tr : texturePack
					.getTexturePackTextureRegionLibrary()
					.getAllTextureRegions()) {
				TextureLoadingAction action = mTextureLoadingAction.get(tr
						.getSource());
				if (action == null) {
					mTextureLoadingAction.put(tr.getSource(), loadTexture);
				} else {
					if (AndLog.ON && LOG_ON) {
						AndLog.d(TAG,
								"texture region " + tr.getSource()
										+ " allready exsit.Not load again!");
					}
				}
			}
			if (!lazyLoad) {
				loadTexture.loadTexture();
			}
		} catch (TexturePackParseException e) {
			e.printStackTrace();
			// Parse failures surface as unchecked exceptions after printing the cause.
			throw new RuntimeException(
					"load sprite sheet exception!sheet name = " + sheetFullName);
		}
	}

	public synchronized void unloadTexture(String id) {
		// An unknown id throws, while a registered but unloaded one is only logged.
		TextureLoadingAction action = mTextureLoadingAction.get(id);
		if (action == null) {
			throw new RuntimeException("texture region " + id
					+ " is not exist!");
		}
		// autoLoad is false so unloading never loads the texture first.
		TextureRegion tr = getTextureRegion(id, false);
		if (tr != null) {
			if (AndLog.ON && LOG_ON) {
				AndLog.d(TAG, "unload texture region " + id);
			}
			action = mTextureLoadingAction.get(id);
			ITexture texture = tr.getTexture();
			// Unloads the whole texture, then drops every region the action covers; for a sheet
			// that is all its regions. Actions stay registered, so a later getTextureRegion
			// reloads them.
			mTextureManager.unloadTexture(texture);
			for (String toBeRemoved : action.getTextureRegions()) {
				if (AndLog.ON && LOG_ON) {
					AndLog.d(TAG, "remove texture region : " + toBeRemoved);
				}
				mTextures.remove(toBeRemoved);
			}
		} else {
			if (AndLog.ON && LOG_ON) {
				AndLog.d(TAG, "unload texture region " + id
						+ ", but this texture region is not loaded!");
			}
		}
	}

	public boolean hasTextureRegion(String id) {
		// True when loaded or merely registered; nothing is loaded, and id is not stripped of a
		// directory.
		return mTextures.get(id) != null || mTextureLoadingAction.get(id) != null;
	}

	/**
	 * Debug listing of loaded region names, e.g. "texture count=2,a.png,b.png," with a trailing
	 * comma.
	 */
	public String getAlreadyloadTextures() {
		StringBuffer sb = new StringBuffer();
		Set<String> keys = mTextures.keySet();
		sb.append("texture count=").append(keys.size()).append(",");
		for (String key : keys) {
			sb.append(key).append(",");
		}
		return sb.toString();
	}

	/**
	 * loadTexture fills mTextures; getTextureRegions names every region that unloading must
	 * remove.
	 */
	private interface TextureLoadingAction {
		void loadTexture();

		String[] getTextureRegions();
	}
}
