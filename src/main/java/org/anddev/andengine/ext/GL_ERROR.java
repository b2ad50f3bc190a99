/*
 * Names the OpenGL ES error codes and maps a raw code back to its constant through a table filled
 * once when the enum is loaded.
 */
package org.anddev.andengine.ext;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

/**
 * Error codes predefined by OpenGL ES.
 */
public enum GL_ERROR {

       NO_ERROR ( GL10.GL_NO_ERROR), 
       
       INVALID_VALUE (GL10.GL_INVALID_VALUE),
       INVALID_ENUM (GL10.GL_INVALID_ENUM),
       INVALID_OPERATION (GL10.GL_INVALID_OPERATION), 
       STACK_OVERFLOW (GL10.GL_STACK_OVERFLOW), 
       STACK_UNDERFLOW (GL10.GL_STACK_UNDERFLOW), 
       OUT_OF_MEMORY (GL10.GL_OUT_OF_MEMORY);
    
    
    private int mCode;

    private GL_ERROR(int code) {
        mCode = code;
    }
    
    /**
     * Declared before the static block so the table exists when the block fills it.
     */
    private static HashMap<Integer, GL_ERROR> maps = new HashMap<Integer, GL_ERROR>();
    static {
        GL_ERROR[] errors = GL_ERROR.values();
        for (GL_ERROR error : errors) {
            maps.put(error.mCode, error);
        }
    }

    /**
     * Returns null for any code not listed above.
     */
    public final static GL_ERROR getERROR(int code) {
        return maps.get(code);
    }
}
