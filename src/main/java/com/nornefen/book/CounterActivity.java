/*
 * Runs a tap counter with a 100-step cycle split into three bands, optional tap sounds and an info
 * overlay shown until the user dismisses it once. onCreate binds the views, applies fonts, reads
 * two private preference files (one for whether the overlay was closed, one for the sound toggle)
 * and creates three MediaPlayers that onDestroy releases. Every click arrives in onClick, which
 * sends taps on the counter area or button to increamentCounter and the reset paths to
 * resetCounter. Those methods share value, counter and isTextsVisible, and the last decides
 * whether the band logic runs at all.
 */
package com.nornefen.book;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nornefen.book.helpers.Global;

public class CounterActivity extends Activity implements View.OnClickListener{
	
	private ImageView imgClose;

	private Button btnHideReset,btnIncrement,btnInfo, btnReset;
	
	private TextView txtCounter,txtHead,txtToggle,display, txt1, txt2, txtLeft, txtCenter, txtRight;

	/**
	 * value is the position in the cycle shown as value/100, and counter is the number in the main
	 * display, which restarts at 0 at each band start; both begin at 0.
	 */
	private int counter = 0, value;
	
	/**
	 * Tracks whether relTexts and txtCounter are visible; onCreate makes both INVISIBLE, matching
	 * false, and the band logic in increamentCounter runs only while this is true.
	 */
	private boolean isTextsVisible = false;
	
	private ToggleButton toggle;
	
	private LinearLayout linCounter;
	
	private RelativeLayout relTexts,relInfo;
	private String[] arNum;
	//part of managing sound
	private MediaPlayer objPlayer,objPlayer1, objPlayer2;
	private boolean state;
	private SharedPreferences spref;
	private Typeface typeBold,typeRegular;
	private Global globalClass;
	private ImageView imgHome;
	private String strCounter;
	private SharedPreferences prefs_state;
	private Boolean state_info;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		globalClass = new Global(CounterActivity.this);
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		typeBold = Typeface.createFromAsset(getAssets(), globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(), globalClass.fontNormal());
		setContentView(R.layout.counter_layout);
		btnHideReset = (Button) findViewById(R.id.btnHideReset);
		btnIncrement = (Button) findViewById(R.id.counter);
		btnReset = (Button) findViewById(R.id.reset);
		txtHead = (TextView) findViewById(R.id.txtHead);
		txtToggle = (TextView) findViewById(R.id.txtToggle);
		display = (TextView) findViewById(R.id.text);
		txtCounter = (TextView) findViewById(R.id.txtCounter);
		txtLeft = (TextView) findViewById(R.id.txt1);
		txtCenter = (TextView) findViewById(R.id.txt2);
		txtRight = (TextView) findViewById(R.id.txt3);
		txt1 = (TextView) findViewById(R.id.textView1);
		txt2 = (TextView) findViewById(R.id.textView2);
		linCounter = (LinearLayout) findViewById(R.id.linCounter);
		toggle = (ToggleButton) findViewById(R.id.toggle);
		relTexts = (RelativeLayout) findViewById(R.id.relTexts);
		relInfo = (RelativeLayout) findViewById(R.id.relInfo);
		imgClose = (ImageView) findViewById(R.id.imgClose);
		btnInfo = (Button) findViewById(R.id.contactus);
		imgHome = (ImageView) findViewById(R.id.imgHome);
		// Start with the band texts and the x/100 readout hidden, so the screen matches
		// isTextsVisible being false.
		relTexts.setVisibility(View.INVISIBLE);
		txtCounter.setVisibility(View.INVISIBLE);
		linCounter.setOnClickListener(this);
		btnIncrement.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		btnHideReset.setOnClickListener(this);
		imgHome.setOnClickListener(this);
		btnInfo.setOnClickListener(this);
		imgClose.setOnClickListener(this);
		toggle.setOnClickListener(this);
		// In Android, setOnClickListener makes the view clickable even with a null listener, so
		// the overlay takes taps itself and they do not reach the views behind it.
		relInfo.setOnClickListener(null);
		
