package lib.lannovik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.page.core.app.AppContext;

public class DateFormatter {

	public static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * @return the time cut down to the fields of the pattern (a whole day for "yyyy-MM-dd").
	 */
	public static Date toDate(String pattern, long millis) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		try {
			return format.parse(format.format(new Date(millis)));
		} catch (ParseException e) {
			return new Date(millis);
		}
	}

	public static boolean is24Hour() {
		return android.text.format.DateFormat.is24HourFormat(AppContext.getContext());
	}
}
