/*
 * Draws the aiming guide as a batch of small dots starting from a fixed launch point, redrawn on
 * every angle or colour change. Common mode draws a short straight line that ends near either side
 * wall. Advanced mode reflects off the side walls, using the game algorithm's wall intersections,
 * until the path reaches the top or a bubble. An angle of 0 points straight up, since each step
 * adds sin to x and subtracts cos from y.
 */
package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;

import org.anddev.andengine.entity.sprite.batch.SpriteBatch;
import org.anddev.andengine.ext.AndLog;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AimLine extends SpriteBatch {
    protected static final float DISTANCE = 30f;
    private static final String TAG = "AimLine";
    protected static final float WIDTH = 14;
    protected static final float HEIGHT = 14;
    private final BubbleGame mGame;
    private float mAngleInRadian;
    private final TiledTextureRegion mTextureRegion;
    private final float mLeft;
    private final float mRight;
    private final float mStartX;
    private final float mStartY;
    private final float mTop;
    private boolean mAdvancedAim = false;
    
    public AimLine(final BubbleGame pGame, final TiledTextureRegion ttr, float pStartX, float pStartY, float pLeft, float pRight, float pTop) {
        // The batch holds 100 sprites, which is why the advanced loop is capped at 100 dots.
        super(ttr.getTexture(), 100);
        mTextureRegion = ttr;
        mGame = pGame;
        mStartX = pStartX;
        mStartY = pStartY;
        mLeft = pLeft;
        mRight = pRight;
        mTop = pTop;
    }
    
    public void setAngle(float pAngleInRadian) {
        mAngleInRadian = pAngleInRadian;
        drawAimLine();
    }

    /**
     * Picks the dot tile that matches the colour of the next bubble in the queue; any other bubble
     * type keeps the previous tile. The line is then redrawn so the new tile shows at once.
     */
    public void changeColor() {
        BubbleType bubbletype = BubbleType.getBubbleType(mGame.getAlgorithm().peekBubble());
        if (bubbletype == BubbleType.color_0) {
            mTextureRegion.setCurrentTileIndex(0);
        } else if (bubbletype == BubbleType.color_1) {
            mTextureRegion.setCurrentTileIndex(1);
        } else if (bubbletype == BubbleType.color_2) {
            mTextureRegion.setCurrentTileIndex(2);
        } else if (bubbletype == BubbleType.color_3) {
            mTextureRegion.setCurrentTileIndex(3);
        } else if (bubbletype == BubbleType.color_4) {
            mTextureRegion.setCurrentTileIndex(4);
        } else if (bubbletype == BubbleType.color_5) {
            mTextureRegion.setCurrentTileIndex(5);
        }
        if (AndLog.ON)
            AndLog.d(TAG, "change color to " + mTextureRegion.getCurrentTileIndex());
        drawAimLine();
    }

    /**
     * This takes effect only on the next setAngle or changeColor call, because nothing is redrawn
     * here.
     */
    public void setAdvancedAim(boolean b) {
        mAdvancedAim = b;
    }
    
    /**
     * submit pushes the dots drawn into the batch so they become the rendered content.
     */
    private void drawAimLine() {
        if(mAdvancedAim) drawAdvancedLine(mTextureRegion, mAngleInRadian, mStartX, mStartY, DISTANCE, mGame, mLeft, mRight);
        else drawCommonLine(mTextureRegion, mAngleInRadian, mStartX, mStartY, DISTANCE, mGame, mLeft, mRight);
        submit();
    }
    
    private void drawCommonLine(final TiledTextureRegion pTextureRegion, final float pAngleInRadian,
            final float pStartX, final float pStartY, final float pDistance, final BubbleGame pGame,
            final float pLeft, final float pRight) {
        boolean stop = false;
        int xFactor = +1;
        int yFactor = +1;
        float x = pStartX;
        float y = pStartY;

        // At most 21 dots, each 30 units further out. For example, at angle 0 from (240, 800) the
        // dots fall at y = 770, 740, and so on.
        for (int i = 0; !stop && i <= 20; i++) {
            x = (float)(x + xFactor * pDistance * Math.sin(pAngleInRadian));
            y = (float)(y - yFactor * pDistance * Math.cos(pAngleInRadian));
            // The line ends at the first dot inside the 21.699999 margin of either wall, so no
            // bounce is drawn in this mode.
            if (x < pLeft + 21.699999F || x > pRight - 21.699999F) {
                stop = true;
                break;
            }
            // Subtracting 7, half the 14-unit dot, centres each dot on its point.
            draw(pTextureRegion, x - 7, y - 7, AimLine.WIDTH, AimLine.HEIGHT);
        }
    }
    
    private void drawAdvancedLine(final TiledTextureRegion pTextureRegion, float pAngleInRadian,
            float pStartX, float pStartY, final float pDistance, final BubbleGame pGame,
            final float pLeft, final float pRight) {
        // Cotangent of the negated angle, passed to the intersection helpers. Each bounce negates
        // it, mirroring the direction.
        float tanAngle = (float)(1/Math.tan(-pAngleInRadian));
        boolean stop = false;
        int xFactor = +1;
        int yFactor = +1;
        float x = pStartX;
        float y = pStartY;
        
        // the line bounces off the side walls until it hits the top or a bubble
        for (int i = 0; !stop && i < 100; i++) {
            x = (float)(x + xFactor * pDistance * Math.sin(pAngleInRadian));
            y = (float)(y - yFactor * pDistance * Math.cos(pAngleInRadian));
            // On crossing the left margin, the step direction flips and the dot snaps to the
            // computed wall intersection, which becomes the start point for the next segment's
            // intersection.
            if (x < pLeft + 21.699999F) {
                xFactor = xFactor * -1;
                float[] XY = pGame.getAlgorithm().getIntersectionWithLeft(tanAngle, pStartX, pStartY);
                x = XY[0];
                y = XY[1];
                tanAngle = tanAngle * -1;
                pStartX = x;
                pStartY = y;
            } else if (x > pRight - 21.699999F) {
                xFactor = xFactor * -1;
                float[] XY = pGame.getAlgorithm().getIntersectionWithRight(tanAngle, pStartX, pStartY);
                x = XY[0];
                y = XY[1];
                tanAngle = tanAngle * -1;
                pStartX = x;
                pStartY = y;
            }
            // This loop ends when continueDraw fails or the batch capacity of 100 dots is reached.
            if(!continueDraw(x, y)) {
                stop = true;
                break;
            }
            draw(pTextureRegion, x - AimLine.WIDTH / 2, y - AimLine.HEIGHT / 2, AimLine.WIDTH, AimLine.HEIGHT);
        }
    }
    
    /**
     * Returns true only while the point is at or below mTop and collideWithBubble reports a
     * negative result for the 21.699999 radius; reaching the top returns false and logs it.
     */
    protected boolean continueDraw(float pX, float pY) {
        boolean result = false;
        if (pY < mTop) {
            AndLog.d(TAG, "collides with top!");
        } else {
            if (mGame.getAlgorithm().collideWithBubble(pX, pY, 21.699999F) < 0) {
                result = true;
            }
        }
        return result;
    }
}