		txtHead.setTypeface(typeBold);
		txtToggle.setTypeface(typeRegular);
		display.setTypeface(typeBold);
		txtLeft.setTypeface(typeRegular);
		txtCenter.setTypeface(typeRegular);
		txtRight.setTypeface(typeBold);
		txtCounter.setTypeface(typeRegular);
		btnHideReset.setTypeface(typeRegular);
		btnIncrement.setTypeface(typeRegular);
		btnReset.setTypeface(typeRegular);
		txt1.setTypeface(typeRegular);
		txt2.setTypeface(typeRegular);
		txtRight.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.HeaderTextSize)));
		
		//fetch boolean for whether to show Information Screen
		prefs_state = getSharedPreferences("selection", Context.MODE_PRIVATE);
		// state_counter stays false until imgClose writes true, so the overlay appears on every
		// launch until the user closes it once.
		state_info = prefs_state.getBoolean("state_counter", false);
		if (!state_info) 
		{
			relInfo.setVisibility(View.VISIBLE);
		}else 
		{
			relInfo.setVisibility(View.GONE);
		}
		
		arNum = getResources().getStringArray(R.array.arabic_num);
		// count plays on ordinary taps, a1 when value reaches 34, 67 or 100, and swoosh on reset;
		// onDestroy releases all three.
		objPlayer = MediaPlayer.create(getApplicationContext(), R.raw.count);
		objPlayer1 = MediaPlayer.create(getApplicationContext(), R.raw.a1);
		objPlayer2 = MediaPlayer.create(getApplicationContext(), R.raw.swoosh);
		spref = getSharedPreferences("state",MODE_PRIVATE);
        // Restore the sound toggle from the "state" file; its checked flag is what
        // increamentCounter and resetCounter test before playing anything.
        state = spref.getBoolean("state", false);
        if (state) {
			toggle.setChecked(true);
			toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
		} else {
			toggle.setChecked(false);
			toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linCounter:
			 increamentCounter();
			 break;
		case R.id.reset:
			//part of reset counter
			 resetCounter();
			 break;
		// Either way the counter is also reset, so the band highlighting starts again from value
		// 0.
		case R.id.btnHideReset:
			 if (isTextsVisible) {
				relTexts.setVisibility(View.INVISIBLE);
				txtCounter.setVisibility(View.INVISIBLE);
				isTextsVisible = false;
			} else {
				relTexts.setVisibility(View.VISIBLE);
				txtCounter.setVisibility(View.VISIBLE);
				isTextsVisible = true;
			}
			resetCounter();
			break;
		//part of counter
		case R.id.counter:
			 increamentCounter();
			 break;
		// Reopens the info overlay without touching the saved flag, so it stays hidden on the next
		// launch if it was closed before.
		case R.id.contactus:
			//relativelayout open 
			relInfo.setVisibility(View.VISIBLE);
			break;
		// ToggleButton has already flipped its checked state when onClick runs, so isChecked is
		// the new setting; commit writes it synchronously for the next onCreate.
		case R.id.toggle:
			//part of sound Button
			 if (toggle.isChecked()) 
			 {
				//part of sound Button
				 toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.on));
				//save sound setting
				  Editor editor = spref.edit();
				  editor.putBoolean("state", true);
				  editor.commit();
			} else 
			{
				//part of sound Button
				toggle.setBackgroundDrawable(getResources().getDrawable(R.drawable.off));
				Editor editor = spref.edit();
				 editor.putBoolean("state", false);
				 editor.commit();
			}
			break;
		case R.id.imgHome:
			 finish();
			 break;
		// Save state_counter as true so onCreate hides the overlay on later launches, then hide it
		// now.
		case R.id.imgClose:
			SharedPreferences prefs = getSharedPreferences("selection", Context.MODE_PRIVATE);
			Editor ed = prefs.edit();
			ed.putBoolean("state_counter", true);
			ed.commit();
			relInfo.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	//part of counter
	private void increamentCounter() 
	{
		// Both fields advance before any check, so the checks see the new tap. With texts visible:
		// taps 1 to 33 show 1 to 33 with the right text bold; tap 34 plays a1, sets counter to 0
		// so the display shows 0, and bolds the centre; tap 67 does the same for the left; tap 100
		// plays a1, sets value and counter to 0, and bolds the right again.
		value++;
		counter++;
		//part of sound
		if (toggle.isChecked()) 
		{
			// The sound is chosen from value before the band code can set it back to 0, so tap 100
			// still plays a1.
			if (value==34) 
			{
				objPlayer1.start();
			} else if (value==67) 
			{
				objPlayer1.start();
			}else if (value==100) 
			{
				objPlayer1.start();
			} else 
			{
				objPlayer.start();
			}
		}
			
			// With texts hidden this block is skipped, so value and counter both keep rising past
			// 100 and never restart.
			if (isTextsVisible) 
			{
				if (value >= 34 && value < 67) 
				{
					if (value == 34) 
					{
						counter = 0;
					}
					txtLeft.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.MediumTextSize)));
					txtCenter.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.HeaderTextSize)));
					txtRight.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.MediumTextSize)));
					txtLeft.setTypeface(typeRegular);
					txtCenter.setTypeface(typeBold);
					txtRight.setTypeface(typeRegular);
				} 
				else if (value >= 67 && value < 100) 
				{
					if (value == 67) 
					{
						counter = 0;
					}
					txtLeft.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.HeaderTextSize)));
					txtCenter.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.MediumTextSize)));
					txtRight.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.MediumTextSize)));
					txtLeft.setTypeface(typeBold);
					txtCenter.setTypeface(typeRegular);
					txtRight.setTypeface(typeRegular);
				} 
				else if (value == 100 || value < 34) 
				{
					if (value == 100) 
					{
						value = 0;
						counter = 0;
					}
					txtLeft.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.MediumTextSize)));
					txtCenter.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.MediumTextSize)));
					txtRight.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.HeaderTextSize)));
					txtLeft.setTypeface(typeRegular);
					txtCenter.setTypeface(typeRegular);
					txtRight.setTypeface(typeBold);
				}
		}
		// txtCounter shows the cycle position, such as 40/100, while display shows counter, which
		// reads 6 at that point.
		strCounter = Integer.toString(value);
		txtCounter.setText(strCounter + "/100");
		display.setText(String.valueOf(counter));
	} 
	//part of Reset Counter
	private void resetCounter() 
	{
		// Clears both fields, plays swoosh if sound is on, and restores the first-band layout
		// whatever isTextsVisible is.
		counter = 0;
		value = 0;
		if (toggle.isChecked()) 
		{
			objPlayer2.start();
		} 
		display.setText("0");
		// value 0 falls in the first band, so the right text is highlighted again
		txtCounter.setText(value + "/100");
		txtLeft.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.MediumTextSize)));
		txtCenter.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.MediumTextSize)));
		txtRight.setTextSize(globalClass.dp2px(getResources().getDimension(R.dimen.HeaderTextSize)));
		txtLeft.setTypeface(typeRegular);
		txtCenter.setTypeface(typeRegular);
		txtRight.setTypeface(typeBold);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The players created in onCreate are released together with the activity.
		objPlayer.release();
		objPlayer1.release();
		objPlayer2.release();
	}
}
