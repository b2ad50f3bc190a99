// Stand-in for AndEngine GLES1's Debug: only keeps the debug level.
package org.anddev.andengine.util;

public class Debug {
	private static DebugLevel sDebugLevel = DebugLevel.VERBOSE;

	public static void setDebugLevel(final DebugLevel pDebugLevel) {
		sDebugLevel = pDebugLevel;
	}

	public static enum DebugLevel {
		NONE, ERROR, WARNING, INFO, DEBUG, VERBOSE
	}
}
