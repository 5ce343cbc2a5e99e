/*
 * Drives the push receiver with Robolectric broadcasts against a local push and news server that
 * each test starts for itself. A registration broadcast must reach the server and be saved in
 * preferences. A received message must raise one notification, and its tap intent, replayed into
 * the news screen, must open the pushed article. Each test stops its server in a finally block, so
 * a failing assertion does not leave the server running.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class C2DMReceiverTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void registrationIsStoredAndPostedToThePushServer() throws Exception {
		// Started with an empty JSON object, since this test reads only the registrations the
		// server records.
		WebService service = NewsStore.start(folder, "{}");
		try {
			context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
			// The post need not be finished when sendBroadcast returns, so the test polls until
			// the server has recorded it.
			NewsStore.waitFor(() -> !service.registrations.isEmpty());
			assertEquals("reg-42", service.registrations.get(0).registrationid());
			// The same id must arrive both as the parsed registration and as the registration_id
			// form field.
			assertEquals("reg-42", service.registrations.get(0).form().get("registration_id"));
			assertEquals("reg-42", context.getSharedPreferences("c2dmPref", 0).getString("registrationKey", null));
		} finally {
			service.stop();
		}
	}

	@Test
	public void aPushNotifiesAndItsTapOpensThePushedArticle() throws Exception {
		WebService service = NewsStore.start(folder, NewsStore.NEWS);
		try {
			context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
					.putExtra("message", "Second is out").putExtra("id", "2").putExtra("type", "news"));
			// Broadcasts are delivered through the main looper, so the looper is idled before the
			// notification manager is inspected.
			shadowOf(Looper.getMainLooper()).idle();
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(1, shadowOf(nm).size());
			// The notification is looked up by id 1.
			Notification n = shadowOf(nm).getNotification(1);
			assertEquals("Book", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("Second is out", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			assertEquals(NewsActivity.class.getName(), tap.getComponent().getClassName());
			assertEquals("push", tap.getStringExtra("activity"));

			NewsActivity news = Robolectric.buildActivity(NewsActivity.class, tap).setup().get();
			Intent[] opened = new Intent[1];
			// The news screen opens the article only after its data arrives, so started activities
			// are polled. The one-slot array lets the lambda keep the intent it found.
			NewsStore.waitFor(() -> (opened[0] = shadowOf(news).getNextStartedActivity()) != null);
			assertEquals(NewsDetails.class.getName(), opened[0].getComponent().getClassName());
			// The pushed id 2 must resolve to the article whose title is Second.
			assertEquals("Second", opened[0].getStringExtra("title"));
		} finally {
			service.stop();
		}
	}
}
