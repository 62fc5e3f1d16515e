/*
 * Tests ChessTimer on its own, with no Android. The private onTimer is called by reflection as one
 * elapsed second to check extra seconds, leftover accumulation, move counts, remaining seconds and
 * timeout.
 */
package com.caltavia.digitalchessclock.generic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.caltavia.digitalchessclock.generic.ChessTimer.Player;

import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

public class ChessTimerTest {

	/**
	 * JUnit builds a new test object per test, so each test starts from a fresh timer at its
	 * 1200-second default.
	 */
	private final ChessTimer timer = new ChessTimer();

	private void tick(int times) throws Exception {
		Method onTimer = ChessTimer.class.getDeclaredMethod("onTimer");
		onTimer.setAccessible(true);
		for (int i = 0; i < times; i++)
			onTimer.invoke(timer);
	}

	/**
	 * Total seconds of a time; 1:02:03 gives 3600 + 120 + 3 = 3723.
	 */
	private static int seconds(Calendar time) {
		return time.get(Calendar.HOUR_OF_DAY) * 3600 + time.get(Calendar.MINUTE) * 60 + time.get(Calendar.SECOND);
	}

	private void startWithExtraTime(int extraTime, boolean accumulate) {
		timer.extraTime = extraTime;
		timer.accumulateExtraTime = accumulate;
		// stop() is called after the settings so the new extra time applies from the first move.
		timer.stop();
		timer.setCurrentPlayer(Player.PLAYER1);
	}

	@Test
	public void extraSecondsAreUsedBeforeTheMainClockAndLeftoverAccumulates() throws Exception {
		startWithExtraTime(3, true);
		// Worked example: of 3 extra seconds, two ticks use 2, so the main clock stays at 1200 and
		// 1 is left; switching adds it for 1201 and refills 3 for player 2.
		tick(2);
		assertEquals(1200, seconds(timer.getPlayer1CurrentTime()));
		assertEquals(1, timer.currentExtraTime);
		timer.switchCurrentPlayer();
		assertEquals(1201, seconds(timer.getPlayer1CurrentTime()));
		assertEquals(3, timer.currentExtraTime);

		// Player 2's five ticks use 3 extra then 2 main seconds, leaving 1198; the recorded move
		// counts all 5.
		tick(5);
		assertEquals(1198, seconds(timer.getPlayer2CurrentTime()));
		timer.switchCurrentPlayer();
		assertEquals(1198, seconds(timer.getPlayer2CurrentTime()));
		assertEquals(5, (int) timer.getPlayer2MoveDurations().get(0));
	}

	@Test
	public void leftoverExtraSecondsAreLostWithoutAccumulate() throws Exception {
		startWithExtraTime(3, false);
		tick(1);
		timer.switchCurrentPlayer();
		// Without accumulate, the 2 leftover seconds are dropped, so the clock is still at 1200.
		assertEquals(1200, seconds(timer.getPlayer1CurrentTime()));
		assertEquals(3, timer.currentExtraTime);
	}

	@Test
	public void moveCountsIncludeTheMoveInProgress() {
		assertEquals(0, timer.getPlayer1MovesCount());
		timer.setCurrentPlayer(Player.PLAYER1);
		assertEquals(1, timer.getPlayer1MovesCount());
		assertEquals(0, timer.getPlayer2MovesCount());
		timer.switchCurrentPlayer();
		assertEquals(1, timer.getPlayer1MovesCount());
		assertEquals(1, timer.getPlayer2MovesCount());
		timer.switchCurrentPlayer();
		assertEquals(2, timer.getPlayer1MovesCount());
		assertTrue(timer.isGameStarted());
	}

	@Test
	public void secondsRemainOfTheCurrentPlayerAndOfPlayer2WhenNoneIs() {
		timer.setPlayer1InitialTime(new GregorianCalendar(0, 0, 0, 1, 2, 3));
		timer.stop();
		// With no current player after stop, the count is player 2's 1200 default, not player 1's
		// 3723.
		assertEquals(1200, timer.getCurrentPlayerSecondsRemain());
		timer.setCurrentPlayer(Player.PLAYER1);
		assertEquals(3723, timer.getCurrentPlayerSecondsRemain());
	}

	@Test
	public void reachingZeroIsATimeoutThatStopsTheClock() throws Exception {
		timer.setPlayer2InitialTime(new GregorianCalendar(0, 0, 0, 0, 0, 1));
		timer.stop();
		timer.setCurrentPlayer(Player.PLAYER2);
		timer.startOrContinue();
		assertFalse(timer.isTimeOut());
		// One tick from one second reaches zero, which both flags the timeout and pauses the
		// clock.
		tick(1);
		assertTrue(timer.isTimeOut());
		assertTrue(timer.isPaused());
	}
}
