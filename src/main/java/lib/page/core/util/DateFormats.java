/*
 * Holds a UTC time zone and preset date formats. The static block runs after the fields are built;
 * it sets the ISO and date-time formats to UTC and the local format to the device zone.
 */
package lib.page.core.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;

public class DateFormats {

	public static final SimpleTimeZone UTC = new SimpleTimeZone(0, "GMT");
	
	private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");

	private static final SimpleDateFormat localDateTimeFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
	
	private static final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
	
	public static SimpleDateFormat newIsoFormat() {
		// Cloned so each caller gets its own instance, since SimpleDateFormat is not thread-safe.
		return (SimpleDateFormat) isoFormat.clone();
	}
	static {
		dateTimeFormat.setCalendar(Calendar.getInstance(UTC));

		localDateTimeFormat.setCalendar(Calendar.getInstance());
		
		isoFormat.setCalendar(Calendar.getInstance(UTC));
	}

}
