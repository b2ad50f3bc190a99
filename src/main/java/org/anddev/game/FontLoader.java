package org.anddev.game;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.opengl.font.FontFactory;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

/**
 * Keeps a registry of fonts keyed by caller-chosen IDs. Each font gets its own bitmap atlas,
 * 512×512 unless a size is given, built from an asset font file or from a Typeface. Its texture is
 * loaded into the TextureManager and the font into the FontManager before it is recorded. Each
 * load method returns the ID so callers can keep it for getFont, and unloadFont reverses all three
 * registrations.
 */
public class FontLoader {
	
	private final static String TAG = FontLoader.class.getSimpleName();
	
	private final static int FONT_TEXTURE_WIDTH = 512;
	private final static int FONT_TEXTURE_HEIGHT = 512;
	private final Context mContext;
	private final TextureManager mTextureManager;
	private final FontManager mFontManager;
	/**
	 * One entry per ID; loading under an ID already in use replaces the font, as loadFont
	 * describes.
	 */
	private Map<String, Font> mFonts = new HashMap<String, Font>();
	
	public FontLoader(final Context context, final TextureManager textureManager, final FontManager fontManager) {
		this.mContext = context;
		this.mTextureManager = textureManager;
		this.mFontManager = fontManager;
	}
	
	/**
	 * Uses the default 512×512 atlas; a larger font size or more glyphs may need the overload that
	 * takes a texture size.
	 */
	public String loadCustomFont(final String fontID, final String fontName, final float fontSize, final boolean antialias, final int color) {
		return loadCustomFont(fontID, fontName, fontSize, antialias, color, FONT_TEXTURE_WIDTH, FONT_TEXTURE_HEIGHT);
	}

	public String loadCustomFont(final String fontID, final String fontName, final float fontSize, final boolean antialias, final int color, final int texturewidth, final int textureheight) {
		// fontName is a font file path resolved through the context's assets.
		Font font = FontFactory.createFromAsset(new BitmapTextureAtlas(texturewidth, textureheight), this.mContext, fontName, fontSize, antialias, color);
		loadFont(fontID, font);
		
		return fontID;
	}

	public String loadFont(final String fontID, Typeface typeface, final float fontSize, final boolean antialias, final int color, final int texturewidth, final int textureheight) {
		loadFont(fontID, new Font(new BitmapTextureAtlas(texturewidth, textureheight), typeface, fontSize, antialias, color));
		return fontID;
	}

	public String loadFont(final String fontID, Typeface typeface, final float fontSize, final boolean antialias, final int color) {
		loadFont(fontID, new Font(new BitmapTextureAtlas(FONT_TEXTURE_WIDTH, FONT_TEXTURE_HEIGHT), typeface, fontSize, antialias, color));
		return fontID;
	}
	
	private void loadFont(String fontID, Font font) {
		// A duplicate ID is logged and the previous font is unloaded. Loading continues and the map
		// entry is replaced by the new font.
		checkFontID(fontID);
		if( mFonts.containsKey(fontID) )
			unloadFont(fontID);
		// The texture is loaded before the font is registered, and the map entry is written last,
		// so getFont only returns fonts whose texture and font registrations are both in place.
		this.mTextureManager.loadTexture(font.getTexture());
		this.mFontManager.loadFont(font);
		mFonts.put(fontID, font);
	}
	
	private void checkFontID(final String fontID) {
		Font f = mFonts.get(fontID);
		if( f != null )
			AndLog.d(TAG , "Font id " + fontID + " is already exist!Can NOT load twice!");
	}
	
	/**
	 * Unknown IDs throw rather than return null, so callers never need a null check.
	 */
	public Font getFont(String fontID) {
		Font f = mFonts.get(fontID);
		if( f == null )
			throw new RuntimeException("Can not find font by ID " + fontID);
		return f;
	}
	
	public void unloadFont(String fontId){
		// An unknown ID throws from getFont, so the block below only runs for a loaded font.
		Font f = getFont(fontId);
		if(f!=null){
			// The texture and the font are both released so that neither manager keeps the atlas
			// once the ID is gone.
			mTextureManager.unloadTexture(f.getTexture());
			mFontManager.unloadFont(f);
			mFonts.remove(fontId);
			
			AndLog.d(TAG , "unloadFont... success! fontId=" + fontId);
		}
	}
}
