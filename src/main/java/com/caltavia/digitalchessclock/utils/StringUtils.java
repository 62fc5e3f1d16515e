package com.caltavia.digitalchessclock.utils;

import java.util.Calendar;

public final class StringUtils {

	/**
	 * Hours, minutes and seconds as H:MM:SS; 75 s gives 0:01:15.
	 */
	public static String timeToString(Calendar time) {
		return String.format("%d:%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
				time.get(Calendar.SECOND));
	}
}
