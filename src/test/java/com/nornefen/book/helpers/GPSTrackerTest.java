/*
 * Checks under Robolectric what GPSTracker reports from the location service. With the GPS
 * provider enabled and a fix simulated on the shadow LocationManager before the tracker is built,
 * the tracker can get a location and gives that fix's coordinates. With both GPS and network
 * providers disabled, it reports that it cannot get a location.
 */
package com.nornefen.book.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GPSTrackerTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the application's LocationManager; each test sets provider states and fixes on it
	 * before constructing the GPSTracker.
	 */
	private final ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));

	@Test
	public void givesTheProvidersLocation() {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(21.4225);
		location.setLongitude(39.8262);
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.simulateLocation(location);
		GPSTracker tracker = new GPSTracker(context);
		assertTrue(tracker.canGetLocation());
		// A tolerance of 1e-6 degrees is about 0.11 m of latitude.
		assertEquals(21.4225, tracker.getLatitude(), 1e-6);
		assertEquals(39.8262, tracker.getLongitude(), 1e-6);
	}

	@Test
	public void noLocationWithEveryProviderOff() {
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		assertFalse(new GPSTracker(context).canGetLocation());
	}
}
