package com.cyvelix.game.util;

import java.util.Random;

public class RandomUtil {
    private static final Random sRandom = new Random();

    /**
     * return {@code true} if (0-99) &lt; {@code factor}
     *
     * @param factor ranging from 0 to 100
     */
    public static final boolean randomBoolean(int factor) {
        // factor <= 0 is always false and factor >= 100 always true; factor 30 is true about 30%
        // of the time.
        return sRandom.nextInt(100) < factor;
    }

    /**
     * @param factor ranging from 0 to 100
     * @return {@code -1} if (0-99) &lt; {@code factor} else return 1.
     */
    public static final int randomNegative(int factor) {
        return randomBoolean(factor) ? -1 : 1;
    }

    public static final boolean randomBoolean() {
        return sRandom.nextBoolean();
    }

    /**
     * return a int ranging from (0) to (range-1)
     */
    public static final int randomInt(int range) {
        // range must be positive, or Random.nextInt throws IllegalArgumentException.
        return sRandom.nextInt(range);
    }

    /**
     * return a int ranging from (from) to (to-1)
     */
    public static final int randomInt(int from, int to) {
        // to is exclusive and must be greater than from; randomInt(5, 8) gives 5, 6 or 7.
        return randomInt(to - from) + from;
    }

    /**
     * return a float ranging from (from-to)
     */
    public static final float randomFloat(float from, float to) {
        return sRandom.nextFloat() * (to - from) + from;
    }

    /**
     * roulette roll int random value odds depending on {@code pPossibility}
     *
     * @return the value index been selected
     */
    public static final int rouletteRandom(int[] pPossibility) {
        int total = 0;
        int length = pPossibility.length;
        int value;
        //数组总和
        for (int index = 0; index < length; index++) {
            value = pPossibility[index];
            total += value;
        }
        int random = sRandom.nextInt(total);
        int temp = 0;
        //判断随机值落在哪个区间范围内
        for (value = 0; value < pPossibility.length; value++) {
            temp += pPossibility[value];
            if (temp > random) return value;
        }
        return value = pPossibility.length - 1;
    }
}
