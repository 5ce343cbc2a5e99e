/*
 * A tap counter that advances on button presses or when something covers the proximity sensor. Two
 * counters move together: the lower one steps through 1 and 2 within a pair, and the upper one
 * counts how many pairs have been started. Every change goes through increamentCounter or
 * decrementCounter, and each writes its new values straight to the two text views. An info panel
 * is shown until its close icon is tapped once, and a flag in shared preferences remembers that.
 */
package com.nornefen.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;

public class PrayerCounterActivity extends Activity implements SensorEventListener {
	private SharedPreferences prefs_state;
	private TextView txtHead, txt1, txt2, txt3, txt4, txt5,txtUpperCounter,
			txtLowerCounter;
	private Typeface typeBold, typeRegular;
	private ImageView imgHome, imgClose;
	/**
	 * After any step, valueLower is 1 or 2. It is 0 only at the start, after a reset, or after
	 * every step has been undone.
	 */
	private int valueLower = 0, valueUpper = 0;
	private String strLower, strUpper;
	
	private String[] arNum;
	private RelativeLayout relInfo;
	private Boolean state_info;
	private Button btnInfo;
	private Button  btnIncrement, btnDecrement,btnreset;
	private SensorManager mSensorManager;
    private Sensor mSensor;
	 private Global globalClass;

	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		globalClass=new Global(this);
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		typeBold= Typeface.createFromAsset(getAssets(), globalClass.fontMedium());
		typeRegular= Typeface.createFromAsset(getAssets(), globalClass.fontNormal());
		setContentView(R.layout.prayer_counter);
		
		 // Get an instance of the SensorManager

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The listener is registered in onResume and removed in onPause, so the sensor only counts
        // while this screen is in the foreground.
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		
		
		
		
		txtHead=(TextView)findViewById(R.id.txtHead);
		txt1=(TextView)findViewById(R.id.txt1);
		txt2=(TextView)findViewById(R.id.txt2);
		txt3=(TextView)findViewById(R.id.textView1);
		txt4=(TextView)findViewById(R.id.textView2);
		txt5=(TextView)findViewById(R.id.textView3);
		txtUpperCounter=(TextView)findViewById(R.id.txtUpperCounter);
		txtLowerCounter=(TextView)findViewById(R.id.txtLowerCounter);
		btnIncrement=(Button)findViewById(R.id.btnIncreament);
		btnDecrement=(Button)findViewById(R.id.btnDecreament);
		btnreset=(Button)findViewById(R.id.btnReset);
		imgHome=(ImageView)findViewById(R.id.imgHome);
		
		relInfo=(RelativeLayout)findViewById(R.id.relInfo);
		imgClose=(ImageView)findViewById(R.id.imgClose);
		btnInfo=(Button)findViewById(R.id.contactus);
		arNum = getResources().getStringArray(R.array.arabic_num);

		
		// font
		txtHead.setTypeface(typeBold);
		txt1.setTypeface(typeBold);
		txt2.setTypeface(typeBold);
		txt3.setTypeface(typeRegular);
		txt4.setTypeface(typeRegular);
		txt5.setTypeface(typeRegular);
		txtUpperCounter.setTypeface(typeRegular);
		txtLowerCounter.setTypeface(typeRegular);
		btnIncrement.setTypeface(typeRegular);
		btnDecrement.setTypeface(typeRegular);
		btnreset.setTypeface(typeRegular);
		
		imgHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		 prefs_state = getSharedPreferences("selection",
		 Context.MODE_PRIVATE);
		 // With the default of false, the panel appears on every launch until the close icon has
		 // stored true.
		 state_info = prefs_state.getBoolean("state_praycounter", false);
		 if (!state_info) {
		 relInfo.setVisibility(View.VISIBLE);
		 } else {
		 relInfo.setVisibility(View.GONE);
		 }
		 // Setting even a null listener marks the panel clickable, so taps on it are consumed
		 // rather than reaching the counter buttons beneath.
		 relInfo.setOnClickListener(null);
		 
		 
		
		 btnInfo.setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View arg0) {
		
		 relInfo.setVisibility(View.VISIBLE);
		
		 }
		 });
		
		 imgClose.setOnClickListener(new OnClickListener() {
		 @Override
		 public void onClick(View v) {
		
		 SharedPreferences prefs_state = getSharedPreferences("selection",
		 Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor = prefs_state.edit();
		 editor.putBoolean("state_praycounter", true);
		 // commit writes the flag synchronously, so it is already saved before the panel hides.
		 editor.commit();
		
		 relInfo.setVisibility(View.GONE);
		 }
		 });
		 
		 btnIncrement.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					increamentCounter();
				}
			});
			btnDecrement.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					decrementCounter();
				}
			});
			btnreset.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Both counters go back to the start state. The next increment then yields
					// lower 1, upper 1.
					valueLower=0;
					valueUpper = 0;
					strLower = String.valueOf(valueLower);
					strUpper = String.valueOf(valueUpper);
					txtLowerCounter.setText(strLower);
					txtUpperCounter.setText(strUpper);
				}
			});

		 
	}
		
	/**
	 * Undoes exactly one increment, and does nothing at 0. Example: from lower 1, upper 2, lower
	 * drops to 0 and wraps to 2, which is even, so upper becomes 1, giving 2/1. From 2/1 the
	 * result is 1/1, and from 1/1 it is 0/0. Lower stays 0 when upper is 1, so the first pair
	 * fully unwinds.
	 */
	protected void decrementCounter() {
		System.out.println("lower: "+valueLower+" upper: "+valueUpper);
		if(valueLower>0){
			valueLower--;	
			// The mirror of the increment's cycle: lower goes back from 1 to 2 while pairs remain.
			if(valueLower==0 && valueUpper>1){
				valueLower=2;
			}
			strLower = String.valueOf(valueLower);
			txtLowerCounter.setText(strLower);
			// Undoing an odd step of the lower counter undoes the pair it began.
			if(valueLower%2 ==0){
				valueUpper--;
			}
			
			strUpper = String.valueOf(valueUpper);
			txtUpperCounter.setText(strUpper);
		}
		
	}
	/**
	 * Example: 0/0 becomes 1/1, then 2/1. Then lower becomes 3, which is odd, so upper becomes 2,
	 * and lower wraps back to 1.
	 */
	protected void increamentCounter() {
		valueLower++;
		if(valueLower%2 !=0){
			valueUpper++;
			strUpper = String.valueOf(valueUpper);
			txtUpperCounter.setText(strUpper);
		}
		// The wrap comes after the parity test, so the odd value 3 still counts as a new pair
		// before lower returns to 1.
		if(valueLower>2){
			valueLower=1;
		}
		strLower = String.valueOf(valueLower);
		txtLowerCounter.setText(strLower);
		
	}

	 @Override
	    protected void onResume() {
	        super.onResume();
	        mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
	    }
	 
	 @Override
	    protected void onPause() {
	        super.onPause();
	        mSensorManager.unregisterListener(this);
	    }

	    /**
	     * The proximity sensor reports only when its reading changes, so keeping the sensor
	     * covered counts once. Uncovering and covering it again counts the next step.
	     */
	    @Override
	    public void onSensorChanged(SensorEvent event) {

	        // an object close to the proximity sensor counts as one step
	        if (event.values[0] == 0) {
	            increamentCounter();
	        }
	    }

		@Override
		public void onAccuracyChanged(Sensor arg0, int arg1) {
			
		}
	 
}
