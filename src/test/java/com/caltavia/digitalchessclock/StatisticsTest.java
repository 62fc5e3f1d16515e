/*
 * Plays three short moves on the clock screen, opens the statistics screen from it and checks that
 * the chart holds one series of move durations per player. It then checks that back closes the
 * screen with a slide animation.
 */
package com.caltavia.digitalchessclock;

import static com.caltavia.digitalchessclock.AppLauncher.field;
import static com.caltavia.digitalchessclock.AppLauncher.runUntilText;
import static com.caltavia.digitalchessclock.AppLauncher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import com.caltavia.digitalchessclock.generic.ChessTimer;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

	@Test
	public void chartShowsEachPlayersMoveDurationsAndBackCloses() throws Exception {
		TimerActivity timer = Robolectric.buildActivity(TimerActivity.class).setup().get();
		// Tapping player 1's side starts that clock; the wait lets one second pass before the same
		// side is tapped again to end the move.
		timer.findViewById(R.id.rlPlayer1).performClick();
		runUntilText(timer, R.id.tvPlayer1Time, "0:19:59");
		timer.findViewById(R.id.rlPlayer1).performClick();
		// These two taps end player 2's move and player 1's next one at once, so the durations are
		// 1 and 0 for player 1 and 0 for player 2.
		timer.findViewById(R.id.rlPlayer2).performClick();
		timer.findViewById(R.id.rlPlayer1).performClick();
		ChessTimer state = field(timer, "state");

		timer.findViewById(R.id.ivStats).performClick();
		assertTrue(state.isPaused());
		// Robolectric records the started intent instead of launching it, so the test builds the
		// statistics screen from that intent.
		Intent intent = shadowOf(timer).getNextStartedActivity();
		assertEquals(StatisticsActivity.class.getName(), intent.getComponent().getClassName());
		StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class, intent).setup().get();

		FrameLayout chart = statistics.findViewById(R.id.flChart);
		assertTrue(chart.getChildAt(0) instanceof GraphicalView);
		XYMultipleSeriesDataset dataset = field(statistics, "dataset");
		assertEquals(2, dataset.getSeriesCount());
		assertSeries(dataset.getSeriesAt(0), "Player 1", 1, 0);
		assertSeries(dataset.getSeriesAt(1), "Player 2", 0);

		statistics.onBackPressed();
		assertTrue(statistics.isFinishing());
		assertEquals(R.anim.slide_down_in, shadowOf(statistics).getPendingTransitionEnterAnimationResourceId());
	}

	/**
	 * Each point's x must be the move's index from 0 and its y the duration in seconds, both
	 * matched exactly.
	 */
	private static void assertSeries(XYSeries series, String title, double... durations) {
		assertEquals(title, series.getTitle());
		assertEquals(durations.length, series.getItemCount());
		for (int i = 0; i < durations.length; i++) {
			assertEquals(i, series.getX(i), 0);
			assertEquals(durations[i], series.getY(i), 0);
		}
	}
}
