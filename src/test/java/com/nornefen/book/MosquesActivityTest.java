/*
 * Tests the mosques list and its map. The store holds three mosques of type "M" at 0, 0.05 and 0.1
 * degrees north of the test location, plus one place of type "O". The list sorts them by distance,
 * and taps start map directions. startService writes the store before each test and stopService
 * stops it afterwards. Screens load behind a progress dialog, so the tests call waitLoaded after
 * opening a screen or switching type.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class MosquesActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Started per test in startService and stopped in stopService; each test's TemporaryFolder
	 * gives a fresh store.json.
	 */
	private WebService service;

	@Before
	public void startService() throws Exception {
		File store = folder.newFile("store.json");
		Files.writeString(store.toPath(), "{\"mosques\":["
				+ "{\"id\":\"1\",\"type\":\"M\",\"name\":\"North mosque\",\"description\":\"Ten km north\",\"lat\":21.5225,\"lon\":39.8262,\"image\":\"http://content.example/m.png\"},"
				+ "{\"id\":\"2\",\"type\":\"M\",\"name\":\"Here mosque\",\"description\":\"Right here\",\"lat\":21.4225,\"lon\":39.8262,\"image\":\"http://content.example/m.png\"},"
				+ "{\"id\":\"3\",\"type\":\"M\",\"name\":\"Near mosque\",\"description\":\"Five km north\",\"lat\":21.4725,\"lon\":39.8262,\"image\":\"http://content.example/m.png\"},"
				+ "{\"id\":\"4\",\"type\":\"O\",\"name\":\"Prayer room\",\"description\":\"Other place\",\"lat\":21.4225,\"lon\":39.8362,\"image\":\"http://content.example/m.png\"}]}");
		service = WebService.start(store);
	}

	@After
	public void stopService() {
		service.stop();
	}

	/**
	 * Puts the GPS location at the coordinates of "Here mosque", so its distance is 0 and the
	 * others lie due north.
	 */
	private static void locate() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(21.4225);
		location.setLongitude(39.8262);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(location);
	}

	// Waits for the screen's loading dialog to close
	private static void waitLoaded() throws InterruptedException {
		// Takes the most recently shown dialog, so it must be called after the screen has opened
		// its loading dialog. It polls up to 100 × 100 ms = 10 s, idling the main looper so work
		// posted back to the UI thread runs. If the dialog never closes, the wait just ends and
		// the asserts fail.
		Dialog pd = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 100 && pd.isShowing(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String rowText(ListView list, int row, int id) {
		// Row indexes skip the list's header views, so row 0 is the first data row.
		View v = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void listsNearestFirstTapGivesDirectionsTabOListsOthers() throws Exception {
		locate();
		MosquesActivity activity = Robolectric.buildActivity(MosquesActivity.class).setup().get();
		waitLoaded();
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lsComposer)).getRefreshableView();
		// The distances follow from latitude alone: 0.05° × about 111.2 km per degree = 5.56 km,
		// and 0.1° gives 11.12 km, shown with two decimals. The order is nearest first, not the
		// store's order.
		String[][] rows = { { "Here mosque", "0.00 km" }, { "Near mosque", "5.56 km" }, { "North mosque", "11.12 km" } };
		// Only the three "M" entries appear; the "O" prayer room is left out of this tab.
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i][0], rowText(list, i, R.id.txtCourtItemHead));
			assertEquals(rows[i][1], rowText(list, i, R.id.txtDistance));
		}
		assertEquals("Five km north", rowText(list, 1, R.id.txtCourtItemAdd));

		// Position header + 1 is the second row, Near mosque at 21.4725.
		list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
		Intent directions = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		// saddr is the device location and daddr is the tapped mosque, each as latitude,longitude.
		assertEquals("http://maps.google.com/maps?saddr=21.4225,39.8262&daddr=21.4725,39.8262", directions.getDataString());

		TextView txtO = (TextView) activity.findViewById(R.id.txtO);
		// Tapping txtO reloads the list with the "O" places, again behind a dialog.
		txtO.performClick();
		waitLoaded();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("Prayer room", rowText(list, 0, R.id.txtCourtItemHead));
		// The selected tab's text turns navcolor and the other tab's text turns white.
		assertEquals(activity.getResources().getColor(R.color.navcolor), txtO.getCurrentTextColor());
		assertEquals(activity.getResources().getColor(R.color.white), ((TextView) activity.findViewById(R.id.txtHead)).getCurrentTextColor());
	}

	@Test
	public void withoutLocationTheToastShows() throws Exception {
		// No location is simulated, so the screen loads without one.
		MosquesActivity activity = Robolectric.buildActivity(MosquesActivity.class).setup().get();
		waitLoaded();
		assertEquals(activity.getString(R.string.please_enable_your_location_setting), ShadowToast.getTextOfLatestToast());
		ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lsComposer)).getRefreshableView();
		// Clearing the toasts first proves that the next toast comes from the tap.
		ShadowToast.reset();
		// Without a location, a row tap starts nothing and repeats the toast.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.please_enable_your_location_setting), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mapShowsEachMosqueInfoWindowTapGivesDirectionsButtonsSwitchType() throws Exception {
		locate();
		MosquesActivity mosques = Robolectric.buildActivity(MosquesActivity.class).setup().get();
		waitLoaded();
		// imgMap starts LocationActivity, and the test builds that screen from the started intent.
		mosques.findViewById(R.id.imgMap).performClick();
		Intent intent = shadowOf(mosques).getNextStartedActivity();
		LocationActivity map = Robolectric.buildActivity(LocationActivity.class, intent).setup().get();
		ArrayList<View> found = new ArrayList<View>();
		// Polls up to 10 s for the first info window text, idling the looper on each pass.
		for (int i = 0; i < 100 && found.isEmpty(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			map.getWindow().getDecorView().findViewsWithText(found, "North mosque", View.FIND_VIEWS_WITH_TEXT);
		}
		for (String name : new String[] { "Here mosque", "Near mosque", "North mosque" }) {
			found.clear();
			map.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
			// Each mosque's name appears in exactly one view.
			assertEquals(name, 1, found.size());
		}
		((View) found.get(0).getParent()).performClick();
		// found still holds the North mosque view from the last loop pass, so tapping its parent
		// opens directions to 21.5225.
		assertEquals("http://maps.google.com/maps?saddr=21.4225,39.8262&daddr=21.5225,39.8262", shadowOf(map).getNextStartedActivity().getDataString());

		Button[] buttons = { (Button) map.findViewById(R.id.button04), (Button) map.findViewById(R.id.button05), (Button) map.findViewById(R.id.button06) };
		// Clicks the buttons from last to first. After each click only that button has the
		// selected background, and the other two show the unselected one.
		for (int i = 2; i >= 0; i--) {
			buttons[i].performClick();
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j ? R.drawable.map_selected : R.drawable.map_unselected, shadowOf(buttons[j].getBackground()).getCreatedFromResId());
			}
		}
	}
}
