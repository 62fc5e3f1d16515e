package com.caltavia.digitalchessclock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.BillingStoreStandIn;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as Android would and prints the clock screen. Not part of the
 * test run (its name matches no test pattern): mvn test -Dtest=AppLauncher. The tests share its
 * helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	static final String[][] CATALOGUE = { { "beer1", "$0.99", "A beer" }, { "beer10", "$9.99", "Ten beers" },
			{ "beer100", "$99.99", "A hundred beers" } };

	@Test
	public void start() {
		bindStore(new BillingStoreStandIn(CATALOGUE));
		final TimerActivity activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
		runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return activity.findViewById(R.id.llAd).getVisibility() == View.VISIBLE;
			}
		});
		System.out.println("Player 1: " + text(activity, R.id.tvPlayer1Time) + "  " + text(activity, R.id.tvPlayer1MoveCounter));
		System.out.println("Player 2: " + text(activity, R.id.tvPlayer2Time) + "  " + text(activity, R.id.tvPlayer2MoveCounter));
		System.out.println("Ad block shown: " + (activity.findViewById(R.id.llAd).getVisibility() == View.VISIBLE));
	}

	/** Binds the store to the intent the app binds, as the device's store would be found. */
	static void bindStore(IBinder store) {
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.android.vending", "InAppBillingService"), store);
	}

	/** Runs what the app's threads post to the main looper until done holds; fails after 10 s. */
	static void runUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs the main looper until the view shows the text; fails after 10 s. */
	static void runUntilText(final android.app.Activity activity, final int id, final String expected) {
		runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text(activity, id).equals(expected);
			}
		});
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object object, String name) throws ReflectiveOperationException {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(object);
	}
}
