/*
 * Shows today's prayer times and Hijri date for the device's location, and sets or cancels a month
 * of daily prayer reminders. onCreate binds the views, restores the info-panel and toggle states
 * from shared preferences, and hides the time rows. onResume recomputes the Gregorian and Hijri
 * dates, the GMT offset and the location, then starts AsyncLoading when the device is online.
 * AsyncLoading fetches a month of times as JSON, applies an hour shift, derives maghrib and isha,
 * and fills parallel per-day lists that onPostExecute and the alarm methods read. The alarm
 * methods set or cancel one RTC_WAKEUP broadcast per day under a per-prayer request-code range,
 * and store each toggle's state so onCreate can restore it.
 */
package com.nornefen.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import astroLib.HijriCalendar;

import com.nornefen.book.helpers.AlarmReceiver1;
import com.nornefen.book.helpers.ConnectionDetector;
import com.nornefen.book.helpers.GPSTracker;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.Times_Model;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields so that onResume, AsyncLoading and the alarm methods can share it; each
 * resume rebuilds the dates and starts a fresh fetch.
 */
public class Islamin_TimesActivity extends Activity {
	private Global globalClass;
	private TextView tv, txtCountry, txtfujr, txtdate, txtsunrise, txtzuhr,
			txtasr, txtmagrib, txtisha, txttime;
	private Button btnInfo, settings;
	/**
	 * Formatted texts and date parts shared between onResume, the task and the alarm methods; hour
	 * and min are rewritten by each alarm method before use, and url holds the last request built
	 * in doInBackground.
	 */
	private String sunrise, magrib, fujr, zuhr, asr, isha, url, hour, min,
			strDateAr, strYearAr, strYear, strDay;
	private ImageView imgHome, imgClose;
	private RelativeLayout relInfo, relHijriDate, relFujr, relSunrise, relZuhr,
			relMagrib, relIsha;
	/**
	 * f1 parses the stored 24-hour "HH:mm" strings and f2 renders them as 12-hour text. Both are
	 * created in onPostExecute, so the alarm methods that parse with f1 depend on it having run
	 * first.
	 */
	private DateFormat f1, f2, forHour, forMin;
	private SharedPreferences prefs_state;
	private Boolean state_info, state_fujr, state_zuhr, state_mag, state_isha;
	private Date ddFujr, ddSunrise, ddZuhr, ddAsr, ddMagrib, ddIsha, ddTime;
	private SimpleDateFormat dateformat, monthformat, yearformat,
			monthnameformat;
	private Calendar cal, calAlarm;
	/**
	 * year and month are the current Gregorian year and 1-based month set in onResume; changeddate
	 * is today's day of month shifted by the stored n1 value before the Hijri conversion.
	 */
	private int changeddate, year, month, daysInMonth;
	private String[] arNum;
	private LinearLayout bgLAy;
	private ConnectionDetector cd;
	/**
	 * Parallel per-day lists filled by doInBackground; index j holds day j + 1 of the current
	 * month, so index 0 is the 1st. dateIshaAry holds the day an isha falls on, which may be one
	 * past the entry's own day, and ishaHrAry and ishaMinAry hold isha's hour and minute as
	 * separate strings.
	 */
	private ArrayList<String> fuhrAry, sunriseAry, zuhrAry, asrAry, ishaAry,
			magribAry, dateAry, dateIshaAry, ishaHrAry, ishaMinAry;
	private Times_Model model;
	private ProgressDialog pd;
	private JSONObject json;
	/**
	 * Preferences file "nm": n1 shifts the day for the Hijri conversion and n2 shifts every
	 * fetched hour in getNewTimeWithOffset. It is assigned in onResume before AsyncLoading starts,
	 * which getNewTimeWithOffset relies on.
	 */
	public SharedPreferences pref;
	/**
	 * Preferences file "state" with one boolean per prayer toggle (fujr_state, zuhr_state,
	 * maghrib_state, isha_state), written by the alarm methods and read in onCreate.
	 */
	public SharedPreferences spref;
	private ToggleButton fazrTog, asarTog, ishaTog, magTog, zohrTog;
	private Intent intent;
	private AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	private String curdate, curMon, curYear, curMonthName, strMonthName, hijriYear, hijriMonthName, hijriDay, hijriMonth;
	private GPSTracker gps;
	private Double latitude, longitude;
	private Calendar mycal;
	private String country;
	/**
	 * Local offset from GMT in hours, with daylight saving added when it is in effect now; sent as
	 * the gmt parameter of the request.
	 */
	private double rawOffset;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalClass = new Global(Islamin_TimesActivity.this);
		FontsOverride.setDefaultFont(Islamin_TimesActivity.this, "DEFAULT",
				globalClass.fontNormal());
		setContentView(R.layout.islamic_times);

		tv = (TextView) findViewById(R.id.txtPrayerHead);
		bgLAy = (LinearLayout) findViewById(R.id.relIslamicTimes);
		txtCountry = (TextView) findViewById(R.id.txtIslamicCountry);
		txtfujr = (TextView) findViewById(R.id.txtTimesFujr);
		txtdate = (TextView) findViewById(R.id.txtTimesListHead);
		txtsunrise = (TextView) findViewById(R.id.txtTimes1Sunrise);
		txtzuhr = (TextView) findViewById(R.id.txtTimesZuhr);
		txtasr = (TextView) findViewById(R.id.txtTimesAsr);
		txtmagrib = (TextView) findViewById(R.id.txtTimesMagrib);
		txtisha = (TextView) findViewById(R.id.txtTimesIsha);
		txttime = (TextView) findViewById(R.id.txtTimesListBottom);
		settings = (Button) findViewById(R.id.settings);

