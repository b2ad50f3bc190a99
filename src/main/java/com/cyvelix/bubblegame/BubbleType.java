/*
 * Lists each bubble kind with the int value used for it in level data and bubble stacks, and the
 * FruitType used to draw it where there is one. getBubbleType looks a kind up by value through a
 * map built once when the class loads.
 */
package com.cyvelix.bubblegame;

import java.util.HashMap;
import java.util.Map;

public enum BubbleType {

    color_0(0, FruitType.fruit0), //
    color_1(1, FruitType.fruit1), //
    color_2(2, FruitType.fruit2), //
    color_3(3, FruitType.fruit3), //
    color_4(4, FruitType.fruit4), //
    color_5(5, FruitType.fruit5), //
    /**
     * Each gold kind's value is its colour's value plus 30, the gap the safari comparator treats
     * as a match.
     */
    gold_0(30, FruitType.gold), //
    gold_1(31, FruitType.gold), //
    gold_2(32, FruitType.gold), //
    gold_3(33, FruitType.gold), //
    gold_4(34, FruitType.gold), //
    gold_5(35, FruitType.gold), //
    coconut(6, FruitType.coconut), //
    steel(7, FruitType.steel), //
    hive(8, FruitType.hive), //
    spawner(9, FruitType.spawner), //
    /**
     * Fire shares fruit0's FruitType.
     */
    fire(10, FruitType.fruit0), //
    /**
     * Rainbow, water and laser have no FruitType, so getFruitType returns null for them.
     */
    rainbow(11, null), //
    water(12, null), //
    laser(13, null), //
    bomb(14, FruitType.bomb), //
    energy(15, FruitType.energy), //
    nut(16, FruitType.nut), //
    trap(17, FruitType.trap), //
    money(18, FruitType.money);//

    private static final String TAG = "BubbleType";
    private final int mValue;

    private final FruitType mFruitType;

    /**
     * Keyed by value; values must stay unique, because a later kind with the same value would
     * replace the earlier one.
     */
    private static Map<Integer, BubbleType> sMaps = new HashMap<Integer, BubbleType>();
    static {
        BubbleType[] types = BubbleType.values();
        for (BubbleType type : types) {
            sMaps.put(type.getValue(), type);
        }
    }

    /**
     * Returns null for a value not listed, such as 19.
     */
    public static BubbleType getBubbleType(int pValue) {
        return sMaps.get(pValue);
    }

    private BubbleType(int pValue, FruitType pFruitType) {
        this.mValue = pValue;
        this.mFruitType = pFruitType;
    }

    public int getValue() {
        return this.mValue;
    }

    public FruitType getFruitType() {
        return this.mFruitType;
    }

}
