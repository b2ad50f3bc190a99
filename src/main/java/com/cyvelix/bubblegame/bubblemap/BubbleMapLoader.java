/*
 * Builds the map's points and level icons from a TMX tiled map. Every object in every object group
 * is checked. Objects of type "point" become BubbleMapPoint sprites, and objects of type "level"
 * become a normal or big level icon, depending on their "type" property. Each result is added to
 * the BubbleMapBackground given to the constructor.
 */
package com.cyvelix.bubblegame.bubblemap;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class BubbleMapLoader {
	public static final String TAG = "BubbleMapLoader";
	private final BubbleMapBackground mBackground;

	public BubbleMapLoader(BubbleMapBackground pBackground) {
		mBackground = pBackground;
	}

	public void loadTMXTileMap(TMXTiledMap pMap) {
		for (TMXObjectGroup group : pMap.getTMXObjectGroups()) {
			for (TMXObject object : group.getTMXObjects()) {
				loadTMXObject(object, pMap);
			}
		}
	}

	private void loadTMXObject(TMXObject pObject, TMXTiledMap pMap) {
		// Objects whose type is neither "point" nor "level" are skipped without error.
		if (pObject.getType().equals("point")) {
			TextureRegion region = TMXObjectUtil.getTextureRegion(pObject, pMap);
			float x = pObject.getX();
			// The object's y is treated as the bottom edge of the sprite; for example, y 300 with
			// a region height of 13 gives a top of 287.
			float y = pObject.getY() - region.getHeight();
			int level = 0;
			// A missing property leaves the value at 0, while a non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			String tmp = TMXObjectUtil.getProperty(pObject, "normal_level");
			if (tmp != null) {
				level = Integer.parseInt(tmp);
			}
			int index = 0;
			tmp = TMXObjectUtil.getProperty(pObject, "index");
			if (tmp != null) {
				index = Integer.parseInt(tmp);
			}
			int bigLevel = 0;
			tmp = TMXObjectUtil.getProperty(pObject, "big_level");
			if (tmp != null) {
				bigLevel = Integer.parseInt(tmp);
			}
			mBackground.addPoint(new BubbleMapPoint(x, y, region, level, index, bigLevel));
		} else if (pObject.getType().equals("level")) {
			TextureRegion region = TMXObjectUtil.getTextureRegion(pObject, pMap);
			float x = pObject.getX();
			float y = pObject.getY() - region.getHeight();
			int level = 0;
			String tmp = TMXObjectUtil.getProperty(pObject, "level");
			AndLog.d(TAG, "level is " + tmp);
			if (tmp != null) {
				level = Integer.parseInt(tmp);
			}
			// When the "type" property matches neither "normal" nor "big", no icon is added for
			// this object.
			tmp = TMXObjectUtil.getProperty(pObject, "type");
			if (BubbleMapLevelIcon.LevelIconType.normal.getType().equals(tmp)) {
				mBackground.addNormalLevelIcon(new BubbleMapNormalLevelIcon(x, y, level));
			} else if (BubbleMapLevelIcon.LevelIconType.big.getType().equals(tmp)) {
				// Big icons also carry the range of levels they cover, and each bound defaults to
				// 0 when its property is absent.
				tmp = TMXObjectUtil.getProperty(pObject, "start_level");
				String tmp1 = TMXObjectUtil.getProperty(pObject, "last_level");
				int startLevel = 0;
				if (tmp != null) {
					startLevel = Integer.parseInt(tmp);
				}
				int lastLevel = 0;
				if (tmp1 != null) {
					lastLevel = Integer.parseInt(tmp1);
				}
				AndLog.d(TAG, "level is " + level + ", start level is " + startLevel + ", last level is " + lastLevel);
				mBackground.addBigLevelIcon(new BubbleMapBigLevelIcon(x, y, level, startLevel, lastLevel));
			}
		}
	}
}
