/*
 * Describes how each fruit or special bubble is drawn: a type id, a texture file name, and a width
 * and height. getFruitType finds an entry by id and returns null for an unknown id. BubbleType
 * links to these entries by reference, so these ids need not match BubbleType values; coconut is 6
 * there and 7 here.
 */
package com.cyvelix.bubblegame;

import java.util.HashMap;
import java.util.Map;

public enum FruitType {

    fruit0(0, "fruit0.png", 69, 71), //
    fruit1(1, "fruit1.png", 58, 70), //
    fruit2(2, "fruit2.png", 60, 45), //
    fruit3(3, "fruit3.png", 66, 63), //
    fruit4(4, "fruit4.png", 65, 59), //
    fruit5(5, "fruit5.png", 55, 62), //
    gold(6, "gold.png", 49, 50),//
    coconut(7, "bubble6.png",62, 62), //
    hive(8, "hive.png",79, 86), //
    /**
     * bomb and steel share the same texture file.
     */
    bomb(9, "bubble7.png",62, 62), //
    energy(10, "energy.png",51, 79), //
    steel(11, "bubble7.png",62, 62), //
    spawner(12, "spawner_single.png",62, 62),//
    nut(13, "nut.png",62, 75), // 
    trap(14, "trap.png",77, 60), //
    money(15, "price_type_money.png", 58, 67),;//

    private final int mType;
    private final String mTexture;
    /**
     * Filled by the static block once all constants exist; ids must stay unique, because a later
     * entry with the same id would replace an earlier one.
     */
    private static Map<Integer, FruitType> sMap = new HashMap<Integer, FruitType>();
    
    private final float mWidth;
    private final float mHeight;

    static {
        FruitType[] types = FruitType.values();
        for (FruitType type : types) {
            sMap.put(type.getType(), type);
        }
    }

    public static FruitType getFruitType(int pType) {
        return sMap.get(pType);
    }

    private FruitType(int pType, String pTexture, float pWidth, float pHeight) {
        this.mType = pType;
        this.mTexture = pTexture;
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public int getType() {
        return this.mType;
    }

    public String getTexture() {
        return this.mTexture;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
