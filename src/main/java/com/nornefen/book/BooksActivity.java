/*
 * Lists the book's chapters, taken from a string array resource, as tappable rows and opens the
 * chosen chapter in CurlImageActivity. onCreate sets the header fonts and wires the info panel and
 * the about screen; onResume rebuilds every row each time the screen shows. Two preference files
 * carry state across visits: "position" holds the index of the last chapter opened and "state"
 * records whether any chapter has been opened, and together they decide which row is highlighted.
 */
package com.nornefen.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;

import java.util.ArrayList;

public class BooksActivity extends Activity {
	
	private LinearLayout linScroll;
	private RelativeLayout relInfo ;
	private SharedPreferences spref;
	private SharedPreferences spref1;
	private SharedPreferences prefs_state ;
	private ImageView imgClose ;
	private Button btnInfo;
	private ImageView imgHome;
	private Boolean state_list;
	/**
	 * Chapter rows in array order, so a row's index here equals its view id and its index in the
	 * chapter array.
	 */
	private ArrayList<RelativeLayout> relArry;
	private Boolean state;
	private int position;
	private Global globalClass;
	private Typeface typeBold;
	private Typeface typeRegular;
	private Button contactus;
	private TextView txtHead,textView1,textView2;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		globalClass=new Global(BooksActivity.this);
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		
		
		
		typeBold = Typeface.createFromAsset(getAssets(),globalClass.fontMedium());
		typeRegular = Typeface.createFromAsset(getAssets(),globalClass.fontNormal());
		
		
		
		setContentView(R.layout.book_list_new);
		globalClass=new Global(BooksActivity.this);
		txtHead=(TextView)findViewById(R.id.txtHead);
		textView1=(TextView)findViewById(R.id.textView1);
		textView2=(TextView)findViewById(R.id.textView2);
		contactus=(Button)findViewById(R.id.contactus1);
		linScroll = (LinearLayout) findViewById(R.id.linScroll);
		relInfo  = (RelativeLayout)findViewById(R.id.relInfo);
		imgClose = (ImageView)findViewById(R.id.imgClose);
		btnInfo  = (Button)findViewById(R.id.contactus);
		
		txtHead.setTypeface(typeBold);
		textView1.setTypeface(typeBold);
		textView2.setTypeface(typeBold);
		
		imgHome=(ImageView)findViewById(R.id.imgHome);
		imgHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		

		
		 prefs_state = getSharedPreferences("selection",MODE_PRIVATE);
		
		// The info panel shows until the user closes it once, which stores true under state_book.
		state=prefs_state.getBoolean("state_book", false);
		if(!state)relInfo.setVisibility(View.VISIBLE);
		else relInfo.setVisibility(View.GONE);
		// Setting any listener, even null, makes the panel clickable, so taps on it are consumed
		// instead of reaching the rows beneath.
		relInfo.setOnClickListener(null);
		// This button reopens the info panel without changing the stored flag.
		btnInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				relInfo.setVisibility(View.VISIBLE);
			}
		});
		
		imgClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Closing the panel is remembered, so later launches start with it hidden.
				SharedPreferences.Editor prefsEditor = getSharedPreferences("selection",MODE_PRIVATE).edit();
				prefsEditor.putBoolean("state_book", true);
				prefsEditor.commit();
				relInfo.setVisibility(View.GONE);
			}
		});
		contactus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in=new Intent(BooksActivity.this,AboutusActivity.class);
				startActivity(in);
			}
		});
	}

	@SuppressLint("InflateParams") 
	@Override
	protected void onResume() {
		super.onResume();
		
		spref = getSharedPreferences("state",MODE_PRIVATE);
		spref1 = getSharedPreferences("position",MODE_PRIVATE);
		// Index of the last chapter opened, 0 when no chapter has been opened yet.
		position = spref1.getInt("position", 0);
		System.out.println("prefs position: " +position);
		state_list=spref.getBoolean("state_list", false);

		final String[] chapters = getResources().getStringArray(R.array.adobe_products);
		// Rows are rebuilt from scratch on every resume, so old rows are cleared first to avoid
		// duplicates.
		linScroll.removeAllViews();

		int x = 0;
		relArry = new ArrayList<RelativeLayout>();

		for (;x < chapters.length; x++) {
		View v = LayoutInflater.from(getApplicationContext()).inflate(
		R.layout.books_layout, null);
		final RelativeLayout relBook =  (RelativeLayout)v.findViewById(R.id.RelativeLayout1);
		final TextView label = (TextView) v.findViewById(R.id.label);
		
		
		
		relArry.add(relBook);
		label.setText(chapters[x]);
		label.setTypeface(typeRegular);
		// The row's id doubles as its chapter index; the click handler reads it back through
		// v.getId().
		relBook.setId(x);
		// Runs while rows are still being added: with a saved position of 2, nothing is
		// highlighted for rows 0 and 1, and from row 2 onward that row is highlighted.
		if(state_list)setBookmark();
		
		relBook.setOnClickListener(new View.OnClickListener() {


		@Override
		public void onClick(View v) {
		// Clears every highlight so only the tapped row stands out.
		reset();
		relBook.setBackgroundResource(R.color.semi_transparent_white);
		
		SharedPreferences.Editor prefsEditor = spref1.edit();
		// Saving the index and the state_list flag lets the next resume highlight this row as the
		// last chapter read.
		prefsEditor.putInt("position", v.getId());
		prefsEditor.commit();
		
		SharedPreferences.Editor prefsEditor1 = spref.edit();
		prefsEditor1.putBoolean("state_list", true);
		prefsEditor1.commit();
		
		String head = chapters[v.getId()];
		Intent intent = new Intent(getApplicationContext(),
		CurlImageActivity.class);
		intent.putExtra("head",head);
		intent.putExtra("position", v.getId());
		startActivity(intent);
		}
		 
		private void reset() {
		for (int i = 0; i < relArry.size(); i++) {
		relArry.get(i).setBackgroundResource(R.color.white);
		}
		}
		});

		linScroll.addView(v);
		}

		}

	/**
	 * Highlights the saved row only once it exists in relArry; a saved position at or past the
	 * number of rows never matches, so nothing is highlighted.
	 */
	private void setBookmark(){
		
		for(int i=0;i<relArry.size();i++){
			if(i>=position){
				relArry.get(position).setBackgroundResource(R.color.semi_transparent_white);
			}
		}
	}



}
