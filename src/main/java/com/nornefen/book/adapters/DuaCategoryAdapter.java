package com.nornefen.book.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nornefen.book.R;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.DuaCategoryModel;

import java.util.ArrayList;

/**
 * 
 * This extension of ArrayAdapter provides the layout to render each of the items
 * in the container
 * 
 */
public class DuaCategoryAdapter extends ArrayAdapter<DuaCategoryModel> {
	protected ArrayList<DuaCategoryModel> mList = new ArrayList<DuaCategoryModel>();
	protected Context mContext;
	private Global globalClass;
	private Typeface typeRegular;

	public DuaCategoryAdapter(final Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.mContext = context;
	}

	/**
	 * Passes the array to ArrayAdapter and also creates the typeface; the other two constructors
	 * leave typeRegular null, so titles keep the default font.
	 */
	public DuaCategoryAdapter(Context mContext,
			DuaCategoryModel[] objects) {
		super(mContext, android.R.layout.simple_list_item_1, objects);
		this.mContext = mContext;
		globalClass = new Global(mContext);
		typeRegular = Typeface.createFromAsset(mContext.getAssets(),
				globalClass.fontNormal());
	}

	public DuaCategoryAdapter(final Context context,
			ArrayList<DuaCategoryModel> obj) {
		// The list is kept in mList and also added to ArrayAdapter, which getItem and getCount read.
		this(context);

		this.mList = obj;
		addAll(obj);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getItem reads ArrayAdapter's own storage, not mList.
		final DuaCategoryModel duaCategoryModel = getItem(position);

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.dua_category_item,
					null);
		}

		/*
		 * We retrieve each of the views stored in the view and populate them
		 * with their respective data.
		 */

		try {
			TextView txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			txtTitle.setTypeface(typeRegular);
			txtTitle.setText(duaCategoryModel.getName());

		} catch (final Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		}
		return convertView;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

}
