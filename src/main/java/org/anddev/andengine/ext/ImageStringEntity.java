package org.anddev.andengine.ext;

import java.util.ArrayList;
import java.util.Arrays;

import org.anddev.andengine.entity.sprite.batch.SpriteBatch;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.myext.AndView;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A SpriteBatch which shows a string as images.
 * <p>Every character of the string is looked up in a char dictionary and drawn
 * with the matching tile of a TiledTextureRegion.
 */
public class ImageStringEntity extends SpriteBatch implements AndView {
    // ===========================================================
    // Constants
    // ===========================================================
    public static final String TAG = ImageStringEntity.class.getSimpleName();

    // ===========================================================
    // Fields
    // ===========================================================

    private TiledTextureRegion mTextureRegion;

    /**
     * Position i in the dictionary is tile index i in the texture region.
     */
    private char[] mCharDictionary;

    private final float mTileWidth;
    private final float mTileHeight;

    /**
     * The vertical and horizontal width between two element.
     */
    private final float mGap;
    /**
     * Unscaled size of the drawn string; getWidth and getHeight apply the scale.
     */
    private float mWidth;

    private float mHeight;

    public ImageStringEntity(float pTileWidth, float pTileHeight, TiledTextureRegion pTextureRegion,
            char[] charDictionary, int pCapacity, float pGap) {
        // The batch draws from the region's texture, and pCapacity bounds how many characters it
        // holds. A null pTextureRegion fails here, before the dictionary check.
        super(pTextureRegion.getTexture(), pCapacity);
        if (charDictionary == null) {
            throw new RuntimeException(
                    "char dictionary can NOT be NULL!");
        }

        mTileWidth = pTileWidth;
        mTileHeight = pTileHeight;

        mCharDictionary = charDictionary;

        mTextureRegion = pTextureRegion;
        // Before any string is set, the height is one tile of the region and the width is 0.
        mHeight = mTextureRegion.getTileHeight();
        mGap = pGap;
    }

    /**
     * Create ImageStringEntity.
     * 
     * @param pTileWidth The width of every character for the SpriteString. Equal to tile width.
     * @param pTileHeight The height of every character for the SpriteString. Equal to tile height.
     * @param pTextureRegion TiledTextureRegion for batch.
     * @param charDictionary Dictionary of all characters of the given pTextureRegion. With this 
     *        dictionary, we can find the index of a given char in pTextureRegion.
     * @param pCapacity Capacity of the inner SpriteBatch.
     */
    public ImageStringEntity(float pTileWidth, float pTileHeight, TiledTextureRegion pTextureRegion,
            char[] charDictionary, int pCapacity) {
        this(pTileWidth, pTileHeight, pTextureRegion, charDictionary, pCapacity, 0);
    }

    /**
     * Create ImageStringEntity.
     * 
     * @param pTileWidth The width of every character for the SpriteString. Equal to tile width.
     * @param pTileHeight The height of every character for the SpriteString. Equal to tile height.
     * @param pTextureRegion TiledTextureRegion for batch.
     * @param charDictionary Dictionary of all characters of the given pTextureRegion. With this 
     *        dictionary, we can find the index of a given char in pTextureRegion.
     */
    public ImageStringEntity(float pTileWidth, float pTileHeight, TiledTextureRegion pTextureRegion,
            char[] charDictionary) {
        // Default capacity of 8 characters.
        this(pTileWidth, pTileHeight, pTextureRegion, charDictionary, 8);
    }

    public ImageStringEntity(TiledTextureRegion pTextureRegion, char[] pCharDictionary, int pCapacity, float pGap) {
        this(pTextureRegion.getTileWidth(), pTextureRegion.getTileHeight(),
                pTextureRegion, pCharDictionary, pCapacity, pGap);
    }

    public ImageStringEntity(TiledTextureRegion pTextureRegion, char[] pCharDictionary, int pCapacity) {
        this(pTextureRegion.getTileWidth(), pTextureRegion.getTileHeight(),
                pTextureRegion, pCharDictionary, pCapacity);
    }

    public ImageStringEntity(TiledTextureRegion pTextureRegion, char[] charDictionary) {
        this(pTextureRegion.getTileWidth(), pTextureRegion.getTileHeight(),
                pTextureRegion, charDictionary);
    }

    /**
     * Set string to this entity.
     * <p>
     * If string contains "\n", the following characters start a new line. The
     * height is the height of all lines, and width is the max width of the whole
     * string.
     * 
     * @param s
     *            string to show.
     */
    public void setString(String s) {
        // These are float, so the compound additions below keep any fractional part of the tile size
        // and gap.
        float xoffset = 0;
        float yoffset = 0;
        ArrayList<Float> widths = new ArrayList<Float>();

        for (int i = 0; i < s.length(); i++) {
            // Get character
            char c = s.charAt(i);

            if (c == '\n') { // next row.
                // Width of the finished line, still including the gap after its last character.
                widths.add(xoffset); // record last line.
                
                // next line
                xoffset = 0;
                yoffset += mTileHeight + mGap;

                continue;
            }

            int indexInTextureRegion = getIndex(c);
            // The region's current tile index is shared state; it is left at the last drawn
            // character.
            mTextureRegion.setCurrentTileIndex(indexInTextureRegion);

            draw(mTextureRegion, xoffset, yoffset, mTileWidth, mTileHeight);

            // Add one character to display queue.
            xoffset += mTileWidth + mGap;
        }
        // The last line drops the trailing gap; e.g. three tiles 10 wide with gap 2 give 36 - 2 =
        // 34.
        widths.add(xoffset - mGap);

        mWidth = 0;
        for (int i = 0; i < widths.size(); i++) {
            // Takes the widest line of the current string.
            mWidth = Math.max(mWidth, widths.get(i));
        }

        // Total height of all lines; e.g. two lines of tiles 20 high with gap 4 give 24 + 20 = 44.
        mHeight = yoffset + mTileHeight;

        // Sends the queued sprites to the batch; it must follow all draw calls.
        submit();
    }

    @Override
    public float getWidth() {
        return mWidth * getScaleX();
    }

    @Override
    public float getHeight() {
        return mHeight * getScaleY();
    }

    /**
     * Return index of char in current texture region.
     * <p>
     * We suppose this is exactly same as the texture: "ABCDE..."
     * 
     * @param c
     * @return
     */
    private int getIndex(char c) {
        // Linear search; if a character appears twice, the first index wins.
        for (int i = 0; i < mCharDictionary.length; i++) {
            if (mCharDictionary[i] == c) {
                return i;
            }
        }

        // Any character missing from the dictionary, a space for example, throws here.
        throw new RuntimeException("Can NOT found charactor " + c
                + " in dictionary " + Arrays.toString(mCharDictionary));
    }

    @Override
    public boolean contains(float pX, float pY) {
        // Never hit by a point, so the scene does not deliver touches to it; onAreaTouched returns
        // false as well.
        return false;
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
            float pTouchAreaLocalY) {
        return false;
    }
}
