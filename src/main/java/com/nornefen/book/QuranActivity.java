/*
 * Shows the chapters as an expandable list grouped under the para headings, offers an autocomplete
 * search over chapter heads, and opens QuranBookActivity for the picked chapter with a "from"
 * extra of "search", "bookmark" or "list". onCreate loads the string arrays and builds the grouped
 * data through prepareListData before the adapter needs it. It also reads bookmarks from Helper,
 * and reads the saved chapter position and page index from the "position" preferences. The inner
 * adapter reads the outer position, arrStrQuran and fonts directly, so it highlights whichever
 * chapter those fields name when rows are drawn. onResume rereads the saved position and index,
 * rebuilds the adapter when isSearched is false, and reloads the bookmarks.
 */
package com.nornefen.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;
import com.nornefen.book.helpers.Helper;
import com.nornefen.book.models.BookMarkModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class QuranActivity extends Activity{
	
	private ImageView imgHome,imgBookMark;
	private LinearLayout linScroll;
	private ImageView btnInfo;
	private Button info;
	private TextView textView1,textView2;
	private TextView txtHead;
	private ImageView imgClose;
	private RelativeLayout relSearch,relInfo;
	/**
	 * Chapter names (arrStrQuran) and chapter heads (arrStrQuranHead) are read as parallel arrays:
	 * the same index names the same chapter in both, and the child-click and search handlers
	 * convert between them by index.
	 */
	private String [] arrStrQuran,arrStrQuranHead;
	private ArrayList<RelativeLayout> relArry;
	ExpandableListView exList;
	ExpandableListAdapter listAdapter;
	List<String> listDataHeader;
	/**
	 * Maps each para heading to its chapter-name array; filled by prepareListData and shared with
	 * the adapter, which reads it by the heading at a group position.
	 */
	HashMap<String, String[]> listDataChild;
 	   private String[] chapter;
 	   ArrayList<String> paraArr;
 	   private String[] para;
 	 private SharedPreferences spref,spref1;
 	 private AutoCompleteTextView edtSearch;
 	 private Boolean isSearched = false;
 	 /**
 	  * Saved chapter index into arrStrQuran (position) and saved page index (index), both read
 	  * from the "position" preferences and used to highlight and reopen the last chapter.
 	  */
 	 private int index,position;
 	 private ImageView ic_delete;
 	 private Global globalClass;
 	 ArrayList<BookMarkModel> arrBookMarks;
	   ArrayList<HashMap<String, String>> data;
	   BookMarkModel model;

 	 private Boolean state,state_list;
 	 private SharedPreferences  prefs_state;


 	private ArrayList<String> arrListQuran;
 	private ArrayList<Integer> arrListQuranPosition;
 	private Typeface typeBold,typeRegular;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 globalClass	= new Global(QuranActivity.this);
		 // Global supplies asset font paths; the normal font becomes the default font, and the
		 // medium and normal fonts are loaded once here for headers, search text and list rows.
		 FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		 
	        typeBold= Typeface.createFromAsset(this.getAssets(), globalClass.fontMedium());
	        typeRegular= Typeface.createFromAsset(this.getAssets(), globalClass.fontNormal());
	        
		setContentView(R.layout.books_list);

		relSearch = (RelativeLayout)findViewById(R.id.relSearch);
		txtHead = (TextView)findViewById(R.id.txtHead);
		info = (Button) findViewById(R.id.info);
		linScroll = (LinearLayout)findViewById(R.id.linScroll);
		relInfo = (RelativeLayout)findViewById(R.id.relInfo);
		textView1 = (TextView)findViewById(R.id.textView1);
		textView2 = (TextView)findViewById(R.id.textView2);
		// btnInfo and imgBookMark are looked up with the same id, so both fields refer to one
		// view.
		btnInfo = (ImageView)findViewById(R.id.imgBookMark);
		imgHome = (ImageView) findViewById(R.id.imgHome);
		exList = (ExpandableListView) findViewById(R.id.exList);
		imgBookMark = (ImageView) findViewById(R.id.imgBookMark);
		imgBookMark.setVisibility(View.VISIBLE);
		relSearch.setVisibility(View.VISIBLE);
		txtHead.setTypeface(typeBold);
		
		 info.setVisibility(View.VISIBLE);
		 // The info button fills the info panel with the bookmark help text and clears the first
		 // line; imgClose hides the panel again.
		 info.setOnClickListener(new OnClickListener() {
			
				@Override
				public void onClick(View v) {
					 textView1.setText("");
					 textView2.setText(R.string.bookmark1);
					 relInfo.setVisibility(View.VISIBLE);
				}
			});
		 
		 edtSearch = (AutoCompleteTextView) findViewById(R.id.edtSearch);
		 imgClose = (ImageView)findViewById(R.id.imgClose);
		 ic_delete = (ImageView)findViewById(R.id.ic_delete);
		 
		 edtSearch.setTypeface(typeRegular);
		 arrStrQuran = getResources().getStringArray(R.array.quran_chapters);
		 arrStrQuranHead = getResources().getStringArray(R.array.quran_chapters_head);
		 para = getResources().getStringArray(R.array.para);

		 chapter = getResources().getStringArray(R.array.quran_chapters_head);
		// Must run before the ExpandableListAdapter is built below, since the adapter keeps
		// references to listDataHeader and listDataChild.
		prepareListData();
		 // Search suggestions come from the chapter heads, so a picked suggestion is a head
		 // string, which the item-click handler maps back to its index through paraArr.
		 ArrayAdapter<String> adapter = new ArrayAdapter<String>(QuranActivity.this,R.layout.text_auto,arrStrQuranHead);
		 edtSearch.setAdapter(adapter);
		
		  		paraArr = new ArrayList<String>();
		     imgBookMark.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuranActivity.this,BookMark.class);
		        startActivity(intent);
			}
		});	 
		     
		   	 arrBookMarks = new ArrayList<BookMarkModel>();
		 
			// Each bookmark row is kept twice: as a map under "rname", "pid" and "id" in data, and
			// as a BookMarkModel in arrBookMarks. Column 0 is the id, 1 the name and 2 the page
			// number.
			data = new ArrayList<HashMap<String, String>>();
			model = new BookMarkModel();
			Helper helper = new Helper(QuranActivity.this);
			Cursor cur = helper.getBookMarks();
			cur.moveToFirst();
			if (cur.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					String name = cur.getString(1);
					String pageNo = cur.getString(2);
					String id = cur.getString(0);
					map.put("rname", name);
					map.put("pid", pageNo);
					map.put("id", id);
					System.out.println("mapId" + id);
					data.add(map);
					model = new BookMarkModel();
					model.setId(id);
					model.setName(name);
					model.setPageNo(pageNo);
					arrBookMarks.add(model);
				} while (cur.moveToNext());
			}
			// The cursor is closed once every row has been copied, so the lists stay usable
			// without it.
			cur.close();
		    
				
	        // paraArr is filled with the chapter heads in array order, so an entry's index here
	        // equals its index in arrStrQuranHead.
	        for(int i=0; i<= arrStrQuranHead.length -1 ; i++) {
	                paraArr.add(arrStrQuranHead[i]);
	            
	        }
            
           // spref ("state") takes the state_list_quran flag; spref1 ("position") holds the saved
           // chapter position and page index.
           spref = getSharedPreferences("state", MODE_PRIVATE);
	       spref1 = getSharedPreferences("position", MODE_PRIVATE);
	       System.out.println("prefs position: " + position);
      	   position = spref1.getInt("position_quran", 0);
	       // With nothing stored, position falls back to 0 and the page index to 606.
	       index = spref1.getInt("page_index_quran", 606);
	       System.out.println("prefs_indes: " + index);
			    	 
	         ic_delete.setOnClickListener(new OnClickListener() {
									
				@Override
				public void onClick(View arg0) {
				        edtSearch.setText("");
				        try {
				            // Hides the keyboard after the field is cleared; if no view has focus,
				            // getCurrentFocus gives null and the resulting exception is caught and
				            // printed instead of ending the click.
				            InputMethodManager inputManager = (InputMethodManager) QuranActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				            inputManager.hideSoftInputFromWindow(QuranActivity.this.getCurrentFocus().getWindowToken(), 0);
				        } catch (Exception e) {
				            e.printStackTrace();
				        }
				    }
			});
			
			edtSearch.addTextChangedListener(new TextWatcher() {
			
				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2,
						int arg3) {
					 String chapter = String.valueOf(cs);
					 // The clear icon shows only while the field holds text: typing one letter
					 // shows it, and clearing the field hides it again.
					 if(chapter.toLowerCase().length()==0){
						 ic_delete.setVisibility(View.GONE);
					 }else{
						 ic_delete.setVisibility(View.VISIBLE);
					 }
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
				}
			});
			
			
		      
				edtSearch.setOnItemClickListener(new OnItemClickListener() {
				
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The suggestion is matched against every head ignoring case; the last
						// match wins, and with no match pos stays 0, so the first chapter head
						// opens. For example, if the picked head sits at index 4 in paraArr, pos
						// is 4 and that head and position 4 go to the book screen.
						String selected = String.valueOf(parent.getItemAtPosition(position));
						System.out.println("selected:"+selected);
						int pos = 0;
						for(int i =0; i< paraArr.size(); i++){
							if(selected.equalsIgnoreCase(paraArr.get(i))){
								pos = i;
							}
						}
						
						Intent intent = new Intent(getApplicationContext(), QuranBookActivity.class);
						String head = arrStrQuranHead[pos];
						intent.putExtra("head", head);
		 				intent.putExtra("position", pos);
		 				intent.putExtra("from", "search");
		 				startActivity(intent);
		 			
					}
				
				});
			    	 
			         // Built after prepareListData, so the adapter sees the full heading list and
			         // chapter map.
			         listAdapter = new ExpandableListAdapter(QuranActivity.this, listDataHeader, listDataChild);
			         exList.setAdapter(listAdapter);
			        
			        exList.setOnChildClickListener(new OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v,
							int groupPosition, int childPosition, long id) {
						// The tapped chapter's index in arrStrQuran picks the chapter head passed to
						// the book screen.
						String head1 = listDataChild.get(listDataHeader.get(groupPosition))[childPosition];
						// Every child string must appear in arrStrQuran, because indexOf supplies
						// the index into the parallel head array.
						String head = arrStrQuranHead[Arrays.asList(arrStrQuran).indexOf(head1)];
						// the saved chapter opens at its saved page index
						if(head1.equalsIgnoreCase(arrStrQuran[position])){
							   // The saved-chapter branch sends the saved page index as a string
							   // instead of a position, letting the book screen resume where it
							   // left off.
							   Intent intent = new Intent(getApplicationContext(), QuranBookActivity.class);
								intent.putExtra("head", head);
								intent.putExtra("index", String.valueOf(index));
								intent.putExtra("from", "bookmark");
				 				startActivity(intent);
						}else{
							System.out.println("Grp_item"+ String.valueOf(groupPosition));
							Intent intent = new Intent(getApplicationContext(), QuranBookActivity.class);
							intent.putExtra("head", head);
			 				// In this branch "position" is the child index within its group, not
			 				// the chapter's index in arrStrQuran; the group index travels
			 				// separately as "headPos".
			 				intent.putExtra("headPos", groupPosition);
			 				intent.putExtra("position", childPosition);
			 				intent.putExtra("from", "list");
			 				startActivity(intent);
						}
							// Returning true marks the click as handled.
							return true;
						}
					});
			    	 
			    	
			       imgHome.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						 finish();
					}
				});
			       
				prefs_state = getSharedPreferences("selection", MODE_PRIVATE);

		 	        final Locale locale = new Locale("ar");
				
					imgClose.setOnClickListener(new OnClickListener() {
						 
						@Override
						public void onClick(View v) {
							relInfo.setVisibility(View.GONE);
						}
					});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// While isSearched is false, the saved position and page index are reread and the adapter
		// rebuilt, so the highlighted row follows any value stored in preferences since the screen
		// was last shown.
		if(isSearched == false){
			   position = spref1.getInt("position_quran", 0);
		     index = spref1.getInt("page_index_quran", 606);
		     System.out.println("resume_index"+ index);
			listAdapter = new ExpandableListAdapter(QuranActivity.this, listDataHeader, listDataChild);
			exList.setAdapter(listAdapter);
		}
		
		
		
		// Bookmarks are reloaded on each resume, replacing the lists filled in onCreate, so rows
		// added or removed elsewhere are reflected here. The column order is the same as in
		// onCreate.
		arrBookMarks = new ArrayList<BookMarkModel>();
		 
		data = new ArrayList<HashMap<String, String>>();
		model = new BookMarkModel();
		Helper helper = new Helper(QuranActivity.this);
		Cursor cur = helper.getBookMarks();
		cur.moveToFirst();
		if (cur.moveToFirst()) {
			do {
				HashMap<String, String> map = new HashMap<String, String>();
				String name = cur.getString(1);
				String pageNo = cur.getString(2);
				String id = cur.getString(0);
				map.put("rname", name);
				map.put("pid", pageNo);
				map.put("id", id);
				System.out.println("mapId" + id);
				data.add(map);
				model = new BookMarkModel();
				model.setId(id);
				model.setName(name);
				model.setPageNo(pageNo);
				arrBookMarks.add(model);
			} while (cur.moveToNext());
		}
		cur.close();
		
	}

	/**
	 * Replaces the contents of linScroll with one row per entry of arrList, and each row's view id
	 * is set to the matching entry of arrListPosition. The two lists must have the same length and
	 * line up by index.
	 */
	private void showFilteredChapters(ArrayList<String> arrList, ArrayList<Integer> arrListPosition) {
		 linScroll.removeAllViews();
		 relArry = new ArrayList<RelativeLayout>();
		 
		 for(int i=0; i<= arrList.size()-1; i++){
			 View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.books_layout, null);
			 final RelativeLayout relBook = (RelativeLayout) v.findViewById(R.id.RelativeLayout1);
			 TextView label = (TextView) v.findViewById(R.id.label);
	 		    relArry.add(relBook);
	       
	       
	       label.setText(arrList.get(i));
	       relBook.setId(arrListPosition.get(i));
	       
	     relBook.setOnClickListener(new OnClickListener() {
	 			@Override
	 		public void onClick(View v) {
	 			// A click stores the row's chapter index as position_quran and sets
	 			// state_list_quran before opening the chapter. Both are written with commit, so
	 			// they are saved before the new activity starts.
	 			relBook.setBackgroundResource(R.color.semi_transparent_white);
			        
	 		    final Editor editor = spref1.edit();
		        editor.putInt("position_quran", v.getId());
		        editor.commit(); 

	 		      	final Editor editor1 = spref.edit();
	   		        editor1.putBoolean("state_list_quran", true);
	   	        	editor1.commit();  
		  			
	 				// The view id is the chapter index, so it picks the head directly. For
	 				// example, a row given id 2 opens arrStrQuranHead[2] with position 2.
	 				String head = arrStrQuranHead[v.getId()];
	 				Intent intent = new Intent(getApplicationContext(), QuranBookActivity.class);
	 				intent.putExtra("head", head);
	 				intent.putExtra("position", v.getId());
	 				startActivity(intent);
				  			
						}

	 		});
		       
		       linScroll.addView(v);
		 }
	     }
	
	private void setBookmark() {
		 for(int i=0; i< relArry.size(); i++){
			   }
	     }
	
	/**
	 * As an inner class, the adapter reads the activity's position, arrStrQuran, fonts and exList
	 * directly, so changing those fields changes how rows are drawn on the next redraw.
	 */
	public class ExpandableListAdapter  extends BaseExpandableListAdapter {
		 
	    private Context _context;
	    private List<String> _listDataHeader; // header titles
	    // child data in format of header title, child title
	    private HashMap<String, String[]> _listDataChild;

	    public ExpandableListAdapter  (Context context, List<String> listDataHeader,
	            HashMap<String, String[]> listChildData) {
	        this._context = context;
	        this._listDataHeader = listDataHeader;
	        this._listDataChild = listChildData;
	    }
	 
	    @Override
	    public Object getChild(int groupPosition, int childPosititon) {
	        // Looks up the group's chapter array through its heading string, so two groups with
	        // equal headings would share one array.
	        return this._listDataChild.get(this._listDataHeader.get(groupPosition))[childPosititon];
	    }
	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	 
	    @Override
	    public View getChildView(int groupPosition, final int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) {
	        // Recycled rows keep their previous colours, so both branches below set the background
	        // and text colour every time a row is drawn.
	        final String childText = (String) getChild(groupPosition, childPosition);
	        if (convertView == null) {
	            LayoutInflater infalInflater = (LayoutInflater) this._context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = infalInflater.inflate(R.layout.child_item, null);
	        }
	 
	        int pad = (int)getResources().getDimension(R.dimen.mediumPadding);
			RelativeLayout lnrMain = (RelativeLayout) convertView.findViewById(R.id.lnrMain);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	  		           LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(pad, 0, pad, 0);
			TextView txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
			
			// highlight the last opened chapter
	        if(childText.equalsIgnoreCase(arrStrQuran[position])){
	        	lnrMain.setBackgroundColor(_context.getResources().getColor(R.color.semi_transparent_white));	
	        	txtListChild.setTextColor(_context.getResources().getColor(R.color.black));
	        	System.out.println("myposition: "+ position);
	        }else {
	        	lnrMain.setBackgroundColor(_context.getResources().getColor(R.color.white));
	        	
	        	txtListChild.setTextColor(_context.getResources().getColor(R.color.black));
			}
	        txtListChild.setTypeface(typeRegular);
	        txtListChild.setText(childText);
	       
	        return convertView;
	    }
	 
	    @Override
	    public int getChildrenCount(int groupPosition) {
	        // The child count is the length of the chapter array stored for that group's heading.
	        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).length;
	    }
	 
	    @Override
	    public Object getGroup(int groupPosition) {
	        return this._listDataHeader.get(groupPosition);
	    }
	 
	    @Override
	    public int getGroupCount() {
	        return this._listDataHeader.size();
	    }
	 
	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }
	 
	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded,
	            View convertView, ViewGroup parent) {
	        String headerTitle = (String) getGroup(groupPosition);
	        if (convertView == null) {
	            LayoutInflater infalInflater = (LayoutInflater) this._context
	                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	            convertView = infalInflater.inflate(R.layout.list_group, null);
	        }
	 
	        int pad = (int)getResources().getDimension(R.dimen.mediumPadding);
			RelativeLayout lnrMain = (RelativeLayout) convertView.findViewById(R.id.lnrMain);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	  		           LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(pad, 0, pad, 0);
	        
	        // Each group is expanded whenever its header view is drawn, so groups show as expanded
	        // when they appear on screen.
	        exList.expandGroup(groupPosition);

			
			TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
			lblListHeader.setTypeface(typeBold);
			lblListHeader.setText(headerTitle);
	 
	        return convertView;
	    }
	 
	    @Override
	    public boolean hasStableIds() {
	        // Ids are plain positions (getGroupId and getChildId), so they are reported as
	        // unstable.
	        return false;
	    }
	 
	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	}
	
	 /**
	  * Builds the groups from the para array, one heading per entry, and maps headings 0 to 29 to
	  * the arrays para1 to para30. This needs at least 30 headings, or get(29) fails. Headings
	  * that repeat share one map key, so the later put replaces the earlier one.
	  */
	 private void prepareListData() {
			listDataHeader = new ArrayList<String>();
		     listDataChild = new HashMap<String, String[]>();
		     paraArr = new ArrayList<String>();
		     for(int i = 0; i<para.length; i++){
		           listDataHeader.add(para[i]);
		     }
	    
	     // Group i takes array para(i+1): heading index 0 gets para1 and index 29 gets para30.
	     listDataChild.put(listDataHeader.get(0), getResources().getStringArray(R.array.para1));
	     listDataChild.put(listDataHeader.get(1), getResources().getStringArray(R.array.para2));
	     listDataChild.put(listDataHeader.get(2), getResources().getStringArray(R.array.para3));
	     listDataChild.put(listDataHeader.get(3), getResources().getStringArray(R.array.para4));
	     listDataChild.put(listDataHeader.get(4), getResources().getStringArray(R.array.para5));
	     listDataChild.put(listDataHeader.get(5), getResources().getStringArray(R.array.para6));
	     listDataChild.put(listDataHeader.get(6), getResources().getStringArray(R.array.para7));
	     listDataChild.put(listDataHeader.get(7), getResources().getStringArray(R.array.para8));
	     listDataChild.put(listDataHeader.get(8), getResources().getStringArray(R.array.para9));
	     listDataChild.put(listDataHeader.get(9), getResources().getStringArray(R.array.para10));
	     listDataChild.put(listDataHeader.get(10), getResources().getStringArray(R.array.para11));
	     listDataChild.put(listDataHeader.get(11), getResources().getStringArray(R.array.para12));
	     listDataChild.put(listDataHeader.get(12), getResources().getStringArray(R.array.para13));
	     listDataChild.put(listDataHeader.get(13), getResources().getStringArray(R.array.para14));
	     listDataChild.put(listDataHeader.get(14), getResources().getStringArray(R.array.para15));
	     listDataChild.put(listDataHeader.get(15), getResources().getStringArray(R.array.para16));
	     listDataChild.put(listDataHeader.get(16), getResources().getStringArray(R.array.para17));
	     listDataChild.put(listDataHeader.get(17), getResources().getStringArray(R.array.para18));
	     listDataChild.put(listDataHeader.get(18), getResources().getStringArray(R.array.para19));
	     listDataChild.put(listDataHeader.get(19), getResources().getStringArray(R.array.para20));
	     listDataChild.put(listDataHeader.get(20), getResources().getStringArray(R.array.para21));
	     listDataChild.put(listDataHeader.get(21), getResources().getStringArray(R.array.para22));
	     listDataChild.put(listDataHeader.get(22), getResources().getStringArray(R.array.para23));
	     listDataChild.put(listDataHeader.get(23), getResources().getStringArray(R.array.para24));
	     listDataChild.put(listDataHeader.get(24), getResources().getStringArray(R.array.para25));
	     listDataChild.put(listDataHeader.get(25), getResources().getStringArray(R.array.para26));
	     listDataChild.put(listDataHeader.get(26), getResources().getStringArray(R.array.para27));
	     listDataChild.put(listDataHeader.get(27), getResources().getStringArray(R.array.para28));
	     listDataChild.put(listDataHeader.get(28), getResources().getStringArray(R.array.para29));
	     listDataChild.put(listDataHeader.get(29), getResources().getStringArray(R.array.para30));
	 }
	
}
