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
		PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, EventCategoryActivity.class), 0);
		Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_popup_reminder)
				.setContentTitle(context.getString(R.string.app_name)).setContentText(intent.getStringExtra("remind_text"))
				.setContentIntent(open).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(2, notification);
	}
}
