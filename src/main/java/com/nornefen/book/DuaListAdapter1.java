/*
 * Array adapter for dua rows that shows each name and filters rows by text. The ArrayList
 * constructor keeps two copies of the rows: mList is the full set, and mListFilter holds the rows
 * on screen. getView, getItem and getCount all read mListFilter. ResultFilter builds a subset of
 * mList on a background thread, and publishResults swaps that subset into mListFilter and notifies
 * the list.
 */
package com.nornefen.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.DuaCategoryModel;

import java.util.ArrayList;

/**
 * Adapter class for the dua list
 * Override getView for set text
 * typeface
 * 
 */

@SuppressLint("NewApi")
public class DuaListAdapter1  extends ArrayAdapter<DuaCategoryModel> {  
    /**
     * Full row set the filter searches; nothing in this class changes it after construction.
     */
    protected ArrayList<DuaCategoryModel> mList = new ArrayList<DuaCategoryModel>();
    /**
     * Rows currently displayed; publishResults replaces this list.
     */
    protected ArrayList<DuaCategoryModel> mListFilter = null;
    protected Context mContext;
    private Typeface typeRegular;
    private Filter filter;
    private Global globalClass;
    public DuaListAdapter1(Context context) {
        // No data goes into ArrayAdapter's own storage here; counts and items come from the
        // overrides below.
        super(context, android.R.layout.simple_list_item_1);
        mContext = context;
    }
    public DuaListAdapter1(Context context, DuaCategoryModel[] category) {
        super(context, android.R.layout.simple_list_item_1, category);
        mContext = context;
    }
    public DuaListAdapter1(Context context, ArrayList<DuaCategoryModel> category) {
        this(context);
        mList = new ArrayList<DuaCategoryModel>(category);
        mListFilter = new ArrayList<DuaCategoryModel>(category);
        globalClass = new Global(mContext);
        typeRegular = Typeface.createFromAsset(mContext.getAssets(), globalClass.fontNormal());	
        
    }
    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
    	DuaCategoryModel category = mListFilter.get(position);
        if (rowView == null) {
            // A recycled rowView keeps its layout, so only the typeface and text are set again for
            // the new position.
            rowView = View.inflate(getContext(), R.layout.dua_category_item, null);
        }
        try{
        	RelativeLayout relBlankScreen = (RelativeLayout) rowView.findViewById(R.id.RelativeLayout1);
            TextView txtTitle = (TextView) rowView.findViewById(R.id.txtTitle);
            // Names longer than two lines are cut to two lines.
            txtTitle.setMaxLines(2);
			txtTitle.setTypeface(typeRegular);
			txtTitle.setText(category.getName());
	    }catch(Exception e){
	    	e.printStackTrace();
	    }catch(Error e){
	    	e.printStackTrace();
	    }
        return rowView;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
    
    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new ResultFilter();

        return filter;
    }
    
    private class ResultFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();

            String constraintString = constraint.toString().toLowerCase();

            // An empty constraint returns mList itself rather than a copy, so clearing the search
            // shows the full set again.
            if (constraintString == null || constraintString.length() == 0) {
                synchronized (this) {
                    filterResults.values = mList;
                    filterResults.count = mList.size();
                }
            } else {
                ArrayList<DuaCategoryModel> outputList = new ArrayList<DuaCategoryModel>();
                ArrayList<DuaCategoryModel> inputList = new ArrayList<DuaCategoryModel>();
                synchronized (this) {
                    inputList.addAll(mList);
                }

                int count = inputList.size();

                // Match on name first, then on description
                for (int i = 0; i < count; i++) {
                	DuaCategoryModel dataBean = inputList.get(i);
                	
                    // The description is checked only when the name does not match, so a dua
                    // matching both is added once; "light" matches the name "Dua for Light" and
                    // stops there.
                    if (dataBean.getName().toLowerCase().contains(constraintString)) {
                        outputList.add(dataBean);
                    } else
                        if (dataBean.getDescription().toLowerCase().contains(constraintString)) {
                            outputList.add(dataBean);
                        }
                }

                filterResults.values = outputList;
                filterResults.count = outputList.size();
            }

            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Even an empty result replaces mListFilter, so getCount then returns 0.
            mListFilter = (ArrayList<DuaCategoryModel>) results.values ;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                // With no matches, the list is invalidated instead of just told its data changed.
                notifyDataSetInvalidated();
            }
        }

        public Context getContext() {
            return mContext;
        }
    }
    @Override
    public DuaCategoryModel getItem(int position) {
        return mListFilter.get(position);
    }
    @Override
    public int getCount() {
        return  mListFilter.size();
    }
    
}
