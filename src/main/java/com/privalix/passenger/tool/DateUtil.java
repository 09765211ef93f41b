/*
 * Turns server date text into yyyy-MM-dd. A string of 9 to 13 digits is taken as an epoch time;
 * otherwise a leading year, month and day separated by -, /, . or Chinese marks is zero-padded.
 */
package com.privalix.passenger.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Formats the dates the server sends for display.
 */
public class DateUtil {
	private static final Pattern DATE = Pattern.compile("^(\\d{4})[-/.年](\\d{1,2})[-/.月](\\d{1,2})");

	/**
	 * "2015-09-28", "2015-09-28 14:30", "2015/9/28" and Unix times in seconds or milliseconds all
	 * give "yyyy-MM-dd"; anything else comes back unchanged.
	 */
	public static String toDateYYYYMMDD(String date) {
		if (date == null)
			return null;
		String text = date.trim();
		if (text.matches("\\d{9,13}")) {
			long time = Long.parseLong(text);
			// Ten digits or fewer are taken as seconds; e.g. 1443420000 is multiplied by 1000 and
			// then formatted in the device's time zone.
			if (text.length() <= 10)
				time *= 1000;
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
		}
		Matcher m = DATE.matcher(text);
		if (m.find()) {
			return String.format(Locale.CHINA, "%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3)));
		}
		return date;
	}
}
