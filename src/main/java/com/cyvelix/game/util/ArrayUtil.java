/*
 * Static helpers that unbox Integer and Long arrays, test int membership, compare int arrays and
 * subtract one int array from another. subtract collects the surviving values in one static list,
 * which it clears at the start of each call and then unboxes through convert, so that list is
 * shared by every call.
 */
package com.cyvelix.game.util;

import java.util.ArrayList;

public class ArrayUtil {

    private static final ArrayList<Integer> temp = new ArrayList<Integer>();

    /**
     * unbox an {@link Integer} array into an int array
     */
    public static final int[] convert(Integer[] integers) {
        // A null element throws NullPointerException when it is unboxed into the int array.
        int length = integers.length;
        int[] rst = new int[length];
        for (int i = 0; i < length; i++) {
            rst[i] = integers[i];
        }
        return rst;
    }

    public static final long[] convertLong(Long[] pDatas) {
        int length = pDatas.length;
        long[] rst = new long[length];
        for (int i = 0; i < length; i++) {
            rst[i] = pDatas[i];
        }
        return rst;
    }

    /**
     * 顺序保持array1，去除array2中的元素
     */
    public static final int[] subtract(int[] array1, int[] array2) {
        // Keeps array1's order and its duplicates, so subtract([1,2,1],[2]) returns [1,1]. Each
        // value is checked by a linear scan in valueIn, so the cost is array1.length times
        // array2.length.
        temp.clear();
        for (int i = 0; i < array1.length; i++) {
            int value = array1[i];
            if (!(valueIn(value, array2))) {
                temp.add(value);
            }
        }
        return convert(temp.toArray(new Integer[temp.size()]));
    }

    public static final boolean valueIn(int value, int[] array2) {
        boolean result;
        for (int j = 0; j < array2.length; j++) {
            if (value == array2[j]) {
                result = true;
                return result;
            }
        }
        result = false;
        return result;
    }

    public static final boolean intValueEquals(int[] pArray1, int[] pArray2) {
        // Arrays of different length are never equal. Equal-length arrays are compared element by
        // element, so two empty arrays count as equal.
        if (pArray1.length == pArray2.length) {
            int length = pArray1.length;
            for (int i = 0; i < length; i++) {
                if (pArray1[i] != pArray2[i]) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
