/*
 * Shows the saved bookmarks as a swipeable list and opens the book at a bookmark's page when a row
 * is tapped. loaddata reads every bookmark row from Helper into two parallel lists, one of models
 * and one of string maps, and the maps feed MyBaseAdapter. A row's delete label removes that
 * bookmark through Helper and calls loaddata again, which rebuilds the adapter and the swipe
 * listener from the database. loaddata runs from onCreate and again from every onResume, so the
 * list is re-read from the database each time the screen returns.
 */
package com.nornefen.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;
import com.nornefen.book.helpers.Helper;
import com.nornefen.book.models.BookMarkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import swipedelete.ListViewAdapter;
import swipedelete.SwipeToDismissTouchListener;

import uk.co.jasonfry.android.tools.ui.SwipeView;

public class BookMark extends Activity {

	TextView txtHead;
	ListView lstBookMark;
	private Global globalClass;
	BookMarkModel model;
	ImageView imgBack;
	private Typeface typeBold;
	private Typeface typeRegular;
	ArrayList<BookMarkModel> arrBookMarks;
	/**
	 * Adapter and click-handler data, indexed by list position, with keys rname, pid, id and no.
	 */
	ArrayList<HashMap<String,String>> data;
	SwipeView swipeView;
	
	
	private static final int TIME_TO_AUTOMATICALLY_DISMISS_ITEM = 3000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark);
		
		lstBookMark =(ListView)findViewById(R.id.lstBookMark);
		imgBack = (ImageView)findViewById(R.id.imgBack);
		imgBack.setVisibility(android.view.View.VISIBLE);
		txtHead =(TextView)findViewById(R.id.txtHead);
				
		globalClass=new Global(BookMark.this);
		
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		
		
		typeBold = Typeface.createFromAsset(getAssets(),globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),globalClass.fontNormal());
		txtHead.setTypeface(typeBold);
		loaddata();
		System.out.println("mydata"+arrBookMarks.size());
		
		
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
							
				finish();
				
			}
		});
	
	}

	private void loaddata()
	{
		// Fresh lists on every call, so a reload replaces the previous rows instead of appending
		// to them.
		arrBookMarks = new ArrayList<BookMarkModel>();
		data = new ArrayList<HashMap<String, String>>();
		model = new BookMarkModel();
		Helper helper = new Helper(this);
		
		Cursor cursor = helper.getBookMarks();
		cursor.moveToFirst();
		if (cursor.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();

					// Column order this loop relies on: 0 is the id, 1 the name, 2 the page number
					// and 3 the number shown in each row's count label.
					String no=cursor.getString(3);
					String name=cursor.getString(1);
					String pageNo=cursor.getString(2);
					String id=cursor.getString(0);
					
					
					map.put("rname", name);
					map.put("pid", pageNo);
					map.put("id", id);
					map.put("no", no);
				System.out.println("mapId"+id);
				data.add(map);
				model = new BookMarkModel();
				model.setId(id);
				model.setName(name);
				model.setPageNo(pageNo);
				model.setNo(no);		
				arrBookMarks.add(model);
				
			} while (cursor.moveToNext());
		}
		// The cursor is closed only after every row has been copied into plain strings, so nothing
		// later depends on it.
		cursor.close();
		
		

		// A new adapter is built on each load, so the list always shows the list just read rather
		// than a stale one.
		final MyBaseAdapter adapter1 = new MyBaseAdapter(BookMark.this,data);
     	lstBookMark.setAdapter(adapter1);
     	SwipeToDismissTouchListener<ListViewAdapter> touchListener = new SwipeToDismissTouchListener<>(new ListViewAdapter(lstBookMark),
                new SwipeToDismissTouchListener.DismissCallbacks<ListViewAdapter>() {
                    @Override
                    public boolean canDismiss(int position) {
                    	
                        
                    	// Every row may be swiped, whatever its position.
                    	return true;
                    }

                    // The dismiss callbacks change nothing; a bookmark leaves the database only
                    // through the row's delete label.
                    @Override
                    public void onDismiss(ListViewAdapter view, int position) {
                    }

                    @Override
                    public void onPendingDismiss(ListViewAdapter recyclerView, int position) {
                    }
                });
     	
     	 touchListener.setDismissDelay(500000000L);
     	lstBookMark.setOnTouchListener(touchListener);
        lstBookMark.setOnScrollListener((AbsListView.OnScrollListener) touchListener.makeScrollListener());
        lstBookMark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	
        	// A tap while a swipe is still pending restores the swiped row instead of opening the
        	// book.
        	if (touchListener.existPendingDismisses()) {
        	        touchListener.undoPendingDismiss();
        	    } 
        	else
        	{
				Intent intent = new Intent(BookMark.this,QuranBookActivity.class);
				// The receiving activity gets the bookmark's name as its heading and its page
				// number as the index to open.
				intent.putExtra("from", "bookmark");
				intent.putExtra("head", data.get(position).get("rname"));
				intent.putExtra("index", data.get(position).get("pid"));
				startActivity(intent);
        	}
				
    	    }
        });
	     
       
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		loaddata();
		
	}

	
	 /**
	  * Binds each map in data to one list_swipe_delete row, showing the name and the count value
	  * and wiring that row's delete label.
	  */
	 public class MyBaseAdapter extends BaseAdapter
	    {
	    	LayoutInflater inflater;
			Context context;
			ArrayList<HashMap<String,String>> data;
			 HashMap<String,String> result=new HashMap<String,String>();
	        private static final int SIZE = 100;
	        private final List<String> mDataSet = new ArrayList<>();
	        
	      
	
        /**
         * The list passed in is stored as is, so the adapter shows exactly the list that loaddata
         * just filled.
         */
        public MyBaseAdapter(Context ctx,ArrayList<HashMap<String,String>> partdata) {
	  		context=ctx;
	  		data=partdata;
	  	
	  	}
	  	
	      
	        @Override
	        public int getCount() {
	            return data.size();
	        }
	
	        @Override
	        public String getItem(int position) {
	            return null;
	        }
	
	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

			public void remove(int position) {
				mDataSet.remove(position);
				 notifyDataSetChanged();
			}
	
	        @Override
	        public View getView(final int position, View convertView, ViewGroup parent) {
	        	View listItem;
	            ViewHolder holder;
	            // Without a recycled view a row is inflated and a holder is attached to it; a
	            // recycled row brings its holder back through its tag.
	            if (convertView == null) {
	                listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_swipe_delete, parent, false);
	                holder = new ViewHolder(listItem);
	            }
	            else {
	            	listItem = convertView;
	                holder = (ViewHolder) convertView.getTag();
	             
	            }
			 // Read fresh for each call, because a recycled row may previously have shown a
			 // different position.
			 result=data.get(position);
		    
		      holder.tname.setText(result.get("rname"));
		      holder.pno.setText(result.get("no"));
		      holder.tname.setTypeface(typeRegular);
		      holder.pno.setTypeface(typeRegular);
		      holder.txt_delete.setTypeface(typeRegular);
		      holder.txt_undo.setTypeface(typeRegular);
		      // Set on every bind, replacing the listener a recycled row carried, so the click
		      // acts on the position being bound now.
		      holder.txt_delete.setOnClickListener(new View.OnClickListener() {
		    	
		    	  @Override
		    	  public void onClick(View v) {
		    		  Helper helper = new Helper(BookMark.this);
		    		  // The database id stored in the row's map selects which bookmark is deleted;
		    		  // the following reload then rebuilds the list without it.
		    		  helper.delete_bookmark(data.get(position).get("id"));
		    		  loaddata();
		    	  }
			});
		     
	            return listItem;
	    }
	
	        /**
	         * Caches the row's views so a recycled row skips repeated findViewById lookups.
	         */
	        public class ViewHolder {
	          
	            TextView txt_delete;
	            TextView tname,pno;
	            RelativeLayout layout_front;
	            TextView txt_undo;
	           

	            ViewHolder(View listItem) {
	            	txt_undo =(TextView)listItem.findViewById(R.id.txt_undo);
	            	tname=(TextView)listItem.findViewById(R.id.tvChapter);
	                txt_delete = (TextView) listItem.findViewById(R.id.txt_delete);
	                pno=(TextView)listItem.findViewById(R.id.tvCount);
	              
	                // The tag is what getView reads back when Android hands this row in again as
	                // convertView.
	                listItem.setTag(this);
	            }
	        }
	    }
	 
}
