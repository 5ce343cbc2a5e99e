/*
 * Shows the events screen: a month calendar that a button swaps for a list of the named months,
 * while a background task downloads the events, records each event's day and month for calendar
 * taps, and rewrites the local Event table. onCreate starts the task first, then builds the
 * calendar, the toggle handler and the month list. The task and the calendar's date listener share
 * datesEvent. Tapping a calendar date opens EventsActivity only when some downloaded event falls
 * on the converted day and month. Tapping a month row opens EventsActivity with that month's
 * number and name.
 */
package com.nornefen.book;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.book.adapters.EventCategoryAdapter;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.helpers.Helper;
import com.nornefen.book.helpers.NewsModel;
import com.nornefen.book.models.EventCategoryModel;

import hijri.CaldroidFragment;
import hijri.CaldroidListener;
import hijri.HijriCalendarDate;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventCategoryActivity extends FragmentActivity {
	private ListView listDoc;
	private EventCategoryAdapter adapter;
	private EventCategoryModel categories[];
	private String[] arabic_month;
	private ProgressDialog pd;
	private JSONParser jParser;
	private JSONObject jObject;
	private ImageView imgHome,fab;
	private Global globalClass;
	private Typeface typeBold, typeRegular;
	private TextView txthead;
	private Button btnInfo;
	
	private ArrayList<NewsModel> myarr;
	private ArrayList<String> arrMonthEvents;
	/**
	 * Holds "calendar" while the calendar is shown and "" while the month list is; it starts null.
	 */
	private String strIsListOrCalVisible;
	
	 private CaldroidFragment caldroidFragment;
	    private TextView tvMonth;
	    
	    private ArrayList<NewsModel> arrMonthDate;
	    /**
	     * Entries read year-day-month, built from the year current at download time and the feed's
	     * month_date.
	     */
	    List<String> datesEvent;
	    private CaldroidFragment dialogCaldroidFragment;
	    RelativeLayout rlMainCalendar;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		globalClass = new Global(this);
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		typeBold = Typeface.createFromAsset(getAssets(),globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),globalClass.fontNormal());
		
		// Sets Arabic as the default locale and in the base context's resources before
		// setContentView, so resources looked up afterwards, including this layout and the month
		// array, resolve for Arabic.
		Locale locale = new Locale("ar");
		Locale.setDefault(locale);
		Configuration config2 = new Configuration();
		config2.locale = locale;
		getBaseContext().getResources().updateConfiguration(config2, getBaseContext().getResources().getDisplayMetrics());
		

		
		setContentView(R.layout.dua_layout);
		
		// This list must exist before the task starts, because doInBackground appends to it while
		// the date taps read it; the synchronized list keeps both threads safe.
		datesEvent = Collections.synchronizedList(new ArrayList<String>());
		

		
		AsynLoad load = new AsynLoad();
		load.execute();
		Calendar cal = Calendar.getInstance();
		listDoc = (ListView) findViewById(R.id.listView1);
		listDoc.setDivider(null);
		 rlMainCalendar=(RelativeLayout)findViewById(R.id.rlMainCalendar);
		 tvMonth=(TextView)findViewById(R.id.tvMonth);
		txthead=(TextView)findViewById(R.id.txtHead);
		btnInfo=(Button)findViewById(R.id.contactus);
		imgHome=(ImageView)findViewById(R.id.imgHome);
		fab=(ImageView)findViewById(R.id.fab);
		btnInfo.setVisibility(View.GONE);
		txthead.setText(R.string.events1);
		txthead.setTypeface(typeBold);
		listDoc.setVisibility(View.GONE);
		
		
		
		  // An explicit English locale keeps the MM-dd-yyyy output in the Western digits that the
		  // parseInt calls below read, whatever the Arabic default set above would give.
		  final SimpleDateFormat formatter = 
                  new SimpleDateFormat ("MM-dd-yyyy", 
                  new Locale("en")); 
		  
		  // The field is still null here, so onCreate takes the calendar branch and the fab's
		  // first tap switches to the list.
		  if(strIsListOrCalVisible!="calendar")
		  {
			  
		
	      rlMainCalendar.setVisibility(View.VISIBLE);
	      caldroidFragment = new CaldroidFragment();
	          // After a recreation the fragment restores its state from the bundle under this key;
	          // otherwise it opens on the current month.
	          if (savedInstanceState != null) {
	              caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
	          }
	          else {
	              Bundle args = new Bundle();
	              Calendar cal1 = Calendar.getInstance();
	              
	              // Calendar.MONTH is zero-based, so the +1 hands the fragment a month in 1..12,
	              // with index 11 sent as 12.
	              args.putInt("month", cal1.get(Calendar.MONTH) + 1);
	              args.putInt("year", cal1.get(Calendar.YEAR));
	          
	              caldroidFragment.setArguments(args);
	          }
	          FragmentTransaction t = getSupportFragmentManager().beginTransaction();
	          t.replace(R.id.calendar1, caldroidFragment);
	          t.commit();
	          final CaldroidListener listener = new CaldroidListener() {

	            

	              @Override
	              public void onSelectDate(Date date, View view) {
	            	  // Round-trips the tapped Date through MM-dd-yyyy to read its fields as text,
	            	  // so date1 becomes {month, day, year}.
	            	  String selectedDate=formatter.format(date);
	            	  String []date1=selectedDate.split("-");
	            	  
	            	
		           	 SimpleDateFormat s = new SimpleDateFormat("dd", 
		           	            new Locale("en")); 
		           	 
		           	 
		                Calendar c = Calendar.getInstance();  
		                c.set(Calendar.YEAR, Integer.parseInt(date1[2]));
		                // Calendar.MONTH takes zero-based values, hence the -1 on the parsed
		                // month.
		                c.set(Calendar.MONTH,Integer.parseInt(date1[0])-1);
		                c.set(Calendar.DATE, Integer.parseInt(date1[1]));
		                      	
		          
		       		String currentYear = HijriCalendarDate.getSimpleDateYear(c, 0);
		       	String currentDate=HijriCalendarDate.getSimpleDateandMonth(c, 0);
		       	// date_string[0] is sent as eventDate and date_string[1] as month, so both this
		       	// and the match below need currentDate to read day-month, the same order stored in
		       	// datesEvent.
		       	String [] date_string=currentDate.split("-");
		       	
		       	
		       	boolean checkDate=false;
		       	 for (int i = 0; i < datesEvent.size(); i++) {
		       		 System.out.println("eeeeDate"+datesEvent.get(i)+"   "+currentYear+"-"+date_string[1]+"-"+date1[2]);
		       		 
		       			 // Matches an entry equal to the tapped Gregorian year plus the converted
		       			 // day-month. Entries carry the year current at download time, so taps in
		       			 // any other Gregorian year find nothing. The loop keeps going after a
		       			 // hit, so duplicate entries are harmless. Example: feed "9-10" is stored
		       			 // as year-10-9, and a same-year tap converting to "10-9" matches and
		       			 // sends month 9, eventDate 10.
		       			 if (datesEvent.get(i).equals(date1[2]+"-"+currentDate))
		       			 
		       		 {
		       		 	checkDate=true;
		       		 	
		       		 }
		       		 }
		       	 // A tap on a day with no matching event does nothing.
		       	 if(checkDate)
		       	 {
		       	 	Intent i=new Intent(EventCategoryActivity.this,EventsActivity.class);
		       	 	
		       	 	i.putExtra("month", Integer.parseInt(date_string[1]));
		             i.putExtra("eventDate", Integer.parseInt(date_string[0]));
		           	 startActivity(i);
		       	 }
	         	 
	             	  
	               
	              }
	              
	              
	              
	              @Override
	              public void onChangeMonth(int month, int year) {
	           
	              }

	              @Override
	              public void onLongClickDate(Date date, View view) {
	               
	              }
	              
	          };

	          // Setup Caldroid
	          caldroidFragment.setCaldroidListener(listener);
	          fab.setImageResource(R.drawable.calander_open);
	          // The toggle below reads this string, not the icon, to decide which view to show
	          // next.
	          strIsListOrCalVisible = "calendar";
		  }
	      else
	      {
	    	  strIsListOrCalVisible="";
	    	  
	    	  rlMainCalendar.setVisibility(View.GONE);
	    	  listDoc.setVisibility(View.VISIBLE);
	    	  fab.setImageResource(R.drawable.calander);
	    	  
	      }
		  
		  
		  imgHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		  
		  
		  // Each switch to the calendar builds a new fragment and listener and replaces the
		  // previous fragment in R.id.calendar1.
		  fab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final SimpleDateFormat formatter = 
		                  new SimpleDateFormat ("MM-dd-yyyy", 
		                  new Locale("en")); 
				
				// strIsListOrCalVisible will be blank or Calendar //
				if(strIsListOrCalVisible!="calendar")
				  {
					  
				
			      rlMainCalendar.setVisibility(View.VISIBLE);
			      listDoc.setVisibility(View.GONE);
			      caldroidFragment = new CaldroidFragment();
	        	  
			          // Uses the bundle captured by onCreate, so after a recreation every switch
			          // back restores from that same saved state.
			          if (savedInstanceState != null) {
			              caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
			          }
			          else {
			              Bundle args = new Bundle();
			              Calendar cal = Calendar.getInstance(new Locale("ar"));
			              
			              args.putInt("month", cal.get(Calendar.MONTH) + 1);
			              args.putInt("year", cal.get(Calendar.YEAR));
			          
			              caldroidFragment.setArguments(args);
			          }
			          FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			          t.replace(R.id.calendar1, caldroidFragment);
			          t.commit();
			          final CaldroidListener listener = new CaldroidListener() {

			            

			              @Override
			              public void onSelectDate(Date date, View view) {
			            	  String selectedDate=formatter.format(date);
			            	  String []date1=selectedDate.split("-");
			            	  
			            	
				           	 SimpleDateFormat s = new SimpleDateFormat("dd", 
				           	            new Locale("en")); 
				           	 
				                Calendar c = Calendar.getInstance();  
				                c.set(Calendar.YEAR, Integer.parseInt(date1[2]));
				                c.set(Calendar.MONTH,Integer.parseInt(date1[0])-1);
				                c.set(Calendar.DATE, Integer.parseInt(date1[1]));
				                      	
				          
				       		String currentYear = HijriCalendarDate.getSimpleDateYear(c, 0);
				       	String currentDate=HijriCalendarDate.getSimpleDateandMonth(c, 0);
				       	String [] date_string=currentDate.split("-");
				       	
				       	
				       	boolean checkDate=false;
				       	 for (int i = 0; i < datesEvent.size(); i++) {
				       		 System.out.println("eeeeDate"+datesEvent.get(i)+"==="+currentYear+"-"+currentDate);
				       		 	// Same year-day-month test as the listener built in onCreate; see
				       		 	// the worked example there.
				       		 	if (datesEvent.get(i).equals(date1[2]+"-"+currentDate))
				       		 {
				       		 	checkDate=true;
				       		 	
				       		 }
				       		 }
				       	 if(checkDate)
				       	 {
				       	 	Intent i=new Intent(EventCategoryActivity.this,EventsActivity.class);
				       	 	
				       	 	i.putExtra("month", Integer.parseInt(date_string[1]));
				             i.putExtra("eventDate", Integer.parseInt(date_string[0]));
				           	 startActivity(i);
				       	 }
			    
			              }
			              
			              
			              @Override
			              public void onChangeMonth(int month, int year) {
			           
			        	
			              }

			              @Override
			              public void onLongClickDate(Date date, View view) {
			               
			              }
			              
			          };

			          // Setup Caldroid
			          caldroidFragment.setCaldroidListener(listener);
			          fab.setImageResource(R.drawable.calander_open);
			          strIsListOrCalVisible = "calendar";
				  }
			      else
			      {
			    	  // An empty string marks list mode, so the next tap differs from "calendar"
			    	  // and rebuilds the calendar.
			    	  strIsListOrCalVisible="";
			    	  rlMainCalendar.setVisibility(View.GONE);
			    	  listDoc.setVisibility(View.VISIBLE);
			    	  fab.setImageResource(R.drawable.calander);
			    	  
			      }
			}
		});
		
		// One row per entry of the month-name array; positions start at 0, so the first name gets
		// month 1.
		arabic_month=getResources().getStringArray(R.array.arabic_month);
		EventCategoryModel[] models=new EventCategoryModel[arabic_month.length];
		for (int i = 0; i < arabic_month.length; i++) {
			EventCategoryModel model=new EventCategoryModel();
			model.setMonthName(arabic_month[i]);
			model.setMonth(i+1);
			models[i]=model;
		}
		
		adapter=new EventCategoryAdapter(getApplicationContext(), models);
		listDoc.setAdapter(adapter);
		
		listDoc.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				Intent i=new Intent(EventCategoryActivity.this,EventsActivity.class);
				// Only month and month_name are sent, while the calendar path sends month and
				// eventDate instead.
				EventCategoryModel model=(EventCategoryModel)parent.getItemAtPosition(position);
				i.putExtra("month", model.getMonth());
				i.putExtra("month_name", model.getMonthName());
				startActivity(i);
				
			}
			
			
		});
	}
	
	/**
	 * Replaces the stored events with the downloaded list: the Event table is emptied first, then
	 * each model is inserted. It runs on the UI thread from onPostExecute. Month and date are text
	 * made from ints in doInBackground, so parseInt reads them back, and month_date goes in day
	 * first.
	 */
	public void setDb(ArrayList<NewsModel> arrEvents) {
		Helper helper = new Helper(getApplicationContext());
		helper.open();
		helper.deleteQuery("Event");
		for (int i = 0; i < arrEvents.size(); i++) {
			helper.insertEvents(arrEvents.get(i).getEvent_id(), arrEvents
					.get(i).getEvent_name(), arrEvents.get(i)
					.getEvent_details(), arrEvents.get(i).getMonth_date(),
					Integer.parseInt(arrEvents.get(i).getMonth()), Integer.parseInt(arrEvents.get(i).getDate()));
		}
		helper.close();
	}
	
	/**
	 * Downloads the event feed off the UI thread, fills myarr, arrMonthDate and datesEvent, then
	 * hands myarr to setDb once done.
	 */
	public class AsynLoad extends AsyncTask<Void,Void,EventCategoryModel[]>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Back can cancel the dialog, but a touch outside it cannot.
			pd=ProgressDialog.show(EventCategoryActivity.this, null, getResources().getString(R.string.loading), false);
			pd.setCanceledOnTouchOutside(false);
			pd.setCancelable(true);
		}
		@Override
		protected EventCategoryModel[] doInBackground(Void... params) {
			
			System.out.println("http://salat.example/index.php/ws/events/all");
			jParser = new JSONParser();
			// If jObject is null or lacks a data array, the exception lands in a catch block below
			// with myarr still null, so onPostExecute leaves the database alone.
			jObject = jParser.getJSONFromUrl("http://salat.example/index.php/ws/events/all");
			
			try {
				JSONArray jArray=jObject.getJSONArray("data");
				if(jArray!=null)
				{
					// Created only once the data array is found. An exception partway through the
					// loop leaves myarr holding the earlier events, and those still replace the
					// table.
					myarr = new ArrayList<>();
					 arrMonthDate = new ArrayList<>();
					categories=new EventCategoryModel[jArray.length()];
					for (int i = 0; i < jArray.length(); i++) {
						NewsModel doc = new NewsModel();
						JSONObject	jObjChild = jArray.getJSONObject(i);
						String event_id =jObjChild.getString("event_id");
						String event_name =jObjChild.getString("event_name");
						String event_details =jObjChild.getString("event_details");
						
						// month_date comes as "month-day"
						String dateMonth =jObjChild.getString("month_date");
						
						//create date and month
						String[] split_date=dateMonth.split("-");
						
						int month=Integer.parseInt(split_date[0]);
						int date=Integer.parseInt(split_date[1]);
						
						doc.setEvent_id(event_id);
						doc.setEvent_name(event_name);
						doc.setEvent_details(event_details);
						
						doc.setDate(String.valueOf(date));
						doc.setMonth(String.valueOf(month));
					
						// Stored day first, so "9-10" becomes "10-9".
						doc.setMonth_date(split_date[1]+"-"+split_date[0]);
						arrMonthDate.add(doc);
						Calendar currentTime = Calendar.getInstance();
						int    year = currentTime.get(Calendar.YEAR);
						
						// Keeps the feed's text, so a zero-padded "09-10" gives year-10-09 and
						// only matches a conversion that pads the same way.
						datesEvent.add(String.valueOf(year)+"-"+split_date[1]+"-"+split_date[0]);
						
						myarr.add(doc);
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			catch (Exception e) {
			}
			return categories;
		}
		
		@Override
		protected void onPostExecute(EventCategoryModel[] result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground, so the database write happens before the
			// dialog closes.
			if (myarr != null)
				setDb(myarr);
			pd.dismiss();
		}
		
	}
}
