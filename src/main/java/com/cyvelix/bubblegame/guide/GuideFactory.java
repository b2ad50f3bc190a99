/*
 * Maps the current level to its tutorial dialog and provides the shared arrow sprite. Levels 1 to
 * 7 and 14, 17 and 30 have guides. Levels 2 and 6 chain a second guide through a listener, and
 * level 5 depends on the application's first-spin state. Any other level returns null.
 */
package com.cyvelix.bubblegame.guide;

import com.cyvelix.bubblegame.BubbleApplication;
import com.cyvelix.bubblegame.BubbleGame;
import com.cyvelix.bubblegame.BubbleType;

import org.anddev.andengine.entity.sprite.Sprite;

/**
 * 获取对应的关卡提示
 * 
 *
 */
public class GuideFactory {

	public static GuideDialog getGuide(final BubbleGame pGame) {
		GuideDialog dialog = null;
		// Levels without a case, and level 5 when firstSpin() is false, return null, so callers
		// must check.
		switch (pGame.getLevel()) {

		case 1:
			dialog = new HowToPlayGuide();
			break;
		case 2:
			dialog = new BirdGuide();
			// When the parrot guide reports success, the fruit-into-basket hint is shown.
			dialog.setListener(new GuideDialog.GuideListener() {

				@Override
				public void onSuccess() {
					FruitIntoBasketGuide lFruitIntoBasketGuide = new FruitIntoBasketGuide();
					lFruitIntoBasketGuide.show();
				}

				@Override
				public void onFailed() {

				}
			});
			break;
		case 3:
			dialog = new FireAndUndoGuide(pGame);
			break;
		case 4:
			dialog = new BankShotAndExtendedAimGuide(pGame);
			break;
		case 5:
			if (BubbleApplication.getInstance().firstSpin()) {
				dialog = new SpinGuide(pGame);
			}
			break;
		case 6:
			dialog = new CostEnergyLevelGuide();
			// CostEnergyLevelGuide reports success on dispose, so closing it opens the coconut
			// bubble hint.
			dialog.setListener(new GuideDialog.GuideListener() {
				
				@Override
				public void onSuccess() {
					new SpecialBubbleGuide(pGame, BubbleType.coconut, TextNotice.TextType.coconut_bubble).show();
				}
				
				@Override
				public void onFailed() {
					
				}
			});
			break;
		case 7:
			dialog = new InstantFireGuide(pGame);
			break;
		case 14:
			dialog = new SpecialBubbleGuide(pGame, BubbleType.steel, TextNotice.TextType.steel_bubble);
			break;
		case 17:
			dialog = new SpecialBubbleGuide(pGame, BubbleType.hive, TextNotice.TextType.hive_bubble);
			break;
		case 30:
			dialog = new SpecialBubbleGuide(pGame, BubbleType.spawner, TextNotice.TextType.spawner_bubble);
			break;

		default:
			break;
		}
		return dialog;
	}

	
	/**
	 * Each call gives a new 81x100 sprite at the origin. The position maths in the guide classes
	 * uses this size.
	 */
	public static Sprite getArrow(){
		return new Sprite(0, 0, 81, 100, BubbleApplication.getTextureRegion("arrow.png"));
	}
}
