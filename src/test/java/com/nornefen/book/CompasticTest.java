/*
 * Checks that the compass screen feeds a GPS fix and orientation-sensor readings into its
 * CompassView, so that the drawn arrow points at the Kaaba. The test simulates a New York location
 * and an orientation sensor, builds the Compastic activity, then sends azimuth readings through
 * turnAndDraw and reads the view's private fields by reflection. The expected bearing comes from
 * Location.bearingTo and GeomagneticField, so the checks hold for the current declination as long
 * as it stays below -10 degrees.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CompasticTest {

	/**
	 * Sends one orientation reading with the given azimuth and requires the view to invalidate
	 * itself in response. It then draws the view on a 300 by 300 bitmap and only afterwards reads
	 * its MNBearing field, so the returned value is the one in place after a draw.
	 */
	private float turnAndDraw(ShadowSensorManager sensors, Sensor orientation, CompassView view, float azimuth) {
		// Clearing first means the following wasInvalidated check proves that this event, not an
		// earlier one, asked for the redraw.
		shadowOf(view).clearWasInvalidated();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { azimuth, 0, 0 }).build());
		assertTrue(shadowOf(view).wasInvalidated());
		view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		return (Float) ReflectionHelpers.getField(view, "MNBearing");
	}

	@Test
	public void feedsTheViewHeadingLocationAndTheKaaba() {
		Context context = RuntimeEnvironment.getApplication();
		Location newYork = new Location(LocationManager.GPS_PROVIDER);
		newYork.setLatitude(40.7128);
		newYork.setLongitude(-74.006);
		ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.simulateLocation(newYork);
		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		sensors.addSensor(orientation);
		CompassView view = (CompassView) Robolectric.buildActivity(Compastic.class).setup().get().findViewById(R.id.compassView);

		Location kaaba = new Location("");
		kaaba.setLatitude(21.4225);
		kaaba.setLongitude(39.8262);
		float bearing = newYork.bearingTo(kaaba);
		float declination = new GeomagneticField(40.7128f, -74.006f, 0, System.currentTimeMillis()).getDeclination();
		// A clearly negative declination keeps true and magnetic bearings far enough apart for the
		// north check below to tell them apart.
		assertTrue(declination < -10);
		// the phone's top pointed at the true Qibla (magnetic azimuth = true bearing - declination): the arrow points straight up
		float arrow = turnAndDraw(sensors, orientation, view, bearing - declination);
		// north must be the negative of the azimuth just sent. For example, a bearing of 58 and a
		// declination of -13 send 71 and expect north to be -71.
		assertEquals(declination - bearing, (Float) ReflectionHelpers.getField(view, "north"), 0.001);
		Location held = ReflectionHelpers.getField(view, "currentLocation");
		assertEquals(40.7128, held.getLatitude(), 1e-9);
		assertEquals(-74.006, held.getLongitude(), 1e-9);
		// Zero means the arrow points straight up when the top of the phone faces the Qibla.
		assertEquals(0, arrow, 0.01);
		// turning the phone 60 degrees further turns the arrow back by as much
		assertEquals(arrow - 60, turnAndDraw(sensors, orientation, view, bearing - declination + 60), 0.01);
	}
}
