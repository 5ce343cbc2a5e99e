/*
 * Checks the Islamic events screens against a local web service. Each test writes a JSON store
 * with two events in today's Hijri month, one on today's Hijri day and one ten days away. open
 * builds the calendar screen and waits for its loading dialog to close. Taps on calendar cells, or
 * on a month in the list, must then open the events screen with the month and day extras, and that
 * screen must list the matching events. The last test pins the Hijri date helper for a fixed
 * Gregorian date in an Arabic locale. The After method stops the service and restores the default
 * locale.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import hijri.HijriCalendarDate;

import java.io.File;
import java.nio.file.Files;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Locale locale = Locale.getDefault();
	private WebService service;
	// today's Hijri month and day, and a second event day ten days away in the same month
	private final HijrahDate today = HijrahDate.now();
	private final int month = today.get(ChronoField.MONTH_OF_YEAR), day = today.get(ChronoField.DAY_OF_MONTH);
	/**
	 * Ten days back when past the 15th, otherwise ten ahead, so the second day stays in the same
	 * month. For example, day 20 gives 10 and day 3 gives 13.
	 */
	private final int other = day > 15 ? day - 10 : day + 10;

	@After
	public void stop() {
		if (service != null) service.stop();
		Locale.setDefault(locale);
	}

	private EventCategoryActivity open() throws Exception {
		File store = folder.newFile("store.json");
		// month_date is the month and the day joined by a hyphen without padding, for example
		// 9-14.
		Files.writeString(store.toPath(), "{\"events\":[{\"event_id\":\"1\",\"event_name\":\"Today's event\",\"event_details\":\"d\",\"month_date\":\""
				+ month + "-" + day + "\"},{\"event_id\":\"2\",\"event_name\":\"Other event\",\"event_details\":\"d\",\"month_date\":\""
				+ month + "-" + other + "\"}]}");
		service = WebService.start(store);
		EventCategoryActivity a = Robolectric.buildActivity(EventCategoryActivity.class).setup().get();
		// Loading runs behind a dialog. Polling up to 100 times, 100 ms apart, allows about ten
		// seconds, and idling the main looper lets the dismissal be processed.
		for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		return a;
	}

	// The calendar cell of a Gregorian day of the shown month: its text is the day, a line break and the Hijri day
	private static View cell(View v, int gregorianDay) {
		// Searches depth first and returns the first TextView whose text begins with the day and a
		// newline, or null if there is none. The newline keeps day 1 from matching 11 or 12.
		if (v instanceof TextView && ((TextView) v).getText().toString().startsWith(gregorianDay + "\n")) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = cell(((ViewGroup) v).getChildAt(i), gregorianDay);
				if (found != null) return found;
			}
		return null;
	}

	private static LinearLayout eventsShown(Intent intent) {
		EventsActivity ea = Robolectric.buildActivity(EventsActivity.class, intent).setup().get();
		return (LinearLayout) ea.findViewById(R.id.linAddEvents);
	}

	@Test
	public void aDayWithEventsOpensThemAlsoAfterTheMonthListAndBack() throws Exception {
		EventCategoryActivity a = open();
		View calendar = a.findViewById(R.id.calendar1);
		// Today's Gregorian day maps to today's Hijri day, which holds the first event.
		int gDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		cell(calendar, gDay).performClick();
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(EventsActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(month, opened.getIntExtra("month", 0));
		assertEquals(day, opened.getIntExtra("eventDate", 0));
		LinearLayout days = eventsShown(opened);
		assertEquals(1, days.getChildCount());
		assertEquals(String.valueOf(day), ((TextView) days.getChildAt(0).findViewById(R.id.txtDate)).getText().toString());
		assertEquals("Today's event", ((TextView) days.getChildAt(0).findViewById(R.id.txtTitle1)).getText().toString());

		// A neighbouring day, or the 2nd when today is the 1st, has no event, so tapping it opens
		// nothing.
		cell(calendar, gDay == 1 ? 2 : gDay - 1).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());

		View fab = a.findViewById(R.id.fab), list = a.findViewById(R.id.listView1);
		fab.performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.rlMainCalendar).getVisibility());
		// Closing the list restores the calendar once queued work runs, and a cell tap still opens
		// the day.
		fab.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, list.getVisibility());
		cell(a.findViewById(R.id.calendar1), gDay).performClick();
		assertEquals(day, shadowOf(a).getNextStartedActivity().getIntExtra("eventDate", 0));
		// The calendar screen switches the default locale to Arabic, which stop undoes for later
		// tests.
		assertEquals("ar", Locale.getDefault().getLanguage());

		a.findViewById(R.id.imgHome).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void aMonthFromTheListShowsEachOfItsEventDays() throws Exception {
		EventCategoryActivity a = open();
		a.findViewById(R.id.fab).performClick();
		ListView list = (ListView) a.findViewById(R.id.listView1);
		assertEquals(12, list.getAdapter().getCount());
		// Positions are zero-based, so the current Hijri month sits at month - 1.
		list.performItemClick(null, month - 1, month - 1);
		Intent opened = shadowOf(a).getNextStartedActivity();
		assertEquals(month, opened.getIntExtra("month", 0));
		LinearLayout days = eventsShown(opened);
		assertEquals(2, days.getChildCount());
		String shown = "";
		for (int i = 0; i < 2; i++)
			shown += ((TextView) days.getChildAt(i).findViewById(R.id.txtDate)).getText() + ":"
					+ ((TextView) days.getChildAt(i).findViewById(R.id.txtTitle1)).getText() + ";";
		// The two days may come in either order, so the test only checks that each date:title pair
		// is present.
		assertTrue(shown, shown.contains(day + ":Today's event;") && shown.contains(other + ":Other event;"));
	}

	@Test
	public void hijriDayMonthStaysAsciiInAnArabicLocale() {
		// In an Arabic locale the helpers must still return ASCII digits. 11 March 2024 is 1
		// Ramadan 1445, and a second argument of -1 gives the day before, 29 Shaban.
		Locale.setDefault(new Locale("ar"));
		Calendar c = Calendar.getInstance();
		c.set(2024, Calendar.MARCH, 11);
		assertEquals("1-9", HijriCalendarDate.getSimpleDateandMonth(c, 0));
		assertEquals("29-8", HijriCalendarDate.getSimpleDateandMonth(c, -1));
		assertEquals("1445", HijriCalendarDate.getSimpleDateYear(c, 0));
	}
}
