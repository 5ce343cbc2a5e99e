package com.nornefen.book.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.nornefen.book.PrayerTimesActivity;
import com.nornefen.book.R;

// The prayer alarm: a notification with remind_text that opens the prayer times, and the azan for alarm_tone 1..5 (0: silent)
public class AlarmReceiver1 extends BroadcastReceiver {
	private static final int[] AZAN = { 0, R.raw.azan1, R.raw.azan2, R.raw.azan3, R.raw.azan4, R.raw.azan5 };

	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, PrayerTimesActivity.class), 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(intent.getStringExtra("remind_text"))
				.setContentIntent(open).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);

		int tone = intent.getIntExtra("alarm_tone", 0);
		if (tone > 0 && tone < AZAN.length) {
			MediaPlayer player = MediaPlayer.create(context, AZAN[tone]);
			if (player != null) {
				player.start();
			}
		}
	}
}
