package com.nornefen.book;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import com.nornefen.book.helpers.GPSTracker;
import com.nornefen.book.models.Place;

/**
 * Compass screen: each orientation reading redraws the compass view, passing the tracker's
 * location whenever it has one.
 */
public class Compastic extends Activity implements SensorEventListener {
	private CompassView compassView;
	private GPSTracker gpsTracker;
	private SensorManager mSensorManager;
	private Sensor mSensor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.compastic);
		compassView = (CompassView) findViewById(R.id.compassView);
		// the Kaaba in Mecca, where the Qibla points
		compassView.setCurrentPlace(new Place(21.4225, 39.8262));
		gpsTracker = new GPSTracker(this);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		// getDefaultSensor returns null on a device without this sensor type.
		mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Readings arrive only while the screen is resumed; onPause unregisters so the sensor
		// stops when it is hidden.
		mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mSensorManager.unregisterListener(this);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// the tracker follows location updates; without a location the view shows the unrotated arrow
		if (gpsTracker.canGetLocation()) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setLatitude(gpsTracker.getLatitude());
			location.setLongitude(gpsTracker.getLongitude());
			compassView.setCurrentLocation(location);
		}
		// values[0] is the azimuth of the phone's top from magnetic north, so the dial turns the other way
		compassView.setNorth(-event.values[0]);
		compassView.invalidate();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