		fazrTog = (ToggleButton) findViewById(R.id.toggleFujr);
		asarTog = (ToggleButton) findViewById(R.id.ToggleAsr);
		magTog = (ToggleButton) findViewById(R.id.ToggleMagrib);
		ishaTog = (ToggleButton) findViewById(R.id.ToggleIsha);
		zohrTog = (ToggleButton) findViewById(R.id.ToggleZuhr);

		relHijriDate = (RelativeLayout) findViewById(R.id.relTimesDate);
		relFujr = (RelativeLayout) findViewById(R.id.relTimesFujr);
		relSunrise = (RelativeLayout) findViewById(R.id.relTimes1Sunrise);
		relZuhr = (RelativeLayout) findViewById(R.id.relTimesZuhr);
		relMagrib = (RelativeLayout) findViewById(R.id.relTimesMagrib);
		relIsha = (RelativeLayout) findViewById(R.id.relTimesIsha);

		// The time rows stay hidden until onPostExecute makes them visible after a load.
		relHijriDate.setVisibility(View.GONE);
		relFujr.setVisibility(View.GONE);
		relSunrise.setVisibility(View.GONE);
		relZuhr.setVisibility(View.GONE);
		relMagrib.setVisibility(View.GONE);
		relIsha.setVisibility(View.GONE);

		relInfo = (RelativeLayout) findViewById(R.id.relInfo);
		imgClose = (ImageView) findViewById(R.id.imgClose);
		btnInfo = (Button) findViewById(R.id.contactus);
		imgHome = (ImageView) findViewById(R.id.imgHome);

