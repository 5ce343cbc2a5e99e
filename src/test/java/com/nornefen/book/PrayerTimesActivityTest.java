/*
 * Tests the prayer times screen against a month of api.aladhan.com timings served by the
 * WebService. It covers the displayed times, the per-prayer alarms, the receiver's notification
 * and azan, sharing, and the no-GPS, no-address and offline paths. Each test sets the default zone
 * to Asia/Riyadh and restores it afterwards, and a shadow Geocoder answers with a fixed Makkah
 * address. Expected values come from the same month reply: helpers turn "HH:MM" into minutes,
 * derive isha, and compare every scheduled alarm with its day's expected minute.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornefen.book.helpers.AlarmReceiver1;
import com.nornefen.book.helpers.Helper;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.chrono.HijrahDate;
import java.time.format.TextStyle;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PrayerTimesActivityTest.MakkahGeocoder.class)
public class PrayerTimesActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Captured when the test instance is built, before setUp changes the default, so tearDown can
	 * restore it.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	/**
	 * Taken in Riyadh time, the zone setUp makes the default, so the expected day matches the
	 * screen's.
	 */
	private final LocalDate today = LocalDate.now(ZoneId.of("Asia/Riyadh"));
	private WebService service;

	@Before
	public void setUp() throws Exception {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Riyadh"));
		// locality is static, so each test starts from this value; one test sets it to null.
		MakkahGeocoder.locality = "Makkah & Mina";
		File store = folder.newFile("store.json");
		// The store's city has the same name, country and coordinates that the geocoder and
		// locate() report.
		Files.writeString(store.toPath(), "{\"cities\":[{\"city\":\"Makkah & Mina\",\"country\":\"Saudi Arabia\",\"iso\":\"SA\","
				+ "\"latitude\":21.4225,\"longitude\":39.8262,\"timezone\":\"Asia/Riyadh\"}]}");
		service = WebService.start(store);
		// Every media source reports a 300 ms duration and no preparation delay, so the azan
		// player can be prepared and started under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	@After
	public void tearDown() {
		service.stop();
		TimeZone.setDefault(zone);
	}

	// A GPS fix in Makkah and the address the device's geocoder gives for it
	private void locate() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(21.4225);
		location.setLongitude(39.8262);
		ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.simulateLocation(location);
	}

	// The device's geocoder (ShadowGeocoder keeps its answer per instance, and the app makes its own);
	// the locality's ampersand must be escaped in the cityInfo query; null: no address found
	@Implements(Geocoder.class)
	public static class MakkahGeocoder {
		static String locality;

		@Implementation
		protected static boolean isPresent() {
			// Reports that a geocoder is available.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			if (locality == null) {
				return null;
			}
			Address address = new Address(Locale.US);
			address.setLocality(locality);
			address.setCountryCode("SA");
			address.setCountryName("Saudi Arabia");
			// Returns one address whatever coordinates are asked for.
			return List.of(address);
		}
	}

	private Intent fromHome() {
		// Opens the screen as from home, with the "activity" extra.
		return new Intent(context, PrayerTimesActivity.class).putExtra("activity", "activity");
	}

	private PrayerTimesActivity load() throws Exception {
		locate();
		// Polls up to 150 × 100 ms = 15 s for linScroll to turn VISIBLE, then asserts that it did.
		PrayerTimesActivity activity = Robolectric.buildActivity(PrayerTimesActivity.class, fromHome()).setup().get();
		View panel = activity.findViewById(R.id.linScroll);
		for (int i = 0; i < 150 && panel.getVisibility() != View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, panel.getVisibility());
		return activity;
	}

	// The stand-in's month for the same place, as the app asks for it
	private JSONArray month() throws Exception {
		// Reads the month through JSONParser with the coordinates from locate(), method 4 and the
		// current month and year, so the expectations use the data the screen received.
		return new JSONParser().getJSONFromUrl("http://api.aladhan.com/calendar?latitude=21.4225&longitude=39.8262&timezonestring=Asia/Riyadh&method=4&month="
				+ today.getMonthValue() + "&year=" + today.getYear()).getJSONArray("data");
	}

	private static int minutes(JSONArray days, int day, String prayer) throws Exception {
		String t = days.getJSONObject(day - 1).getJSONObject("timings").getString(prayer);
		// "05:12" gives 5 × 60 + 12 = 312; any characters after the fifth are ignored.
		return Integer.parseInt(t.substring(0, 2)) * 60 + Integer.parseInt(t.substring(3, 5));
	}

	// isha as the app places it: halfway from maghrib (plus 15 minutes) to the next fajr, both moved by shift
	private static int isha(JSONArray days, int d, int shift) throws Exception {
		int maghrib = minutes(days, d, "Maghrib") + shift + 15;
		// Example with Maghrib 18:30 (1110), Fajr 05:00 (300) and shift 0: maghrib = 1125 and the
		// gap to the next fajr is 300 + 1440 − 1125 = 615. Half of that with integer division is
		// 307, so isha = 1432, which is 23:52. With shift 60 the result is 1492, past midnight.
		// The result can exceed 1440, and assertAlarms relies on that.
		return maghrib + (minutes(days, d, "Fajr") + shift + 24 * 60 - maghrib) / 2;
	}

	private interface At {
		/**
		 * Minutes after a given day's midnight; it can throw because it reads the JSON.
		 */
		int minutes(int day) throws Exception;
	}

	// The scheduled alarms are the month's ones still to come, each the given minutes after its day's midnight
	private void assertAlarms(int days, At at) throws Exception {
		List<Long> expected = new ArrayList<Long>(), scheduled = new ArrayList<Long>();
		for (int d = 1; d <= days; d++) {
			// Minutes past 1440 roll the time into the next day, so 1492 rings at 00:52 on day d +
			// 1.
			long t = today.withDayOfMonth(d).atStartOfDay(ZoneId.of("Asia/Riyadh")).plusMinutes(at.minutes(d)).toEpochSecond();
			// Only alarms still in the future are expected, so a run late in the month expects
			// fewer.
			if (t > System.currentTimeMillis() / 1000) {
				expected.add(t);
			}
		}
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			// triggerAtTime is in milliseconds; dividing by 1000 compares whole seconds with the
			// expected list.
			scheduled.add(alarm.triggerAtTime / 1000);
		}
		// Sorting makes the comparison independent of the order in which the alarms were set.
		Collections.sort(scheduled);
		assertEquals(expected, scheduled);
	}

	private static String clock(int minutes) {
		int h = minutes / 60 % 12;
		// Gives a 12-hour display without AM or PM: 1432 gives 23 % 12 = 11, so "11:52", and 52
		// gives hour 0, so "12:52".
		return (h == 0 ? 12 : h) + String.format(":%02d", minutes % 60);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTodaysTimesWithTheSettingsAndSharesThem() throws Exception {
		// The three settings clicks are expected to move the shown times an hour later and put the
		// fajr alarm 15 minutes before fajr; the maghrib alarm stays at maghrib.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.plus).performClick();
		settings.findViewById(R.id.plus1).performClick();
		settings.findViewById(R.id.fujrMinus1).performClick();
		// Adds an event for today's month and day, so the events panel has one entry.
		new Helper(context).insertEvents("1", "Test event", "details", "x", today.getMonthValue(), today.getDayOfMonth());

		PrayerTimesActivity a = load();
		JSONArray days = month();
		int d = today.getDayOfMonth();
		// Maghrib is shown 15 minutes after the reply's time, on top of the one-hour shift.
		int fajr = minutes(days, d, "Fajr") + 60, maghrib = minutes(days, d, "Maghrib") + 60 + 15;
		assertEquals("Saudi Arabia", text(a, R.id.txtIslamicCountry));
		// The Hijri day shown is the one for tomorrow's date, as java.time's HijrahDate gives it.
		assertEquals(String.valueOf(HijrahDate.from(today.plusDays(1)).get(ChronoField.DAY_OF_MONTH)), text(a, R.id.txtArbicDate));
		assertEquals(String.valueOf(d), text(a, R.id.txtEngDate));
		assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US), text(a, R.id.txtEngDay));
		assertEquals(clock(fajr), text(a, R.id.txtFujrTime));
		assertEquals(clock(minutes(days, d, "Sunrise") + 60), text(a, R.id.txtSunriseTime));
		assertEquals(clock(minutes(days, d, "Dhuhr") + 60), text(a, R.id.txtZuhrTime));
		assertEquals(clock(maghrib), text(a, R.id.txtMagribTime));
		// Wraps past midnight, so 1492 becomes 52, shown as "12:52".
		int isha = isha(days, d, 60) % (24 * 60);
		assertEquals(clock(isha), text(a, R.id.txtIshaTime));
		// an hour later isha is past midnight: each day's alarm rings in the small hours of the next day
		a.findViewById(R.id.ToggleIsha).performClick();
		// Each day's alarm uses the shifted isha before wrapping, so it falls on the following
		// day.
		assertAlarms(days.length(), n -> isha(days, n, 60));
		assertEquals(clock(fajr - 15), text(a, R.id.txtFujrAlmTime));
		assertEquals(clock(maghrib), text(a, R.id.txtMagAlmTime));

		LinearLayout events = a.findViewById(R.id.linEvents);
		// The panel has two children, and the inserted event is the second.
		assertEquals(2, events.getChildCount());
		assertEquals("Test event", ((TextView) events.getChildAt(1).findViewById(R.id.txtTitle1)).getText().toString());

		a.findViewById(R.id.txtShare).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		String shared = share.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text uses zero-padded 24-hour times, unlike the 12-hour display.
		assertTrue(shared, shared.contains("Fajr:" + String.format("%02d:%02d", fajr / 60, fajr % 60) + "\n"));
		assertTrue(shared, shared.contains("Isha:" + String.format("%02d:%02d", isha / 60, isha % 60)));
		assertTrue(shared, shared.contains("\nTest event\n"));
	}

	@Test
	public void fajrToggleSetsTheMonthsAlarmsWhichNotifyAndPlayTheAzan() throws Exception {
		// The "nm" preferences put the fajr alarm 15 minutes after fajr and the isha alarm 30
		// minutes after isha; tone 3 is expected to play R.raw.azan3.
		context.getSharedPreferences("nm", 0).edit().putInt("fujr_offset", 15).putInt("isha_offset", 30).putInt("alarm_tone", 3).commit();
		PrayerTimesActivity a = load();
		// With no events today, the panel shows its placeholder text.
		assertEquals("No events today", text(a, R.id.txtNoEvent));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		// No alarm exists until a toggle is switched on.
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		View toggle = a.findViewById(R.id.ToggleFujr);
		toggle.performClick();
		JSONArray days = month();
		// No display shift is set here, so each fajr alarm is the reply's fajr plus the 15-minute
		// offset.
		assertAlarms(days.length(), d -> minutes(days, d, "Fajr") + 15);
		assertEquals(R.drawable.sound_on, shadowOf(toggle.getBackground()).getCreatedFromResId());
		// The toggle's on state is kept in the "state" preferences.
		assertTrue(context.getSharedPreferences("state", 0).getBoolean("fujr_state", false));

		ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
		// The earliest alarm's PendingIntent targets AlarmReceiver1.
		assertEquals(AlarmReceiver1.class.getName(), shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records each MediaPlayer the receiver creates, so both the azan and the later silent
		// case can be counted.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Sending the PendingIntent delivers what the alarm would, and idling runs the receiver.
		next.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("It is time for the Fajr prayer", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Tapping the notification opens the prayer times screen.
		assertEquals(PrayerTimesActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals(R.raw.azan3, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

		toggle.performClick();
		// Switching the toggle off cancels every alarm, and the drawable and the saved state
		// follow.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertEquals(R.drawable.sound_off, shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertFalse(context.getSharedPreferences("state", 0).getBoolean("fujr_state", true));
		// isha's 30 minutes carry its alarm past midnight, into the next day
		a.findViewById(R.id.ToggleIsha).performClick();
		assertAlarms(days.length(), d -> isha(days, d, 0) + 30);

		// alarm_tone 0: the notification comes without a sound
		context.sendBroadcast(new Intent(context, AlarmReceiver1.class).putExtra("remind_text", "x").putExtra("alarm_tone", 0));
		shadowOf(Looper.getMainLooper()).idle();
		// Still one player: tone 0 creates none.
		assertEquals(1, players.size());
	}

	@Test
	public void aPlaceWithoutAnAddressCrashesNeitherPrayerScreen() throws Exception {
		// From here on the geocoder returns null for the location.
		MakkahGeocoder.locality = null;
		locate();
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		// Crashes on background threads reach the default handler; collecting them here lets the
		// test fail on any of them instead of losing them.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
		try {
			// Both screens are built with the same location; Islamin_TimesActivity is given no
			// extras.
			Robolectric.buildActivity(Islamin_TimesActivity.class).setup();
			Robolectric.buildActivity(PrayerTimesActivity.class, fromHome()).setup();
			// 3.5 s of real time gives their background lookups time to run.
			Thread.sleep(3500);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		// Any throwable caught on another thread fails the test.
		assertEquals(Collections.emptyList(), crashes);
	}

	@Test
	public void asksForGpsOrAConnectionHelpsAndLeaves() throws Exception {
		// No location has been set, so the GPS dialog opens at setup.
		PrayerTimesActivity a = Robolectric.buildActivity(PrayerTimesActivity.class).setup().get();
		AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your GPS seems to be disabled, please enable it.", shadowOf(gps).getMessage().toString());
		gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the looper before the started settings intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

		View info = a.findViewById(R.id.relInfo);
		assertEquals(View.VISIBLE, info.getVisibility());
		a.findViewById(R.id.imgClose).performClick();
		assertEquals(View.GONE, info.getVisibility());
		// Closing the info panel records state_islamic in the "selection" preferences.
		assertTrue(context.getSharedPreferences("selection", 0).getBoolean("state_islamic", false));
		a.findViewById(R.id.contactus).performClick();
		assertEquals(View.VISIBLE, info.getVisibility());

		a.findViewById(R.id.settings).performClick();
		assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Built without the "activity" extra, back starts home and finishes.
		a.onBackPressed();
		assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());

		locate();
		// The location is set but the network is cleared, so the offline toast shows.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PrayerTimesActivity offline = Robolectric.buildActivity(PrayerTimesActivity.class, fromHome()).setup().get();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		offline.findViewById(R.id.imgHome).performClick();
		assertTrue(offline.isFinishing());
		// Opened from home, the home icon only finishes and starts nothing.
		assertEquals(null, shadowOf(offline).getNextStartedActivity());
	}
}
