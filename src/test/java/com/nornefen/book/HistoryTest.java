/*
 * Tests the history list, its hand-off to the detail screen, the Istikhara page and their offline
 * paths against a local web service whose JSON store the test can rewrite. serve writes the
 * history array and the Istikhara text into one file and starts the service only once, so a second
 * call changes what later requests get. waitFor polls while idling the main looper. pull fakes a
 * finger drag on the pull-to-refresh list to start a reload.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nornefen.book.models.DuaCategoryModel;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private WebService service;
	private File store;

	private void serve(String history) throws Exception {
		// The file and the service are created on the first call only. Later calls overwrite the
		// same file, so the reload after a pull sees the new history.
		if (store == null) store = folder.newFile("store.json");
		Files.writeString(store.toPath(), "{\"history\":[" + history + "],\"istikara\":\"Pray two rak'ahs, then say the Istikhara dua.\"}");
		if (service == null) service = WebService.start(store);
	}

	@After
	public void stop() {
		if (service != null) service.stop();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	// A finger pulls the list down past its header and lets go
	private static void pull(View v) {
		int[][] moves = { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 130 }, { MotionEvent.ACTION_MOVE, 140 },
				{ MotionEvent.ACTION_MOVE, 700 }, { MotionEvent.ACTION_UP, 700 } };
		// Down at y 100, then moves to 130, 140 and 700, then up at 700. This is a 600 px pull
		// straight down at x 50, with every event stamped at time 0.
		for (int[] m : moves) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, m[0], 50, m[1], 0));
	}

	@Test
	public void historyTitlesFromTheServiceOpenTheirTextAndAPullReloads() throws Exception {
		serve("{\"history_id\":\"1\",\"name\":\"The Hijra\",\"description\":\"<p>The migration to Medina.</p>\"},"
				+ "{\"history_id\":\"2\",\"name\":\"Badr\",\"description\":\"<p>The first battle.</p>\"}");
		HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		assertEquals(a.getString(R.string.history), ((TextView) a.findViewById(R.id.abtHead1)).getText().toString());
		// The plain list is hidden, and the rows show in the pull-to-refresh list lsComposer
		// instead.
		assertEquals(View.GONE, a.findViewById(R.id.listView1).getVisibility());
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lsComposer);
		final ListView list = ptr.getRefreshableView();
		// The adapter count includes the pull header, so the wait runs until the count exceeds 2.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		assertEquals(1, list.getHeaderViewsCount());
		shadowOf(list).performItemClick(2); // row 0 is the pull header
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(OurDetail1Activity.class.getName(), i.getComponent().getClassName());
		assertEquals("Badr", i.getStringExtra("name"));
		assertEquals("<p>The first battle.</p>", i.getStringExtra("description"));
		assertEquals("history", i.getStringExtra("type"));

		// The store now holds only Uhud. After the pull, the first row below the header must be
		// Uhud and refreshing must have ended.
		serve("{\"history_id\":\"3\",\"name\":\"Uhud\",\"description\":\"<p>The second battle.</p>\"}");
		pull(ptr);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("Uhud", ((DuaCategoryModel) list.getItemAtPosition(1)).getName());
		assertFalse(ptr.isRefreshing());
	}

	@Test
	public void istikharaShowsTheServiceText() throws Exception {
		// An empty history still writes the istikara text, which is all this test needs.
		serve("");
		IstakaraActivity a = Robolectric.buildActivity(IstakaraActivity.class).setup().get();
		final WebView web = (WebView) a.findViewById(R.id.webServiceDetail);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Pray two rak'ahs, then say the Istikhara dua."));
		assertEquals(a.getString(R.string.istakara), ((TextView) a.findViewById(R.id.txtSerDetailHead)).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.positive).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.imgWhatsapp).getVisibility());
		a.findViewById(R.id.imgHome).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void istikharaWithTheServerDownToastsAndLoadsNoPage() throws Exception {
		// No serve call is made, so no service is running and the page request ends in a single
		// No_Internet toast.
		IstakaraActivity a = Robolectric.buildActivity(IstakaraActivity.class).setup().get();
		waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertEquals(a.getString(R.string.No_Internet), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf((WebView) a.findViewById(R.id.webServiceDetail)).getLastLoadDataWithBaseURL());
	}

	@Test
	public void historyTextEmailWithNoEmailAppToasts() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), HistoryDetailActivity.class).putExtra("name", "Badr").putExtra("description", "The first battle.");
		HistoryDetailActivity a = Robolectric.buildActivity(HistoryDetailActivity.class, i).setup().get();
		// With activity checking on, the email intent has no app to go to, so the screen must
		// toast instead.
		shadowOf(a.getApplication()).checkActivities(true);
		a.findViewById(R.id.imgEmail).performClick();
		assertEquals("No email app installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineHistoryAndIstikharaToastAndAPullToastsAgain() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, opening the history toasts, the pull toasts again and opening
		// Istikhara brings the count to 3.
		shadowOf(cm).setActiveNetworkInfo(null);
		HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
		assertEquals(a.getString(R.string.No_Internet), ShadowToast.getTextOfLatestToast());
		pull(a.findViewById(R.id.lsComposer));
		assertEquals(2, ShadowToast.shownToastCount());
		Robolectric.buildActivity(IstakaraActivity.class).setup();
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(a.getString(R.string.No_Internet), ShadowToast.getTextOfLatestToast());
	}
}
