// Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps): a support Fragment whose view is a plain panel (no tiles) that holds the GoogleMap's info windows.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout panel = new LinearLayout(getActivity());
		panel.setOrientation(LinearLayout.VERTICAL);
		map = new GoogleMap(panel);
		return panel;
	}

	public GoogleMap getMap() {
		return map;
	}
}
