package org.anddev.andengine.ext;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.modifier.BaseSingleValueSpanModifier;
import org.anddev.andengine.util.modifier.IModifier;

/**
 * A SpriteBatch which contains only number.
 * <p>Converts number to "string", then show them as a picture strings.
 */
public class AnimatedNumberEntity extends ImageStringEntity {
    // ===========================================================
    // Fields
    // ===========================================================

    private int mCurrentNumber;
    private int mTargetNumber;

    // ===========================================================
    // Constructors
    // ===========================================================

    public AnimatedNumberEntity(float pTileWidth, float pTileHeight,
            TiledTextureRegion pTextureRegion, char[] pCharDictionary) {
        super(pTileWidth, pTileHeight, pTextureRegion, pCharDictionary);
    }

    public AnimatedNumberEntity(TiledTextureRegion pTextureRegion, char[] pCharDictionary) {
        super(pTextureRegion, pCharDictionary);
    }

    /**
     * Set number to this animated NumberEntity without animation.
     * <p>
     * Note: please use {@link #setNumberAnimated(int, float)} when need animation effect.
     * 
     * @param number target number
     */
    public void setNumber(int number) {

        // Cancels any running number animation first; otherwise its next update would overwrite
        // the number set here.
        this.unregisterEntityModifiers(new IEntityModifier.IEntityModifierMatcher() {
            @Override
            public boolean matches(IModifier<IEntity> pObject) {
                return pObject instanceof NumberChangeModifier;
            }
        });

        // Keeps the target equal to the shown value, so getNumber reports this number when no
        // animation is running.
        mTargetNumber = number;

        changeNumber(number);
    }

    private void changeNumber(int number) {
        mCurrentNumber = number;
        // Every character of the decimal text must be in the char dictionary, digits and also '-'
        // for negative numbers, or setString throws.
        setString(String.valueOf(number));
    }

    /**
     * Set target number to this NumberEntity with animation.
     * 
     * <p>if target number is bigger than current number, change the content of this NumberEntity 
     * ceaselessly from current number to target number in a given duration, just like slot
     * machine.</p>
     * <p>if target number is smaller than current number, change the content of this NumberEntity 
     * in opposite way.
     * </p>
     */
    public void setNumberAnimated(int number, float pDuration) {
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
     * get target number of this entity.
     * 
     * @return the target number of this AnimatedNumberEntity.
     */
    public int getNumber() {
        // Returns the target, so during an animation it reports the final number before it appears
        // on screen.
        return mTargetNumber;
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

        @Override
        protected void onSetInitialValue(IEntity pItem, float pValue) {
            // Shows the start value as soon as the modifier begins.
            setNumber((AnimatedNumberEntity) pItem, pValue);
        }

        @Override
        protected void onSetValue(IEntity pItem, float pPercentageDone,
                float pValue) {
            if (pPercentageDone >= 1f) {
                // Ends on the exact target, which float interpolation cannot always represent.
                ((AnimatedNumberEntity) pItem).changeNumber(((AnimatedNumberEntity) pItem).mTargetNumber);
            } else {
                setNumber((AnimatedNumberEntity) pItem, pValue);
            }
        }

        private void setNumber(AnimatedNumberEntity pItem, float pValue) {
            // Math.round(float) returns an int, matching changeNumber; e.g. 7.5 is shown as 8.
            pItem.changeNumber(Math.round(pValue));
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
