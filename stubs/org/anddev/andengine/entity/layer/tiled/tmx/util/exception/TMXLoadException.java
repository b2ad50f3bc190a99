// Stand-in for AndEngine GLES1's TMXLoadException: a map could not be read or parsed.
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

public class TMXLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public TMXLoadException(final String pMessage) {
		super(pMessage);
	}

	public TMXLoadException(final Throwable pCause) {
		super(pCause);
	}
}
