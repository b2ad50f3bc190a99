/*
 * Resolves a TMX map object to the tileset its global tile ID falls in, then to that tileset's
 * texture region, then to a Sprite one tile in size. The texture lookup goes through the static
 * mTextureGetter, which must be assigned before getTextureRegion or createSprite is called.
 * createSprite runs the tileset search twice: once inside getTextureRegion and once to read the
 * tile size.
 */
package org.anddev.andengine.ext.layer.tiled.tmx;

import java.util.ArrayList;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileSet;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TMXObjectUtil {

	/**
	 * Maps a tileset image path to a texture region. It is static, so one getter serves every call
	 * and must be set first.
	 */
	public static TextureGetter mTextureGetter;

	public interface TextureGetter{
		TextureRegion getTextureRegion(String path);
	}


	public static final TextureRegion getTextureRegion(final TMXObject pTMXObject, final TMXTiledMap pTMXTiledMap) {
		final TMXTileSet tmxTileSet = getTileSet(pTMXObject, pTMXTiledMap);
		// A null region from the getter becomes a RuntimeException, so callers never receive null
		// from this method.
		TextureRegion tr= mTextureGetter.getTextureRegion(tmxTileSet.getImageSource());
		if(tr == null)
			throw new RuntimeException("");
		return tr;
	}


	public static String getProperty(TMXObject object, String string) {
		for (TMXProperty tmxObjectProperty : object.getTMXObjectProperties()) {
			// The name match ignores case and the first matching property wins. Null means no
			// property has that name.
			if(string.equalsIgnoreCase(tmxObjectProperty.getName()))
				return tmxObjectProperty.getValue();
		}
		return null;
	}



	public static TMXTileSet getTileSet(TMXObject object,
			TMXTiledMap map) {
		final int globalTileID = object.getGid();
		final ArrayList<TMXTileSet> tmxTileSets = map.getTMXTileSets();
		TMXTileSet tmxTileSet;
		// Scans from the last tileset backwards, so with tilesets in ascending first-ID order the
		// first hit is the range holding the ID. With first IDs 1 and 65, gid 70 gets the second
		// set and gid 10 the first. Returns null when the ID is below every first ID.
		for(int i = tmxTileSets.size() - 1; i >= 0; i--) {
			tmxTileSet = tmxTileSets.get(i);
			if(globalTileID >= tmxTileSet.getFirstGlobalTileID()) {
				return tmxTileSet;
			}
		}
		return null;
	}



	public static Sprite createSprite(TMXObject pTMXObject,
			TMXTiledMap pTMXTiledMap) {
		final TextureRegion textureRegion = getTextureRegion(pTMXObject, pTMXTiledMap);
		
		final TMXTileSet tileSet = getTileSet(pTMXObject, pTMXTiledMap);
		
		final float width = tileSet.getTileWidth();
		final float height = tileSet.getTileHeight();
		
		float x = pTMXObject.getX();
		// Moves y up by one tile height so the sprite's bottom edge lands on the object's y
		// coordinate.
		float y = pTMXObject.getY() - height;
		
		return new Sprite(x,y,width,height,textureRegion);
	}

}
