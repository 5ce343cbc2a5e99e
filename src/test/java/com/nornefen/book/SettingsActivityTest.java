/*
 * Checks SettingsActivity against the "nm" SharedPreferences it writes: the steppers clamp at
 * fixed bounds, the tone spinner saves and previews a sound, and the event toggle loads events
 * over the network and schedules one alarm per coming date. The event tests start a WebService
 * over a JSON file in a temporary folder. They poll the main looper because the toggle's load
 * finishes asynchronously. Alarms, notifications, media players and toasts are read back through
 * Robolectric shadows.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nornefen.book.helpers.AlarmReceiver;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences the activity writes, read here to see what it saved; keys absent from
	 * them read as the default given.
	 */
	private final SharedPreferences nm = context.getSharedPreferences("nm", 0);

	private static String text(SettingsActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void eachValueStopsAtItsBoundAndIsKept() {
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// button, its field, its key, the bound it stops at
		Object[][] cases = { { R.id.plus, R.id.edit_text, "n1", 2 }, { R.id.minus1, R.id.edit_text1, "n2", -3 },
				{ R.id.fujrPlus1, R.id.fujrEdit_text1, "fujr_offset", 60 }, { R.id.zuhrMinus1, R.id.zuhrEdit_text1, "zuhr_offset", -60 },
				{ R.id.magribPlus1, R.id.magribEdit_text1, "magrib_offset", 60 }, { R.id.ishaMinus1, R.id.ishaEdit_text1, "isha_offset", -60 } };
		for (Object[] c : cases) {
			// Six presses go past each bound, so the value shown must be clamped there.
			for (int i = 0; i < 6; i++) {
				a.findViewById((Integer) c[0]).performClick();
			}
			assertEquals(String.valueOf(c[3]), text(a, (Integer) c[1]));
			// The field and the stored key agree, so every press is saved at once.
			assertEquals(c[3], nm.getInt((String) c[2], 0));
		}
		for (int i = 0; i < 6; i++) {
			a.findViewById(R.id.minus).performClick();
			a.findViewById(R.id.plus1).performClick();
			a.findViewById(R.id.fujrMinus1).performClick();
		}
		// n1 clamps at -2 on the way down, and n2 climbs from -3 to 3.
		assertEquals(-2, nm.getInt("n1", 0));
		assertEquals(3, nm.getInt("n2", 0));
		// Offsets move 15 per press: fujr started this loop at 60, and six presses of 15 bring it
		// to -30 without reaching -60.
		assertEquals(-30, nm.getInt("fujr_offset", 0));

		// A new activity reads the stored values back, including isha's -60 from the first loop.
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("-2", text(again, R.id.edit_text));
		assertEquals("-60", text(again, R.id.ishaEdit_text1));
	}

	@Test
	public void theChosenToneIsKeptAndPreviewed() {
		// Gives every source a 300 ms duration with no preparation delay, so players made in the
		// test can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records each player as it is created, so the last one in the list is the current
		// preview.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Spinner tones = a.findViewById(R.id.spinSongs);
		tones.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, nm.getInt("alarm_tone", 0));
		assertEquals("Azan 2", text(a, R.id.txtSpinner));
		ShadowMediaPlayer preview = players.get(players.size() - 1);
		assertEquals(R.raw.azan2, preview.getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, preview.getState());
		// Kept to show that choosing None creates no new player.
		int made = players.size();

		tones.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		// The default 9 keeps a missing key from passing as the saved 0.
		assertEquals(0, nm.getInt("alarm_tone", 9));
		assertEquals("None", text(a, R.id.txtSpinner));
		// The earlier preview is released once None is chosen.
		assertEquals(ShadowMediaPlayer.State.END, preview.getState());
		assertEquals(made, players.size());
	}

	private void waitFor(boolean eventNotif) throws Exception {
		// Polls up to 100 times, 100 ms apart (about 10 s); the default !eventNotif makes a key
		// not yet written count as not done.
		for (int i = 0; i < 100 && nm.getBoolean("event_notif", !eventNotif) != eventNotif; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(eventNotif, nm.getBoolean("event_notif", !eventNotif));
	}

	@Test
	public void aFailedEventLoadPutsTheSwitchBack() throws Exception {
		File store = folder.newFile("store.json");
		Files.writeString(store.toPath(), "{}");
		WebService service = WebService.start(store);
		try {
			SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			ToggleButton toggle = a.findViewById(R.id.toggleEvent);
			toggle.performClick();
			// The click shows a loading dialog, and this waits until it closes.
			for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The store has no events, so the load fails and the toggle goes back off.
			assertFalse(toggle.isChecked());
		} finally {
			service.stop();
		}
	}

	@Test
	public void eventRemindersSetAnAlarmAtEightForEachComingEvent() throws Exception {
		File store = folder.newFile("store.json");
		// 31 December is still ahead and 1 January is past (unless the test runs on either day)
		Files.writeString(store.toPath(), "{\"events\":[{\"event_id\":\"1\",\"event_name\":\"Past event\",\"event_details\":\"d\",\"month_date\":\"1-1\"},"
				+ "{\"event_id\":\"2\",\"event_name\":\"Year end\",\"event_details\":\"d\",\"month_date\":\"12-31\"}]}");
		WebService service = WebService.start(store);
		try {
			SettingsActivity a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
			ToggleButton toggle = a.findViewById(R.id.toggleEvent);
			toggle.performClick();
			waitFor(true);
			ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
			// Only the 31 December event gets an alarm, because 1 January has already passed.
			assertEquals(1, alarms.getScheduledAlarms().size());
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
			// The expected trigger is 08:00 on 31 December this year in the device's zone; it is
			// compared in seconds because triggerAtTime is in milliseconds.
			long at = LocalDate.now().withMonth(12).withDayOfMonth(31).atTime(8, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
			assertEquals(at, alarm.triggerAtTime / 1000);
			assertEquals(R.drawable.on_new, shadowOf(toggle.getBackground()).getCreatedFromResId());

			// Firing the alarm's PendingIntent delivers it to AlarmReceiver, which posts the
			// notification checked below.
			alarm.operation.send();
			shadowOf(Looper.getMainLooper()).idle();
			Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
			assertEquals("Year end", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			assertEquals(EventCategoryActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
			assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

			toggle.performClick();
			// A second click turns reminders off, clearing the flag, the scheduled alarms and the
			// on background.
			waitFor(false);
			assertTrue(alarms.getScheduledAlarms().isEmpty());
			assertEquals(R.drawable.off_new, shadowOf(toggle.getBackground()).getCreatedFromResId());

			// With no active network, the next click shows a toast.
			shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			toggle.performClick();
			assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		} finally {
			service.stop();
		}
	}
}
