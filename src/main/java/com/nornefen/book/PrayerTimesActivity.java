/*
 * Shows today's Gregorian and Hijri dates, the prayer times for the device's location, the events
 * stored for today, and one alarm switch per prayer. Each onResume checks location access and
 * connectivity, then getAddress reverse-geocodes the GPS fix on a one-shot Timer thread after 3
 * seconds; a match starts AsynLoadGetTimeZone, whose onPostExecute starts AsyncLoading, which
 * downloads the month's timings into parallel string lists indexed by day of month minus one.
 * AsyncLoading.onPostExecute then fills the views, loads events through getEvents and reapplies
 * the alarm flags saved in the state preferences by calling the matching on or off method. Date
 * fields, flags and offsets are set synchronously in onResume after getAddress returns, ahead of
 * the 3-second timer task, and the background stages read them. Alarms are one-shot broadcasts to
 * AlarmReceiver1 keyed by request codes 100, 200, 300 and 400 plus the day index for fajr, zuhr,
 * maghrib and isha.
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
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.nornefen.book.helpers.Helper;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are handed from stage to stage in call order: getAddress writes the location strings,
 * AsynLoadGetTimeZone writes strTimeZone, AsyncLoading writes the per-day lists, and its
 * onPostExecute creates f1 and f2, which the alarm methods and the share button then read.
 */
public class PrayerTimesActivity extends Activity {

	// Connection detector
	private ConnectionDetector cd;

	/**
	 * Header and date block: the txtAr fields show the Hijri day, month and year, the txtEn fields
	 * the Gregorian ones plus the localized weekday, and txtCountry the country name returned by
	 * the geocoder.
	 */
	private TextView tv, txtCountry, txtArDate, txtArMonth, txtArYear, txtEnDate, txtEnMonth, txtEnYear, txtEnDay,txtNoEvent;

	/**
	 * Today's prayer times in 12-hour h:mm form, and the alarm times after each prayer's minute
	 * offset, which the alarm on and off methods write for the entry whose day matches today.
	 */
	private TextView txtfujr, txtsunrise, txtzuhr, txtasr, txtmagrib, txtisha, txtFujrAlm, txtZuhrAlm, txtMagribAlm, txtIshaAlm,txtShare;

	/**
	 * Per-prayer alarm switches; when a load finishes their checked state is set from the flags in
	 * the state preferences, and taps call the on or off method for that prayer.
	 */
	private ToggleButton magTog, ishaTog, fazrTog, zohrTog, asarTog;

	private Button settings,btnInfo;

    private LinearLayout bgLAy,linEvents;

	/**
	 * Request URL, overwritten by each of the two background tasks before its GET.
	 */
	private String url;

	/**
	 * cal is the moment read in onResume from which today's date parts are taken; calAlarm is
	 * rebuilt for each day inside the alarm methods.
	 */
	private Calendar cal, calAlarm;
	private SimpleDateFormat dateformat, monthformat, yearformat, wholedateformat, dayofweek,monthnameformat;
    private String curdate, curMon, curYear,curMonthName;
    /**
     * Today's numbers parsed in onResume. month is 1-based because it comes from the M pattern, so
     * every Calendar call below passes month - 1; day is the day of the month used to pick today's
     * list entry and events.
     */
    private int year, month, day, daysInMonth;
	/**
	 * c1 holds the events cursor only while getEvents reads it, and is closed there.
	 */
	private Cursor c = null,c1=null;
	
	private Helper helper1;

	/**
	 * f1 reads and writes 24-hour HH:mm and f2 writes 12-hour h:mm with no AM/PM marker; both are
	 * created in AsyncLoading.onPostExecute, so the alarm methods and the share text need that to
	 * have run. forHour and forMin split a parsed alarm time into H and m.
	 */
	private DateFormat f1, f2, forMin, forHour;

	/**
	 * Parallel per-day lists for the current month, rebuilt on each AsyncLoading run; position i
	 * holds day i + 1 in every list. The plain lists hold prayer times and the Alm lists the same
	 * times moved by each prayer's alarm offset.
	 */
	private ArrayList<String> dateAry, fuhrAry, zuhrAry, asrAry, magribAry, ishaAry, fuhrAlmAry, zuhrAlmAry, magribAlmAry,
			ishaAlmAry, sunriseAry;
	/**
	 * Event texts for today, refilled by getEvents and appended to the shared text.
	 */
	private ArrayList<String> arrMonthEvents;

	private Calendar mycal;

	private JSONObject json;

	/**
	 * Today's times as parsed by f1, read by the share text; only their hour and minute matter.
	 * ddTime is scratch space reused by the alarm methods for one day's alarm time at a time.
	 */
	private Date ddAsr, ddMagrib, ddIsha, ddZuhr, ddFujr, ddTime,ddSunrise;

	/**
	 * Today's times formatted by f2 for the on-screen list.
	 */
	private String fujr, sunrise, zuhr, asr, magrib, isha;

	private Intent intent;

	private AlarmManager alarmManager;

	private Times_Model model;

	/**
	 * Hour and minute strings of the alarm time being processed, fed to Calendar.set.
	 */
	private String hour, min;

	/**
	 * State preferences: the on/off flag of each prayer alarm, written by the alarm methods and
	 * read in onResume.
	 */
	private SharedPreferences spref;

	private PendingIntent pendingIntent;

	/**
	 * Tone choice from the nm preferences, passed with every alarm intent as alarm_tone.
	 */
	private int alarm_type;

	/**
	 * Alarm flags loaded in onResume and applied in AsyncLoading.onPostExecute; state_info is true
	 * once the info panel has been closed.
	 */
	private Boolean state_fujr, state_zuhr, state_mag, state_isha, state_info;
	/**
	 * pref is the nm store holding the Hijri day shift n1, the hour shift n2, the per-prayer alarm
	 * offsets in minutes and the tone; prefs_state is the selection store holding the info panel
	 * flag.
	 */
	private SharedPreferences pref,prefs_state;
	private Global globalClass;

	private RelativeLayout relInfo;
	private ImageView imgClose,imgHome;

	/**
	 * Loading dialog shown by getAddress and dismissed at the end of AsyncLoading.onPostExecute.
	 */
	private ProgressDialog pd;

	/**
	 * Location source, recreated on every onResume and read by getAddress and AsyncLoading.
	 */
	private GPSTracker gps;

