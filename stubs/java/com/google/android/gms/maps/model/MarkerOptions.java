// Stand-in for Google Maps' MarkerOptions (com.google.android.gms.maps.model): a marker's position and snippet.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	LatLng position;
	String snippet;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}
}
