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

	private float turnAndDraw(ShadowSensorManager sensors, Sensor orientation, CompassView view, float azimuth) {
		shadowOf(view).clearWasInvalidated();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { azimuth, 0, 0 }).build());
		assertTrue(shadowOf(view).wasInvalidated());
		view.draw(new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		return (Float) ReflectionHelpers.getField(view, "MNBearing");
	}

	@Test
	public void feedsTheViewHeadingLocationAndTheKaaba() {
		Context context = RuntimeEnvironment.getApplication();
		Location london = new Location(LocationManager.GPS_PROVIDER);
		london.setLatitude(51.5074);
		london.setLongitude(-0.1278);
		ShadowLocationManager locations = shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		locations.simulateLocation(london);
		ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		sensors.addSensor(orientation);
		CompassView view = (CompassView) Robolectric.buildActivity(Compastic.class).setup().get().findViewById(R.id.compassView);

		float arrow = turnAndDraw(sensors, orientation, view, 30);
		assertEquals(-30f, (Float) ReflectionHelpers.getField(view, "north"), 0);
		Location held = ReflectionHelpers.getField(view, "currentLocation");
		assertEquals(51.5074, held.getLatitude(), 1e-9);
		assertEquals(-0.1278, held.getLongitude(), 1e-9);
		Location kaaba = new Location("");
		kaaba.setLatitude(21.4225);
		kaaba.setLongitude(39.8262);
		float declination = new GeomagneticField(51.5074f, -0.1278f, 0, System.currentTimeMillis()).getDeclination();
		assertEquals(-30 + declination + london.bearingTo(kaaba), arrow, 0.01);
		// turning the phone 60 degrees further turns the arrow back by as much
		assertEquals(arrow - 60, turnAndDraw(sensors, orientation, view, 90), 0.01);
	}
}
