/*
 * Checks what happens after a shot at the trap on level 10, played as a returning player with a
 * chosen amount of money. Each test waits for GetTrappedState and its GameStatePanel, then pays to
 * escape, gives up, or lets the countdown run, and reads money, state and available bubbles
 * afterwards.
 */
package com.cyvelix.bubblegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvelix.bubblegame.state.CommonState;
import com.cyvelix.bubblegame.state.GameOverState;
import com.cyvelix.bubblegame.state.GetTrappedState;
import com.cyvelix.bubblegame.ui.GameOverPanel;
import com.cyvelix.bubblegame.ui.GameStatePanel;
import com.cyvelix.bubblegame.ui.dialog.NotEnoughMoneyDialog;

import org.anddev.andengine.myext.AndView;
import org.junit.Test;

/** Level 10 has a trap at row 2, col 7; a shot at it gets the squirrel caught. */
public class TrappedTest extends LevelTestCase {

	private GameStatePanel shootTheTrap(final int pMoney) {
		// The cell is checked before shooting, so a changed board fails here rather than in a
		// later step.
		playReturning(10, pMoney);
		assertEquals(BubbleType.trap.getValue(), cell(2, 7));
		shootAt(2, 7);
		waitState(GetTrappedState.class, 1);
		return waitFor(GameStatePanel.class, 2);
	}

	@Test
	public void escapeForMoney() {
		final GameStatePanel panel = shootTheTrap(50);
		advance(1);
		tap((AndView) field(panel, "mOKButton"));
		waitState(CommonState.class, 1);
		// Escaping costs 20: 50 before, 30 after. Play then resumes with 19 available bubbles,
		// falling to 18 after the next shot.
		assertEquals(30, prefs().getInt("money", -1));
		assertTrue(find(GameStatePanel.class).isEmpty());
		assertEquals(19, mGame.getAlgorithm().getAvailableBubbles());
		shootAt(3, 2);
		assertEquals(18, mGame.getAlgorithm().getAvailableBubbles());
	}

	@Test
	public void escapeWithTooLittleMoneyTakesNothing() {
		final GameStatePanel panel = shootTheTrap(10);
		advance(1);
		tap((AndView) field(panel, "mOKButton"));
		waitFor(NotEnoughMoneyDialog.class, 2);
		// With 10 money the OK button opens NotEnoughMoneyDialog, the game stays trapped and
		// nothing is taken.
		assertTrue(mGame.getState() instanceof GetTrappedState);
		assertEquals(10, prefs().getInt("money", -1));
	}

	@Test
	public void giveUpEndsTheGame() {
		final GameStatePanel panel = shootTheTrap(50);
		advance(1);
		tap((AndView) field(panel, "mCross"));
		waitState(GameOverState.class, 1);
		waitFor(GameOverPanel.class, 2);
		// Giving up with the cross ends the game without touching money.
		assertEquals(50, prefs().getInt("money", -1));
	}

	@Test
	public void countdownRunsOutToGameOver() {
		shootTheTrap(50);
		advance(25);
		// Still trapped after 25 of advance; game over must follow within 8 more.
		assertTrue(mGame.getState() instanceof GetTrappedState);
		waitState(GameOverState.class, 8);
		waitFor(GameOverPanel.class, 2);
	}
}
