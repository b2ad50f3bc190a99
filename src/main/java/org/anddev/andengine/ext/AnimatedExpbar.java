/*
 * Draws a progress bar as a background sprite with a bar sprite on top. The bar's width is a
 * fraction of the fillable width, which is the background width minus the left and right insets.
 * setPercent jumps straight to the new width. setPercentAnimated grows or shrinks the bar from its
 * current width over a duration with an EntityWidthHeightChangeModifier, keeping the height fixed.
 * Both first clear the bar's modifiers, so a new call replaces any animation in progress. The
 * convenience constructors all call the first one, deriving the insets and vertical offset that
 * centre the bar.
 */
package org.anddev.andengine.ext;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.modifier.EntityWidthHeightChangeModifier;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/**
 * 通用延时变化的经验条 可变宽度经验条{@link Entity}. 由底部{@link Sprite}和{@link Sprite}构成,可以通过
 * {@link #setPercentAnimated(float, float)}让经验递增变化.
 */
public class AnimatedExpbar extends Entity {

    private final Sprite mBgSprite;
    private final Sprite mBarSprite;
    private final float mFullWidth;

    public AnimatedExpbar(TextureRegion pBg, float pBgWidth, float pBgHeight, TextureRegion pBar, float pBarWidth, float pBarHeight, float pOffsetLeft,
            float pOffsetRight, float pOffsetTop) {
        this.mBgSprite = new Sprite(0, 0, pBgWidth, pBgHeight, pBg);
        this.mBarSprite = new Sprite(pOffsetLeft, pOffsetTop, pBarWidth, pBarHeight, pBar);
        // For example, a background 200 wide with insets of 10 and 10 gives a full width of 180,
        // so setPercent(0.5f) makes the bar 90 wide. The bar's own width argument is replaced here
        // by mFullWidth.
        this.mFullWidth = pBgWidth - pOffsetLeft - pOffsetRight;
        this.mBarSprite.setWidth(this.mFullWidth);

        this.attachChild(this.mBgSprite);
        this.attachChild(this.mBarSprite);
    }

    /**
     * 简化条完全和背景重叠，并使前景水平和垂直居中于背景<br>
     * {@code Note}:前景图片宽度应<=背景图片
     */
    public AnimatedExpbar(TextureRegion pBg, TextureRegion pBar) {
        // Centres the bar. A 200x40 background and a 180x20 bar give insets of 10 on each side and
        // a top offset of 10.
        this(pBg, pBg.getWidth(), pBg.getHeight(), pBar, pBar.getWidth(), pBar.getHeight(), (pBg.getWidth() - pBar.getWidth()) / 2, (pBg.getWidth() - pBar
                .getWidth()) / 2, (pBg.getHeight() - pBar.getHeight()) / 2);
    }

    /**
     * 简化条为宽度自适应。前景条根据百分比进行缩放，根据所指定的左右边距
     * <p>
     * 前景条按照指定的左右边距从背景条的左端进行偏移量绘制
     *
     * @param pOffsetLeft
     *            指定前景条左端距离背景条左端的距离
     * @param pOffsetRight
     *            指定前景条右端距离背景条右端的距离
     */
    public AnimatedExpbar(TextureRegion pBg, TextureRegion pBar, float pOffsetLeft, float pOffsetRight) {
        this(pBg, pBg.getWidth(), pBg.getHeight(), pBar, pBar.getWidth(), pBar.getHeight(), pOffsetLeft, pOffsetRight, (pBg.getHeight() - pBar.getHeight()) / 2);
    }

    /**
     * 构造一个简化经验条并自动居中
     */
    public AnimatedExpbar(TextureRegion pBg, float pBgWidth, float pBgHeight, TextureRegion pBar, float pBarWidth, float pBarHeight) {
        // Uses equal insets of half the width difference. Widths of 200 and 160 give 20 on each
        // side, so the full bar spans exactly pBarWidth.
        this(pBg, pBgWidth, pBgHeight, pBar, pBarWidth, pBarHeight, (pBgWidth - pBarWidth) / 2, (pBgWidth - pBarWidth) / 2);
    }

    /**
     * 构造一个简化经验条。根据所指定的左右边距,前景可以在背景条内自适应宽度
     * <p>
     * 前景条按照指定的左右边距从背景条的左端进行偏移量绘制
     *
     * @param pOffsetLeft
     *            指定前景条左端距离背景条左端的距离
     * @param pOffsetRight
     *            指定前景条右端距离背景条右端的距离
     */
    public AnimatedExpbar(TextureRegion pBg, float pBgWidth, float pBgHeight, TextureRegion pBar, float pBarWidth, float pBarHeight, float pOffsetLeft,
            float pOffsetRight) {
        this(pBg, pBgWidth, pBgHeight, pBar, pBarWidth, pBarHeight, pOffsetLeft, pOffsetRight, (pBgHeight - pBarHeight) / 2);
    }

    public void setPercent(float percent) {
        this.mBarSprite.clearEntityModifiers();
        // percent is a fraction where 1 fills the bar, and values outside 0 to 1 are not clamped.
        this.mBarSprite.setWidth(this.mFullWidth * percent);
    }

    public void setPercentAnimated(float percent, float pDuration, IEntityModifier.IEntityModifierListener pListener) {
        float targetWidth = percent * this.mFullWidth;
        this.mBarSprite.clearEntityModifiers();
        // Starts from the bar's current width, so an interrupted animation continues from where it
        // stopped.
        this.mBarSprite.registerEntityModifier(new EntityWidthHeightChangeModifier(pDuration, this.mBarSprite.getWidth(), targetWidth, this.mBarSprite
                .getHeight(), this.mBarSprite.getHeight(), pListener));
    }

    public void setPercentAnimated(float percent, float pDuration) {
        float targetWidth = percent * this.mFullWidth;
        this.mBarSprite.clearEntityModifiers();
        this.mBarSprite.registerEntityModifier(new EntityWidthHeightChangeModifier(pDuration, this.mBarSprite.getWidth(), targetWidth, this.mBarSprite
                .getHeight(), this.mBarSprite.getHeight()));
    }

    public float getWidth() {
        // Size reports the background sprite, so the bar's changing width never affects it.
        return this.mBgSprite.getWidth();
    }

    public float getHeight() {
        return this.mBgSprite.getHeight();
    }
}