		imgHome.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// The info panel shows on each launch until the user closes it once. imgClose stores
		// state_islamic = true in the "selection" file, after which the panel starts hidden and
		// only btnInfo brings it back.
		prefs_state = getSharedPreferences("selection", MODE_PRIVATE);
		state_info = prefs_state.getBoolean("state_islamic", false);
		if (!state_info) {
			relInfo.setVisibility(View.VISIBLE);
		} else {
			relInfo.setVisibility(View.GONE);
		}
		// A null listener still marks the panel clickable, so taps on it are consumed instead of
		// reaching the views beneath.
		relInfo.setOnClickListener(null);
		btnInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				relInfo.setVisibility(View.VISIBLE);
			}
		});
		imgClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences prefs_state = getSharedPreferences(
						"selection", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs_state.edit();
				editor.putBoolean("state_islamic", true);
				editor.commit();
				relInfo.setVisibility(View.GONE);

			}
		});

		// Both helpers are built with the application context; onResume uses them to choose
		// between the offline dialog and the fetch.
		gps = new GPSTracker(getApplicationContext());
		cd = new ConnectionDetector(getApplicationContext());

		spref = getSharedPreferences("state", MODE_PRIVATE);
		arNum = getResources().getStringArray(R.array.arabic_num);

		// Toggle check state and on/off drawables are restored from the saved flags. This only
		// updates the views; no alarm is set or cancelled here.
		state_fujr = spref.getBoolean("fujr_state", false);
		state_zuhr = spref.getBoolean("zuhr_state", false);
		state_mag = spref.getBoolean("maghrib_state", false);
		state_isha = spref.getBoolean("isha_state", false);
		if (state_fujr == true) {
			fazrTog.setChecked(true);
			fazrTog.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.on));
		} else {
			fazrTog.setChecked(false);
			fazrTog.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.off));
		}
		if (state_zuhr == true) {
			zohrTog.setChecked(true);
			zohrTog.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.on));
		} else {
			zohrTog.setChecked(false);
			zohrTog.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.off));
		}
		if (state_mag == true) {
			magTog.setChecked(true);
			magTog.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.on));
		} else {
			magTog.setChecked(false);
			magTog.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.off));
		}
		if (state_isha == true) {
			ishaTog.setChecked(true);
			ishaTog.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.on));
		} else {
			ishaTog.setChecked(false);
			ishaTog.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.off));
		}

		tv.setText(getResources().getString(R.string.prayer_times));

		settings.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Islamin_TimesActivity.this,
						SettingsActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

		// All date parts are recomputed on each resume, so returning to the screen on a new day or
		// month changes the month that is fetched and shown.
		cal = Calendar.getInstance();
		// "d" and "M" give unpadded numbers, e.g. the 5th of March gives "5" and "3", which go
		// straight into the request and the Hijri calculation.
		dateformat = new SimpleDateFormat("d");
		monthformat = new SimpleDateFormat("M");
		monthnameformat = new SimpleDateFormat("MMMM");
		yearformat = new SimpleDateFormat("yyyy");
		curdate = dateformat.format(cal.getTime());
		curMon = monthformat.format(cal.getTime());
		curMonthName = monthnameformat.format(cal.getTime());
		curYear = yearformat.format(cal.getTime());
		year = Integer.parseInt(curYear);
		month = Integer.parseInt(curMon);

		pref = getSharedPreferences("nm", MODE_PRIVATE);
		int n1 = pref.getInt("n1", 0);
		pref.getInt("n2", 0);

		// Matches English month names only, so strMonthName is assigned only when the default
		// locale formats MMMM in English; otherwise it keeps its earlier value.
		if (curMonthName.equalsIgnoreCase("January")) {
			strMonthName = getResources().getString(R.string.january);
		} else if (curMonthName.equalsIgnoreCase("February")) {
			strMonthName = getResources().getString(R.string.february);
		} else if (curMonthName.equalsIgnoreCase("March")) {
			strMonthName = getResources().getString(R.string.march);
		} else if (curMonthName.equalsIgnoreCase("April")) {
			strMonthName = getResources().getString(R.string.april);
		} else if (curMonthName.equalsIgnoreCase("May")) {
			strMonthName = getResources().getString(R.string.may);
		} else if (curMonthName.equalsIgnoreCase("June")) {
			strMonthName = getResources().getString(R.string.june);
		} else if (curMonthName.equalsIgnoreCase("July")) {
			strMonthName = getResources().getString(R.string.july);
		} else if (curMonthName.equalsIgnoreCase("August")) {
			strMonthName = getResources().getString(R.string.aug);
		} else if (curMonthName.equalsIgnoreCase("September")) {
			strMonthName = getResources().getString(R.string.sep);
		} else if (curMonthName.equalsIgnoreCase("October")) {
			strMonthName = getResources().getString(R.string.oct);
		} else if (curMonthName.equalsIgnoreCase("November")) {
			strMonthName = getResources().getString(R.string.nov);
		} else if (curMonthName.equalsIgnoreCase("December")) {
			strMonthName = getResources().getString(R.string.dec);
		}
		// Day and year are shown with the digits from the arabic_num array, e.g. "2024" becomes
		// four entries of that array.
		strDateAr = convert2arabic(curdate);
		strYearAr = convert2arabic(curYear);

		System.out.println("todays date:" + strYearAr + " - " + strMonthName
				+ " " + strDateAr);

		// Find number of days in current month
		mycal = new GregorianCalendar(year, month - 1, 1);
		// Day count of the current month, e.g. 29 for February of a leap year; doInBackground
		// reads exactly this many daily entries from the response.
		daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		System.out
				.println("daysInMonth: " + daysInMonth + " month: " + month);

		// Offset in hours: e.g. a zone with a raw offset of 3600000 ms and 3600000 ms of DST
		// savings gives 1.0 + 1.0 = 2.0 during daylight time, and 1.0 otherwise.
		if (TimeZone.getDefault().inDaylightTime(cal.getTime())) {
			rawOffset = TimeZone.getDefault().getRawOffset() / 3600000.00
					+ TimeZone.getDefault().getDSTSavings() / 3600000.0;
		} else {
			rawOffset = TimeZone.getDefault().getRawOffset() / 3600000.00;
		}
		System.out.println("rawOffset : " + rawOffset);

		// n1 shifts the Gregorian day before conversion, e.g. the 10th with n1 = -1 converts the
		// 9th.
		changeddate = (Integer.parseInt(curdate) + n1);
		HijriCalendar hc = new HijriCalendar(year, month, changeddate);
		hijriYear = hc.getStringHijriYear();
		hijriMonthName = hc.getHijriMonthName();
		hijriDay = hc.getStringHijriDay();

		System.out.println("HijriMonth =" + hc.getHijriMonth());

		strYear = convert2arabic(hijriYear);
		strDay = convert2arabic(hijriDay);

		// The library's transliterated month name is mapped to a string resource; an unmatched
		// name leaves hijriMonth at its earlier value.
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

		// Offline, only a dialog is shown: nothing is fetched and the time rows keep their current
		// visibility.
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					Islamin_TimesActivity.this);
			alertDialog.setTitle(getResources().getString(R.string.app_name));
			alertDialog.setMessage(getResources().getString(R.string.No_Internet));
			alertDialog.setPositiveButton(
					getResources().getString(R.string.OK),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			AlertDialog alert = alertDialog.show();
			// Right-aligns the dialog's message; the lookup works because show() has already built
			// the dialog's views.
			TextView textView = (TextView) alert.findViewById(android.R.id.message);
			textView.setGravity(Gravity.RIGHT);
		} else {
			// check if GPS enabled
			if (gps.canGetLocation()) {

				latitude = gps.getLatitude();
				longitude = gps.getLongitude();

				// geo coder
				Geocoder gCoder = new Geocoder(
						Islamin_TimesActivity.this, Locale.getDefault());
				try {
					List<Address> addresses = gCoder.getFromLocation(latitude,
							longitude, 1);
					// Only the first geocoder match is used, and the country name from it is shown
					// in the header. With no match the country stays unset.
					if (addresses != null && addresses.size() > 0)
						country = addresses.get(0).getCountryName();

				} catch (IOException e) {
					// A geocoder failure keeps country at its earlier value, and the fetch below
					// still runs.
					e.printStackTrace();
				}

			} else {
				// Without location services the header shows "Locating...", and the request is
				// still sent with whatever coordinates these fields hold.
				country = "Locating...";
				Toast.makeText(Islamin_TimesActivity.this,
						"Please enable your Location Service", Toast.LENGTH_LONG).show();
			}

			// A new task starts on every online resume. It reads year, month, daysInMonth,
			// curdate, rawOffset and the coordinates set above, so those must be assigned before
			// this call.
			new AsyncLoading().execute();

		}

	}

	/**
	 * Replaces each digit with the arNum entry at its numeric value, since '0' is code 48; e.g.
	 * "15" yields arNum[1] followed by arNum[5]. Separators such as ':' or '-' are copied
	 * unchanged. arNum is loaded in onCreate, which must happen before any call.
	 */
	private String convert2arabic(String value) {
		StringBuilder returnValue = new StringBuilder();
		for (int i = 0; i < value.length(); ++i) {
			if (Character.isDigit(value.charAt(i))) {
				returnValue.append(arNum[value.charAt(i) - 48]);
			} else
				returnValue.append(value.charAt(i));
				
			
		}

		System.out.println("Number in English : " + value);
		System.out.println("Number In Arabic : " + returnValue.toString());
		
		return returnValue.toString();
	}

	/**
	 * Fetches and processes one month of times off the UI thread, then fills the views and wires
	 * the alarm toggles. Results reach onPostExecute through the activity's list fields rather
	 * than through the returned Times_Model.
	 */
	@SuppressLint("SimpleDateFormat")
	protected class AsyncLoading extends AsyncTask<Void, Void, Times_Model> {

		@Override
		protected void onPreExecute() {
			// Cancelling the dialog calls cancel(false): the background work still finishes, but
			// AsyncTask then skips onPostExecute, so no rows are shown and the toggles get no
			// listeners.
			pd = ProgressDialog.show(Islamin_TimesActivity.this, null, getResources().getString(R.string.loading), true,
					true, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							cancel(false);

						}
					});

		}

		@Override
		protected Times_Model doInBackground(Void... params) {
			getSharedPreferences("domain", MODE_PRIVATE);

			BasicHttpParams httpParameters = new BasicHttpParams();
			// Set the timeout in milliseconds until a connection is
			// established.
			int timeoutConnection = 10000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for data.
			int timeoutSocket = 10000;
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
			new DefaultHttpClient();

			JSONParser jParser = new JSONParser();

			// getting JSON string from URL
			url = "http://api.xhanch.com/islamic-get-prayer-time.php?lng="
					+ longitude + "&lat=" + latitude + "&yy=" + curYear + "&mm="
					+ curMon + "&gmt=" + rawOffset + "&m=json";
			System.out.println(url);
			// Requests the whole month given by curYear and curMon for the current coordinates,
			// with rawOffset as the gmt parameter; the reply is keyed by day number as a string.
			json = jParser.getJSONFromUrl(url);

			// The lists are replaced rather than cleared on every run, so a reload never appends
			// to a previous month's entries.
			dateAry = new ArrayList<String>();
			fuhrAry = new ArrayList<String>();
			sunriseAry = new ArrayList<String>();
			zuhrAry = new ArrayList<String>();
			asrAry = new ArrayList<String>();
			magribAry = new ArrayList<String>();
			ishaAry = new ArrayList<String>();
			ishaHrAry = new ArrayList<String>();
			ishaMinAry = new ArrayList<String>();
			dateIshaAry = new ArrayList<String>();

			try {

				// Days are read in order 1..daysInMonth, so list index j always corresponds to day
				// j + 1. A JSONException or ParseException ends the loop and leaves the lists with
				// the days already added.
				for (int i = 1; i <= daysInMonth; i++) {

					JSONObject post = (JSONObject) json.get(String.valueOf(i));

					String fajrTime = post.get("fajr").toString();
					String maghribTime = post.get("maghrib").toString();
					
					// Fajr and maghrib are hour-shifted before any arithmetic, so the derived isha
					// is based on the shifted times.
					String newFajrTime = getNewTimeWithOffset(fajrTime);
					String newMaghribTime = getNewTimeWithOffset(maghribTime);

					// used to get formatted times
					DateFormat formatter = new SimpleDateFormat("HH:mm");
					Date newFajr = formatter.parse(newFajrTime);
					Date newMaghrib = formatter.parse(newMaghribTime);

					DateFormat formatter1 = new SimpleDateFormat("HH");
					String fajrHour = formatter1.format(newFajr);
					String margibHour = formatter1.format(newMaghrib);
					int fujrhr = Integer.parseInt(fajrHour);
					int maghribhr = Integer.parseInt(margibHour);

					DateFormat formatter2 = new SimpleDateFormat("mm");
					String fajrMin = formatter2.format(newFajr);
					String maghribMinText = formatter2.format(newMaghrib);
					int fujrMin = Integer.parseInt(fajrMin);
					int maghribMin = Integer.parseInt(maghribMinText);

					// designed for calculating isha

					maghribMin = maghribMin + 15;
					// Maghrib is taken as 15 minutes after the fetched time, and a minute overflow
					// carries into the hour, e.g. 18:50 becomes 19:05. This shifted value is both
					// the displayed maghrib and the start of the isha calculation.
					if (maghribMin > 59) {
						maghribMin = maghribMin % 60;
						maghribhr = maghribhr + 1;

					}

					DateFormat formatter3 = new SimpleDateFormat("H");
					DateFormat formatter4 = new SimpleDateFormat("m");

					Date calHour = formatter3.parse(String.valueOf(maghribhr));
					Date calMin = formatter4.parse(String.valueOf(maghribMin));

					DateFormat formatter5 = new SimpleDateFormat("HH");
					DateFormat formatter6 = new SimpleDateFormat("mm");
					
					
					String hr = formatter5.format(calHour);
					String min = formatter6.format(calMin);

					// Stored without zero padding, e.g. hour 19 and minute 5 give "19:5".
					String calulatedmaghrib = String
							.valueOf(maghribhr) + ":" + String.valueOf(maghribMin);

					
					System.out.println("calulated maghrib: " + calulatedmaghrib);
					// differencehours
					fujrhr = fujrhr + 24;
					int differenceHoursMargibFaja = fujrhr
							- maghribhr;

					int differenceMinutesMargibFaja = fujrMin - maghribMin;
					System.out.println("differenceHoursMargibFaja: " + i
							+ ": " + differenceHoursMargibFaja);
					System.out.println("differenceMinutesMargibFaja: " + i
							+ ": " + differenceMinutesMargibFaja);

					// A negative minute difference borrows an hour, e.g. fajr minute 10 and
					// maghrib minute 35 give -25, which becomes 60 - 25 = 35 with one hour fewer.
					if (differenceMinutesMargibFaja < 0) {
						differenceMinutesMargibFaja = 60 - differenceMinutesMargibFaja
								* -1;
						differenceHoursMargibFaja = differenceHoursMargibFaja - 1;
					}
					System.out.println("differenceHoursMargibFaja1: " + i
							+ ": " + differenceHoursMargibFaja);
					System.out.println("differenceMinutesMargibFaja1: " + i
							+ ": " + differenceMinutesMargibFaja);

					
					int divideHours = 0;
					int divideMins = 0;
					// Isha is placed at the midpoint of the span. An odd hour count leaves half an
					// hour over, which is added as 30 minutes: e.g. 11 h 10 min halves to 5 h and
					// 5 + 30 = 35 min. For 10 h 35 min, integer division gives 5 h 17 min and
					// drops the half minute.
					if (differenceHoursMargibFaja % 2 == 0) {
						
						divideHours = differenceHoursMargibFaja / 2;
						divideMins = differenceMinutesMargibFaja / 2;
					} else {
						divideHours = differenceHoursMargibFaja / 2;
						divideMins = differenceMinutesMargibFaja / 2;
						divideMins = divideMins + 30;
					}
					System.out.println("differenceHoursMargibFaja2: " + i
							+ ": " + divideHours);
					System.out.println("differenceMinutesMargibFaja2: " + i
							+ ": " + divideMins);

					// Worked example: maghrib 18:20 becomes 18:35 and fajr is 05:10. The span is
					// 10 h 35 min and its half is 5 h 17 min, so isha is 18:35 plus that, 23:52.
					int finalHr = divideHours + maghribhr;
					int finalMin = divideMins + maghribMin;

					System.out.println("finalHours: " + i + ": " + finalHr);
					System.out.println("finalMinutes: " + i + ": " + finalMin);

					int ishaDate = i;
					// A minute overflow carries into the hour. An hour past 23 wraps and moves
					// isha to the next day, e.g. 24:10 becomes 0:10 on day i + 1.
					if (finalMin > 59) {
						finalMin = finalMin % 60;
						finalHr = finalHr + 1;

					}

					if (finalHr > 23) {
						finalHr = finalHr % 24;
						ishaDate = ishaDate + 1;
					}

					System.out.println("finalHours1: " + i + ": " + finalHr);
					System.out.println("finalMinutes1: " + i + ": " + finalMin);

					String calulatedFinal = String.valueOf(finalHr)
							+ ":" + String.valueOf(finalMin);
					System.out.println("calulated isha: " + calulatedFinal);

					model = new Times_Model();
					
					// The stored fajr, sunrise and zuhr keep the server's minutes and only take
					// the n2 hour shift; unlike maghrib and isha, they are not recomputed.
					String newFajr1 = getNewTimeWithOffset(post.get("fajr").toString());
					String newSunrise = getNewTimeWithOffset(post.get("sunrise").toString());
					String newZuhr = getNewTimeWithOffset(post.get("zuhr").toString());

					// Every list gets exactly one entry per processed day in the same order, which
					// the index-based lookups in onPostExecute and the alarm methods depend on.
					dateIshaAry.add(String.valueOf(ishaDate));
					dateAry.add(String.valueOf(i));
					fuhrAry.add(newFajr1);
					sunriseAry.add(newSunrise);
					zuhrAry.add(newZuhr);
					magribAry.add(calulatedmaghrib);
					ishaAry.add(calulatedFinal);
					ishaHrAry.add(String.valueOf(finalHr));
					ishaMinAry.add(String.valueOf(finalMin));

				}

			} catch (JSONException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// This is the last Times_Model created, or null when not a single day was processed.
			return model;
		}

		@Override
		protected void onPostExecute(final Times_Model model) {
			try {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						try {
							ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
							NetworkInfo activeNetwork = conMgr
									.getActiveNetworkInfo();
							// The outer container is made visible only when a network is active at
							// this moment; the time rows below are shown either way.
							if (activeNetwork != null
									&& activeNetwork.isConnected()) {
								bgLAy.setVisibility(View.VISIBLE);
								Log.e(" in checkNetworkStatus()",
										"network avalible");

							}

							f1 = new SimpleDateFormat("HH:mm");
							f2 = new SimpleDateFormat("h:mm a");
							
							// country can still be null here when geocoding found no match, and
							// setText then shows empty text.
							txtCountry.setText(country);
							// The header shows the Hijri day, month name and year, and the footer
							// the Gregorian date, both with digits converted by convert2arabic.
							txtdate.setText(strDay +" "+hijriMonth+" - " + strYear);
							txttime.setText(strDateAr+" "+strMonthName+" - " +strYearAr);
							
							System.out.println("arabic date: "+strYear+" - " +hijriMonth+" "+strDay);
							relHijriDate.setVisibility(View.VISIBLE);
							relFujr.setVisibility(View.VISIBLE);

							relSunrise.setVisibility(View.VISIBLE);
							relZuhr.setVisibility(View.VISIBLE);
							relMagrib.setVisibility(View.VISIBLE);
							relIsha.setVisibility(View.VISIBLE);

							// Shows today's entry: index d is the day of month minus one, e.g. the
							// 5th reads index 4. If the lists hold fewer entries than that, get
							// throws and the catch below logs it.
							for (int j = 0; j < fuhrAry.size(); j++) {
								int d = Integer.parseInt(curdate) - 1;
								ddFujr = f1.parse(fuhrAry.get(d));
								ddSunrise = f1.parse(sunriseAry.get(d));
								ddZuhr = f1.parse(zuhrAry.get(d));
								ddMagrib = f1.parse(magribAry.get(d));
								ddIsha = f1.parse(ishaAry.get(d));

								// f2 turns the 24-hour strings into 12-hour text with an AM/PM
								// marker, e.g. "23:52" becomes "11:52 PM" in an English locale.
								fujr = f2.format(ddFujr);
								sunrise = f2.format(ddSunrise);
								zuhr = f2.format(ddZuhr);
								magrib = f2.format(ddMagrib);
								isha = f2.format(ddIsha);

								txtfujr.setText(fujr);
								txtsunrise.setText(sunrise);
								txtzuhr.setText(zuhr);
								txtmagrib.setText(magrib);
								txtisha.setText(isha);
							}

							// Toggle listeners are attached only here, after f1 and the lists
							// exist, because every alarm method parses the lists with f1. Each
							// click reads the toggle's new checked state to choose on or off.
							fazrTog.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (fazrTog.isChecked()) {
										fujrAlarmOn();
									} else {
										fujrAlarmOff();
									}

								}
							});

							zohrTog.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (zohrTog.isChecked()) {
										zuhrAlarmOn();
									} else {
										zuhrAlarmOff();
									}

								}
							});

							magTog.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (magTog.isChecked()) {
										magAlarmOn();
									} else {
										magAlarmOff();
									}

								}
							});

							ishaTog.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									if (ishaTog.isChecked()) {
										ishaAlarmOn();
									} else {
										ishaAlarmOff();
									}

								}
							});

						} catch (Exception e) {
							e.printStackTrace();
						}
						// Dismissed outside the inner try, so the dialog closes even when filling
						// the views fails.
						pd.dismiss();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error ee) {
				ee.printStackTrace();
			}
		}

		/**
		 * Saves the on state, then for each day of the fetched month sets a one-shot broadcast to
		 * AlarmReceiver1 at that day's fajr, with the fujr_notify text as remind_text. Only times
		 * later than now are set, so days already past this month are skipped. Request code 100 +
		 * j gives each day its own PendingIntent, which fujrAlarmOff rebuilds to cancel.
		 */
		protected void fujrAlarmOn() {
			System.out.println("fujr alarm on");
			
			Calendar cal = Calendar.getInstance();
			
			SharedPreferences.Editor editor1 = spref.edit();
			editor1.putBoolean("fujr_state", true);
			editor1.commit();

			fazrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));

			for (int j = 0; j < fuhrAry.size(); j++) {
				System.out.println("fujr time: " + fuhrAry.get(j));

				try {
					ddTime = f1.parse(fuhrAry.get(j));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);
				System.out.println("fujr hour: " + hour + " min: " + min);

				calAlarm = Calendar.getInstance(TimeZone.getDefault(),
						Locale.getDefault());
						
				// Calendar months are zero-based, hence month - 1. The day comes from dateAry,
				// e.g. index 0 gives day 1 at the parsed hour and minute, with seconds set to
				// zero.
				calAlarm.set(year, month - 1,
						Integer.parseInt(dateAry.get(j)),
						Integer.parseInt(hour), Integer.parseInt(min), 0);
				
				
				if (calAlarm.compareTo(cal) > 0)
				{
				System.out.println("calAlarm: "
						+ Integer.parseInt(dateAry.get(j)) + ": "
						+ calAlarm.getTimeInMillis() + " code: 100" + j);

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getBaseContext(), AlarmReceiver1.class);
				intent.putExtra("remind_text",
						getResources().getString(R.string.fujr_notify));
				// Request codes starting at 100 are used for fajr, and zuhr, maghrib and isha use
				// the ranges starting at 200, 300 and 400; the ranges stay apart because a month
				// has fewer than 100 days.
				pendingIntent = PendingIntent.getBroadcast(
						getBaseContext(), 100 + j, intent,
						PendingIntent.FLAG_ONE_SHOT);
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						calAlarm.getTimeInMillis(), pendingIntent);
				}
			}
		}

		/**
		 * Saves the off state and cancels the alarm for every day, past or future, by rebuilding
		 * each PendingIntent with the same receiver and request code. PendingIntent matching
		 * ignores extras, so this intent without remind_text still matches the one that was set.
		 */
		protected void fujrAlarmOff() {
			System.out.println("fujr alarm off");
			
			SharedPreferences.Editor editor1 = spref.edit();
			editor1.putBoolean("fujr_state", false);
			editor1.commit();

			fazrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));

			for (int j = 0; j < fuhrAry.size(); j++) {
				System.out.println("fujr time: " + fuhrAry.get(j));

				try {
					ddTime = f1.parse(fuhrAry.get(j));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				System.out.println("fujr hour: " + hour + " min: " + min);

				calAlarm = Calendar.getInstance(TimeZone.getDefault(),
						Locale.getDefault());
				calAlarm.set(year, month - 1,
						Integer.parseInt(dateAry.get(j)),
						Integer.parseInt(hour), Integer.parseInt(min), 0);
				
				System.out.println("calAlarm: "
						+ Integer.parseInt(dateAry.get(j)) + ": "
						+ calAlarm.getTimeInMillis() + " code: 100" + j);

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getBaseContext(), AlarmReceiver1.class);

				pendingIntent = PendingIntent.getBroadcast(
						getBaseContext(), 100 + j, intent,
						PendingIntent.FLAG_ONE_SHOT);

				// Removes the alarm from AlarmManager, then cancels the PendingIntent itself so it
				// cannot be sent later.
				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();
			}
		}

		/**
		 * Same scheme as fujrAlarmOn but for zuhr: only future days, request codes 200 + j and the
		 * zuhr_notify text.
		 */
		protected void zuhrAlarmOn() {
			System.out.println("zuhr alarm on");

			SharedPreferences.Editor editor1 = spref.edit();
			editor1.putBoolean("zuhr_state", true);
			editor1.commit();

			zohrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));

			Calendar cal = Calendar.getInstance();
			for (int j = 0; j < zuhrAry.size(); j++) {
				System.out.println("fujr time: " + zuhrAry.get(j));

				try {
					ddTime = f1.parse(zuhrAry.get(j));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				System.out.println("fujr hour: " + hour + " min: " + min);

				calAlarm = Calendar.getInstance(TimeZone.getDefault(),
						Locale.getDefault());
				calAlarm.set(year, month - 1,
						Integer.parseInt(dateAry.get(j)),
						Integer.parseInt(hour), Integer.parseInt(min), 0);
				
				if (calAlarm.compareTo(cal) > 0)
				{
				System.out.println("calAlarm: "
						+ Integer.parseInt(dateAry.get(j)) + ": "
						+ calAlarm.getTimeInMillis() + " code: 200" + j);

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getBaseContext(), AlarmReceiver1.class);
				intent.putExtra("remind_text",
						getResources().getString(R.string.zuhr_notify));
				pendingIntent = PendingIntent.getBroadcast(
						getBaseContext(), 200 + j, intent,
						PendingIntent.FLAG_ONE_SHOT);
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						calAlarm.getTimeInMillis(), pendingIntent);
				}
			}
		}

		/**
		 * Cancels request codes 200 + j for every day and saves the off state; the calendar built
		 * in the loop only goes to the log.
		 */
		protected void zuhrAlarmOff() {
			System.out.println("zuhr alarm off");

			SharedPreferences.Editor editor1 = spref.edit();
			editor1.putBoolean("zuhr_state", false);
			editor1.commit();

			zohrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));

			for (int j = 0; j < zuhrAry.size(); j++) {

				System.out.println("fujr time: " + zuhrAry.get(j));

				try {
					ddTime = f1.parse(zuhrAry.get(j));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				System.out.println("fujr hour: " + hour + " min: " + min);

				calAlarm = Calendar.getInstance(TimeZone.getDefault(),
						Locale.getDefault());
				calAlarm.set(year, month - 1,
						Integer.parseInt(dateAry.get(j)),
						Integer.parseInt(hour), Integer.parseInt(min), 0);
				System.out.println("calAlarm: "
						+ Integer.parseInt(dateAry.get(j)) + ": "
						+ calAlarm.getTimeInMillis() + " code: 200" + j);

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getBaseContext(), AlarmReceiver1.class);

				pendingIntent = PendingIntent.getBroadcast(
						getBaseContext(), 200 + j, intent,
						PendingIntent.FLAG_ONE_SHOT);

				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();
			}
		}

		/**
		 * Sets the maghrib reminders from magribAry, which holds the 15-minute-shifted time, so
		 * each one fires at that shifted time; request codes are 300 + j.
		 */
		protected void magAlarmOn() {
			System.out.println("maghrib alarm on");
			
			SharedPreferences.Editor editor1 = spref.edit();
			editor1.putBoolean("maghrib_state", true);
			editor1.commit();

			magTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));

			Calendar cal = Calendar.getInstance();
			for (int j = 0; j < magribAry.size(); j++) {
				System.out.println("time: " + magribAry.get(j));

				try {
					ddTime = f1.parse(magribAry.get(j));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				
				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				System.out.println("fujr hour: " + hour + " min: " + min);

				// Calendar.getInstance() already uses the default time zone and locale, the same
				// ones the other methods pass explicitly.
				calAlarm = Calendar.getInstance();
				calAlarm.set(year, month - 1, Integer.parseInt(dateAry.get(j)),
						Integer.parseInt(hour), Integer.parseInt(min), 0);
				if (calAlarm.compareTo(cal) > 0)
				{
				System.out.println("calAlarm: "
						+ Integer.parseInt(dateAry.get(j)) + ": "
						+ calAlarm.getTimeInMillis() + " code: 300" + j);

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getBaseContext(), AlarmReceiver1.class);
				intent.putExtra("remind_text",
						getResources().getString(R.string.maghrib_notify));
				pendingIntent = PendingIntent.getBroadcast(
						getBaseContext(), 300 + j, intent,
						PendingIntent.FLAG_ONE_SHOT);
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						calAlarm.getTimeInMillis(), pendingIntent);
				}

			}

		}

		/**
		 * Cancels request codes 300 + j for every day and saves the off state.
		 */
		protected void magAlarmOff() {
			System.out.println("maghrib alarm off");
			
			SharedPreferences.Editor editor1 = spref.edit();
			editor1.putBoolean("maghrib_state", false);
			editor1.commit();

			magTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));

			for (int j = 0; j < magribAry.size(); j++) {
				System.out.println("time: " + magribAry.get(j));

				try {
					ddTime = f1.parse(magribAry.get(j));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				System.out.println("fujr hour: " + hour + " min: " + min);

				calAlarm = Calendar.getInstance();
				calAlarm.set(year, month - 1, Integer.parseInt(dateAry.get(j)),
						Integer.parseInt(hour), Integer.parseInt(min), 0);
				System.out.println("calAlarm: "
						+ Integer.parseInt(dateAry.get(j)) + ": "
						+ calAlarm.getTimeInMillis() + " code: 300" + j);

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getBaseContext(), AlarmReceiver1.class);

				pendingIntent = PendingIntent.getBroadcast(
						getBaseContext(), 300 + j, intent,
						PendingIntent.FLAG_ONE_SHOT);

				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();

			}
		}

		/**
		 * Isha hour and minute are taken from the separate lists holding the wrapped values
		 * computed in doInBackground, rather than from the formatted time string. The day comes
		 * from dateIshaAry, which moves an isha past midnight to the following day.
		 */
		protected void ishaAlarmOn() {
			System.out.println("isha alarm on");
			
			SharedPreferences.Editor editor1 = spref.edit();
			editor1.putBoolean("isha_state", true);
			editor1.commit();

			ishaTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));

			Calendar cal = Calendar.getInstance();
			for (int j = 0; j < ishaAry.size(); j++) {
				System.out.println("time: " + ishaAry.get(j));

				try {
					ddTime = f1.parse(ishaAry.get(j));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				 hour = ishaHrAry.get(j);
				 min = ishaMinAry.get(j);

				// On the last day of the month, ishaDate can be daysInMonth + 1. Calendar's
				// default lenient mode turns e.g. day 32 of a 31-day month into the 1st of the
				// next month.
				int ishaDate = Integer.parseInt(dateIshaAry.get(j));
				int ishaTiming = Integer.parseInt(hour);

				System.out.println("b4cal isha day:"+ishaDate +" hour: " +ishaTiming+" min: " + min);
				
				if (ishaTiming > 23) {
					ishaDate = ishaDate + 1;
					ishaTiming = ishaTiming % 24;				
				}
				
				System.out.println("aftercal isha day:"+ishaDate +" hour: " +ishaTiming+" min: " + min);

				calAlarm = Calendar.getInstance(TimeZone.getDefault(),
						Locale.getDefault());
				calAlarm.set(year, month - 1, ishaDate, ishaTiming,
						Integer.parseInt(min), 0);

				// Only isha times later than now are set, each with request code 400 + j and the
				// isha_notify text.
				if (calAlarm.compareTo(cal) > 0)
				{
				System.out.println("calAlarm: "
						+ Integer.parseInt(dateAry.get(j)) + ": "
						+ calAlarm.getTimeInMillis() + " code: 400" + j);

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getBaseContext(), AlarmReceiver1.class);
				intent.putExtra("remind_text",
						getResources().getString(R.string.isha_notify));
				pendingIntent = PendingIntent.getBroadcast(
						getBaseContext(), 400 + j, intent,
						PendingIntent.FLAG_ONE_SHOT);
				alarmManager.set(AlarmManager.RTC_WAKEUP,
						calAlarm.getTimeInMillis(), pendingIntent);
				}

			}
		}

		/**
		 * Cancels request codes 400 + j for every day and saves the off state. The day and hour
		 * worked out in the loop only go to the log, since cancellation matches on the receiver
		 * and the request code.
		 */
		protected void ishaAlarmOff() {
			System.out.println("isha alarm off");

			SharedPreferences.Editor editor1 = spref.edit();
			editor1.putBoolean("isha_state", false);
			editor1.commit();

			ishaTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));

			for (int j = 0; j < ishaAry.size(); j++) {
				System.out.println("time: " + ishaAry.get(j));

				try {
					ddTime = f1.parse(ishaAry.get(j));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				System.out.println("fujr hour: " + hour + " min: " + min);

				calAlarm = Calendar.getInstance(TimeZone.getDefault(),
						Locale.getDefault());
				calAlarm.set(year, month - 1,
						Integer.parseInt(dateAry.get(j)),
						Integer.parseInt(hour), Integer.parseInt(min), 0);
				System.out.println("calAlarm: "
						+ Integer.parseInt(dateAry.get(j)) + ": "
						+ calAlarm.getTimeInMillis() + " code: 400" + j);

				alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
				intent = new Intent(getBaseContext(), AlarmReceiver1.class);

				pendingIntent = PendingIntent.getBroadcast(
						getBaseContext(), 400 + j, intent,
						PendingIntent.FLAG_ONE_SHOT);

				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();

			}

		}
		
	
		
	}
	
	/**
	 * Adds the stored n2 hour shift to the hour part of an "H:mm" time and keeps the minute text
	 * as it is. The hour is rebuilt with Integer.toString, so zero padding is lost and no wrap is
	 * applied, e.g. "04:35" with n2 = 1 gives "5:35". pref must already be assigned, which
	 * onResume does before starting AsyncLoading.
	 */
	private String getNewTimeWithOffset(String time) {

		String[] returnTime = time.split(":");
		
		int firstHalf = Integer.parseInt(returnTime[0]) + pref.getInt("n2", 0);
		
		
		return  Integer.toString(firstHalf)+":"+returnTime[1];
		
	}

}
