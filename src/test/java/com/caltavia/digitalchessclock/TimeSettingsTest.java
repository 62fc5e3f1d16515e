/*
 * Opens the time settings dialog from the clock screen and checks how its wheels, the
 * same-as-player-1 box and its buttons change the clocks. Each test gets a fresh clock screen from
 * the @Before method. openSettings must run before wheel, which reads the dialog it stores.
 */
package com.caltavia.digitalchessclock;

import static com.caltavia.digitalchessclock.AppLauncher.field;
import static com.caltavia.digitalchessclock.AppLauncher.runUntilText;
import static com.caltavia.digitalchessclock.AppLauncher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.caltavia.digitalchessclock.generic.ChessTimer;

import kankan.wheel.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TimeSettingsTest {

	private TimerActivity activity;
	private AlertDialog dialog;

	@Before
	public void openClockScreen() {
		activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
	}

	/**
	 * Idling runs the click's posted work so the dialog is showing before it is taken as the
	 * latest alert dialog.
	 */
	private void openSettings() {
		activity.findViewById(R.id.ibTime).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
	}

	private WheelView wheel(int id) {
		return dialog.findViewById(id);
	}

	/** A tap on the lower half of the wheel turns it one item on, on the upper half one back. */
	private void tap(View view, boolean lowerHalf) {
		// Down and up share one time and point, so the wheel gets a tap with no drag; x is fixed
		// at 10 pixels.
		float y = lowerHalf ? view.getHeight() * 0.75f : view.getHeight() * 0.25f;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, y, 0));
	}

	/**
	 * Idling after the click lets whatever the button's handler posted run before the test checks
	 * the clock.
	 */
	private void press(AlertDialog alert, int button) {
		alert.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void okWritesTheWheelsIntoTheClockAndExtraSecondsTakeEffect() throws Exception {
		openSettings();
		assertTrue(((CheckBox) dialog.findViewById(R.id.cbSameAsForPlayer1)).isChecked());
		assertEquals(View.GONE, dialog.findViewById(R.id.llUser2TimePref).getVisibility());
		assertEquals(20, wheel(R.id.wvUser1Minutes).getCurrentItem());
		// Worked example: minutes start at 20, two lower taps take them to 22 and one upper tap
		// back to 21; one lower tap on hours takes 0 to 1, giving 1:21:00 for both players.
		tap(wheel(R.id.wvUser1Minutes), true);
		tap(wheel(R.id.wvUser1Minutes), true);
		tap(wheel(R.id.wvUser1Minutes), false);
		tap(wheel(R.id.wvUser1Hours), true);
		wheel(R.id.wvExtraSeconds).setCurrentItem(2);
		press(dialog, DialogInterface.BUTTON_POSITIVE);

		assertEquals("1:21:00", text(activity, R.id.tvPlayer1Time));
		assertEquals("1:21:00", text(activity, R.id.tvPlayer2Time));
		activity.findViewById(R.id.rlPlayer1).performClick();
		// With extra seconds set, that counter runs down first while the main time stays at
		// 1:21:00.
		runUntilText(activity, R.id.tvPlayer1ExtraTimeCounter, "+9 s");
		assertEquals("1:21:00", text(activity, R.id.tvPlayer1Time));
	}

	@Test
	public void player2GetsItsOwnTimeOnlyWithoutSameAsPlayer1() {
		openSettings();
		((CheckBox) dialog.findViewById(R.id.cbSameAsForPlayer1)).setChecked(false);
		// Unchecking shows player 2's own wheels; only their seconds change, to 30.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.llUser2TimePref).getVisibility());
		wheel(R.id.wvUser2Seconds).setCurrentItem(30);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("0:20:00", text(activity, R.id.tvPlayer1Time));
		assertEquals("0:20:30", text(activity, R.id.tvPlayer2Time));

		openSettings();
		// The unchecked box is remembered when the dialog opens again.
		assertFalse(((CheckBox) dialog.findViewById(R.id.cbSameAsForPlayer1)).isChecked());
		((CheckBox) dialog.findViewById(R.id.cbSameAsForPlayer1)).setChecked(true);
		assertEquals(View.GONE, dialog.findViewById(R.id.llUser2TimePref).getVisibility());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("0:20:00", text(activity, R.id.tvPlayer2Time));
	}

	@Test
	public void hoursStopAt23AsTheClockHoldsNoMore() {
		openSettings();
		// Item 30 still gives 23 hours; Calendar's HOUR_OF_DAY, which timeToString prints, only
		// runs 0 to 23.
		wheel(R.id.wvUser1Hours).setCurrentItem(30);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("23:20:00", text(activity, R.id.tvPlayer1Time));
	}

	@Test
	public void cancelChangesNothing() throws Exception {
		openSettings();
		wheel(R.id.wvUser1Minutes).setCurrentItem(5);
		wheel(R.id.wvExtraSeconds).setCurrentItem(4);
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertEquals("0:20:00", text(activity, R.id.tvPlayer1Time));
		// extraTime stays at 0 though item 4 was chosen before cancelling.
		assertEquals(0, ((ChessTimer) field(activity, "state")).extraTime);
	}

	@Test
	public void withAGameStartedOkAsksBeforeResetting() throws Exception {
		activity.findViewById(R.id.rlPlayer1).performClick();
		// Running player 1 for a second makes a game in progress, and opening settings then pauses
		// it.
		runUntilText(activity, R.id.tvPlayer1Time, "0:19:59");
		openSettings();
		ChessTimer state = field(activity, "state");
		assertTrue(state.isPaused());
		wheel(R.id.wvUser1Minutes).setCurrentItem(10);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// With a game started, OK opens a second dialog; its neutral answer leaves the game and
		// its time as they were.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		press(ask, DialogInterface.BUTTON_NEUTRAL);
		assertFalse(ask.isShowing());
		assertTrue(state.isGameStarted());
		assertEquals("0:19:59", text(activity, R.id.tvPlayer1Time));

		openSettings();
		// OK on the untouched dialog, confirmed with the positive answer, resets to 0:10:00, so
		// the 10 minutes chosen in the first round were kept.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertFalse(state.isGameStarted());
		assertEquals("0:10:00", text(activity, R.id.tvPlayer1Time));
		assertEquals("press to start", text(activity, R.id.tvPlayer1MoveCounter));
	}
}
