/*
 * String constants matched against TMX map objects: two object type names, five property keys and
 * two level kinds.
 */
package com.cyvelix.bubblegame.bubblemap;

public class TMXObjectConstants {
	public static final String TYPE_POINT="point";
	public static final String TYPE_LEVEL="level";
	
	public static final String PROPERTY_INDEX="index";
	public static final String PROPERTY_TYPE="type";
	public static final String PROPERTY_START_LEVEL="start_level";
	/**
	 * Holds the same text as TYPE_LEVEL.
	 */
	public static final String PROPERTY_LEVEL="level";
	public static final String PROPERTY_LAST_LEVEL="last_level";
	
	public static final String NORMAL_LEVEL="normal_level";
	public static final String BIG_LEVEL="big_level";
}
