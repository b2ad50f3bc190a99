package com.cyvelix.game.util;

public class FloatUtil {
    private static final float ERROR_RANGE = 0.000001f;

    public static boolean nearlyZero(float f) {
        return compare(f, 0) == 0;
    }

    public static boolean nearlyZero(float pF, float pErrorRange) {
        return compare(pF, 0, pErrorRange) == 0;
    }

    /**
     * compare two float. return 0 if the two numbers delta less than 0.000001f
     *
     * @return -1 if f1 less, or 1 if f1 bigger
     */
    public static int compare(float f1, float f2) {
        return compare(f1, f2, ERROR_RANGE);
    }

    /**
     * Uses a fixed absolute tolerance with a strict less-than. compare(1f, 1.0000005f) is 0, a
     * delta exactly equal to errorRange is not 0, and a NaN input gives 1.
     */
    public static int compare(float f1, float f2, float errorRange) {
        float delta = f1 - f2;
        return Math.abs(delta) < errorRange ? 0 : (delta < 0 ? -1 : 1);
    }

}
