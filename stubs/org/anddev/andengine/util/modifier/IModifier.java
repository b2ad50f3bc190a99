// Stand-in for AndEngine GLES1's IModifier: a change of an item over time, advanced by onUpdate, with listeners.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {

	void reset();

	boolean isFinished();

	float getDuration();

	/** Advances by up to pSecondsElapsed and returns the seconds actually used. */
	float onUpdate(float pSecondsElapsed, T pItem);

	void addModifierListener(IModifierListener<T> pModifierListener);

	boolean removeModifierListener(IModifierListener<T> pModifierListener);

	IModifier<T> deepCopy() throws DeepCopyNotSupportedException;

	public static interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);

		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}

	public static class DeepCopyNotSupportedException extends RuntimeException {
		private static final long serialVersionUID = 1L;
	}
}
