/*
 * Holds the latest known location from the GPS and network providers. The constructor registers
 * this object for updates from each enabled provider and seeds the location from the first
 * non-null last-known fix, checking GPS before network. onLocationChanged then replaces the
 * location with whichever provider reports next. Until a fix exists, canGetLocation is false and
 * both coordinates read 0.
 */
package com.nornefen.book.helpers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class GPSTracker implements LocationListener {
	private Location location;

	// Takes the last known location of the GPS and network providers and follows their updates
	public GPSTracker(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				if (lm.isProviderEnabled(provider)) {
					// Asks for an update at most every 60 s or every 10 m. Delivering on the main
					// looper keeps onLocationChanged on the UI thread, whichever thread constructs
					// the tracker.
					lm.requestLocationUpdates(provider, 60000, 10, this, Looper.getMainLooper());
					Location last = lm.getLastKnownLocation(provider);
					// The null check keeps a GPS fix over a network fix when both providers have a
					// last-known location.
					if (location == null && last != null) {
						location = last;
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return location == null ? 0 : location.getLatitude();
	}

	public double getLongitude() {
		return location == null ? 0 : location.getLongitude();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Updates from any provider overwrite the stored fix, so a network fix can replace a GPS
		// fix.
		this.location = location;
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
