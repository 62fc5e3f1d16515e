/*
 * Checks the support-us and ad behaviour against a billing service bound with
 * AppLauncher.bindStore. Ads show when nothing is owned, and without a bound service ads stay
 * hidden and support us only toasts the error. Products are listed in catalogue order, a refused
 * purchase or product query toasts the error, and a completed purchase is thanked and its token
 * consumed. Outcomes are polled for with runUntil, which idles the main looper between checks,
 * rather than asserted straight after a click.
 */
package com.caltavia.digitalchessclock;

import static com.caltavia.digitalchessclock.AppLauncher.CATALOGUE;
import static com.caltavia.digitalchessclock.AppLauncher.bindStore;
import static com.caltavia.digitalchessclock.AppLauncher.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.vending.billing.BillingStoreStandIn;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SupportUsTest {

	/**
	 * The same three products listed as beer100, beer1, beer10, so the service answers in that
	 * order while the dialog must still show CATALOGUE's order.
	 */
	private static final String[][] REVERSED_CATALOGUE = { CATALOGUE[2], CATALOGUE[0], CATALOGUE[1] };

	private TimerActivity activity;

	private TimerActivity start() {
		activity = Robolectric.buildActivity(TimerActivity.class).setup().get();
		return activity;
	}

	/**
	 * Compares in this direction so that a null latest toast text, when no toast has shown yet,
	 * just keeps the poll going.
	 */
	private void waitForToast(final String text) {
		runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Taps support us and returns the dialog of products once it shows. */
	private AlertDialog openSupportUs() {
		activity.findViewById(R.id.ivSupport).performClick();
		runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void adsShowWhenTheStoreReportsNothingOwned() {
		// Registered before start() so the service is in place when the activity is created.
		bindStore(new BillingStoreStandIn(CATALOGUE));
		start();
		runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return activity.findViewById(R.id.llAd).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
	}

	@Test
	public void withoutAStoreAdsStayHiddenAndSupportUsFails() {
		start();
		// One idle runs the work posted during setup before the ad block is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(R.id.llAd).getVisibility());
		activity.findViewById(R.id.ivSupport).performClick();
		waitForToast(activity.getString(R.string.error));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void productsAreListedInOrderAndTheUnpaidStoreRefusesThePurchase() {
		bindStore(new BillingStoreStandIn(REVERSED_CATALOGUE));
		start();
		AlertDialog dialog = openSupportUs();
		ListAdapter rows = dialog.getListView().getAdapter();
		assertEquals(3, rows.getCount());
		for (int i = 0; i < 3; i++) {
			assertEquals(CATALOGUE[i][0], ((Map<?, ?>) rows.getItem(i)).get("sku"));
			assertEquals(CATALOGUE[i][1], ((Map<?, ?>) rows.getItem(i)).get("Price"));
			assertEquals(CATALOGUE[i][2], ((Map<?, ?>) rows.getItem(i)).get("Description"));
		}
		// The second row is beer10; BillingStoreStandIn refuses every buy intent, so no purchase
		// screen is launched and only the error toast appears.
		shadowOf(dialog).clickOnItem(1);
		waitForToast(activity.getString(R.string.error));
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
	}

	@Test
	public void aRefusedProductQueryShowsTheError() {
		bindStore(new BillingStoreStandIn(CATALOGUE) {
			@Override
			public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
				Bundle result = super.getSkuDetails(apiVersion, packageName, type, skus);
				// Keeps the details but sets a non-zero response code, which must count as a
				// failed query.
				result.putInt("RESPONSE_CODE", 6);
				return result;
			}
		});
		start().findViewById(R.id.ivSupport).performClick();
		waitForToast(activity.getString(R.string.error));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	/** A store set to paid, by code among the tests alone. */
	private static class PaidStore extends BillingStoreStandIn {
		/**
		 * Volatile so the test thread polling it sees the token written by whichever thread calls
		 * consumePurchase.
		 */
		volatile String consumedToken;

		PaidStore() {
			super(CATALOGUE);
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Bundle result = new Bundle();
			result.putInt("RESPONSE_CODE", 0);
			// An OK answer with a pending intent for the action "buy " plus the product, e.g. "buy
			// beer100"; launching it is what getLastIntentSenderRequest records.
			result.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("buy " + sku), PendingIntent.FLAG_IMMUTABLE));
			return result;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumedToken = purchaseToken;
			return 0;
		}
	}

	@Test
	public void aCompletedPurchaseIsThankedAndConsumed() {
		final PaidStore store = new PaidStore();
		bindStore(store);
		start();
		shadowOf(openSupportUs()).clickOnItem(2);
		// The result is delivered with the request code the app used when it launched the
		// purchase.
		int requestCode = shadowOf(activity).getLastIntentSenderRequest().requestCode;

		Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"beer100\",\"purchaseToken\":\"token-42\"}");
		// Acts as the purchase screen returning OK with purchase data naming beer100 and its
		// token.
		shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, data);
		waitForToast(activity.getString(R.string.done_thank));
		// Consumption may follow the thanks later, so poll until the store has seen token-42.
		runUntil(new BooleanSupplier() {
			public boolean getAsBoolean() {
				return "token-42".equals(store.consumedToken);
			}
		});
	}
}
