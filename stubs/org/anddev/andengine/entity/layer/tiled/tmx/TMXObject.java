// Stand-in for AndEngine GLES1's TMXObject: an <object> of a map's object group (y is its bottom edge).
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

public class TMXObject {
	private final String mType;
	private final int mX;
	private final int mY;
	private final int mGid;
	private final ArrayList<TMXProperty> mTMXObjectProperties = new ArrayList<TMXProperty>();

	public TMXObject(final String pType, final int pX, final int pY, final int pGid) {
		this.mType = pType;
		this.mX = pX;
		this.mY = pY;
		this.mGid = pGid;
	}

	public String getType() {
		return this.mType;
	}

	public int getX() {
		return this.mX;
	}

	public int getY() {
		return this.mY;
	}

	public int getGid() {
		return this.mGid;
	}

	public ArrayList<TMXProperty> getTMXObjectProperties() {
		return this.mTMXObjectProperties;
	}
}
