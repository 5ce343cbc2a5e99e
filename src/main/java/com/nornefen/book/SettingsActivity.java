/*
 * Settings screen that loads saved values from the private preferences file "nm", shows them in
 * its fields and writes each one back as soon as a button changes it. It keeps two small counters
 * (n1, n2) and four offsets named Fujr, Zuhr, Magrib and Isha, each changed by plus and minus
 * buttons within fixed bounds. A spinner picks an alarm tone, plays a preview through a shared
 * MediaPlayer and stores the chosen position. The event toggle starts AsynLoad, which fetches a
 * JSON event list into arrStrDates and arrStrNames. Its onPostExecute then calls eventNotifOn or
 * eventNotifOff, which read those lists, so a load must finish before either method runs.
 */
package com.nornefen.book;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.nornefen.book.adapters.SongAdapter;
import com.nornefen.book.helpers.AlarmReceiver;
import com.nornefen.book.helpers.ConnectionDetector;
import com.nornefen.book.helpers.Global;
import com.nornefen.book.models.EventCategoryModel;
import com.nornefen.book.models.SpinnerModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener only for the plus, minus, plus1 and minus1 buttons; the offset
 * buttons, the toggle and the spinner get anonymous listeners set up in onCreate.
 */
public class SettingsActivity extends Activity implements View.OnClickListener {
	/**
	 * txt shows n1 and txt1 shows n2; edt, edt1, edt2 and edt3 show the Fujr, Zuhr, Magrib and
	 * Isha offsets in that order.
	 */
	private EditText txt, txt1, edt, edt1, edt2, edt3;
    private AlarmManager alarmManager;
    private ProgressDialog pd;
    /**
     * Parallel lists where one index is one event, filled by AsynLoad and read by eventNotifOn and
     * eventNotifOff; they stay null until the first load reaches the "data" array.
     */
    private ArrayList<String> arrStrDates, arrStrNames;
    /**
     * Holds at most one preview player: the spinner listener releases the old one before creating
     * the next, and onDestroy releases whatever is left.
     */
    private MediaPlayer objPlayer;
    /**
     * The array reference is what doInBackground returns, and onPostExecute reads a non-null value
     * as a successful load.
     */
    private EventCategoryModel[] categories;
    private Boolean boolEvent;
    private Calendar calAlarm;
    private Intent intent;
    private PendingIntent pendingIntent;
    private ConnectionDetector cd;
    private SharedPreferences pref;
    private Button plus, minus, plus1, minus1;
    private Button btnFujrPlus,btnZuhrPlus,btnMagribPlus,btnIshaPlus;
    private Button btnFujrMinus,btnZuhrMinus,btnMagribMinus,btnIshaMinus;
    private ToggleButton toggEvent;
    private Spinner spinSongs;
    private TextView txtSpinner, txt2, txt3, txt4,txt5,txt6,txt7,txt8,txt9,txt10,txt11,txt12,txt13,txt14;

    private ArrayList<SpinnerModel> songArray;
    private SongAdapter songAdap;
    private Typeface typeBold, typeRegular;
    private String logTag;
    private Global globalClass;
    
    /**
     * onClick keeps n1 within -2..2 and n2 within -3..3, one step per press, starting from the
     * saved value or 0.
     */
    private int n1 = 0;
    private int n2 = 0;
    /**
     * Offsets move in steps of 15 and stop at 60 or -60, so from the default 0 they take only the
     * values -60, -45, ... 45, 60.
     */
    private int fujrOffset = 0;
    private int zuhrOffset = 0;
    private int MagribOffset = 0;
    private int IshaOffset = 0;
    /**
     * Index of the saved spinner row under the key "alarm_tone"; 0 when nothing has been saved.
     */
    private int spinPos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        globalClass = new Global(SettingsActivity.this);
        
        FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
        // Both typefaces are built from asset paths that globalClass supplies; bold goes on the
        // editable number fields, and regular goes on the labels, the spinner label and the
        // toggle.
        typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontMedium());
        typeRegular = Typeface.createFromAsset(getAssets(), globalClass.fontNormal());
        
        setContentView(R.layout.settings_activity);
        plus = (Button) findViewById(R.id.plus);
        plus.setOnClickListener(this);

        minus = (Button) findViewById(R.id.minus);
        minus.setOnClickListener(this);

        plus1 = (Button) findViewById(R.id.plus1);
        plus1.setOnClickListener(this);

        minus1 = (Button) findViewById(R.id.minus1);
        minus1.setOnClickListener(this);
        
        // These eight offset buttons get their own anonymous listeners further down, not this
        // class's onClick.
        btnFujrPlus = (Button) findViewById(R.id.fujrPlus1);
        
        btnZuhrPlus = (Button) findViewById(R.id.zuhrPlus1);

        btnMagribPlus = (Button) findViewById(R.id.magribPlus1);
        
        btnIshaPlus = (Button) findViewById(R.id.ishaPlus1);
        
        btnFujrMinus = (Button) findViewById(R.id.fujrMinus1);
        
        btnZuhrMinus = (Button) findViewById(R.id.zuhrMinus1);

        btnMagribMinus = (Button) findViewById(R.id.magribMinus1);
        
        
        btnIshaMinus = (Button) findViewById(R.id.ishaMinus1);

        spinSongs = (Spinner) findViewById(R.id.spinSongs);
        txtSpinner = (TextView) findViewById(R.id.txtSpinner);

        txt = (EditText) findViewById(R.id.edit_text);
        txt1 = (EditText) findViewById(R.id.edit_text1);
        
        edt = (EditText) findViewById(R.id.fujrEdit_text1);
        edt1 = (EditText) findViewById(R.id.zuhrEdit_text1);
        edt2 = (EditText) findViewById(R.id.magribEdit_text1);
        edt3 = (EditText) findViewById(R.id.ishaEdit_text1);

        toggEvent = (ToggleButton) findViewById(R.id.toggleEvent);

        txt2 = (TextView) findViewById(R.id.txt1);
        txt3 = (TextView) findViewById(R.id.txt2);
        txt4 = (TextView) findViewById(R.id.txt3);
        txt5 = (TextView) findViewById(R.id.txt4);
        txt6 = (TextView) findViewById(R.id.txt5);
        txt7 = (TextView) findViewById(R.id.txt6);
        txt8 = (TextView) findViewById(R.id.txt7);
        txt9 = (TextView) findViewById(R.id.txt8);
        txt10 = (TextView) findViewById(R.id.txt9);
        txt11 = (TextView) findViewById(R.id.txt10);
        txt12 = (TextView) findViewById(R.id.txt11);
        txt13 = (TextView) findViewById(R.id.txt12);
        txt14 = (TextView) findViewById(R.id.txt13);
        /**
         * Setting font for all texts and textFields
         */
        txtSpinner.setTypeface(typeRegular);
        txt2.setTypeface(typeRegular);
        txt3.setTypeface(typeRegular);
        txt4.setTypeface(typeRegular);
        txt5.setTypeface(typeRegular);
        txt6.setTypeface(typeRegular);
        txt7.setTypeface(typeRegular);
        txt8.setTypeface(typeRegular);
        txt9.setTypeface(typeRegular);
        txt10.setTypeface(typeRegular);
        txt11.setTypeface(typeRegular);
        txt12.setTypeface(typeRegular);
        txt13.setTypeface(typeRegular);
        txt14.setTypeface(typeRegular);
        txt.setTypeface(typeBold);
        txt1.setTypeface(typeBold);
        edt.setTypeface(typeBold);
        edt1.setTypeface(typeBold);
        edt2.setTypeface(typeBold);
        edt3.setTypeface(typeBold);
        toggEvent.setTypeface(typeRegular);

        cd = new ConnectionDetector(getApplicationContext());
        // The keys read here must match the keys used by the save methods, the spinner listener
        // and the event methods; renaming one side alone makes that setting fall back to its
        // default.
        pref = getSharedPreferences("nm", MODE_PRIVATE);

        n1 = pref.getInt("n1", 0);
        n2 = pref.getInt("n2", 0);
        fujrOffset = pref.getInt("fujr_offset", 0);
        zuhrOffset = pref.getInt("zuhr_offset", 0);
        MagribOffset = pref.getInt("magrib_offset", 0);
        IshaOffset = pref.getInt("isha_offset", 0);
        spinPos = pref.getInt("alarm_tone", 0);
        
        boolEvent = pref.getBoolean("event_notif", false);

        txt.setText(Integer.toString(n1));
        txt1.setText(Integer.toString(n2));
        edt.setText(Integer.toString(fujrOffset));
        edt1.setText(Integer.toString(zuhrOffset));
        edt2.setText(Integer.toString(MagribOffset));
        edt3.setText(Integer.toString(IshaOffset));
        
        // The background drawable does not follow the checked state on its own, so it is set here
        // to match the saved flag, and eventNotifOn and eventNotifOff set it again.
        if (boolEvent) {
            toggEvent.setChecked(true);
            toggEvent.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_new));
        } else {
            toggEvent.setChecked(false);
            toggEvent.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_new));
        }
       
        txtSpinner.setOnClickListener(null);

        // Each string in R.array.alarm_tone becomes one SpinnerModel, so spinner positions equal
        // array indices; onItemSelected maps positions 1 to 5 to raw sounds, and position 0 plays
        // nothing.
        String[] str_songArray = getResources().getStringArray(R.array.alarm_tone);

        Resources resource = getResources();

        ArrayList<String> itemList = new ArrayList<String>();
        itemList.addAll(Arrays.asList(str_songArray));

        songArray = new ArrayList<SpinnerModel>();

        for (int i = 0; i < itemList.size(); i++) {
            final SpinnerModel sched = new SpinnerModel();
            sched.setName(itemList.get(i));
            songArray.add(sched);
        }

        songAdap = new SongAdapter(SettingsActivity.this, R.layout.spinner_rows, songArray, resource);
        spinSongs.setAdapter(songAdap);

        // Restores the saved row before the listener below is attached.
        spinSongs.setSelection(spinPos, true);

        spinSongs.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Each handled branch releases the current player before creating another, so two
                // previews never overlap; position 0 only stops playback.
                if (pos == 0) {
                    // Default position: stop any preview
                    if (objPlayer != null) {
                        objPlayer.release();
                        objPlayer = null;
                    }
                } if (pos == 1) {
                    if (objPlayer != null) {
                        objPlayer.release();
                        objPlayer = null;
                    }
                    objPlayer = MediaPlayer.create(getApplicationContext(), R.raw.azan1);
                        // MediaPlayer.create returns null when the sound cannot be prepared, and
                        // on API 28 and above this check skips start() in that case.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            if (objPlayer != null)
                                objPlayer.start();
                        } else {
                            objPlayer.start();
                        }
                } else if (pos == 2) {
                    if (objPlayer != null) {
                        objPlayer.release();
                        objPlayer = null;
                    }
                    objPlayer = MediaPlayer.create(getApplicationContext(), R.raw.azan2);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            if (objPlayer != null)
                                objPlayer.start();
                        } else {
                            objPlayer.start();
                        }
                } else if (pos == 3) {
                    if (objPlayer != null) {
                        objPlayer.release();
                        objPlayer = null;
                    }
                    objPlayer = MediaPlayer.create(
                            getApplicationContext(), R.raw.azan3);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            if (objPlayer != null)
                                objPlayer.start();
                        } else {
                            objPlayer.start();
                        }
                } else if (pos == 4) {
                    if (objPlayer != null) {
                        objPlayer.release();
                        objPlayer = null;
                    }
                    objPlayer = MediaPlayer.create(getApplicationContext(), R.raw.azan4);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            if (objPlayer != null)
                                objPlayer.start();
                        } else {
                            objPlayer.start();
                        }
                } else if (pos == 5) {
                    if (objPlayer != null) {
                        objPlayer.release();
                        objPlayer = null;
                    }
                    objPlayer = MediaPlayer.create(getApplicationContext(), R.raw.azan5);
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                            if (objPlayer != null)
                                objPlayer.start();
                        } else {
                            objPlayer.start();
                        }
                }
                
                // The position is saved on every selection, including 0; commit() writes
                // synchronously. Inside this method the local edt hides the EditText field of the
                // same name.
                SharedPreferences.Editor edt = pref.edit();
                edt.putInt("alarm_tone", pos);
                edt.commit();
                
                System.out.println("pos: " + pos);
                // Keeps the separate label in step with the chosen row text.
                txtSpinner.setText(spinSongs.getItemAtPosition(pos).toString());
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        
        // Adds 15 only while the offset is below 60, so 45 becomes 60 and the next press does
        // nothing; the new value is shown and saved at once.
        btnFujrPlus.setOnClickListener(new View.OnClickListener() {

			@Override
            public void onClick(View view) {
				if (fujrOffset<60)
		               {
					    fujrOffset=fujrOffset+15;
		                String value = String.valueOf(fujrOffset);
					    	edt.setText(value);	
		                saveOffSetFujr();
		             
					 }
			
		}
        });
        
        // Mirrors the plus button: -45 becomes -60, after which presses are ignored.
        btnFujrMinus.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				if (fujrOffset>-60)
	               {
					   fujrOffset=fujrOffset-15;
	                String value = String.valueOf(fujrOffset);
					    	edt.setText(value);	
		                saveOffSetFujr();
		             
					 }
			}
		});
        
        // Same 15-step, 60-bound rule for the Zuhr offset, shown in edt1 and saved under
        // "zuhr_offset".
        btnZuhrPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
	
				if (zuhrOffset<60)
	               {
		               zuhrOffset=zuhrOffset+15;
	            	   String value = String.valueOf(zuhrOffset);
	            	   edt1.setText(value);	
		               saveOffSetZuhr();
					 }
			}
		});
        
        // Lower bound -60 for the Zuhr offset, with the same step and save.
        btnZuhrMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (zuhrOffset>-60)
	               {
		               zuhrOffset=zuhrOffset-15;
	            	   String value = String.valueOf(zuhrOffset);
	            	   edt1.setText(value);	
		               saveOffSetZuhr();
					 }
			}
		});
        
        // Same rule for the Magrib offset, shown in edt2 and saved under "magrib_offset".
        btnMagribPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (MagribOffset<60)
	               {
		               MagribOffset=MagribOffset+15;
	            	   String value = String.valueOf(MagribOffset);
	            	   edt2.setText(value);	
		               saveOffSetMagrib();
					 }
			}
		});
        
        // Lower bound -60 for the Magrib offset.
        btnMagribMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (MagribOffset>-60)
	               {
		               MagribOffset=MagribOffset-15;
	            	   String value = String.valueOf(MagribOffset);
	            	   edt2.setText(value);	
		               saveOffSetMagrib();
					 }
			}
		});
        
        // Same rule for the Isha offset, shown in edt3 and saved under "isha_offset".
        btnIshaPlus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (IshaOffset<60)
	               {
		               IshaOffset=IshaOffset+15;
	            	   String value = String.valueOf(IshaOffset);
	            	   edt3.setText(value);	
		               saveOffSetIsha();
					 }
			}
		});

        // Lower bound -60 for the Isha offset.
        btnIshaMinus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (IshaOffset>-60)
	               {
		               IshaOffset=IshaOffset-15;
	            	   String value = String.valueOf(IshaOffset);
	            	   edt3.setText(value);	
		               saveOffSetIsha();
					 }
			}
		});

        // A ToggleButton flips its checked state before this listener runs. Without a connection
        // the state is set back to the saved flag, a toast is shown and nothing is scheduled or
        // cancelled. With a connection, AsynLoad decides the outcome.
        toggEvent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Load the events, then schedule or cancel their reminders
                if (cd.isConnectingToInternet()) {
                    new AsynLoad().execute();
                } else {
                    toggEvent.setChecked(pref.getBoolean("event_notif", false));
                    Toast.makeText(SettingsActivity.this,
                            getResources().getString(R.string.No_Internet), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing here stops any preview still playing when the screen goes away and frees the
        // player.
        if (objPlayer != null) {
            objPlayer.release();
            objPlayer = null;
        }
    }

    /**
     * Writes n1 and then reads it back from the preferences to log the stored value;
     * saveoffsettime does the same for n2.
     */
    public void saveoffsetdate() {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("n1", n1);
        editor.commit();
        Log.i(logTag, Integer.toString(pref.getInt("n1", 0)));
    }
    public void saveoffsettime() {
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("n2", n2);
        editor.commit();
        Log.i(logTag, Integer.toString(pref.getInt("n2", 0)));
    }
    
    /**
     * Each offset save writes only its own key, so the four offsets are stored independently.
     */
    public void saveOffSetFujr(){
    	SharedPreferences.Editor editor = pref.edit();
        editor.putInt("fujr_offset", fujrOffset);
        editor.commit();
    }
    
    public void saveOffSetZuhr(){
    	
    	SharedPreferences.Editor editor = pref.edit();
        editor.putInt("zuhr_offset", zuhrOffset);
        editor.commit();
    }
    
    public void saveOffSetMagrib(){
    	
    	SharedPreferences.Editor editor = pref.edit();
        editor.putInt("magrib_offset", MagribOffset);
        editor.commit();
    }
    
    public void saveOffSetIsha(){
    	SharedPreferences.Editor editor = pref.edit();
        editor.putInt("isha_offset", IshaOffset);
        editor.commit();
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches by view id, looking up the matching EditText again each time. For example,
        // with n1 at 2 a plus press is ignored and a minus press shows and saves 1.
        if (R.id.plus == v.getId()) {
           txt = (EditText) findViewById(R.id.edit_text);
           if (n1<2)
           {
               n1 = n1 + 1;
               String value = String.valueOf(n1);
               txt.setText(value);
               saveoffsetdate();
            }

        }

        else if (R.id.minus == v.getId()) {
            txt = (EditText) findViewById(R.id.edit_text);
            if (n1>-2)
            {
                n1=n1-1;
                String value = String.valueOf(n1);
                txt.setText(value);
                saveoffsetdate();
            }
        }

        else if (R.id.plus1 == v.getId()) {
            txt1 = (EditText) findViewById(R.id.edit_text1);
            Log.i(logTag,txt1.getText().toString());
            // n2 has the wider range -3..3; for example 3 stays 3 on plus, and -3 stays -3 on
            // minus.
            if (n2<3)
            {
                n2 = n2 + 1;
                String value1 = String.valueOf(n2);
                txt1.setText(value1);
                saveoffsettime();
            }

        }

        else if (R.id.minus1 == v.getId()) {
            txt1 = (EditText) findViewById(R.id.edit_text1);
            if (n2>-3)
            {
                n2=n2-1;
                String value1 = String.valueOf(n2);
                txt1.setText(value1);
                saveoffsettime();
            }
        }
    }

    /**
     * Each date is read as month-day: "03-15" splits into 3 and 15, and month 3 becomes Calendar
     * index 2 because months start at 0, giving 08:00:00 on that day of the current year. Only
     * times later than now are scheduled; dates already past this year are skipped. A date without
     * a "-" or with non-numbers throws, onPostExecute's catch swallows it, and later events and
     * the saved flag are then left unset.
     */
    protected void eventNotifOn() {
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);

        for (int index = 0; index < arrStrDates.size(); index++) {
            String[] arrayDate = arrStrDates.get(index).split("-");
            int month = Integer.parseInt(arrayDate[0]);
            int date = Integer.parseInt(arrayDate[1]);

            calAlarm = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
            calAlarm.set(thisYear, month - 1, date, 8, 0, 0);

            if (calAlarm.compareTo(calendar) > 0) {
            	
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                intent = new Intent(getBaseContext(), AlarmReceiver.class);
                intent.putExtra("remind_text", arrStrNames.get(index));
                intent.putExtra("alarm_tone", 0);
                // The request code is index + 111 (index 2 gives 113). eventNotifOff builds the
                // same code and the same receiver class to match this PendingIntent, because
                // extras do not take part in that matching. The tone extra is always 0, whatever
                // the spinner holds.
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), index + 111, intent, PendingIntent.FLAG_ONE_SHOT);
                alarmManager.set(AlarmManager.RTC_WAKEUP, calAlarm.getTimeInMillis(), pendingIntent);

            }
        }
        // The flag is saved only after the loop finishes, so it records ON only when every event
        // was processed.
        SharedPreferences.Editor edt = pref.edit();
        edt.putBoolean("event_notif", true);
        edt.commit();

        toggEvent.setBackgroundDrawable(getResources().getDrawable(R.drawable.on_new));
    }

    /**
     * Walks the list in the same way as eventNotifOn so the same index + 111 codes are rebuilt;
     * this relies on the newly loaded list having the same order as when the alarms were set. Past
     * dates are skipped, as eventNotifOn never schedules them.
     */
    protected void eventNotifOff() {
    	
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);

        for (int index = 0; index < arrStrDates.size(); index++) {
            String[] arrayDate = arrStrDates.get(index).split("-");
            int month = Integer.parseInt(arrayDate[0]);
            int date = Integer.parseInt(arrayDate[1]);

            calAlarm = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());

            calAlarm.set(thisYear, month - 1, date, 8, 0, 0);

            if (calAlarm.compareTo(calendar) > 0) {
                alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
                intent = new Intent(getBaseContext(), AlarmReceiver.class);
                intent.putExtra("alarm_tone", 0);
                pendingIntent = PendingIntent.getBroadcast(getBaseContext(), index + 111, intent, PendingIntent.FLAG_ONE_SHOT);
                alarmManager.cancel(pendingIntent);
                // Cancels the PendingIntent itself as well as the alarm, so it can no longer be
                // sent.
                pendingIntent.cancel();
            }
        }

        SharedPreferences.Editor edt = pref.edit();
        edt.putBoolean("event_notif", false);
        edt.commit();

        toggEvent.setBackgroundDrawable(getResources().getDrawable(R.drawable.off_new));
    }

    /**
     * onPreExecute shows a dialog on the UI thread, doInBackground fetches and parses the list off
     * the main thread, and onPostExecute applies the toggle state back on the UI thread.
     */
    public class AsynLoad extends AsyncTask<Void, Void, EventCategoryModel[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Back can close the dialog but a touch outside cannot; closing it does not stop the
            // task, which still runs onPostExecute.
            pd = ProgressDialog.show(SettingsActivity.this, null, getResources().getString(R.string.loading), false);
            pd.setCanceledOnTouchOutside(false);
            pd.setCancelable(true);
        }

        @Override
        protected EventCategoryModel[] doInBackground(Void... arg0) {
            try {

                String str = "http://events.example/index.php/ws/events/all";
                System.out.println(str);
                JSONParser jParser;
                jParser = new JSONParser();
                JSONObject jobj = jParser.getJSONFromUrl(str);

                // getJSONArray throws JSONException when "data" is missing or is not an array,
                // which ends in the null return below.
                JSONArray jsonArray = jobj.getJSONArray("data");

                if (jsonArray != null) {
                    // The lists are replaced once the response holds "data"; a failed request or a
                    // malformed entry returns null below.
                    arrStrDates = new ArrayList<String>();
                    arrStrNames = new ArrayList<String>();

                    categories = new EventCategoryModel[jsonArray.length()];

                    // Every entry must have all four keys, or getString throws and the whole load
                    // returns null; only the name and the date are kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String get_event_id = jsonObject.getString("event_id");
                        String get_event_name = jsonObject.getString("event_name");
                        String get_event_details = jsonObject.getString("event_details");
                        String get_event_date = jsonObject.getString("month_date");

                        arrStrNames.add(get_event_name);
                        arrStrDates.add(get_event_date);
                    }
                }

            } catch (JSONException je) {
                je.printStackTrace();
                return null;
            } catch (Exception e) {
                return null;
            }
            // After a successful parse this is a non-null array, even when "data" is empty; in
            // that case the lists are empty and eventNotifOn schedules nothing but still saves the
            // flag.
            return categories;
        }

        @Override
        protected void onPostExecute(EventCategoryModel[] models) {
            super.onPostExecute(models);
            try {
                // The click has already flipped the toggle, so isChecked() is the new state the
                // user asked for. When the load failed, it goes back to the saved state.
                if (models == null) {
                    toggEvent.setChecked(pref.getBoolean("event_notif", false));
                } else if (toggEvent.isChecked()) {
                    eventNotifOn();
                    System.out.println("current toggEvent: ON");
                } else if (!toggEvent.isChecked()) {
                    eventNotifOff();
                    System.out.println("current toggEvent: OFF");
                }
            } catch (Exception ex) {
            }
            // Runs after the try block, so the dialog closes whether the toggle was applied,
            // reverted or an exception was swallowed.
            pd.dismiss();
        }
    }
}
