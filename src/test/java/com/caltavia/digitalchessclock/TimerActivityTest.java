/*
 * Drives the clock screen: first display, starting and ending moves by tapping a side, play/pause,
 * reset, the sound switch and its saved preference, and the last-second warning and timeout. It
 * also covers saving the game on leaving, restoring it paused, and starting fresh from an
 * unreadable saved file. The private state field is read through AppLauncher.field, and icons are
 * checked by the resource id their drawable was created from.
 */
package com.caltavia.digitalchessclock;

import static com.caltavia.digitalchessclock.AppLauncher.field;
import static com.caltavia.digitalchessclock.AppLauncher.runUntilText;
import static com.caltavia.digitalchessclock.AppLauncher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.caltavia.digitalchessclock.generic.ChessTimer;
import com.caltavia.digitalchessclock.generic.Settings;
import com.caltavia.digitalchessclock.utils.SoundMgr;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerActivityTest {

	private TimerActivity activity;

	/**
	 * Settings keeps a static instance; nulling it stops a later test reusing one built earlier
	 * and makes the next screen build it anew.
	 */
	@Before
	public void forgetSettingsOfEarlierTests() throws Exception {
		Field instance = Settings.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private TimerActivity start() {
		activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
		return activity;
	}

	private ChessTimer state() throws Exception {
		return field(activity, "state");
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	/**
	 * Robolectric's shadow records which resource a drawable came from, so icons can be compared
	 * by id.
	 */
	private int image(int id) {
		return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void clockScreenShowsInitialTimesAndControls() {
		start();
		assertEquals("0:20:00", text(activity, R.id.tvPlayer1Time));
		assertEquals("0:20:00", text(activity, R.id.tvPlayer2Time));
		assertEquals("press to start", text(activity, R.id.tvPlayer1MoveCounter));
		assertEquals("press to start", text(activity, R.id.tvPlayer2MoveCounter));
		assertEquals(R.drawable.sound_icon, image(R.id.ibSound));
		assertEquals(R.drawable.play_icon, image(R.id.ibPlayPause));
	}

	@Test
	public void tapOnASideStartsThatPlayersClock() throws Exception {
		start();
		click(R.id.rlPlayer2);
		// Tapping player 2's side starts player 2's clock, not player 1's, and player 1's time
		// stays at 0:20:00.
		assertEquals(ChessTimer.Player.PLAYER2, state().getCurrentPlayer());
		assertNotNull(activity.findViewById(R.id.tvPlayer2Name).getAnimation());
		assertEquals(R.drawable.pause_icon, image(R.id.ibPlayPause));
		runUntilText(activity, R.id.tvPlayer2Time, "0:19:59");
		assertEquals("Move 1 time 0:00:01", text(activity, R.id.tvPlayer2MoveCounter));
		assertEquals("0:20:00", text(activity, R.id.tvPlayer1Time));
	}

	@Test
	public void ownTapEndsTheMoveAndLeftoverExtraSecondsAccumulate() throws Exception {
		start();
		state().extraTime = 2;
		state().accumulateExtraTime = true;
		// Stop resets the game so the new extra-time settings apply from the first move, as
		// startWithExtraTime does in ChessTimerTest.
		click(R.id.ibStop);
		click(R.id.rlPlayer1);
		// After one second, one of the two extra seconds is left, shown as +1 s, and the main time
		// has not moved.
		runUntilText(activity, R.id.tvPlayer1ExtraTimeCounter, "+1 s");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.tvPlayer1ExtraTimeCounter).getVisibility());
		assertEquals("0:20:00", text(activity, R.id.tvPlayer1Time));
		assertTrue(shadowOf((SoundMgr) field(activity, "soundMgr")).wasResourcePlayed(R.raw.tick));

		// A tap on the other player's side does nothing; only the side whose clock runs ends the
		// move.
		click(R.id.rlPlayer2);
		assertEquals(ChessTimer.Player.PLAYER1, state().getCurrentPlayer());
		click(R.id.rlPlayer1);
		assertEquals(ChessTimer.Player.PLAYER2, state().getCurrentPlayer());
		// The 1 s move left one extra second, added to the main time: 1200 + 1 = 1201 s, shown as
		// 0:20:01; the extra seconds refill to 2 for the next move.
		assertEquals(Arrays.asList(1), state().getPlayer1MoveDurations());
		assertEquals("0:20:01", text(activity, R.id.tvPlayer1Time));
		assertEquals(2, state().currentExtraTime);
	}

	@Test
	public void playPauseStartsPlayer1PausesAndResumes() throws Exception {
		start();
		click(R.id.ibPlayPause);
		assertEquals(ChessTimer.Player.PLAYER1, state().getCurrentPlayer());
		runUntilText(activity, R.id.tvPlayer1Time, "0:19:59");
		click(R.id.ibPlayPause);
		assertTrue(state().isPaused());
		assertEquals(R.drawable.play_icon, image(R.id.ibPlayPause));
		click(R.id.ibPlayPause);
		assertFalse(state().isPaused());
		assertEquals(R.drawable.pause_icon, image(R.id.ibPlayPause));
	}

	@Test
	public void resetStopsTheGameAndShowsInitialTimes() throws Exception {
		start();
		click(R.id.rlPlayer1);
		runUntilText(activity, R.id.tvPlayer1Time, "0:19:59");
		click(R.id.ibStop);
		assertTrue(state().isPaused());
		assertFalse(state().isGameStarted());
		assertEquals("0:20:00", text(activity, R.id.tvPlayer1Time));
		assertEquals("press to start", text(activity, R.id.tvPlayer1MoveCounter));
		assertEquals(R.drawable.play_icon, image(R.id.ibPlayPause));
	}

	@Test
	public void soundButtonSavesTheSettingAndMutes() throws Exception {
		start();
		SoundMgr sounds = field(activity, "soundMgr");
		click(R.id.ibSound);
		assertEquals(R.drawable.nosound_icon, image(R.id.ibSound));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("sound_enabled", true));
		click(R.id.ibPlayPause);
		// Muted, the play/pause click plays no button sound.
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.button33));

		click(R.id.ibSound);
		assertEquals(R.drawable.sound_icon, image(R.id.ibSound));
		// button33 first shows as played here, so it comes from the click that turned sound back
		// on.
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.button33));

		click(R.id.ibSound);
		// Muted again, then a fresh Settings and screen: the icon shows sound off, so the setting
		// is read back from the saved preferences.
		forgetSettingsOfEarlierTests();
		start();
		assertEquals(R.drawable.nosound_icon, image(R.id.ibSound));
	}

	@Test
	public void lastSecondsWarnFlashAndTimeoutEndsTheGame() throws Exception {
		start();
		// Two seconds of starting time, applied by the following stop.
		state().setPlayer1InitialTime(new GregorianCalendar(0, 0, 0, 0, 0, 2));
		click(R.id.ibStop);
		SoundMgr sounds = field(activity, "soundMgr");

		click(R.id.rlPlayer1);
		runUntilText(activity, R.id.tvPlayer1Time, "0:00:01");
		// With one second left the warning sound has played.
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.button35));
		// The overlay showed the time and hid again once its animation ended.
		assertEquals("0:00:01", text(activity, R.id.tvPlayer1TimeMatrix));
		assertTrue(((Animation) field(activity, "radialBlurAnimation")).hasEnded());
		assertEquals(View.GONE, activity.findViewById(R.id.tvPlayer1TimeMatrix).getVisibility());

		// At zero the death sound plays, the clock pauses and the player's name animation is
		// cleared.
		runUntilText(activity, R.id.tvPlayer1Time, "0:00:00");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.death));
		assertTrue(state().isPaused());
		assertNull(activity.findViewById(R.id.tvPlayer1Name).getAnimation());
		assertEquals(R.drawable.play_icon, image(R.id.ibPlayPause));

		// After the timeout, a tap on player 2's side starts a new game: player 1's time is back
		// to 0:00:02 and the clock runs.
		click(R.id.rlPlayer2);
		assertEquals(ChessTimer.Player.PLAYER2, state().getCurrentPlayer());
		assertEquals("0:00:02", text(activity, R.id.tvPlayer1Time));
		assertFalse(state().isPaused());
	}

	@Test
	public void gameIsSavedOnLeavingAndRestoredPaused() throws Exception {
		ActivityController<TimerActivity> controller = Robolectric.buildActivity(TimerActivity.class).setup();
		activity = controller.get();
		click(R.id.rlPlayer2);
		runUntilText(activity, R.id.tvPlayer2Time, "0:19:59");
		// Leaving the screen writes timer_state.dat; the time last shown is kept to compare with
		// the restored screen.
		controller.pause().stop().destroy();
		String saved = text(activity, R.id.tvPlayer2Time);
		assertTrue(activity.getFileStreamPath("timer_state.dat").exists());

		// A new screen reads the saved game back: still player 2's turn, the same time, paused,
		// with a Paused toast.
		start();
		assertTrue(state().isPaused());
		assertEquals(ChessTimer.Player.PLAYER2, state().getCurrentPlayer());
		assertEquals(saved, text(activity, R.id.tvPlayer2Time));
		assertEquals(R.drawable.play_icon, image(R.id.ibPlayPause));
		assertEquals("Paused", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unreadableSavedGameStartsAFreshOne() throws Exception {
		// Mode 0 is MODE_PRIVATE; the bytes are no serialized object, so the saved game cannot be
		// read and the screen must start a fresh one at 0:20:00.
		FileOutputStream out = org.robolectric.RuntimeEnvironment.getApplication().openFileOutput("timer_state.dat", 0);
		out.write("not a timer".getBytes());
		out.close();
		start();
		assertFalse(state().isGameStarted());
		assertEquals("0:20:00", text(activity, R.id.tvPlayer1Time));
	}
}
