/*
 * Robolectric tests of the home screen and the screens it leads to. The splash hands over to home,
 * home's news banner fills from the WebService store and opens articles, and each icon starts its
 * screen. Helpers build an offline home, click a view and return the intent it started, and pick
 * the visible item of a banner page. The news tests start the WebService through NewsStore and
 * stop it in finally, since each test's folder holds its own store.json.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebService;
import uk.co.jasonfry.android.tools.ui.SwipeView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The network is cleared before setup so the screen already has no connection while it is
	 * created; the offline test expects its toast right after setup.
	 */
	private static HomeActivity offlineHome() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Returns null when the click started nothing. Each call consumes the intent it returns, so a
	 * later call sees only newer starts.
	 */
	private static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	// the newest banner item on page i
	private static View item(SwipeView banner, int i) {
		FrameLayout page = (FrameLayout) banner.getChildContainer().getChildAt(i);
		return page.getChildAt(page.getChildCount() - 1);
	}

	@Test
	public void theSplashOpensHomeWithItsGridAfterThreeSeconds() throws Exception {
		// Back or a rotation destroys the splash: its timer opens nothing
		Robolectric.buildActivity(SplashActivity.class).create().destroy();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// Polls by sleeping, up to 50 × 100 ms = 5 s, without idling the main looper, so the
		// splash has to finish on its own timer; three seconds fits inside the bound.
		for (int i = 0; i < 50 && !splash.isFinishing(); i++) {
			Thread.sleep(100);
		}
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// A second read returns null: the splash started home exactly once.
		assertNull(shadowOf(splash).getNextStartedActivity());
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		SwipeView grid = (SwipeView) home.findViewById(R.id.swipe_viewMain);
		// The home grid is one page, and that page holds the book icon.
		assertEquals(1, grid.getPageCount());
		assertNotNull(((FrameLayout) grid.getChildContainer().getChildAt(0)).findViewById(R.id.imgBook));
	}

	@Test
	public void aBannerPageShowsItsArticleAndATapOpensIt() throws Exception {
		WebService service = NewsStore.start(folder, NewsStore.NEWS);
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			SwipeView banner = (SwipeView) home.findViewById(R.id.swipe_viewNews1);
			// Waits until all three articles have pages and page 0's image has loaded. waitFor
			// returns quietly on timeout, so the asserts that follow are what catch a banner that
			// never filled.
			NewsStore.waitFor(() -> banner.getPageCount() == 3
					&& ((ImageView) item(banner, 0).findViewById(R.id.imgSwip_newsitem)).getDrawable() != null);
			// With a connection the banner container is VISIBLE; the offline test expects
			// INVISIBLE instead.
			assertEquals(View.VISIBLE, home.findViewById(R.id.RelativeLayout1).getVisibility());
			assertEquals("First", ((TextView) item(banner, 0).findViewById(R.id.txtSwipeNewsItem)).getText().toString());
			assertEquals("Second", ((TextView) item(banner, 1).findViewById(R.id.txtSwipeNewsItem)).getText().toString());
			// findViewById on the activity returns the first match in the view tree, which is page
			// 0's item, so the tap opens the first article.
			Intent details = click(home, R.id.relSwipe_News);
			assertEquals(NewsDetails.class.getName(), details.getComponent().getClassName());
			assertEquals("First", details.getStringExtra("title"));
			assertEquals("One", details.getStringExtra("descrp"));
			// posted_date 2024-03-15 comes back as year, English month name and day, with the
			// digits of year and day in Arabic-Indic form.
			assertEquals("٢٠٢٤ March ١٥", details.getStringExtra("create_date"));
			// The img extra is the article's media array as JSON text, and its first entry names
			// the image URL.
			assertEquals("http://content.example/news1.png", new JSONArray(details.getStringExtra("img")).getJSONObject(0).getString("name"));
		} finally {
			service.stop();
		}
	}

	@Test
	public void oneArticleOutlivesABannerTick() throws Exception {
		WebService service = NewsStore.start(folder, "{\"news\":[{\"news_id\":\"1\",\"name\":\"Only\",\"description\":\"One\","
				+ "\"posted_date\":\"2024-03-15\",\"media\":[{\"name\":\"http://content.example/news1.png\"}]}]}");
		try {
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			SwipeView banner = (SwipeView) home.findViewById(R.id.swipe_viewNews1);
			// A single article gives a single banner page.
			NewsStore.waitFor(() -> banner.getPageCount() == 1);
			FrameLayout page = (FrameLayout) banner.getChildContainer().getChildAt(0);
			// Keeps the current item so the wait can tell when the tick has put a new view in its
			// place.
			View first = item(banner, 0);
			// the tick comes 6 s after the load and wraps to page 0: article 0 in place of the old item, and a tap opens it
			NewsStore.waitFor(() -> item(banner, 0) != first);
			// The child count stays 1: the tick replaces the page's item instead of stacking a
			// second one on it.
			assertEquals(1, page.getChildCount());
			assertEquals(0, banner.getCurrentPage());
			assertEquals("Only", ((TextView) item(banner, 0).findViewById(R.id.txtSwipeNewsItem)).getText().toString());
			item(banner, 0).findViewById(R.id.relSwipe_News).performClick();
			assertEquals("Only", shadowOf(home).getNextStartedActivity().getStringExtra("title"));
		} finally {
			service.stop();
		}
	}

	@Test
	public void offlineOnlyToastsAndTheIconsOpenTheirScreens() {
		HomeActivity home = offlineHome();
		assertEquals(home.getString(R.string.No_Internet), ShadowToast.getTextOfLatestToast());
		// Offline, the banner container is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.RelativeLayout1).getVisibility());

		Intent news = click(home, R.id.imgNews);
		assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
		// The news screen gets the "activity" extra for an open from the app; NewsActivityTest
		// also tests "push", the other value.
		assertEquals("activity", news.getStringExtra("activity"));
		Intent share = click(home, R.id.imgShare);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(home.getString(R.string.share_text), share.getStringExtra(Intent.EXTRA_TEXT));

		// Qibla: no location gives the GPS dialog whose Yes opens the settings; a location opens the compass
		home.findViewById(R.id.imgQibla).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the button's click work finish before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
		// The location keeps its default coordinates; only the presence of a location matters
		// here.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		LocationManager lm = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
		// With GPS enabled and a simulated location, the second Qibla tap skips the dialog and
		// starts the compass.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);
		assertEquals(Compastic.class.getName(), click(home, R.id.imgQibla).getComponent().getClassName());

		Intent developers = click(home, R.id.imgDeveloper);
		assertEquals(DeveloperActivity.class.getName(), developers.getComponent().getClassName());
		// The developer screen is built from the intent home started, and its home icon only
		// finishes it.
		DeveloperActivity page = Robolectric.buildActivity(DeveloperActivity.class, developers).setup().get();
		page.findViewById(R.id.imgHome).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		HomeActivity home = offlineHome();
		// The first back only toasts and keeps the screen; a second back right after it finishes
		// the screen.
		home.onBackPressed();
		assertEquals(home.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
