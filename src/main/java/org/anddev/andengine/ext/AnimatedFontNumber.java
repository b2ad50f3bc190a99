package org.anddev.andengine.ext;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;
import org.anddev.andengine.util.modifier.BaseSingleValueSpanModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * Used to show number animation, just like slot machine.
 */
public class AnimatedFontNumber extends ChangeableText {
    // ===========================================================
    // Fields
    // ===========================================================

    private long mCurrentNumber;
    private long mTargetNumber;

    // ===========================================================
    // Constructors
    // ===========================================================

    public AnimatedFontNumber(Font pFont,
            HorizontalAlign pHorizontalAlign, int pCharactersMaximum) {
        // Starts at the origin with empty text. pCharactersMaximum should cover the longest number
        // to be shown, including a leading minus sign.
        super(0f, 0f,pFont, "", pHorizontalAlign,
                pCharactersMaximum);
    }

    /**
     * Set number to this animated FontNumber without animation.
     * <p>
     * Note: please use {@link #setNumberAnimated(long, float)} when need animation effect.
     * 
     * @param number target number
     */
    public void setNumber(long number) {

        // Cancels any running number animation first; otherwise its next update would overwrite
        // the number set here.
        this.unregisterEntityModifiers(new IEntityModifier.IEntityModifierMatcher() {
            @Override
            public boolean matches(IModifier<IEntity> pObject) {
                return pObject instanceof NumberChangeModifier;
            }
        });

        changeNumber(number);
    }

    /**
     * The only place the shown value changes, used by setNumber and by the modifier, so
     * mCurrentNumber always matches the text on screen.
     */
    private void changeNumber(long number) {
        mCurrentNumber = number;
        setText(String.valueOf(number));
    }

    /**
     * Set target number to this FontNumber with animation.
     * 
     * <p>if target number is bigger than current number, change the content of this FontNumber 
     * ceaselessly from current number to target number in a given duration, just like slot
     * machine.</p>
     * <p>if target number is smaller than current number, change the content of this FontNumber 
     * in opposite way.
     * </p>
     */
    public void setNumberAnimated(long number, float pDuration) {
        mTargetNumber = number;

        // Only one number animation runs at a time. The new one starts from mCurrentNumber, the
        // value on screen right now, so an interrupted animation continues from where it stopped.
        this.unregisterEntityModifiers(new IEntityModifier.IEntityModifierMatcher() {
            @Override
            public boolean matches(IModifier<IEntity> pObject) {
                return pObject instanceof NumberChangeModifier;
            }
        });

        // The span is interpolated in float and rounded back to a whole number on every step.
        this.registerEntityModifier(new NumberChangeModifier(pDuration,
                mCurrentNumber, mTargetNumber));
    }

    /**
     * get number currently showed in this entity.
     * 
     * @return the current number of this AnimatedFontNumber.
     */
    public long getNumber() {
        // While an animation runs, this is the number shown so far, not the target.
        return mCurrentNumber;
    }

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    private static final class NumberChangeModifier extends
            BaseSingleValueSpanModifier<IEntity> implements IEntityModifier {

        public NumberChangeModifier(float pDuration, float pFromValue,
                float pToValue) {
            super(pDuration, pFromValue, pToValue);
        }

        public NumberChangeModifier(NumberChangeModifier numberChangeModifier) {
            super(numberChangeModifier);
        }

        /**
         * Shows the start value as soon as the modifier begins.
         */
        @Override
        protected void onSetInitialValue(IEntity pItem, float pValue) {
            setNumber((AnimatedFontNumber) pItem, pValue);
        }

        @Override
        protected void onSetValue(IEntity pItem, float pPercentageDone,
                float pValue) {
            if (pPercentageDone >= 1f) {
                // Ends on the exact target, which float interpolation cannot always represent.
                ((AnimatedFontNumber) pItem).changeNumber(((AnimatedFontNumber) pItem).mTargetNumber);
            } else {
                setNumber((AnimatedFontNumber) pItem, pValue);
            }
        }

        private void setNumber(AnimatedFontNumber pItem, float pValue) {
            // Rounds to the nearest whole number; e.g. 0 to 100 at 25.5 percent done gives 25.5,
            // shown as 26.
            pItem.changeNumber(Math.round((double) pValue));
        }

        @Override
        public NumberChangeModifier deepCopy()
                throws IModifier.DeepCopyNotSupportedException {
            // Goes through the copy constructor so the copy keeps this subclass and its
            // number-setting callbacks.
            return new NumberChangeModifier(this);
        }
    }
}
