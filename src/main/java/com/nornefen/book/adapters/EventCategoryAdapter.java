package com.nornefen.book.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nornefen.book.R;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.EventCategoryModel;

import java.util.ArrayList;

/**
 * 
 * This extension of ArrayAdapter provides the layout to render each of the items
 * in the container
 * 
 */
public class EventCategoryAdapter extends ArrayAdapter<EventCategoryModel> {
	protected ArrayList<EventCategoryModel> mList = new ArrayList<EventCategoryModel>();
	protected Context mContext;
	private Global globalClass;
	private Typeface typeRegular;
	private String[] arNum;

	public EventCategoryAdapter(final Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.mContext = context;
	}

	public EventCategoryAdapter(Context mContext, EventCategoryModel[] objects) {
		super(mContext, android.R.layout.simple_list_item_1, objects);
		this.mContext = mContext;
		globalClass = new Global(mContext);
		typeRegular = Typeface.createFromAsset(mContext.getAssets(),
				globalClass.fontNormal());
	}

	/**
	 * Hands the list's items to ArrayAdapter through the array constructor, which also sets
	 * typeRegular; mList keeps the list itself.
	 */
	public EventCategoryAdapter(final Context context,
			ArrayList<EventCategoryModel> obj) {
		this(context, obj.toArray(new EventCategoryModel[obj.size()]));

		this.mList = obj;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EventCategoryModel eventCategoryModel = getItem(position);

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.dua_category_item,
					null);
		}

		/*
		 * We retrieve each of the views stored in the view and populate them
		 * with their respective data.
		 */

		try {
			
			// Loaded on every bind but not used in this adapter.
			arNum = mContext.getResources().getStringArray(R.array.arabic_num);
			TextView txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			txtTitle.setTypeface(typeRegular);
			// Rows show the month name, reusing the dua category row layout.
			txtTitle.setText(eventCategoryModel.getMonthName());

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
