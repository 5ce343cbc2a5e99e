// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps): a plain map without tiles; it keeps markers, camera and map type, and shows each marker's info window on its panel.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_HYBRID = 4;

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	private final LinearLayout panel;
	private final List<Marker> markers = new ArrayList<Marker>();
	private final Map<Marker, View> infoWindows = new HashMap<Marker, View>();
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private CameraUpdate camera;
	private boolean myLocationEnabled;

	GoogleMap(LinearLayout panel) {
		this.panel = panel;
		setMapType(MAP_TYPE_NORMAL);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	// No tiles: the panel's colour tells the map type
	public void setMapType(int type) {
		panel.setBackgroundColor(type == MAP_TYPE_SATELLITE ? 0xFF2E4A2E : type == MAP_TYPE_HYBRID ? 0xFF5A6B3C : 0xFFEDE6D6);
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	// Called by Marker.showInfoWindow: the adapter's view goes on the panel (replacing this marker's earlier one) and a tap on it calls the click listener
	public void showInfoWindow(final Marker marker) {
		// A null adapter throws here, whereas Google Maps would use its default window.
		View v = infoWindowAdapter.getInfoWindow(marker);
		if (v == null) {
			v = infoWindowAdapter.getInfoContents(marker);
		}
		// One view per marker stays on the panel, whereas Google Maps shows one window at a time.
		panel.removeView(infoWindows.put(marker, v));
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		panel.addView(v);
	}
}
