/*
 * Tests the news list screen. Articles load from the NewsStore store, and a tap opens NewsDetails
 * with the article in its extras. A pull-to-refresh gesture reloads from the rewritten store, and
 * offline the list stays without an adapter. The pull helper fakes the drag as raw touch events
 * dispatched to the PullToRefreshListView.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.nio.file.Files;

import org.json.JSONArray;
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
public class NewsActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Takes a raw adapter position with the header included, unlike rows(), which counts only data
	 * rows.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	// a drag down from the top of the list, past the header's height, then the release
	private static void pull(View v, float... ys) {
		// All events share down time t and are spaced 50 ms apart at x = 100. The first is DOWN,
		// the last is UP and the rest are MOVE, so seven y values give a DOWN, five MOVEs and an
		// UP.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 100, ys[i], 0));
		}
	}

	@Test
	public void listsTheArticlesOpensTheTappedOneReloadsOnPullAndHomeFinishes() throws Exception {
		WebService service = NewsStore.start(folder, NewsStore.NEWS);
		try {
			// The "activity" extra marks an open from the app; the offline test passes "push"
			// instead.
			NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
					new Intent().putExtra("activity", "activity")).setup().get();
			PullToRefreshListView ptr = (PullToRefreshListView) activity.findViewById(R.id.lsComposer);
			ListView list = ptr.getRefreshableView();
			NewsStore.waitFor(() -> list.getAdapter() != null);
			assertEquals("News", ((TextView) activity.findViewById(R.id.txtHead)).getText().toString());
			// The pull-to-refresh library adds one header view, which is why article positions
			// start at 1.
			assertEquals(1, list.getHeaderViewsCount());
			assertEquals(3, rows(list));
			assertEquals("Second", rowText(list, 2, R.id.txtNewsItemTitle));
			// "2024-02-02 09:00" is shown with Arabic-Indic digits and the English month name, and
			// the time is kept.
			assertEquals("٢٠٢٤ February ٠٢ ٠٩:٠٠", rowText(list, 2, R.id.txtNewsItemDate));

			// position 0 is the library's header, so position 2 is the second article
			list.performItemClick(null, 2, 0);
			Intent details = shadowOf(activity).getNextStartedActivity();
			assertEquals(NewsDetails.class.getName(), details.getComponent().getClassName());
			assertEquals("2", details.getStringExtra("id"));
			assertEquals("Second", details.getStringExtra("title"));
			assertEquals("Two", details.getStringExtra("descrp"));
			assertEquals("٢٠٢٤ February ٠٢ ٠٩:٠٠", details.getStringExtra("create_date"));
			// The img extra is expected in the compact form that JSONArray.toString writes for the
			// article's media.
			assertEquals(new JSONArray(NewsStore.THREE).toString(), details.getStringExtra("img"));

			// Rewrites the served store in place before the pull, so only a fresh fetch can show
			// the new article.
			Files.writeString(folder.getRoot().toPath().resolve("store.json"), "{\"news\":[{\"news_id\":\"9\",\"name\":\"Fresh\","
					+ "\"description\":\"New\",\"posted_date\":\"2024-04-01\",\"media\":[]}]}");
			// The y values run from 50 to 400, past the header's height, and the repeated 400 is
			// the release point.
			pull(ptr, 50, 60, 80, 120, 200, 400, 400);
			NewsStore.waitFor(() -> rows(list) == 1);
			// Position 1 is the first row after the header.
			assertEquals("Fresh", rowText(list, 1, R.id.txtNewsItemTitle));

			activity.findViewById(R.id.imgHome).performClick();
			assertTrue(activity.isFinishing());
		} finally {
			service.stop();
		}
	}

	@Test
	public void offlineShowsTheToastAndBackFromAPushGoesHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// Opened as a push with an article id; offline, the screen still shows the toast and sets
		// no adapter.
		NewsActivity activity = Robolectric.buildActivity(NewsActivity.class,
				new Intent().putExtra("activity", "push").putExtra("id", "2")).setup().get();
		assertEquals(activity.getString(R.string.No_Internet), ShadowToast.getTextOfLatestToast());
		assertNull(((PullToRefreshListView) activity.findViewById(R.id.lsComposer)).getRefreshableView().getAdapter());

		// Opened from a push, back starts home and finishes, instead of only finishing.
		activity.onBackPressed();
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
