/*
 * Turns TMX tile objects into AndEngine sprites. getTileSet finds the tile set that owns an
 * object's global tile id, and getTextureRegion maps that set's image source to a texture through
 * the static mTextureGetter. createSprite combines both and sizes the sprite to the set's tile
 * size, while getProperty reads object properties by name.
 */
package com.cyvelix.bubblegame.bubblemap;

import java.util.ArrayList;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXProperty;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTileSet;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TMXObjectUtil {
	private static final String TAG="TMXObjectUtil";
	
	/**
	 * Must be set before getTextureRegion or createSprite run, since both dereference it.
	 */
	public static TextureGetter mTextureGetter;
	
	public static interface TextureGetter{
		public TextureRegion getTextureRegion(String imageRepresentation);
	}

	public static final TextureRegion getTextureRegion(TMXObject tmxObject,TMXTiledMap tmxTiledMap){
		TMXTileSet tmxTileSet=getTileSet(tmxObject,tmxTiledMap);
		TextureRegion textureRegion = mTextureGetter.getTextureRegion(tmxTileSet.getImageSource());
		if(textureRegion==null){
			throw new RuntimeException("");
		}
		return textureRegion;
	}
	
	/**
	 * Names compare case-insensitively and the first match wins; null means the object has no such
	 * property.
	 */
	public static String getProperty(TMXObject tmxObject,String key){
		for (TMXProperty property : tmxObject.getTMXObjectProperties()) {
			if(key.equalsIgnoreCase(property.getName())){
				return property.getValue();
			}
		}
		return null;
	}
	
	/**
	 * Walks tile sets from last to first and returns the first whose first id is at or below the
	 * gid, so sets must be listed by rising first id: with first ids 1 and 50, gid 57 picks the
	 * second and gid 10 the first.
	 */
	public static TMXTileSet getTileSet(TMXObject tmxObject,TMXTiledMap tmxTiledMap){
		int globalTileID = tmxObject.getGid();
		ArrayList<TMXTileSet> tmxTileSets = tmxTiledMap.getTMXTileSets();
		for(int i=tmxTileSets.size()-1;i>=0;i--){
			TMXTileSet tmxTileSet = tmxTileSets.get(i);
			if(globalTileID>=tmxTileSet.getFirstGlobalTileID()){
				return tmxTileSet;
			}
		}
		return null;
	}
	
	public static Sprite createSprite(TMXObject tmxObject,TMXTiledMap tmxTiledMap){
		TextureRegion textureRegion=getTextureRegion(tmxObject,tmxTiledMap);
		TMXTileSet tileSet = getTileSet(tmxObject, tmxTiledMap);
		float width = tileSet.getTileWidth();
		float height = tileSet.getTileHeight();
		float x = tmxObject.getX();
		// Moves the sprite up one tile height so the object's y becomes its bottom edge: y 300
		// with 64-pixel tiles puts the top at 236.
		float y = tmxObject.getY()-height;
		return new Sprite(x, y, width, height,textureRegion);
	}
}
