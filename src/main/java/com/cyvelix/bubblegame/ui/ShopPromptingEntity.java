package com.cyvelix.bubblegame.ui;

import com.cyvelix.bubblegame.guide.GuideFactory;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.modifier.IEntityModifier;
import org.anddev.andengine.entity.modifier.LoopEntityModifier;
import org.anddev.andengine.entity.modifier.MoveYModifier;
import org.anddev.andengine.entity.modifier.SequenceEntityModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.ext.modifier.EntityModifierAdapter;
import org.anddev.andengine.util.modifier.IModifier;

public class ShopPromptingEntity extends Entity {

    // The arrow rests below the second title HUD button: 16 plus the button height plus a 10 px gap.
    private static final float ARROW_Y = 16 + BubbleTitleHud.BUTTON_SIZE[1] + 10;

    private final Sprite mArrow;

    public ShopPromptingEntity() {
        mArrow = GuideFactory.getArrow();
        final float x = BubbleTitleHud.BUTTON_START_X[1] + (BubbleTitleHud.BUTTON_SIZE[0] - mArrow.getWidth()) / 2 ;
        mArrow.setPosition(x, ARROW_Y);
        mArrow.setVisible(false);
        attachChild(mArrow);
    }

    public void show() {
        mArrow.setVisible(true);
        // Clearing first keeps repeated show calls from stacking bounce loops.
        mArrow.clearEntityModifiers();
        mArrow.registerEntityModifier(getModifier());
    }

    public void hide() {
        mArrow.clearEntityModifiers();
        mArrow.setVisible(false);
    }

    /**
     * Bounces 20 px down and back, 0.5 s each way, five times (5 s in all), then hides the arrow.
     * The start Y is the arrow's resting position below the HUD button.
     */
    private IEntityModifier getModifier() {
        final float duration = 0.5f;
        final float offset = 20;
        return new LoopEntityModifier(
                new SequenceEntityModifier(new MoveYModifier(duration, ARROW_Y, ARROW_Y
                        + offset),
                        new MoveYModifier(duration, ARROW_Y + offset, ARROW_Y)), 5,
                new EntityModifierAdapter() {
                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        mArrow.setVisible(false);
                    }

                });
    }
}
