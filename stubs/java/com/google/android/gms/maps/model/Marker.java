// Stand-in for Google Maps' Marker (com.google.android.gms.maps.model): a marker kept by the plain map; its info window goes on the map's panel.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
	private final GoogleMap map;
	private final LatLng position;
	private final String snippet;

	public Marker(GoogleMap map, MarkerOptions options) {
		this.map = map;
		this.position = options.position;
		this.snippet = options.snippet;
	}

	public String getSnippet() {
		return snippet;
	}

	public void showInfoWindow() {
		map.showInfoWindow(this);
	}
}
