package com.nornefen.book.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.widget.ArrayAdapter;

import com.nornefen.book.models.SpinnerModel;

import java.util.ArrayList;

// Each row is the layout's TextView showing the tone's name
public class SongAdapter extends ArrayAdapter<SpinnerModel> {

	public SongAdapter(Activity activity, int textViewResourceId, ArrayList<SpinnerModel> objects, Resources resources) {
		// ArrayAdapter fills the TextView with each item's toString, which SpinnerModel returns as
		// the name.
		super(activity, textViewResourceId, objects);
	}
}
