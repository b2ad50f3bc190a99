// Stand-in for the AndEngine TexturePacker extension's TexturePackLoader: parses a TexturePacker .sheet (XML) asset; the texture is sized from its image.
package org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

import org.anddev.andengine.extension.texturepacker.opengl.texture.util.texturepacker.exception.TexturePackParseException;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.bitmap.BitmapTexture.BitmapTextureFormat;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TexturePackLoader {
	private final Context mContext;
	private String mAssetBasePath = "";

	public TexturePackLoader(final Context pContext) {
		this.mContext = pContext;
	}

	public void setAssetBasePath(final String pAssetBasePath) {
		this.mAssetBasePath = pAssetBasePath;
	}

	public TexturePack loadFromAsset(final Context pContext, final String pAssetPath) throws TexturePackParseException {
		try {
			final InputStream in = pContext.getAssets().open(this.mAssetBasePath + pAssetPath);
			try {
				final SheetParser parser = new SheetParser(pContext, this.mAssetBasePath);
				SAXParserFactory.newInstance().newSAXParser().parse(in, parser);
				return new TexturePack(parser.mTexture, parser.mLibrary);
			} finally {
				in.close();
			}
		} catch (final Exception e) {
			throw new TexturePackParseException(e);
		}
	}

	private static String getAttributeOrThrow(final Attributes pAttributes, final String pName) throws SAXException {
		final String value = pAttributes.getValue(pName);
		if (value == null) {
			throw new SAXException("No value found for attribute '" + pName + "'");
		}
		return value;
	}

	private static int getIntAttributeOrThrow(final Attributes pAttributes, final String pName) throws SAXException {
		try {
			return Integer.parseInt(getAttributeOrThrow(pAttributes, pName));
		} catch (final NumberFormatException e) {
			throw new SAXException("Attribute '" + pName + "' is not an int", e);
		}
	}

	private static class SheetParser extends DefaultHandler {
		private final Context mContext;
		private final String mAssetBasePath;
		private final TexturePackTextureRegionLibrary mLibrary = new TexturePackTextureRegionLibrary();
		private BitmapTextureAtlas mTexture;

		SheetParser(final Context pContext, final String pAssetBasePath) {
			this.mContext = pContext;
			this.mAssetBasePath = pAssetBasePath;
		}

		@Override
		public void startElement(final String pUri, final String pLocalName, final String pQualifiedName, final Attributes pAttributes) throws SAXException {
			if (pQualifiedName.equals("texture")) {
				getIntAttributeOrThrow(pAttributes, "version");
				// Only bitmap sheets load here, always with bilinear filtering and with the filter
				// and wrap attributes ignored; AndEngine's loader also reads the PVR sheet types
				// and those attributes.
				if (!"bitmap".equals(getAttributeOrThrow(pAttributes, "type"))) {
					throw new SAXException("Unsupported texture type: " + pAttributes.getValue("type"));
				}
				final BitmapTextureFormat format = BitmapTextureFormat.valueOf(getAttributeOrThrow(pAttributes, "pixelformat"));
				final boolean premultiplyAlpha = Boolean.parseBoolean(getAttributeOrThrow(pAttributes, "premultiplyalpha"));
				final AssetBitmapTextureAtlasSource image = new AssetBitmapTextureAtlasSource(this.mContext, this.mAssetBasePath + getAttributeOrThrow(pAttributes, "file"));
				this.mTexture = new BitmapTextureAtlas(image.getWidth(), image.getHeight(), format, premultiplyAlpha ? TextureOptions.BILINEAR_PREMULTIPLYALPHA : TextureOptions.BILINEAR);
				this.mTexture.addTextureAtlasSource(image);
			} else if (pQualifiedName.equals("textureregion")) {
				// Rotation and trim attributes of a region are ignored here, unlike AndEngine,
				// which keeps them on the region.
				this.mLibrary.add(new TexturePackerTextureRegion(this.mTexture, getIntAttributeOrThrow(pAttributes, "x"), getIntAttributeOrThrow(pAttributes, "y"), getIntAttributeOrThrow(pAttributes, "width"), getIntAttributeOrThrow(pAttributes, "height"), getIntAttributeOrThrow(pAttributes, "id"), getAttributeOrThrow(pAttributes, "src")));
			} else {
				throw new SAXException("Unexpected start tag: '" + pQualifiedName + "'.");
			}
		}
	}
}
