/*
 * Implements RunnableDispatcher by queueing each posted runnable onto the engine's update thread.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.engine.Engine;

public class AndengineRunableDispatcher implements RunnableDispatcher {
    private Engine mEngine = null;

    public AndengineRunableDispatcher(Engine engine) {
        this.mEngine = engine;
    }

    public void post(Runnable runnable) {
        this.mEngine.runOnUpdateThread(runnable);
    }
}
