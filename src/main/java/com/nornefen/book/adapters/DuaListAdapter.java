/*
 * Lists dua categories and narrows them by a text query. Two lists back it: mList holds every item
 * and mListFilter holds the ones shown. getCount, getItem and getView all read mListFilter rather
 * than ArrayAdapter's own store. getFilter creates one ResultFilter on first use. That filter
 * builds a new match list from mList off the UI thread, then publishResults swaps it into
 * mListFilter and notifies the list view.
 */
package com.nornefen.book.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.book.R;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.DuaCategoryModel;

import java.util.ArrayList;
import java.util.Collections;

@SuppressLint("NewApi")
public class DuaListAdapter extends ArrayAdapter<DuaCategoryModel> {
	protected ArrayList<DuaCategoryModel> mList = new ArrayList<DuaCategoryModel>();
	protected ArrayList<DuaCategoryModel> mListFilter = new ArrayList<DuaCategoryModel>();
	protected Context mContext;
	private Filter filter;
	private Global globalClass;
	private Typeface typeRegular;

	/**
	 * Leaves mList and mListFilter empty and loads no typeface. The ArrayList constructor calls it
	 * first and then fills both lists.
	 */
	public DuaListAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		this.mContext = context;

	}

	/**
	 * The array also fills mList and mListFilter, which getCount, getItem and the filter read.
	 */
	public DuaListAdapter(Context context, DuaCategoryModel[] objects) {
		super(context, android.R.layout.simple_list_item_1, objects);
		this.mContext = context;
		Collections.addAll(mList, objects);
		mListFilter.addAll(mList);

	}

	public DuaListAdapter(Context context, ArrayList<DuaCategoryModel> obj) {
		this(context);
		// Both lists are separate copies of obj. Later changes to obj, or replacing mListFilter
		// while filtering, never touch the caller's list or each other.
		this.mList = new ArrayList<DuaCategoryModel>(obj);
		this.mListFilter = new ArrayList<DuaCategoryModel>(obj);
		// Only this constructor loads typeRegular; after the array constructor the field stays
		// null.
		globalClass = new Global(mContext);
		typeRegular = Typeface.createFromAsset(mContext.getAssets(),
				globalClass.fontNormal());

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final DuaCategoryModel duaCategoryModel = mListFilter.get(position);

		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.dua_category_item,
					null);
		}

		try {
			RelativeLayout relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.RelativeLayout1);
			TextView txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			txtTitle.setMaxLines(2);
			// Dims the whole row to 70% opacity. setAlpha needs a newer API level, which the
			// NewApi suppression on the class covers.
			relativeLayout1.setAlpha(0.7f);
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

	@Override
	public Filter getFilter() {
		// Created once on the first request and reused for every later query.
		if (filter == null) {
			this.filter = new ResultFilter();
		}

		return filter;

	}

	@Override
	public int getCount() {
		// Counting mListFilter keeps the row count in step with the latest filter result.
		return this.mListFilter.size();
	}

	@Override
	public DuaCategoryModel getItem(int position) {
		return this.mListFilter.get(position);
	}

	private class ResultFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {

			FilterResults results = new FilterResults();

			String filterString = constraint.toString().toLowerCase();

			if (filterString == null || filterString.length() == 0) {
				synchronized (this) {
					// An empty query shows everything, and mListFilter then refers to the same
					// mList object, not a copy.
					results.values = mList;
					results.count = mList.size();
				}
			} else {

				ArrayList<DuaCategoryModel> filterList = new ArrayList<DuaCategoryModel>();
				ArrayList<DuaCategoryModel> allList = new ArrayList<DuaCategoryModel>();

				synchronized (this) {
					// The loop below runs over a copy of mList, so it sees a fixed list.
					allList.addAll(mList);
				}

				final int count = allList.size();

				// Match on either the name or the description
				for (int i = 0; i < count; i++) {
					final DuaCategoryModel Obj = allList.get(i);

					// Matching is a case-insensitive substring test on the name, then on the
					// description, and continue keeps an item from being added twice. For example,
					// the query "Fa" becomes "fa" and matches a name such as "Fajr".
					if (Obj.getName().toLowerCase().contains(filterString)) {

						filterList.add(Obj);
						continue;

					}

					else if (Obj.getDescription().toLowerCase()
							.contains(filterString)) {

						filterList.add(Obj);
						continue;

					}

				}

				results.values = filterList;
				results.count = filterList.size();

			}

			return results;

		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// This runs on the UI thread after performFiltering. Swapping the reference makes
			// getCount and getItem serve the new list at once.
			mListFilter = (ArrayList<DuaCategoryModel>) results.values;

			// A result with no matches invalidates the data set instead of only signalling a
			// change.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}

		}

		public Context getContext() {
			return mContext;
		}

	}

}
