/*
 * Wraps a fixed latitude and longitude in a Location that is built once; getLocation returns that
 * same instance every time.
 */
package com.nornefen.book.models;

import android.location.Location;

public class Place {
	private Location location;

	public Place(double latitude, double longitude) {
		location = new Location("");
		location.setLatitude(latitude);
		location.setLongitude(longitude);
	}

	public Location getLocation() {
		return location;
	}
}
