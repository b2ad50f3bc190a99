/*
 * Handles a color-changing bubble landing on the grid. It picks the common color that would form
 * the largest connected group at the landing slot, lets a subclass repaint nearby bubbles with
 * that color, and then places a bubble of that color in the slot. The rainbow variant only picks
 * the color; the water variant also repaints common-colored bubbles within a fixed radius. The
 * pick tests colors by writing trial types into the algorithm's grid, so the slot must be empty on
 * entry, and it is set back to -1 before anything else runs.
 */
package com.cyvelix.bubblegame.behavior;

import com.cyvelix.bubblegame.BubbleAlgorithm;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.bubble.BubbleSprite;

public abstract class ChangeColorBubbleAttachHandler implements PreAttachHandler {
    public final static String TAG = "ChangeColorBubble";

    @Override
    public void handleBubbleAttached(BubbleSprite pSprite, BubbleGame pGame, int pIndex, int pCollisionBubbleIndex,
            float pXSpeed, float pYSpeed) {
        // The color is chosen before any repainting, so the choice reflects the grid as it stood
        // when the bubble landed.
        int type = getMostBubbleType(pGame, pIndex);

        // 改变周围的颜色
        updateBubbleBatch(pGame, pIndex, type);

        // 加入当前的点
        pGame.addBubble(pIndex, type, pSprite.canBeElimated(), pCollisionBubbleIndex);
    }

    /**
     * Each common type is tried in order, and a type wins only on a strictly larger group. For
     * commons {2,5,7} with group sizes 3,3,4 it returns 7; with sizes 4,4,1 it returns 2. With no
     * common types it returns 0.
     */
    private int getMostBubbleType(BubbleGame pGame, int pIndex) {
        int[] commons = pGame.getLevelData().getCommonBubbles();
        BubbleAlgorithm algorithm = pGame.getAlgorithm();
        int oldCount = 0;
        int index = 0;

        for (int i = 0; i < commons.length; i++) {
            algorithm.addBubble(pIndex, commons[i]);
            int newCount = algorithm.getConsecutiveBubble(pIndex).length;
            if (newCount > oldCount) {
                oldCount = newCount;
                index = commons[i];
            }
        }

        // 恢复成空点
        algorithm.addBubble(pIndex, -1);

        return index;
    }

    protected abstract void updateBubbleBatch(BubbleGame pGame, int pIndex, int type);

    public static class RainbowBubbleAttachHandler extends ChangeColorBubbleAttachHandler {

        @Override
        protected void updateBubbleBatch(BubbleGame pGame, int pIndex, int type) {
            //do nothing
        }
    }

    public static class WaterBubbleAttachHandler extends ChangeColorBubbleAttachHandler {

        /**
         * Measured in the same units as getCenterX/getCenterY and compared squared, so no square
         * root is taken.
         */
        public static final float RADIUS = 124f;

        @Override
        protected void updateBubbleBatch(BubbleGame pGame, int pIndex, int type) {
            BubbleAlgorithm algorithm = pGame.getAlgorithm();
            int[] commons = pGame.getLevelData().getCommonBubbles();
            int max = algorithm.getMaxBubbleIndex();

            for (int i = 0; i < max; ++i) {
                // 只改变那些常用颜色的点
                if (isCommonBubble(algorithm.getBubbleType(i), commons)) {
                    double distance = getSquare(algorithm.getCenterY(pIndex) - algorithm.getCenterY(i))
                            + getSquare(algorithm.getCenterX(pIndex) - algorithm.getCenterX(i));

                    // 124 squared is 15376. A bubble 100 across and 70 down gives
                    // 10000+4900=14900, so it is repainted; one 110 across and 60 down gives
                    // 15700, so it is not.
                    if (distance <= getSquare(RADIUS)) {
                        pGame.updateBubble(i, type);
                    }
                }
            }
        }

        private boolean isCommonBubble(int pType, int[] pCommonBubbles) {
            for (int i = 0; i < pCommonBubbles.length; i++) {
                if (pType == pCommonBubbles[i]) {
                    return true;
                }
            }
            return false;
        }

        private double getSquare(double value) {
            return Math.pow(value, 2);
        }
    }
}
