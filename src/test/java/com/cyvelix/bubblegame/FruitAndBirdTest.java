/*
 * Tests level 2's fruit and birds. Popped bubbles drop fruit into a world that scores each fruit
 * reaching a basket, and pops bring birds that can send a fruit on for a bonus. Each test enters
 * level 2 as a first-run player and clears its two guides with passLevel2Guides. It then either
 * shoots or calls the fruit and bird worlds directly (addFruit, afterBubbleElimated,
 * onBubbleElimatedFailed), and advances game time so the fruit and birds settle. The expected
 * basket values are 500 for the middle basket and 250 for a side one.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.*;

import com.cyvelix.bubblegame.bubblebird.BubbleBird;
import com.cyvelix.bubblegame.bubblebird.BubbleBirdType;
import com.cyvelix.bubblegame.bubblebird.BubbleBirdWorld;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruit;
import com.cyvelix.bubblegame.bubblefruit.BubbleFruitWorld;
import com.cyvelix.bubblegame.bubblefruit.CommonBubbleFruit;
import com.cyvelix.bubblegame.guide.BirdGuide;
import com.cyvelix.bubblegame.guide.FruitIntoBasketGuide;

import java.util.List;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.ext.widget.AndButton3;
import org.junit.Test;

public class FruitAndBirdTest extends LevelTestCase {

	/** The level 2 guides: the bird guide's play button, then a tap anywhere on the basket guide. */
	private void passLevel2Guides() {
		// The play button has no named field, so every AndButton3 child of the bird guide is
		// tapped.
		final IEntity guide = find(BirdGuide.class).get(0);
		for (int i = 0; i < guide.getChildCount(); i++) {
			if (guide.getChild(i) instanceof AndButton3) {
				tap((AndButton3) guide.getChild(i));
			}
		}
		advance(1);
		waitFor(FruitIntoBasketGuide.class, 2);
		// (384, 600) is the middle of the 768-wide surface; any tap passes the basket guide.
		tap(384, 600);
		advance(1);
	}

	@Test
	public void droppedNutBecomesFruitAndBirdHelpsItToABasket() {
		playFirstTime(2);
		passLevel2Guides();
		// Popping the row-2 stripe at column 0 frees the nut hanging beneath it.
		shootAt(2, 0);
		final List<BubbleFruit> fruits = mGame.getFruitWorld().getAllFruits();
		assertEquals("the nut under the popped stripe falls as fruit", 1, fruits.size());
		final BubbleFruit fruit = fruits.get(0);
		assertEquals(FruitType.nut.getType(), fruit.getFruitType());
		assertEquals("a pop frees a bird", 1, mGame.getBirdWorld().getAllBirds().size());
		final int before = mGame.getScore();
		// The emptiness check reads the same list object, so it relies on getAllFruits handing out
		// the world's live list.
		advance(8);
		assertTrue("fruit leaves the world", fruits.isEmpty());
		final int gained = mGame.getScore() - before;
		final int fruitScore = ((CommonBubbleFruit) fruit).getScore();
		// The fruit's own score is positive exactly when a bird has helped it.
		assertEquals("a bird's help adds to the fruit", fruit.getFruitState() == BubbleFruit.FruitState.after_help, fruitScore > 0);
		if (fruit.getIsInBasket()) {
			// For example, a middle basket after one help of h points gives 500 + h, and (500 + h)
			// % 250 = h for h under 250; an unhelped side basket gives 250, with remainder 0.
			assertTrue("basket adds 500 or 250 and the help so far: " + gained, gained >= 250 && gained <= 500 + fruitScore && gained % 250 <= fruitScore);
		} else {
			// A fruit that misses every basket adds nothing.
			assertEquals(0, gained);
		}
	}

	@Test
	public void basketSensorScoresEachFruitOnceByBasket() {
		playFirstTime(2);
		passLevel2Guides();
		final BubbleFruitWorld world = mGame.getFruitWorld();
		final int score = mGame.getScore();
		// Fruit placed low at x 391, which ends in the middle basket; the later one at x 136 ends
		// in a side basket.
		world.addFruit(BubbleType.color_1.getFruitType().getType(), 391, 1050, 0, 0);
		advance(3);
		// Score deltas are taken one fruit at a time so each basket's value is isolated.
		final int middle = mGame.getScore() - score;
		world.addFruit(BubbleType.color_1.getFruitType().getType(), 136, 1050, 0, 0);
		advance(3);
		final int side = mGame.getScore() - score - middle;
		assertEquals(500, middle);
		assertEquals(250, side);
		assertTrue("fallen fruit is removed", world.isEmpty());

		final int gold = app().getGold();
		final int energy = prefs().getInt("energy", 0);
		// Gold and energy fruit go in together; the checks below show that only gold is credited
		// and neither adds score.
		world.addFruit(FruitType.gold.getType(), 391, 1050, 0, 0);
		world.addFruit(FruitType.energy.getType(), 631, 1050, 0, 0);
		advance(3);
		assertTrue("gold fruit adds gold", app().getGold() > gold);
		// Level 2 gives no energy, per the message.
		assertEquals("no energy on a free level", energy, prefs().getInt("energy", 0));
		assertEquals("gold and energy add no score", score + middle + side, mGame.getScore());
	}

	@Test
	public void birdsComeOnPopsUpgradeAtThreeAndLeaveOnMisses() {
		playFirstTime(2);
		passLevel2Guides();
		final BubbleBirdWorld birds = mGame.getBirdWorld();
		// A direct call brings one bird without shooting.
		birds.afterBubbleElimated(new int[3]);
		advance(3);
		final BubbleBird bird = birds.getAllBirds().get(0);
		assertEquals(BubbleBird.BirdState.normal, bird.getState());
		final int score = mGame.getScore();
		// The fruit starts 90 to the right of and 20 above the bird so that the two meet at once.
		mGame.getFruitWorld().addFruit(0, bird.getBird().getX() + 90, bird.getBird().getY() - 20, 0, 0);
		final BubbleFruit fruit = mGame.getFruitWorld().getAllFruits().get(0);
		advance(0.1f);
		assertEquals("a bird it meets sends the fruit on", BubbleFruit.FruitState.after_help, fruit.getFruitState());
		advance(4);
		// One help adds BASE_SCORE, and the middle basket adds 500.
		assertEquals("to the middle basket, helped once", CommonBubbleFruit.BASE_SCORE + 500, mGame.getScore() - score);
		for (int i = 1; i < 3; i++) {
			// Two more pops make three in all, giving three birds.
			birds.afterBubbleElimated(new int[3]);
		}
		advance(3);
		assertEquals(3, birds.getAllBirds().size());
		// Pops beyond three keep the flock at three and upgrade the first bird to bestBird, while
		// the second stays origenalBird.
		birds.afterBubbleElimated(new int[3]);
		advance(2);
		birds.afterBubbleElimated(new int[3]);
		advance(2);
		assertEquals(3, birds.getAllBirds().size());
		assertEquals(BubbleBirdType.bestBird, birds.getAllBirds().get(0).getType());
		assertEquals(BubbleBirdType.origenalBird, birds.getAllBirds().get(1).getType());
		final BubbleBird best = birds.getAllBirds().get(0);
		// A miss sends one bird away, the best one first.
		birds.onBubbleElimatedFailed(0, 0);
		assertEquals(2, birds.getAllBirds().size());
		assertFalse("the best bird flies away first", birds.getAllBirds().contains(best));
		assertEquals(BubbleBird.BirdState.fly_away, best.getState());
		advance(2);
		// Two seconds later its sprite is detached from the scene.
		assertNull(best.getBird().getParent());
	}
}
