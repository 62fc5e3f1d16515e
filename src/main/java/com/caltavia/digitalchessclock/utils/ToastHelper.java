package com.caltavia.digitalchessclock.utils;

import android.app.Activity;
import android.widget.Toast;

public final class ToastHelper {

	/**
	 * Shows a short toast of the string on the UI thread, whichever thread calls it.
	 */
	public static void show(final Activity activity, final int resId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
