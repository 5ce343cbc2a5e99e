// Stand-in for astroLib's HijriCalendar (Gregorian date to Hijri, Umm al-Qura via java.time HijrahDate, years 1300-1600 AH).
package astroLib;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;

public class HijriCalendar {
	private static final String[] MONTHS = { "Muharram", "Safar", "Rebi al-Awwal", "Rebi al-Akhir",
			"Jumada al-Ula", "Jumada al-Akhira", "Rajab", "Sha'ban", "Ramadan", "Shawwal",
			"Dhu al-Qi'dah", "Dhu al-Hijjah" };
	private final HijrahDate date;

	/** Gregorian year, month 1-12 and day; a day outside the month rolls over into the next or previous one. */
	public HijriCalendar(int year, int month, int day) {
		date = HijrahDate.from(LocalDate.of(year, month, 1).plusDays(day - 1));
	}

	public int getHijriMonth() {
		return date.get(ChronoField.MONTH_OF_YEAR);
	}

	public String getHijriMonthName() {
		return MONTHS[getHijriMonth() - 1];
	}

	public String getStringHijriYear() {
		return String.valueOf(date.get(ChronoField.YEAR));
	}

	public String getStringHijriDay() {
		return String.valueOf(date.get(ChronoField.DAY_OF_MONTH));
	}
}
