/*
 * Posts runnables to be run; DEFAULT runs each one immediately on the calling thread.
 */
package org.anddev.andengine.ext;

public interface RunnableDispatcher {

	public RunnableDispatcher DEFAULT=new RunnableDispatcher() {
		
		@Override
		public void post(Runnable pRunnable) {
			pRunnable.run();
		}
	};
	
	public void post(Runnable pRunnable);
	
}
