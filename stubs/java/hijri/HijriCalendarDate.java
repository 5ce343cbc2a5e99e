// Stand-in for the hijri library's HijriCalendarDate (Umm al-Qura dates via java.time HijrahDate).
package hijri;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;

public class HijriCalendarDate {

	private static HijrahDate hijri(Calendar c, int dayOffset) {
		return HijrahDate.from(LocalDate.of(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH)).plusDays(dayOffset));
	}

	/** The Hijri year of the Gregorian date c moved by dayOffset days, in ASCII digits. */
	public static String getSimpleDateYear(Calendar c, int dayOffset) {
		return String.valueOf(hijri(c, dayOffset).get(ChronoField.YEAR));
	}

	/** The Hijri "day-month" of the Gregorian date c moved by dayOffset days, e.g. "1-9". */
	public static String getSimpleDateandMonth(Calendar c, int dayOffset) {
		HijrahDate h = hijri(c, dayOffset);
		return h.get(ChronoField.DAY_OF_MONTH) + "-" + h.get(ChronoField.MONTH_OF_YEAR);
	}
}