	/**
	 * Wires views, fonts and click handlers only; data loading starts in onResume, which runs
	 * after this and again on every return to the screen.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Font paths come from Global; the two typefaces loaded here are also used by getEvents
        // for the rows it inflates.
        globalClass=new Global(PrayerTimesActivity.this);
        FontsOverride.setDefaultFont(PrayerTimesActivity.this, "DEFAULT", globalClass.fontNormal());
        typeBold=Typeface.createFromAsset(PrayerTimesActivity.this.getAssets(), globalClass.fontMedium());
        typeRegular=Typeface.createFromAsset(PrayerTimesActivity.this.getAssets(), globalClass.fontNormal());

		setContentView(R.layout.prayer_times);
        tv = (TextView) findViewById(R.id.txtPrayerHead);

		bgLAy = (LinearLayout) findViewById(R.id.linScroll);
        linEvents = (LinearLayout) findViewById(R.id.linEvents);
        txtCountry = (TextView) findViewById(R.id.txtIslamicCountry);
        txtArDate = (TextView) findViewById(R.id.txtArbicDate);
        txtArMonth = (TextView) findViewById(R.id.txtArbicMonth);
        txtArYear = (TextView) findViewById(R.id.txtArbicYear);
        txtEnDate = (TextView) findViewById(R.id.txtEngDate);
        txtEnMonth = (TextView) findViewById(R.id.txtEngMonth);
        txtEnYear = (TextView) findViewById(R.id.txtEngYear);
        txtEnDay = (TextView) findViewById(R.id.txtEngDay);
        txtNoEvent = (TextView) findViewById(R.id.txtNoEvent);

        txtfujr = (TextView) findViewById(R.id.txtFujrTime);
        txtsunrise = (TextView) findViewById(R.id.txtSunriseTime);
        txtzuhr = (TextView) findViewById(R.id.txtZuhrTime);
        txtmagrib = (TextView) findViewById(R.id.txtMagribTime);
        txtisha = (TextView) findViewById(R.id.txtIshaTime);

        txtFujrAlm = (TextView) findViewById(R.id.txtFujrAlmTime);
        txtZuhrAlm = (TextView) findViewById(R.id.txtZuhrAlmTime);
        txtMagribAlm = (TextView) findViewById(R.id.txtMagAlmTime);
        txtIshaAlm = (TextView) findViewById(R.id.txtIshaAlmTime);

        txtShare = (TextView) findViewById(R.id.txtShare);

        magTog = (ToggleButton) findViewById(R.id.ToggleMagrib);
        ishaTog = (ToggleButton) findViewById(R.id.ToggleIsha);
        fazrTog = (ToggleButton) findViewById(R.id.ToggleFujr);
        zohrTog = (ToggleButton) findViewById(R.id.ToggleZuhr);

        settings = (Button) findViewById(R.id.settings);

        relInfo = (RelativeLayout) findViewById(R.id.relInfo);
        imgClose = (ImageView) findViewById(R.id.imgClose);
        btnInfo = (Button) findViewById(R.id.contactus);

        imgHome = (ImageView) findViewById(R.id.imgHome);

        tv.setTypeface(typeRegular);
        txtCountry.setTypeface(typeRegular);
        txtArDate.setTypeface(typeBold);
        txtArMonth.setTypeface(typeRegular);
        txtArYear.setTypeface(typeRegular);
        txtEnDate.setTypeface(typeBold);
        txtEnMonth.setTypeface(typeRegular);
        txtEnYear.setTypeface(typeRegular);
        txtEnDay.setTypeface(typeBold);
        txtNoEvent.setTypeface(typeRegular);

        txtfujr.setTypeface(typeRegular);
        txtsunrise.setTypeface(typeRegular);
        txtzuhr.setTypeface(typeRegular);
        txtmagrib.setTypeface(typeRegular);
        txtisha.setTypeface(typeRegular);

        txtFujrAlm.setTypeface(typeRegular);
        txtZuhrAlm.setTypeface(typeRegular);
        txtMagribAlm.setTypeface(typeRegular);
        txtIshaAlm.setTypeface(typeRegular);

        txtShare.setTypeface(typeRegular);

        // strIntentType starts as an empty string, so the equals checks in the home icon and back
        // handling work when no extra was passed. With the value activity the screen just finishes
        // and returns to its caller; any other value opens HomeActivity first.
        if(getIntent().hasExtra("activity")){
            strIntentType = getIntent().getStringExtra("activity");
        }

        System.out.println("Intent type: "+strIntentType);

        imgHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(strIntentType.equals("activity")){
                    finish();
                } else {
                    Intent i = new Intent(PrayerTimesActivity.this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }

            }
        });

        // Kept invisible until a load succeeds with a live network and at least one day of data;
        // INVISIBLE keeps its space in the layout.
        bgLAy.setVisibility(View.INVISIBLE);

        // The flag defaults to false, so a first visit shows the info panel until its close icon
        // stores true.
        prefs_state = getSharedPreferences("selection", Context.MODE_PRIVATE);
        state_info = prefs_state.getBoolean("state_islamic", false);

		if (!state_info) {
            relInfo.setVisibility(View.VISIBLE);
        } else {
            relInfo.setVisibility(View.GONE);
        }

        // Setting a click listener, even null, makes the overlay clickable, so taps on it are
        // consumed instead of reaching the screen beneath.
        relInfo.setOnClickListener(null);

        // The info button reopens the panel without touching the saved flag.
        btnInfo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                relInfo.setVisibility(View.VISIBLE);

            }
        });

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Persisting the flag keeps the panel hidden on later visits; commit writes it
                // synchronously before the panel is hidden.
                prefs_state = PrayerTimesActivity.this.getSharedPreferences("selection", PrayerTimesActivity.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs_state.edit();
                editor.putBoolean("state_islamic", true);
                editor.commit();

                relInfo.setVisibility(View.GONE);

            }
        });

        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Share text: title, Hijri day, month and year with the weekday, then the
                // Gregorian day, month and year, then five times in 24-hour HH:mm. It reads f1,
                // the dd fields and arrMonthEvents, all set during AsyncLoading.onPostExecute.
                String strShare = PrayerTimesActivity.this.getResources().getString(R.string.share_title) + "\n\n" +
                        strDay + " " + hijriMonth + " " + strYear+" "+txtEnDay.getText().toString()+"\n"+
                            strDateAr + " " + strMonthName + " " + strYearAr +

                ":\n\n\n"+
                        PrayerTimesActivity.this.getResources().getString(R.string.fajr_share) + ":" + f1.format(ddFujr) + "\n" +
                        PrayerTimesActivity.this.getResources().getString(R.string.sunrise) + ":" + f1.format(ddSunrise) + "\n" +
                        PrayerTimesActivity.this.getResources().getString(R.string.zuhr_share) + ":" + f1.format(ddZuhr) + "\n" +
                        PrayerTimesActivity.this.getResources().getString(R.string.magrib_share) + ":" + f1.format(ddMagrib) + "\n" +
                        PrayerTimesActivity.this.getResources().getString(R.string.isha) + ":" + f1.format(ddIsha);

                // Event lines go between the times and the link, one per line, and are used only
                // when today has events.
                String strEvent = "\n\n\n";
                for(int i=0;i<arrMonthEvents.size();i++){

                    strEvent += arrMonthEvents.get(i)+"\n";

                }

                String strLink = "\n\n\n\n"+PrayerTimesActivity.this.getResources().getString(R.string.share_link);

                if(arrMonthEvents.size()>0){
                    sharePrayerTimes(strShare + strEvent + strLink);
                } else {
                    sharePrayerTimes(strShare + strLink);
                }

            }
        });


        // creating GPS Class object
        gps = new GPSTracker(getApplicationContext());

        // Connectivity check used in onResume before any network lookup starts.
        cd = new ConnectionDetector(getApplicationContext());

        spref = PrayerTimesActivity.this.getSharedPreferences("state", MODE_PRIVATE);

        arNum=getResources().getStringArray(R.array.arabic_num);
        tv.setText(PrayerTimesActivity.this.getResources().getString(R.string.prayer_times));

        // Opens settings; returning here runs onResume again, which rereads offsets, tone and
        // shifts and reloads the times, so new settings take effect then.
        settings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(PrayerTimesActivity.this, SettingsActivity.class);
                PrayerTimesActivity.this.startActivity(i);
            }
        });

	}

    /**
     * Hands the text to any app that accepts plain-text ACTION_SEND, with the app name as subject;
     * the document flag opens the target as its own recents entry.
     */
    protected void sharePrayerTimes(String strShare) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, PrayerTimesActivity.this.getResources().getString(R.string.app_name));
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, strShare);
        PrayerTimesActivity.this.startActivity(shareIntent);

    }

    /**
     * Back follows the same rule as the home icon: finish when opened with the activity extra,
     * otherwise open HomeActivity and finish.
     */
    @Override
    public void onBackPressed(){

        if(strIntentType.equals("activity")){
            finish();
        }else {
            Intent i = new Intent(PrayerTimesActivity.this,HomeActivity.class);
            startActivity(i);
            finish();
        }

    }

    /**
     * Display strings built in onResume: strMonthName is the localized Gregorian month, strDateAr
     * and strYearAr the Gregorian day and year, hijriMonth the localized Hijri month, and
     * hijriDay, hijriYear and hijriMonthName the raw values from HijriCalendar.
     */
    private String strMonthName,strDateAr,strYearAr,hijriMonth,hijriDay,hijriMonthName;
    private HijriCalendar hijriCalendar;
    private String hijriYear;
    private String[] arNum;
    /**
     * Device UTC offset in hours with DST added while in effect; e.g. a raw offset of 3,600,000 ms
     * plus 3,600,000 ms of DST gives 2.0.
     */
    private double rawOffset;

    /**
     * strDay and strYear are the Hijri day and year shown and shared.
     */
    private String strDay,strYear,strIntentType="";
    /**
     * Day of the month after the n1 shift, passed to HijriCalendar.
     */
    private int changeddate;

    /**
     * Country name from the geocoder, shown in txtCountry.
     */
    private String country="";

	/**
	 * Runs on each return to the screen. It starts the location lookup first, then computes the
	 * date strings, offsets and flags synchronously; the lookup's timer fires 3 seconds later, so
	 * these fields are in place before the background stages read them.
	 */
	@Override
	@SuppressLint({ "SimpleDateFormat"})
	public void onResume() {
		super.onResume();


        // check GPS status
        gps = new GPSTracker(PrayerTimesActivity.this);

        // Without location the dialog can only be left by opening location settings, and nothing
        // loads on this resume; coming back runs onResume again.
        if (!gps.canGetLocation()) {
            // gps is not enabled, so ask the user to enable it in settings
            AlertDialog.Builder alertbox2 = new AlertDialog.Builder(PrayerTimesActivity.this);
            alertbox2
                    .setMessage("Your GPS seems to be disabled, please enable it.")
                    .setCancelable(false)
                    .setPositiveButton("Enable",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int arg1) {
                                    PrayerTimesActivity.this.startActivity(new Intent(
                                            android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                                }
                            });

            AlertDialog alert1 = alertbox2.create();
            alert1.show();

        } else {

            // With no connection only a toast is shown; the main layout stays invisible and no
            // loading dialog is opened.
            if(cd.isConnectingToInternet()){
                getAddress();
            } else {
                Toast.makeText(PrayerTimesActivity.this, PrayerTimesActivity.this.getResources().getString(R.string.No_Internet), Toast.LENGTH_SHORT).show();
            }
        }

        // Flags default to false, so alarms stay off until the user switches them on.
        state_fujr = spref.getBoolean("fujr_state", false);
        state_zuhr = spref.getBoolean("zuhr_state", false);
        state_mag = spref.getBoolean("maghrib_state", false);
        state_isha = spref.getBoolean("isha_state", false);

        // Date parts come from formatting now with single-field patterns and parsing the results;
        // e.g. the 7th of the 3rd month gives day 7 and month 3, since d and M are not
        // zero-padded.
        cal = Calendar.getInstance();
		wholedateformat = new SimpleDateFormat("yyyy - MMMM d",
				java.util.Locale.US);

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
		day = Integer.parseInt(curdate);

        // The weekday is formatted in the default locale and compared with English names; when no
        // branch matches, the formatted name is shown as it is.
        dayofweek = new SimpleDateFormat("EEEE");
        Date now = new Date();
        // This local day shadows the int field day, which keeps the day of the month used by
        // getEvents and the alarm methods.
        String day = dayofweek.format(now);

        if(day.equalsIgnoreCase("Monday")){
            day = PrayerTimesActivity.this.getResources().getString(R.string.monday);
        } else if(day.equalsIgnoreCase("Tuesday")){
            day = PrayerTimesActivity.this.getResources().getString(R.string.tuesday);
        } else if(day.equalsIgnoreCase("Wednesday")){
            day = PrayerTimesActivity.this.getResources().getString(R.string.wednesday);
        } else if(day.equalsIgnoreCase("Thursday")){
            day = PrayerTimesActivity.this.getResources().getString(R.string.thursday);
        } else if(day.equalsIgnoreCase("Friday")){
            day = PrayerTimesActivity.this.getResources().getString(R.string.friday);
        } else if(day.equalsIgnoreCase("Saturday")){
            day = PrayerTimesActivity.this.getResources().getString(R.string.saturday);
        } else if(day.equalsIgnoreCase("Sunday")){
            day = PrayerTimesActivity.this.getResources().getString(R.string.sunday);
        }

        txtEnDay.setText(day);

        pref = PrayerTimesActivity.this.getSharedPreferences("nm", PrayerTimesActivity.MODE_PRIVATE);

        // n1 shifts the Gregorian day before the Hijri conversion; e.g. on the 15th with n1 = -1
        // the conversion uses 14.
        int n1 = pref.getInt("n1", 0);

        // Alarm offsets in minutes, added to each prayer time in getNewAlarmWithOffset when
        // AsyncLoading builds the alarm lists.
        offSetFujrMin = pref.getInt("fujr_offset", 0);
        offSetZuhrMin = pref.getInt("zuhr_offset", 0);
        offSetMagribMin = pref.getInt("magrib_offset", 0);
        offSetIshaMin = pref.getInt("isha_offset", 0);

        // Tone id forwarded to AlarmReceiver1 with every alarm.
        alarm_type = pref.getInt("alarm_tone", 0);

        // Maps the English month name to a localized string; when none matches, strMonthName keeps
        // its earlier value, which is null on a first run.
        if(curMonthName.equalsIgnoreCase("January")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.january);
        } else if(curMonthName.equalsIgnoreCase("February")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.february);
        } else if(curMonthName.equalsIgnoreCase("March")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.march);
        } else if(curMonthName.equalsIgnoreCase("April")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.april);
        } else if(curMonthName.equalsIgnoreCase("May")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.may);
        } else if(curMonthName.equalsIgnoreCase("June")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.june);
        } else if(curMonthName.equalsIgnoreCase("July")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.july);
        } else if(curMonthName.equalsIgnoreCase("August")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.aug);
        } else if(curMonthName.equalsIgnoreCase("September")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.sep);
        } else if(curMonthName.equalsIgnoreCase("October")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.oct);
        } else if(curMonthName.equalsIgnoreCase("November")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.nov);
        } else if(curMonthName.equalsIgnoreCase("December")){
            strMonthName = PrayerTimesActivity.this.getResources().getString(R.string.dec);
        }

        // Gregorian day and year as shown in txtEnDate and txtEnYear and in the shared text.
        strDateAr = String.valueOf(curdate);
        strYearAr = String.valueOf(curYear);

        System.out.println("todays date:"+curdate+" - "+curMonthName+" - "+curYear);

		// First day of the current month; month - 1 turns the 1-based month into Calendar's
		// zero-based one.
		mycal = new GregorianCalendar(year, month - 1, 1);

		// Get the number of days in that month
		daysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);

        System.out.println("daysInMonth: "+daysInMonth+" month: "+month);

        if (TimeZone.getDefault().inDaylightTime(cal.getTime())) {

            rawOffset = TimeZone.getDefault().getRawOffset()
                    / (1000.0 * 60 * 60)
                    + TimeZone.getDefault().getDSTSavings()
                    / (1000.0 * 60 * 60);
        } else {
            rawOffset = TimeZone.getDefault().getRawOffset()
                    / (1000.0 * 60 * 60);
        }

        System.out.println("rawOffset : " + rawOffset);

        // The shifted day may fall outside the month, e.g. 0 on the 1st with n1 = -1; it is passed
        // on unchanged.
        changeddate = Integer.parseInt(curdate) + n1;

        // Year, 1-based month and the shifted day go to HijriCalendar; the month name it returns
        // is mapped below.
        hijriCalendar = new HijriCalendar(year, month, changeddate);

        hijriYear = hijriCalendar.getStringHijriYear();
        hijriMonthName = hijriCalendar.getHijriMonthName();
        hijriDay = hijriCalendar.getStringHijriDay();

        System.out.println("HijriMonth ="+hijriCalendar.getHijriMonth());

        strYear = String.valueOf(hijriYear);
        strDay = String.valueOf(hijriDay);

        // Maps the Hijri month names returned by HijriCalendar to localized strings; the
        // comparison ignores case and an unmatched name leaves hijriMonth as it was.
        if(hijriMonthName.equalsIgnoreCase("Muharram")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.muharram);
        } else if(hijriMonthName.equalsIgnoreCase("Safar")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.safar);
        } else if(hijriMonthName.equalsIgnoreCase("Rebi al-Awwal")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.rebi_al_awwal);
        } else if(hijriMonthName.equalsIgnoreCase("Rebi al-Akhir")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.rebi_al_akhir);
        } else if(hijriMonthName.equalsIgnoreCase("Jumada al-Ula")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.jumada_al_ula);
        } else if(hijriMonthName.equalsIgnoreCase("Jumada al-Akhira")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.jumada_al_akhira);
        } else if(hijriMonthName.equalsIgnoreCase("Rajab")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.rajab);
        } else if(hijriMonthName.equalsIgnoreCase("Sha\'ban")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.sha_ban);
        } else if(hijriMonthName.equalsIgnoreCase("Ramadan")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.ramadan);
        } else if(hijriMonthName.equalsIgnoreCase("Shawwal")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.shawwal);
        } else if(hijriMonthName.equalsIgnoreCase("Dhu al-Qi'dah")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.dhu_al_qi_dah);
        } else if(hijriMonthName.equalsIgnoreCase("Dhu al-Hijjah")){
            hijriMonth = PrayerTimesActivity.this.getResources().getString(R.string.dhu_al_hijjah);
        }

	}

    /**
     * Starts the load chain: shows the loading dialog, reads the current fix, then after a
     * 3-second delay reverse-geocodes it on a Timer thread and, for a match, stores city, country
     * code and country name and starts AsynLoadGetTimeZone.
     */
    public void getAddress() {

        // The dialog can be cancelled with back but not by touching outside;
        // AsyncLoading.onPostExecute dismisses it at the end of a load.
        pd = ProgressDialog
                .show(PrayerTimesActivity.this,
                        null,
                        PrayerTimesActivity.this.getResources().getString(
                                R.string.loading), false);
        pd.setCanceledOnTouchOutside(false);
        pd.setCancelable(true);

        // Coordinates are read here for the geocoder and again in AsyncLoading for the times
        // request.
        crrntlatitude = gps.getLatitude();
        crrntlongitude = gps.getLongitude();

        System.out.println("latitude  : " + crrntlatitude + " Longitude : "
                + crrntlongitude);

        // The task runs on the Timer's own thread, so the blocking geocoder lookup stays off the
        // main thread.
        final Timer timer = new Timer();

		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				try {

					Geocoder gcd = new Geocoder(PrayerTimesActivity.this);
					List<Address> addresses = gcd.getFromLocation(
							crrntlatitude, crrntlongitude, 1);
					// Continues only when the geocoder returns at least one result. With no
					// result (null or an empty list), nothing starts and the dialog stays up until
					// cancelled.
					if (Geocoder.isPresent() && addresses != null && addresses.size() > 0) {

						android.location.Address address = addresses.get(0);

						// Address summary built for logging only.
						StringBuffer addressText = new StringBuffer();
                        addressText.append(
                                "Name: " + address.getLocality() + "\n").append(
                                "Sub-Admin Ares: "
                                        + address.getSubAdminArea() + "\n")
                                .append("Admin Area: "
                                        + address.getAdminArea() + "\n")
                                .append("Country: "
                                        + address.getCountryName() + "\n")
                                .append("Country Code: "
                                        + address.getCountryCode() + "\n");

						System.out.println("Address : "
								+ addressText.toString());

                        System.out.println("Country  : " + address.getCountryName());
                        System.out.println("City :"+address.getLocality());

                        // Written on the timer thread and read by AsynLoadGetTimeZone for its
                        // query and by AsyncLoading.onPostExecute for txtCountry.
                        strCity = address.getLocality();
                        strCountryCode = address.getCountryCode();
                        country = address.getCountryName();

                        // Next stage of the chain: the timezone lookup, which in turn starts the
                        // times request.
                        new AsynLoadGetTimeZone().execute();

					}
				} catch (IOException e) {
					// A geocoder I/O failure is printed and no task starts, as with an empty
					// result.
					e.printStackTrace();
				}
				// The timer runs this one task only; cancelling it ends its thread.
				timer.cancel();
			}
		}, 3000);

	}

    /**
     * City and ISO country code of the current fix, filled by getAddress.
     */
    private String strCity = "", strCountryCode = "";

	/**
	 * Keeps the first five characters of a reported time, so anything after HH:mm is dropped, and
	 * adds the n2 hour shift without wrapping or zero padding; e.g. 04:37 with n2 = 1 gives 5:37,
	 * and 23:10 with n2 = 2 gives 25:10, which the lenient HH:mm parsing later rolls to 01:10.
	 */
	private String getNewTimeWithOffset(String time) {
        String splitString = time.substring(0, Math.min(time.length(), 5));
        String[] splitTime = splitString.split(":");
        String h = Integer.toString(Integer.parseInt(splitTime[0]) + pref.getInt("n2", 0));
        String m = splitTime[1];
        return h + ":" + m;
    }

    /**
     * Adds offsetMin to the minute and carries one hour when the sum passes 59; e.g. 5:50 with 15
     * gives 6:5. Neither part is zero-padded, the hour is not wrapped (23:50 with 15 gives 24:5),
     * and only a single hour is carried, so the sum stays right while minute plus offset is below
     * 120. A negative offset can leave a negative minute, as 5:10 with -20 gives 5:-10.
     */
    private String getNewAlarmWithOffset(String time, int offsetMin) {
        String splitString = time.substring(0, Math.min(time.length(), 5));
        String[] splitTime = splitString.split(":");
        int hh = Integer.parseInt(splitTime[0]);
        int mm = Integer.parseInt(splitTime[1]) + offsetMin;
        if(mm>59){
            mm=(mm%60);
            hh=hh+1;
        }
        String h = Integer.toString(hh);
        String m = Integer.toString(mm);
        return h + ":" + m;
    }

	/**
	 * Last fix, read on the main thread or in AsyncLoading and used by the geocoder task on the
	 * timer thread.
	 */
	double crrntlatitude;
	double crrntlongitude;

    private Double latitude = 0.0, longitude = 0.0;

	/**
	 * Downloads the month's prayer calendar and turns it into the per-day lists, then shows
	 * today's values and applies the alarm flags. The returned model is the last Times_Model
	 * created in the loop and left unfilled, or null when the loop did not run; onPostExecute
	 * works from the fields instead.
	 */
	@SuppressLint("SimpleDateFormat")
	protected class AsyncLoading extends AsyncTask<Void, Void, Times_Model> {

		@Override
		protected Times_Model doInBackground(Void... params) {

			try {

				String data = "";
				HttpClient httpClient;
				httpClient = new DefaultHttpClient();

                // Coordinates are read again so the request uses the newest fix.
                crrntlatitude = gps.getLatitude();
                crrntlongitude = gps.getLongitude();

				// The query uses the current coordinates, the timezone name from
				// AsynLoadGetTimeZone and the 1-based month and year strings from onResume;
				// strTimeZone is concatenated as it is, so a failed lookup puts the text null into
				// the query.
				url = "http://api.aladhan.com/calendar?latitude="
						+ crrntlatitude + "&longitude=" + crrntlongitude
                        + "&timezonestring=" + strTimeZone + "&method=4&month="
						+ curMon + "&year=" + curYear;

				Log.d("TESTTTTT", url);

				// Network and memory errors are printed and leave data empty, which makes the
				// JSONObject constructor below throw; that JSONException ends the run before the
				// lists are replaced, so they keep their earlier contents.
				try {

					HttpGet httpget = new HttpGet(url);
					httpget.setHeader("Content-Type", "application/json");
					httpget.setHeader("Accept", "application/json");

					// Execute the GET call and obtain the response
					HttpResponse getResponse = httpClient.execute(httpget);
					HttpEntity responseEntity = getResponse.getEntity();

					if (responseEntity != null) {

						data = EntityUtils.toString(responseEntity);

					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
				}

				json = new JSONObject(data);

				// Fresh lists after a successful parse, so entries from a previous load never mix
				// with the new ones.
				dateAry = new ArrayList<String>();

				fuhrAry = new ArrayList<String>();
				sunriseAry = new ArrayList<String>();
				zuhrAry = new ArrayList<String>();
				asrAry = new ArrayList<String>();
				magribAry = new ArrayList<String>();
				ishaAry = new ArrayList<String>();
				// Isha helper lists: dateIshaAry records which day index each isha time falls on,
				// and the hour and minute are also kept apart.
				ishaHrAry = new ArrayList<String>();
				ishaMinAry = new ArrayList<String>();
				dateIshaAry = new ArrayList<String>();

				fuhrAlmAry = new ArrayList<String>();
				zuhrAlmAry = new ArrayList<String>();
				magribAlmAry = new ArrayList<String>();
				ishaAlmAry = new ArrayList<String>();

				JSONArray array = json.getJSONArray("data");

				// One array entry per day of the month, so index i maps to day i + 1 across all
				// lists.
				for (int i = 0; i < array.length(); i++) {

					JSONObject object = array.getJSONObject(i);
					JSONObject timing = object.getJSONObject("timings");

                    // Fajr and maghrib get the n2 hour shift first, so the isha midpoint is
                    // measured between the shifted times.
                    String falgEntry = timing.get("Fajr").toString();
                    String magribEntry = timing.get("Maghrib").toString();

                    String strFalj = getNewTimeWithOffset(falgEntry);
                    String strMagrib = getNewTimeWithOffset(magribEntry);

                    // Default SimpleDateFormat parsing is lenient, so an hour of 24 or more from
                    // the shift rolls over and HH then reports the wrapped hour.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    Date dt = sdf.parse(strFalj);
                    Date dt1 = sdf.parse(strMagrib);

                    SimpleDateFormat hhformat = new SimpleDateFormat("HH");

                    String Hour1 = hhformat.format(dt);
                    String Hour2 = hhformat.format(dt1);

                    // These local n1 and n2 hold the fajr and maghrib hours, and nn1 and nn2 their
                    // minutes; they are separate from the preference keys of the same names.
                    int n1 = Integer.parseInt(Hour1);
                    int n2 = Integer.parseInt(Hour2);

                    SimpleDateFormat sdf1 = new SimpleDateFormat("mm");

                    String strMin1 = sdf1.format(dt);
                    String strMin2 = sdf1.format(dt1);

                    int nn1 = Integer.parseInt(strMin1);
                    int nn2 = Integer.parseInt(strMin2);

                    // maghrib is taken 15 minutes after the reported time
                    int mins = nn2+15;

                    // Carry for the 15 minutes; e.g. maghrib 18:52 gives 67 minutes, stored as
                    // 19:7.
                    if(mins>59){
                        mins=(mins%60);
                        n2=n2+1;
                    }

                    SimpleDateFormat s1 = new SimpleDateFormat("H");
                    SimpleDateFormat s2 = new SimpleDateFormat("m");

                    Date d1 = s1.parse(String.valueOf(n2));
                    Date d2 = s2.parse(String.valueOf(mins));

                    SimpleDateFormat s11 = new SimpleDateFormat("HH");
                    SimpleDateFormat s22 = new SimpleDateFormat("mm");

                    String strTime1 = s11.format(d1);
                    String strTime2 = s22.format(d2);

                    // Maghrib as H:m without zero padding, e.g. 19:7; the lenient f1 parsing in
                    // onPostExecute reads it as 19:07.
                    String strFinalMag = String.valueOf(n2)+":"+String.valueOf(mins);

                    // isha is placed halfway between maghrib and the next fajr
                    int diffHours = n1+24 - n2;

                    // Night length from maghrib to the next fajr, borrowing an hour when fajr's
                    // minute is smaller; e.g. fajr 5:10 and maghrib 20:55 give 9 hours and -45
                    // minutes, then 8 hours and 15 minutes.
                    int diff = nn1 - mins;

                        if (diff < 0) {

                            diff = (-1) * diff;
                            diff = 60 - diff;
                            diffHours = diffHours - 1;


                        }

                    int midHours, midMin;
                    // Halves the night: an odd hour count hands half an hour to the minutes, and
                    // integer division drops half a minute; e.g. 9 hours 23 minutes gives 4 hours
                    // and 11 + 30 = 41 minutes.
                    if (diffHours % 2 == 0) {

                        midHours = diffHours / 2;
                        midMin = diff / 2;

                    } else {

                        midHours = (diffHours / 2);
                        midMin = (diff / 2) + 30;

                    }

                    // Midpoint added to maghrib; e.g. maghrib 19:7 plus 4 h 41 min gives 23:48.
                    int nHour = midHours+n2;
                    int nMin = midMin+mins;

                    int date = i;

                    // Minute carry, then day carry: e.g. 20:55 plus 4 h 7 min gives hour 24 and
                    // minute 62, then 25:2, then 1:2 on the next day, so date becomes i + 1.
                    if(nMin>59){

                        nHour = nHour+1;
                        nMin = nMin%60;

                    }

                    if(nHour > 23){
                        date = i+1;
                        nHour = nHour%24;
                    }

					// Isha as H:m without padding, like maghrib.
					String strIsha =  String.valueOf(nHour)+":"+String.valueOf(nMin);

                    model = new Times_Model();

                    // Fajr, sunrise and dhuhr keep the reported minute and only get the n2 hour
                    // shift.
                    String falj = getNewTimeWithOffset(timing.get("Fajr").toString());
                    String sunrise = getNewTimeWithOffset(timing.get("Sunrise").toString());
                    String zohr = getNewTimeWithOffset(timing.get("Dhuhr").toString());

                    // Zero-based day index of this isha, one more when it passed midnight;
                    // ishaAlarmOn adds one to turn it into a day of the month.
                    dateIshaAry.add(String.valueOf(date));
                    // Holds the day of the month of this entry (the response lists the days in order
                    // from the 1st).
                    dateAry.add(String.valueOf(i + 1));
                    fuhrAry.add(falj);
                    sunriseAry.add(sunrise);
                    zuhrAry.add(zohr);
                    magribAry.add(strFinalMag);
                    ishaAry.add(strIsha);
                    ishaHrAry.add(String.valueOf(nHour));
                    ishaMinAry.add(String.valueOf(nMin));

                    // Alarm strings apply the per-prayer minute offsets to the final times; isha's
                    // alarm text may carry an hour above 23, which ishaAlarmOn moves to the next
                    // day.
                    String strAlarmFujr = getNewAlarmWithOffset(falj, offSetFujrMin);
                    String strAlarmZuhr = getNewAlarmWithOffset(zohr, offSetZuhrMin);
                    String strAlarmMagrib = getNewAlarmWithOffset(strFinalMag, offSetMagribMin);
                    String strAlarmIsha = getNewAlarmWithOffset(strIsha, offSetIshaMin);

                    fuhrAlmAry.add(strAlarmFujr);
                    zuhrAlmAry.add(strAlarmZuhr);
                    magribAlmAry.add(strAlarmMagrib);
                    ishaAlmAry.add(strAlarmIsha);
				}

			} catch (JSONException e) {
				// A JSON or parse failure stops the loop; the lists keep the days added so far.
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return model;
		}

		/**
		 * Runs on the main thread. Fills the screen from the lists, then reapplies each prayer's
		 * saved flag through its on or off method, which rewrites the flag, redraws the toggle and
		 * registers or cancels that prayer's alarms with the new times.
		 */
		@Override
		protected void onPostExecute(Times_Model model) {

			try {

				// Called from the main thread here, so runOnUiThread runs the body at once.
				PrayerTimesActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

                        try {

                            // The main layout appears only with an active connection and at least
                            // one parsed day.
                            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

                            if ((activeInfo != null && activeInfo.isConnected())) {
                                if (fuhrAry.size() > 0) {
                                    bgLAy.setVisibility(View.VISIBLE);
                                    Log.e(" in checkNetworkStatus()",
                                            "network avalible");
                                }
                            }

                            // Events for today's day of the month and 1-based month, using the int
                            // field day.
                            getEvents(day, month);

                            // f1 and f2 are first created here; the alarm methods below and the
                            // share button depend on them.
                            f1 = new SimpleDateFormat("HH:mm");
                            f2 = new SimpleDateFormat("h:mm");

                            txtCountry.setText(country);
                            txtArDate.setText(strDay);
                            txtArMonth.setText(hijriMonth);
                            txtArYear.setText(strYear);
                            txtEnDate.setText(strDateAr);
                            txtEnMonth.setText(strMonthName);
                            txtEnYear.setText(strYearAr);

                            System.out.println("arabic date: "+hijriYear+" - "+hijriMonthName+" "+hijriDay);

                            for (int i = 0; i < fuhrAry.size(); i++) {

                                // Today's entry sits at index day minus one, e.g. the 15th at 14;
                                // if the list is shorter the lookup throws, the catch below skips
                                // the toggle setup, and the dialog is still dismissed after it.
                                int number = (Integer.parseInt(curdate) - 1);

                                // f1 parsing is lenient, so unpadded values such as 19:7 are read
                                // as 19:07.
                                ddFujr = f1.parse(fuhrAry.get(number));
                                ddSunrise = f1.parse(sunriseAry.get(number));
                                ddZuhr = f1.parse(zuhrAry.get(number));
                                ddMagrib = f1.parse(magribAry.get(number));
                                ddIsha = f1.parse(ishaAry.get(number));

                                // f2 gives 12-hour h:mm with no AM/PM marker, e.g. 19:07 shows as
                                // 7:07.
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

                            // Saved flags drive both the toggle and the alarms: an on flag
                            // re-registers that prayer's future alarms for the month with the
                            // times just loaded, an off flag cancels all of that prayer's alarms.
                            if (state_fujr) {
                                fazrTog.setChecked(true);
                                fazrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
                                fujrAlarmOn();
                            } else {
                                fazrTog.setChecked(false);
                                fazrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
                                fujrAlarmOff();
                            }

                            if (state_zuhr) {
                                zohrTog.setChecked(true);
                                zohrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
                                zuhrAlarmOn();
                            } else {
                                zohrTog.setChecked(false);
                                zohrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
                                zuhrAlarmOff();
                            }

                            if (state_mag) {
                                magTog.setChecked(true);
                                magTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
                                magAlarmOn();
                            } else {
                                magTog.setChecked(false);
                                magTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
                                magAlarmOff();
                            }

                            if (state_isha) {
                                ishaTog.setChecked(true);
                                ishaTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));
                                ishaAlarmOn();
                            } else {
                                ishaTog.setChecked(false);
                                ishaTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));
                                ishaAlarmOff();
                            }

                            // A ToggleButton flips its checked state before the click listener
                            // runs, so isChecked already reports the new state.
                            fazrTog.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (fazrTog.isChecked()) {

                                        fujrAlarmOn();

                                    } else {

                                        fujrAlarmOff();
                                    }
                                }
                            });

                            zohrTog.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (zohrTog.isChecked()) {

                                        zuhrAlarmOn();

                                    } else {

                                        zuhrAlarmOff();
                                    }
                                }
                            });

                            magTog.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (magTog.isChecked()) {

                                        magAlarmOn();


                                    } else {

                                        magAlarmOff();
                                    }
                                }
                            });

                            ishaTog.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (ishaTog.isChecked()) {

                                        ishaAlarmOn();

                                    } else {

                                        ishaAlarmOff();
                                    }
                                }
                            });

                        } catch (Exception ex){
                            ex.printStackTrace();
                        }

                        // Dismissed after the inner try, so the dialog closes even when filling
                        // the screen failed.
                        pd.dismiss();
					}
				});

			} catch (Exception ex) {
				ex.printStackTrace();
			} catch (Error ee) {
				ee.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Saves the fajr flag, then walks the month's days: shows today's alarm time and registers
		 * a one-shot broadcast for each day whose alarm time is still ahead.
		 */
		protected void fujrAlarmOn() {

			System.out.println("fujr alarm on");
			Calendar curCal = Calendar.getInstance();

			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("fujr_state", true);
			editor.commit();
            fazrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));

			for (int i = 0; i < fuhrAlmAry.size(); i++) {

				try {
                    // Lenient HH:mm parse of the alarm text; e.g. 6:5 becomes 06:05 and 24:5 rolls
                    // to 00:05, which forHour and forMin then split.
                    ddTime = f1.parse(fuhrAlmAry.get(i));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				// Only today's entry updates the alarm label.
				if (Integer.parseInt(dateAry.get(i)) == day) {

                    txtFujrAlm.setText(f2.format(ddTime));

				}

				calAlarm = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

				// Month and year come from onResume and the day from the entry's day of month,
				// with seconds set to 0.
				calAlarm.set(year, month - 1, Integer.parseInt(dateAry.get(i)), Integer.parseInt(hour),
						Integer.parseInt(min), 0);

				// Alarms are registered only for times after now, so earlier days and today's
				// passed prayer are skipped.
				if (calAlarm.compareTo(curCal) > 0) {

                    System.out.println("calAlarm: "+Integer.parseInt(dateAry.get(i))+": "+calAlarm.getTimeInMillis()+" code: 100"+i);

                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    intent = new Intent(getBaseContext(), AlarmReceiver1.class);

                    intent.putExtra("remind_text", PrayerTimesActivity.this.getResources().getString(R.string.fujr_notify));

                    intent.putExtra("alarm_tone", alarm_type);

                    // Request code 100 + i gives each day its own fajr alarm; zuhr, maghrib and
                    // isha use 200, 300 and 400 the same way. Pending intents match on request
                    // code and intent target, not extras, so the off method can rebuild the same
                    // one without remind_text.
                    pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 100 + i, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    // RTC_WAKEUP fires at wall-clock time and wakes the device; since API 19 set
                    // is treated as inexact, so delivery may be shifted slightly.
                    alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), pendingIntent);

				}

			}
		}

		/**
		 * Saves the off flag and cancels the fajr alarm of each day in the month, past or future,
		 * by rebuilding its pending intent with the same request code.
		 */
		protected void fujrAlarmOff() {

			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("fujr_state", false);
			editor.commit();
            fazrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));

			for (int i = 0; i < fuhrAlmAry.size(); i++) {

				try {
                    ddTime = f1.parse(fuhrAlmAry.get(i));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				if (Integer.parseInt(dateAry.get(i)) == day) {

                    txtFujrAlm.setText(f2.format(ddTime));

				}

				calAlarm = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

				calAlarm.set(year, month - 1, Integer.parseInt(dateAry.get(i)), Integer.parseInt(hour),
						Integer.parseInt(min), 0);


                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                intent = new Intent(getBaseContext(), AlarmReceiver1.class);

                intent.putExtra("alarm_tone", alarm_type);

                pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                        100 + i, intent, PendingIntent.FLAG_ONE_SHOT);
                // Cancelling through the alarm manager removes the scheduled alarm; cancelling the
                // pending intent also drops the token itself.
                alarmManager.cancel(pendingIntent);
                pendingIntent.cancel();
				
			}
		}

		/**
		 * Same flow as fujrAlarmOn for dhuhr, with request codes 200 + i and the zuhr reminder
		 * text.
		 */
		protected void zuhrAlarmOn() {

			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("zuhr_state", true);
			editor.commit();
            zohrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));

			Calendar curCal = Calendar.getInstance();

			for (int i = 0; i < zuhrAlmAry.size(); i++) {

				try {
                    ddTime = f1.parse(zuhrAlmAry.get(i));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				if (Integer.parseInt(dateAry.get(i)) == day) {

                    txtZuhrAlm.setText(f2.format(ddTime));

				}

				calAlarm = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

				calAlarm.set(year, month - 1, Integer.parseInt(dateAry.get(i)), Integer.parseInt(hour),
						Integer.parseInt(min), 0);


				if (calAlarm.compareTo(curCal) > 0) {

                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    intent = new Intent(getBaseContext(), AlarmReceiver1.class);

                    intent.putExtra("remind_text", PrayerTimesActivity.this.getResources().getString(R.string.zuhr_notify));

                    intent.putExtra("alarm_tone",alarm_type);
                    pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 200 + i, intent,
                            PendingIntent.FLAG_ONE_SHOT);

                    alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), pendingIntent);

				}

			}
		}

		/**
		 * Same as fujrAlarmOff for dhuhr; it uses the same 200 + i codes as zuhrAlarmOn so it
		 * finds those alarms.
		 */
		protected void zuhrAlarmOff() {

			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("zuhr_state", false);
			editor.commit();
            zohrTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));

			for (int i = 0; i < zuhrAlmAry.size(); i++) {

				try {
                    ddTime = f1.parse(zuhrAlmAry.get(i));
				} catch (ParseException e) {
					e.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				if (Integer.parseInt(dateAry.get(i)) == day) {

                    txtZuhrAlm.setText(f2.format(ddTime));

				}

				calAlarm = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

				calAlarm.set(year, month - 1, Integer.parseInt(dateAry.get(i)), Integer.parseInt(hour),
						Integer.parseInt(min), 0);


                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    intent = new Intent(getBaseContext(), AlarmReceiver1.class);

                    intent.putExtra("alarm_tone", alarm_type);

                    pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 200 + i, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    alarmManager.cancel(pendingIntent);
                    pendingIntent.cancel();

			}
		}

		/**
		 * Same flow for maghrib with codes 300 + i; the alarm times include the 15 added minutes
		 * and the maghrib offset.
		 */
		protected void magAlarmOn() {

			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("maghrib_state", true);
			editor.commit();
            magTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));

			Calendar curCal = Calendar.getInstance();

			for (int i = 0; i < magribAlmAry.size(); i++) {

				try {
                    ddTime = f1.parse(magribAlmAry.get(i));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				if (Integer.parseInt(dateAry.get(i)) == day) {

                    txtMagribAlm.setText(f2.format(ddTime));

				}

				calAlarm = Calendar.getInstance();

				calAlarm.set(year, month - 1, Integer.parseInt(dateAry.get(i)), Integer.parseInt(hour),
						Integer.parseInt(min), 0);

				if (calAlarm.compareTo(curCal) > 0) {

                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    intent = new Intent(getBaseContext(), AlarmReceiver1.class);

                    intent.putExtra("remind_text", PrayerTimesActivity.this.getResources().getString(R.string.maghrib_notify));

                    intent.putExtra("alarm_tone", alarm_type);

                    pendingIntent = PendingIntent.getBroadcast(getBaseContext(), 300 + i, intent,
                            PendingIntent.FLAG_ONE_SHOT);

                    alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), pendingIntent);

				}
			}
		}

		/**
		 * Cancels the maghrib alarms through the 300 + i codes.
		 */
		protected void magAlarmOff() {

			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("maghrib_state", false);
			editor.commit();
            magTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));

			for (int i = 0; i < magribAlmAry.size(); i++) {

				try {
                    ddTime = f1.parse(magribAlmAry.get(i));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				if (Integer.parseInt(dateAry.get(i)) == day) {

                    txtMagribAlm.setText(f2.format(ddTime));

				}

				calAlarm = Calendar.getInstance();

				calAlarm.set(year, month - 1, Integer.parseInt(dateAry.get(i)), Integer.parseInt(hour),
						Integer.parseInt(min), 0);


                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    intent = new Intent(getBaseContext(), AlarmReceiver1.class);

                    intent.putExtra("alarm_tone", alarm_type);

                    pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                            300 + i, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    alarmManager.cancel(pendingIntent);
                    pendingIntent.cancel();

			}

		}

		/**
		 * Same flow for isha with codes 400 + i, except that the alarm's day and hour come from
		 * dateIshaAry and the stored alarm text rather than the parsed time.
		 */
		protected void ishaAlarmOn() {

			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("isha_state", true);
			editor.commit();
            ishaTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_on));

			Calendar curCal = Calendar.getInstance();

			for (int i = 0; i < ishaAlmAry.size(); i++) {

				try {
                    ddTime = f1.parse(ishaAlmAry.get(i));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				if (Integer.parseInt(dateAry.get(i)) == day) {

                    txtIshaAlm.setText(f2.format(ddTime));

				}

				// Isha may belong to the next day. dateIshaAry holds the zero-based index of the day
				// isha falls on (one more when it is past midnight). The day is moved forward again
				// when the alarm offset carries the stored hour above 23. Hour and minute are read
				// from the stored text, since the parsed time has already wrapped; a negative minute
				// left by a negative offset is resolved by the lenient calendar.
				int date = Integer.parseInt(dateIshaAry.get(i)) + 1;

				int hh = Integer.parseInt(ishaAlmAry.get(i).split(":")[0]);

				// E.g. isha at 23:48 with a 15-minute offset is stored as 24:3, giving hour 0 on
				// the day after the entry's own day.
				if(hh>23){
                    date = date+1;
                    hh = hh%24;
                }

				calAlarm = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

				calAlarm.set(year, month - 1, date, hh,
						Integer.parseInt(ishaAlmAry.get(i).split(":")[1]), 0);

				if (calAlarm.compareTo(curCal) > 0) {

                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    intent = new Intent(getBaseContext(), AlarmReceiver1.class);

                    intent.putExtra("remind_text", PrayerTimesActivity.this.getResources().getString(R.string.isha_notify));

                    intent.putExtra("alarm_tone", alarm_type);

                    pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                            400 + i, intent,
                            PendingIntent.FLAG_ONE_SHOT);

                    alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), pendingIntent);

				}
			}
		}

		/**
		 * Cancels the isha alarms through the 400 + i codes; the date built here does not take
		 * part in matching.
		 */
		protected void ishaAlarmOff() {

			SharedPreferences.Editor editor = spref.edit();
			editor.putBoolean("isha_state", false);
			editor.commit();
            ishaTog.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound_off));

			for (int i = 0; i < ishaAlmAry.size(); i++) {

				try {
                    ddTime = f1.parse(ishaAlmAry.get(i));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				forHour = new SimpleDateFormat("H");
				forMin = new SimpleDateFormat("m");

				hour = forHour.format(ddTime);
				min = forMin.format(ddTime);

				if (Integer.parseInt(dateAry.get(i)) == day) {

                    txtIshaAlm.setText(f2.format(ddTime));

				}

				calAlarm = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

				calAlarm.set(year, month - 1, Integer.parseInt(dateAry.get(i)), Integer.parseInt(hour),
						Integer.parseInt(min), 0);


                    alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                    intent = new Intent(getBaseContext(), AlarmReceiver1.class);

                    intent.putExtra("alarm_tone", alarm_type);

                    pendingIntent = PendingIntent.getBroadcast(getBaseContext(),
                            400 + i, intent,
                            PendingIntent.FLAG_ONE_SHOT);
                    alarmManager.cancel(pendingIntent);
                    pendingIntent.cancel();
			}
		}
	}

	/**
	 * Timezone name from the city lookup, written on AsynLoadGetTimeZone's worker and read by
	 * AsyncLoading's; a failed lookup leaves the earlier value, null on a first run.
	 */
	private String strTimeZone;

	/**
	 * Looks up the timezone name for the geocoded city and country code, then starts AsyncLoading,
	 * which needs that name for its query.
	 */
	protected class AsynLoadGetTimeZone extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {

			try {

				String data = "";
				HttpClient httpClient;
				httpClient = new DefaultHttpClient();

				try {

                    // City and country come from the geocoder. The city is escaped for the query
                    // (spaces become %20, so the replace below finds none).
                    url = "http://api.aladhan.com/cityInfo?city="+Uri.encode(strCity)+"&country="+strCountryCode;
                    url = url.replaceAll(" ", "%20");
                    System.out.println(url);

					HttpGet httpget = new HttpGet(url);
					httpget.setHeader("Content-Type", "application/json");
					httpget.setHeader("Accept", "application/json");

					// Execute the GET call and obtain the response
					HttpResponse getResponse = httpClient.execute(httpget);
					HttpEntity responseEntity = getResponse.getEntity();

					if (responseEntity != null) {

						data = EntityUtils.toString(responseEntity);

					}
				} catch (Exception e) {
					e.printStackTrace();
				} catch (OutOfMemoryError o) {
					o.printStackTrace();
				}

				// An empty body from a failed request makes this throw, and strTimeZone keeps what
				// it held.
				JSONObject json = new JSONObject(data);

				// The response is expected to carry data.timezone as a string.
				strTimeZone = json.getJSONObject("data").getString("timezone");


			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return strTimeZone;
		}

		/**
		 * Starts the times request whether or not the lookup succeeded; onPostExecute runs on the
		 * main thread, where AsyncTask.execute is meant to be called.
		 */
		@Override
		protected void onPostExecute(String timeZone) {
			try {
				new AsyncLoading().execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

    /**
     * Isha-only lists filled by AsyncLoading alongside the others, indexed by day of month minus
     * one.
     */
    private ArrayList<String> dateIshaAry,ishaHrAry,ishaMinAry;

    /**
     * Isha alarm offset in minutes from the nm preferences; the other three offsets are declared
     * at the end of the class.
     */
    private int offSetIshaMin;

    /**
     * Builds the events list for one day of one month from the local database.
     * On every call it clears the container and refills it,
     * so repeated loads never stack rows.
     */
    public void getEvents(final int day, int month) {

        arrMonthEvents = new ArrayList<String>();
        arrMonthEvents.clear();
        helper1 = new Helper(getApplicationContext());

        // The helper's query for the day and month; the first column of each row is taken as the
        // event text.
        c1 = helper1.getEvents(day,month);
        c1.moveToFirst();

        // moveToFirst returns false on an empty cursor, which leads to the no-events branch.
        if (c1.moveToFirst()) {
            do {
                String entry = c1.getString(0);
                System.out.println("month event from DB: " + entry);
                arrMonthEvents.add(entry);
            } while (c1.moveToNext());
        } else {
            System.out.println("NO EVENTS FOUND");
        }
        // Closed once read, so no cursor stays open between loads.
        c1.close();

        // Clearing also detaches txtNoEvent when it sits in linEvents, so the addView in the empty
        // branch can add it back.
        linEvents.removeAllViews();

        // Non-empty: hide the placeholder, add a header row, then one row per event.
        if(arrMonthEvents.size()>0){
            txtNoEvent.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,10);
            txtNoEvent.setLayoutParams(params);

            // header row of the events list
            View v2 = LayoutInflater.from(getApplicationContext()).inflate(R.layout.events_item1, null);
            TextView textView = (TextView) v2.findViewById(R.id.txtTitle1);
            ImageView imgDiv = (ImageView) v2.findViewById(R.id.imgDiv);

            imgDiv.setBackgroundResource(R.drawable.counter_div);
            textView.setText(R.string.events_title);
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.MediumTextSize)));
            textView.setTypeface(typeRegular);
            linEvents.addView(v2);

            // Rows use the same item layout as the header; the divider is hidden on the last one.
            for(int i=0;i<arrMonthEvents.size();i++) {

                View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.events_item1, null);
                TextView txtTitle = (TextView) view.findViewById(R.id.txtTitle1);
                ImageView imgDivider = (ImageView) view.findViewById(R.id.imgDiv);
                imgDivider.setBackgroundResource(R.drawable.counter_div);
                txtTitle.setText(arrMonthEvents.get(i));
                txtTitle.setTextColor(getResources().getColor(R.color.white));
                txtTitle.setTypeface(typeRegular);

                // no divider after the last event
                if(i==arrMonthEvents.size()-1){
                    imgDivider.setVisibility(View.GONE);
                }

                linEvents.addView(view);

            }
        } else {
            // Empty: the placeholder becomes the only child, with the no-events text.
            linEvents.addView(txtNoEvent);
            txtNoEvent.setText(PrayerTimesActivity.this.getResources().getString(R.string.no_events));
        }

    }

	/**
	 * Loaded in onCreate from Global's font paths and used for the header, dates, times and event
	 * rows.
	 */
	private Typeface typeBold,typeRegular;
    /**
     * Per-prayer alarm offsets in minutes, read in onResume and applied when AsyncLoading builds
     * the alarm lists.
     */
    private int offSetFujrMin, offSetZuhrMin, offSetMagribMin;
}
