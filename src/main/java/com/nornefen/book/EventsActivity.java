/*
 * Builds a scrollable list of dated event groups for one month from the local database. onCreate
 * reads the month and an optional single day from the launching intent. getMonthDate then queries
 * the month's date strings, inflates one row per date, and adds a nested line for each event name
 * stored for that day and month. AsynLoad downloads the full event list on a worker thread and
 * hands it to setDb, which replaces the stored events and rebuilds the screen by calling
 * getMonthDate again. The fields intDate, intMonth and eventDate carry the chosen day between
 * those steps.
 */
package com.nornefen.book;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import astroLib.HijriCalendar;

import com.nornefen.book.adapters.EventsAdapter;
import com.nornefen.book.helpers.ConnectionDetector;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.helpers.Helper;
import com.nornefen.book.helpers.NewsModel;
import com.nornefen.book.models.EventCategoryModel;
import com.nornefen.book.models.EventsModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsActivity extends Activity {

	private ConnectionDetector cd;
	private ListView listDoc;
	private Helper helper, helper1;
	private Cursor c = null;
	private Cursor c1 = null;
	ScrollView mScrollView;
	LinearLayout linEvents;
	ArrayList<String> arrMonthDate, arrMonthEvents;
	ToggleButton togDua;
	private int getmonth;
	private Global globalClass;
	private Typeface typeBold, typeRegular;
	private TextView txthead;
	private String month_name;
	private Button btnInfo;
	private RelativeLayout relFooter;
	private String[] arNum;
	private ProgressDialog pd;
	private String hijriMonth;
	private String hijriMonthName;
	private ArrayList<NewsModel> myarr;
	private EventCategoryModel[] categories;
	/**
	 * Day taken from the intent's eventDate extra; 0, the default when the extra is absent, means
	 * the whole month is listed, and any positive value limits the screen to that single day.
	 */
	private int eventDate;
	/**
	 * Day and month used for the per-date event query, reassigned on each row in getMonthDate.
	 */
	int intDate, intMonth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalClass = new Global(this);
		FontsOverride.setDefaultFont(EventsActivity.this,
				"DEFAULT", globalClass.fontNormal());
		typeBold  = Typeface.createFromAsset(getAssets(),
														globalClass.fontMedium()
														);
		typeRegular = Typeface.createFromAsset(getAssets(),
				globalClass.fontNormal()
				);
		setContentView(R.layout.dua_layout);
		txthead = (TextView) findViewById(R.id.txtHead);
		mScrollView = (ScrollView) findViewById(R.id.scrollView1);
		linEvents = (LinearLayout) findViewById(R.id.linAddEvents);
		togDua = (ToggleButton) findViewById(R.id.toggleDua);

		listDoc = (ListView) findViewById(R.id.listView1);
		listDoc.setDivider(null);
		// Only the scroll view's linear container is filled here; the shared layout's list view,
		// toggle and footer stay hidden.
		listDoc.setVisibility(View.GONE);
		mScrollView.setVisibility(View.VISIBLE);
		togDua.setVisibility(View.GONE);
		relFooter = (RelativeLayout) findViewById(R.id.relFooter);
		btnInfo = (Button) findViewById(R.id.contactus);
		btnInfo.setVisibility(View.GONE);
		
		relFooter.setVisibility(View.GONE);
		txthead.setTypeface(typeBold);
		cd = new ConnectionDetector(this);
		// Both extras default to 0 when missing, so a launch without them asks for month 0 and the
		// whole-month view.
		getmonth = getIntent().getIntExtra("month", 0);
		eventDate = getIntent().getIntExtra("eventDate", 0);
		txthead.setText(getResources().getString(R.string.events1));
		System.out.println("mmmm"+String.valueOf(getmonth));
		System.out.println("eeee"+String.valueOf(eventDate));
		arNum = getResources().getStringArray(R.array.arabic_num);
		// Without a connection only a toast is shown; the screen still builds from whatever events
		// are already in the local database.
		if (!cd.isConnectingToInternet()) {
			Toast.makeText(EventsActivity.this,
					getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG)
					.show();
		}
		getMonthDate(getmonth);
	}

	private void getDataFromDB(int getmonth2) {
		Helper helper = new Helper(getApplicationContext());
		List<EventsModel> mylist = helper.getAllEvents(String.valueOf(getmonth2));
		EventsModel[] events = new EventsModel[mylist.size()];

		for (int i = 0; i < mylist.size(); i++) {
			EventsModel category = new EventsModel();

			System.out.println("mySize" + String.valueOf(mylist.size()));

			category.setId(mylist.get(i).getId());
			category.setName(mylist.get(i).getName());
			category.setDetails(mylist.get(i).getDetails());
			category.setDate(mylist.get(i).getDate());
			events[i] = category;
		}

		EventsAdapter adapter = new EventsAdapter(EventsActivity.this, events);

		listDoc.setAdapter(adapter);
	}

	private void getMonthDate(int getmonth) {
		arrMonthDate = new ArrayList<String>();
		helper = new Helper(EventsActivity.this);
		// Column 0 of each row is taken as a date string that is split on '-' below, day first and
		// month second.
		c = helper.getMonthDate(getmonth);
		c.moveToFirst();
		if (c.moveToFirst())
			do {
				String str = c.getString(0);

				arrMonthDate.add(str);

			} while (c.moveToNext());
		// The cursor and helper are closed before inflating, so only the copied strings in
		// arrMonthDate are used afterwards.
		c.close();
		helper.close();

		int size = arrMonthDate.size();
		String strDatte = "";
		String date = "";
		// Clearing first keeps a second call, such as the one from setDb after a download, from
		// appending duplicate date groups.
		linEvents.removeAllViews();
		for (int i = 0; i < size; i++) {
			LayoutInflater vi = LayoutInflater.from(getApplicationContext());
			View v = vi
					.inflate(R.layout.events_item, null);
			
			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			TextView txtDate = (TextView) v.findViewById(R.id.txtDate);
			
			LinearLayout linEvent = (LinearLayout) v
					.findViewById(R.id.linEvent);
			// Each date row is rebuilt from scratch: its nested event container is emptied and the
			// inflated title line hidden, so only the date and the event lines below show.
			linEvent.removeAllViews();
			txtTitle.setVisibility(View.GONE);
			txtTitle.setTypeface(typeRegular);
			txtDate.setTypeface(typeBold);
			
			strDatte = arrMonthDate.get(i);
			String strMonthDate[] = strDatte.split("-");
			date = strMonthDate[0];
			// With a chosen day, the query uses that day and the passed month instead of the row's
			// own values; for example eventDate 10 with month 3 queries day 10 of month 3 whatever
			// the row string says. Otherwise "10-3" parses to day 10, month 3, and a part that is
			// not a number throws NumberFormatException.
			if(eventDate>0)
			{
           intDate =eventDate;
           intMonth=getmonth;
			}else
			{
				intDate = Integer.parseInt(strMonthDate[0]);
				intMonth = Integer.parseInt(strMonthDate[1]);
			}
			HijriCalendar cal = new HijriCalendar(2017, getmonth, 1 );
			hijriMonthName = cal.getHijriMonthName(); // name Of month
			System.out.println("HijriMonth ="+cal.getHijriMonth());

			if (hijriMonthName.equalsIgnoreCase("Muharram")) {
				hijriMonth = getResources().getString(R.string.muharram);
			} else if (hijriMonthName.equalsIgnoreCase("Safar")) {
				hijriMonth = getResources().getString(R.string.safar);
			} else if (hijriMonthName.equalsIgnoreCase("Rebi al-Awwal")) {
				hijriMonth = getResources().getString(R.string.rebi_al_awwal);
			} else if (hijriMonthName.equalsIgnoreCase("Rebi al-Akhir")) {
				hijriMonth = getResources().getString(R.string.rebi_al_akhir);
			} else if (hijriMonthName.equalsIgnoreCase("Jumada al-Ula")) {
				hijriMonth = getResources().getString(R.string.jumada_al_ula);
			} else if (hijriMonthName.equalsIgnoreCase("Jumada al-Akhira")) {
				hijriMonth = getResources().getString(R.string.jumada_al_akhira);
			} else if (hijriMonthName.equalsIgnoreCase("Rajab")) {
				hijriMonth = getResources().getString(R.string.rajab);
			} else if (hijriMonthName.equalsIgnoreCase("Sha'ban")) {
				hijriMonth = getResources().getString(R.string.sha_ban);
			} else if (hijriMonthName.equalsIgnoreCase("Ramadan")) {
				hijriMonth = getResources().getString(R.string.ramadan);
			} else if (hijriMonthName.equalsIgnoreCase("Shawwal")) {
				hijriMonth = getResources().getString(R.string.shawwal);
			} else if (hijriMonthName.equalsIgnoreCase("Dhu al-Qi'dah")) {
				hijriMonth = getResources().getString(R.string.dhu_al_qi_dah);
			} else if (hijriMonthName.equalsIgnoreCase("Dhu al-Hijjah")) {
				hijriMonth = getResources().getString(R.string.dhu_al_hijjah);
			}
           // The header shows the chosen day number when one was passed, otherwise the raw first
           // part of the date string, such as "10" for "10-3".
           if(eventDate>0)
           {
   			txtDate.setText(String.valueOf(eventDate));
           }else
           {
        	   txtDate.setText(date);
           }
			System.out.println("strDatte " + date);

			// A fresh list per date row, so events from one date never carry into the next.
			arrMonthEvents = new ArrayList<String>();
			arrMonthEvents.clear();
			helper1 = new Helper(getApplicationContext());
			// Column 0 of each returned row is read as the event name, and every name becomes one
			// line inside this date's container.
			c1 = helper1.getEvents( intDate,intMonth);
			c1.moveToFirst();
			if (c1.moveToFirst())
				do {
					String strEvent = c1.getString(0); // name of Event

					System.out.println("month event from DB: "+ strEvent);
					arrMonthEvents.add(strEvent);

				} while (c1.moveToNext());
			c1.close();
			helper1.close();

			int size1 = arrMonthEvents.size();
			for (int j = 0; j < size1; j++) {

				LayoutInflater vi1 = LayoutInflater
						.from(getApplicationContext());
				View v1 = vi1
						.inflate(R.layout.events_item1, null);
				TextView txtTitle1 = (TextView) v1
						.findViewById(R.id.txtTitle1);
				ImageView imgDiv = (ImageView) v1.findViewById(R.id.imgDiv);

				txtTitle1.setText(arrMonthEvents.get(j));
				txtTitle1.setTypeface(typeRegular);
				// The divider is hidden on the last event line only, so separators appear between
				// events but not after the final one; with a single event, none shows.
				if (j == size1 - 1) {
					imgDiv.setVisibility(View.GONE);
				}
				linEvent.addView(v1);
			}

			linEvents.addView(v);
			// A chosen day produces exactly one group, because the loop stops after the first date
			// row. If the month query returned no rows, nothing is shown at all, even with a
			// chosen day.
			if(eventDate>0)
			{
             break;
			}
		}

	}

	private String convert2arabic(String number) {
		StringBuilder builder = new StringBuilder();
		for (int j = 0; j < number.length(); j++) {
			if (Character.isDigit(number.charAt(j))) {
				builder.append(arNum[(number.charAt(j) - '0')]);
			} else {
				builder.append(number.charAt(j));
			}
		}
		System.out.println("Number in English : " + number);
		System.out.println("Number In Arabic : " + builder.toString());
		return builder.toString();
	}

	/**
	 * Fetches the events web service on a worker thread and converts each entry to a NewsModel
	 * with separate day and month strings. On the UI thread it then passes the collected list to
	 * setDb.
	 */
	public class AsynLoad extends AsyncTask<Void, Void, EventCategoryModel[]> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected EventCategoryModel[] doInBackground(Void... arg0) {
			try {
				String url = "http://app.example/index.php/ws/events/all";
				System.out.println(url);
				JSONParser jParser = new JSONParser();
				JSONObject myobject = jParser.getJSONFromUrl(url);
				// The "data" array holds the events. A missing key or field throws JSONException,
				// which is printed, and other exceptions are dropped; either way the loop ends
				// with only the entries added to myarr before the failure.
				JSONArray jArray = myobject.getJSONArray("data");
				if (jArray != null) {
					categories = new EventCategoryModel[jArray
							.length()];
					myarr = new ArrayList<NewsModel>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject obj = jArray.getJSONObject(i);
						NewsModel category = new NewsModel();

						String id = obj.getString("event_id");
						String name = obj.getString("event_name");
						String desc = obj.getString("event_details");
						String date = obj.getString("month_date");
						// month_date arrives as "month-day" and is stored as "day-month"
						String[] dateArr = date.split("-");
						// For "3-10", m is 3 and d is 10, so the model gets date "10", month "3"
						// and month_date "10-3".
						int m = Integer.parseInt(dateArr[0]);
						int d = Integer.parseInt(dateArr[1]);
						category.setEvent_id(id);
						category.setEvent_details(desc);
						category.setDate(String.valueOf(d));
						category.setMonth(String.valueOf(m));
						category.setEvent_name(name);
						category.setMonth_date(dateArr[1] + "-" + dateArr[0]);
						myarr.add(category);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {

			}
			return categories;
		}

		@Override
		protected void onPostExecute(EventCategoryModel[] categories) {
			super.onPostExecute(categories);
			// Runs on the UI thread, so setDb's database write and the screen rebuild happen
			// there, after the whole download has finished.
			setDb(myarr);
		}
	}

	/**
	 * Replaces the stored events with the given list. The Event table is emptied first so
	 * reloading never duplicates rows, and each model is inserted with its month and day parsed
	 * back to ints. The helper is closed before getMonthDate opens its own helpers to redraw the
	 * current month.
	 */
	public void setDb(ArrayList<NewsModel> myarr) {
		Helper helper = new Helper(getApplicationContext());
		helper.open();
		helper.deleteQuery("Event");
		for (int i = 0; i < myarr.size(); i++) {
			helper.insertEvents(myarr.get(i).getEvent_id(),
					myarr.get(i).getEvent_name(),
					myarr.get(i).getEvent_details(),
					myarr.get(i).getMonth_date(),
					Integer.parseInt(myarr.get(i).getMonth()),
					Integer.parseInt(myarr.get(i).getDate()));
		}
		helper.close();
		getMonthDate(getmonth);
	}
}
