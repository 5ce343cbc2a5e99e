package com.nornefen.book.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.nornefen.book.PrayerTimesActivity;
import com.nornefen.book.R;

// The prayer alarm: a notification with remind_text that opens the prayer times, and the azan for alarm_tone 1..5 (0: silent)
public class AlarmReceiver1 extends BroadcastReceiver {
	/**
	 * Entry 0 only pads the array so that alarm_tone indexes its azan directly.
	 */
	private static final int[] AZAN = { 0, R.raw.azan1, R.raw.azan2, R.raw.azan3, R.raw.azan4, R.raw.azan5 };

	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmReceiver.remind(context, intent, PrayerTimesActivity.class, 1);
		int tone = intent.getIntExtra("alarm_tone", 0);
		// alarm_tone must be 1 to 5 to index AZAN; 0 stays silent.
		if (tone > 0) {
			MediaPlayer.create(context, AZAN[tone]).start();
		}
	}
}
