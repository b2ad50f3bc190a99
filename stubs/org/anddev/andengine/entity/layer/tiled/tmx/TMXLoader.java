// Stand-in for AndEngine GLES1's TMXLoader: parses an orthogonal .tmx asset (tile sets, object groups, objects); tile set images are loaded as textures.
package org.anddev.andengine.entity.layer.tiled.tmx;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture.BitmapTextureFormat;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TMXLoader {
	private final Context mContext;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions) {
		this.mContext = pContext;
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		try {
			final InputStream in = pContext.getAssets().open(pAssetPath);
			try {
				final TMXParser parser = new TMXParser();
				SAXParserFactory.newInstance().newSAXParser().parse(in, parser);
				return parser.mTMXTiledMap;
			} finally {
				in.close();
			}
		} catch (final IOException e) {
			throw new TMXLoadException(e);
		} catch (final SAXException e) {
			throw new TMXLoadException(e);
		} catch (final ParserConfigurationException e) {
			throw new TMXLoadException(e);
		}
	}

	private static int getIntAttributeOrThrow(final Attributes pAttributes, final String pName) throws SAXException {
		final String value = pAttributes.getValue(pName);
		if (value == null) {
			throw new SAXException("No value found for attribute '" + pName + "'");
		}
		try {
			return Integer.parseInt(value);
		} catch (final NumberFormatException e) {
			throw new SAXException("Attribute '" + pName + "' is not an int: " + value);
		}
	}

	private class TMXParser extends DefaultHandler {
		private TMXTiledMap mTMXTiledMap;
		private TMXTileSet mTMXTileSet;
		private TMXObject mTMXObject;

		@Override
		public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
			final String name = pQualifiedName;
			if (name.equals("map")) {
				if (!"orthogonal".equals(pAttributes.getValue("orientation"))) {
					throw new SAXException("orientation: '" + pAttributes.getValue("orientation") + "' is not supported.");
				}
				this.mTMXTiledMap = new TMXTiledMap(getIntAttributeOrThrow(pAttributes, "width"), getIntAttributeOrThrow(pAttributes, "height"), getIntAttributeOrThrow(pAttributes, "tilewidth"), getIntAttributeOrThrow(pAttributes, "tileheight"));
			} else if (name.equals("tileset")) {
				// A tileset must carry firstgid, tilewidth and tileheight inline, so an external
				// tileset given by a source attribute fails here, while the real loader reads it
				// from its TSX file.
				this.mTMXTileSet = new TMXTileSet(getIntAttributeOrThrow(pAttributes, "firstgid"), pAttributes.getValue("name"), getIntAttributeOrThrow(pAttributes, "tilewidth"), getIntAttributeOrThrow(pAttributes, "tileheight"));
				this.mTMXTiledMap.getTMXTileSets().add(this.mTMXTileSet);
			} else if (name.equals("image")) {
				final String source = pAttributes.getValue("source");
				final AssetBitmapTextureAtlasSource image = new AssetBitmapTextureAtlasSource(TMXLoader.this.mContext, source);
				final BitmapTextureAtlas texture = new BitmapTextureAtlas(image.getWidth(), image.getHeight(), BitmapTextureFormat.RGBA_8888, TMXLoader.this.mTextureOptions);
				texture.addTextureAtlasSource(image);
				TMXLoader.this.mTextureManager.loadTexture(texture);
				this.mTMXTileSet.setImage(source, texture);
			} else if (name.equals("objectgroup")) {
				getIntAttributeOrThrow(pAttributes, "width");
				getIntAttributeOrThrow(pAttributes, "height");
				this.mTMXTiledMap.getTMXObjectGroups().add(new TMXObjectGroup(pAttributes.getValue("name")));
			} else if (name.equals("object")) {
				final String gid = pAttributes.getValue("gid");
				this.mTMXObject = new TMXObject(pAttributes.getValue("type"), getIntAttributeOrThrow(pAttributes, "x"), getIntAttributeOrThrow(pAttributes, "y"), gid == null ? 0 : Integer.parseInt(gid));
				final ArrayList<TMXObjectGroup> groups = this.mTMXTiledMap.getTMXObjectGroups();
				groups.get(groups.size() - 1).getTMXObjects().add(this.mTMXObject);
			} else if (name.equals("property")) {
				// Properties outside an object are dropped in this stub; the real loader also
				// keeps map, tile set, tile and layer properties.
				if (this.mTMXObject != null) {
					this.mTMXObject.getTMXObjectProperties().add(new TMXProperty(pAttributes.getValue("name"), pAttributes.getValue("value")));
				}
			} else if (!name.equals("tile") && !name.equals("properties") && !name.equals("layer") && !name.equals("data")) {
				throw new SAXException("Unexpected start tag: '" + name + "'.");
			}
		}

		@Override
		public void endElement(final String pUri, final String pLocalName, final String pQualifiedName) {
			if (pQualifiedName.equals("object")) {
				this.mTMXObject = null;
			} else if (pQualifiedName.equals("tileset")) {
				this.mTMXTileSet = null;
			}
		}
	}
}
