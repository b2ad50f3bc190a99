/*
 * Adds up the stored scores of levels 1 to 40 from LevelInfoDao into one total.
 */
package com.cyvelix.bubblegame;

import com.cyvelix.bubblegame.data.LevelInfoDao;

public class BubbleScoreUtil {

    public static int getTotaleScore() {
        int total = 0;
        for (int i = 1; i < 41; ++i) {
            total += LevelInfoDao.getScore(i);
        }
        return total;
    }

}
