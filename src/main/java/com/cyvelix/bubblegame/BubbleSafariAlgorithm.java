/*
 * Sets up the bubble algorithm for a mode with a limited number of shots. A counted BubbleStack
 * hands out random bubbles until its count reaches zero, after which pop and peek return -1. The
 * comparator lets a colour match its gold variant. Random picks are rerolled so the type is one
 * still on the board whenever possible. setOnFire and addBubbleCount raise the count, and
 * getAvailableBubbles reads it back.
 */
package com.cyvelix.bubblegame;

import org.anddev.andengine.ext.AndLog;

public class BubbleSafariAlgorithm extends BubbleAlgorithm {

    private static final String TAG = "BubbleSafariAlgorithm";

    public BubbleSafariAlgorithm(int[] pRandomBubbles, float pBubbleRadius, int pBubblesPerRow,
            int[] pLevelData, BubbleCoordinate pCoordinateConvertor, int pBubbleCount,
            BubbleGame pGame) {
        super(pBubbleRadius, pBubblesPerRow, pLevelData, new BubbleSafariComparator(),
                pCoordinateConvertor, new BubbleStack(pRandomBubbles, pBubbleCount, pGame));
    }

    /**
     * Pushes three fire bubbles; each push also adds one to the count, which gives three extra
     * shots.
     */
    public void setOnFire() {
        for (int i = 0; i < 3; ++i) {
            mBubbleStack.push(BubbleType.fire.getValue());
        }
    }

    public int getAvailableBubbles() {
        return this.getBubbleStack().getCount();
    }

    @Override
    public BubbleStack getBubbleStack() {
        return (BubbleStack) mBubbleStack;
    }

    /**
     * Adds to the current count; for example, 10 left plus 5 gives 15.
     */
    public void addBubbleCount(int pCount) {
        AndLog.d(TAG, "add bubble count " + pCount);
        int tCount = getAvailableBubbles();
        this.getBubbleStack().setBubbleCount(tCount + pCount);
    }

    /**
     * Treats equal types, or types exactly 30 apart, as a match, so color_2 (2) and gold_2 (32)
     * count as the same colour.
     */
    public static final class BubbleSafariComparator implements BubbleTypeComparator {
        @Override
        public boolean equals(int pType1, int pType2) {
            if (pType1 == pType2) {
                return true;
            } else {
                int t = pType1 - pType2;
                if (t == 30 || t == -30) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    public static class BubbleStack extends RandomBubbleStack {

        /**
         * Shots left; pop, peek and second check it before touching the random stack.
         */
        public int mBubbleCount;
        private final BubbleGame mGame;

        public BubbleStack(int[] pRandomRange, int pBubbleCount, BubbleGame pGame) {
            super(pRandomRange);
            mBubbleCount = pBubbleCount;
            mGame = pGame;
        }

        @Override
        public int pop() {
            // At zero no bubble is taken and -1 is returned, so callers must treat -1 as empty.
            if (mBubbleCount == 0) {
                return -1;
            } else {
                mBubbleCount--;
                return super.pop();
            }
        }

        @Override
        public int randomBubble() {
            int type = super.randomBubble();

            // The reroll loop runs only if at least one type in the random range is on the board;
            // otherwise it could never end, so the first roll is kept.
            if (!haveNoQualifiedBubbleType()) {
                while (!containtsType(type)) {

                    if (AndLog.ON) {
                        AndLog.d(TAG,
                                "bubble type is not in bubble stack anymore.Do not random this type! type=" + type);
                    }

                    type = super.randomBubble();
                }
            }

            return type;
        }

        private boolean haveNoQualifiedBubbleType() {
            for (int i = 0; i < mRandomRange.length; ++i) {
                if (containtsType(mRandomRange[i])) {
                    return false;
                }
            }

            return true;
        }

        private boolean containtsType(int pType) {
            // With no game, no algorithm or no bubble yet (max index below 0), every type counts
            // as present, so nothing is filtered before the board exists; otherwise indices 0 to
            // max inclusive are scanned.
            if (mGame == null || mGame.getAlgorithm() == null
                    || mGame.getAlgorithm().getMaxBubbleIndex() < 0) {
                return true;
            }

            BubbleAlgorithm tAlgorithm = mGame.getAlgorithm();
            int max = tAlgorithm.getMaxBubbleIndex();

            for (int i = 0; i <= max; ++i) {
                if (pType == tAlgorithm.getBubbleType(i)) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public int peek() {
            if (mBubbleCount == 0) {
                return -1;
            } else {
                return super.peek();
            }
        }

        @Override
        public int push(int pType) {
            // Every push adds a shot, whatever the type.
            mBubbleCount++;
            return super.push(pType);
        }

        public int getCount() {
            return mBubbleCount;
        }

        @Override
        public int second() {
            // A second bubble is shown only with two or more shots left; otherwise -1 is returned.
            if (mBubbleCount >= 2) {
                return super.second();
            }
            return -1;
        }

        public void setBubbleCount(int pBubbleCount) {
            mBubbleCount = pBubbleCount;
        }
    }
}
