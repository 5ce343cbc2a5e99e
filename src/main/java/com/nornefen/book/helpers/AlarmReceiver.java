package com.nornefen.book.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nornefen.book.EventCategoryActivity;
import com.nornefen.book.R;

// The event reminder: a notification with remind_text (the event's name) that opens the events
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Id 2 keeps event reminders apart from prayer alarms, which use 1; a newer reminder
		// replaces the one shown.
		remind(context, intent, EventCategoryActivity.class, 2);
	}

	// Posts remind_text under the app's name; a tap opens the given screen
	static void remind(Context context, Intent intent, Class<?> screen, int id) {
		// Request code 0 and no flags, so reminders opening the same screen share one
		// PendingIntent.
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, screen), 0);
		// Auto-cancel removes the notification once it is tapped.
		Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(intent.getStringExtra("remind_text"))
				.setContentIntent(open).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
	}
}
