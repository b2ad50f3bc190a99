// Stand-in for AndEngine GLES1's GLHelper: the GL state toggles the game calls, passed straight to GL10 (never reached: nothing is drawn).
package org.anddev.andengine.opengl.util;

import javax.microedition.khronos.opengles.GL10;

public class GLHelper {
	public static void enableTextures(final GL10 pGL) {
		pGL.glEnable(GL10.GL_TEXTURE_2D);
	}

	public static void disableTextures(final GL10 pGL) {
		pGL.glDisable(GL10.GL_TEXTURE_2D);
	}

	public static void enableTexCoordArray(final GL10 pGL) {
		pGL.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public static void disableTexCoordArray(final GL10 pGL) {
		pGL.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public static void enableScissorTest(final GL10 pGL) {
		pGL.glEnable(GL10.GL_SCISSOR_TEST);
	}

	public static void disableScissorTest(final GL10 pGL) {
		pGL.glDisable(GL10.GL_SCISSOR_TEST);
	}
}
