/*
 * Shows a long number as text through ImageStringEntity and keeps the last value set, so getNumber
 * returns it without parsing the string.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class NumberEntity extends ImageStringEntity {

    private long mNumber;

    public NumberEntity(TiledTextureRegion pTextureRegion,char[] charDictionary) {
        super(pTextureRegion,charDictionary);
    }

    public NumberEntity(float pTileWidth,float pTileHeight,TiledTextureRegion pTextureRegion,char[] charDictionary) {
        super(pTileWidth,pTileHeight,pTextureRegion,charDictionary);
    }

    public void setNumber(long number) {
        // String.valueOf gives decimal digits with a leading minus for negatives, so -42 becomes
        // "-42".
        setString(String.valueOf(number));
        mNumber = number;
    }

    public long getNumber() {
        return mNumber;
    }

}
