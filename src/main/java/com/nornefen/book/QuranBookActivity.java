/*
 * Shows 606 page images as a page-curl book, opens at a start page picked from the launching
 * intent, and keeps the heading text, saved preferences and bookmarks in step with the page on
 * screen. onCreate reads the intent's "from" extra. A bookmark launch supplies the view index
 * directly, while search and other launches supply a slot that a lookup table turns into a start
 * index. The CurlView then asks the inner PageProvider for bitmaps. Its updatePage draws the
 * image, maps the page index back to a heading slot, posti, shows that heading and writes the
 * index to the "position" preferences. The bookmark button turns the view index into a page number
 * and stores it through Helper unless loaddata finds it already stored, and both ways back save
 * the current index before leaving; the view index is also handed across a configuration change
 * and read again at the top of onCreate.
 */
package com.nornefen.book;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;
import com.nornefen.book.helpers.Helper;
import com.nornefen.book.widgets.CurlPage;
import com.nornefen.book.widgets.CurlView;

import java.util.ArrayList;

/**
 * These fields are shared by onCreate, the two click listeners, the page provider and the helper
 * methods below. arrStrQuranHead and posti only get values once updatePage has run at least once,
 * so code that reads them depends on a page having been rendered first.
 */
public class QuranBookActivity extends Activity{
	
	/**
	 * Supplies the asset paths of the normal and medium fonts that onCreate turns into typefaces;
	 * nothing else in this class uses it.
	 */
	private Global globalClass;
	/**
	 * Page number worked out by the last bookmark tap. It is kept between taps, so a view index
	 * outside 1 to 606 (for example 0) matches no case and reuses the previous number, which is 0
	 * before any tap.
	 */
	private int no=0;
	private TextView txtHead;
	private CurlView mCurlView;
	private String[] arrStrQuranHead;
	/**
	 * size is the page count handed to the CurlView and must equal the number of entries in
	 * imageIds (606). headPos and childPos are read from the intent only on the default launch
	 * path. position is the lookup slot that onCreate turns into a start index.
	 */
	private int size,headPos,childPos,position;
	/**
	 * Drawable ids in reverse page order: slot 0 holds qm606 and slot 605 holds qm1, so slot i
	 * shows image qm(606 - i). The view index, bookmark number and heading tables all rely on this
	 * order.
	 */
	private ArrayList<Integer> imageIds;
	/**
	 * Heading text taken from the intent; it stays on screen until the first updatePage replaces
	 * it with a heading from arrStrQuranHead.
	 */
	private String head;
	/**
	 * The private "position" preferences file. The keys written to it are page_index_quran,
	 * page_index, position_quran and inDex, most of them on every page render.
	 */
	public SharedPreferences spref;
	/**
	 * posti is the heading slot chosen by the most recent updatePage and is used as an index into
	 * arrStrQuranHead both for the header and for a new bookmark's title. b_index records the last
	 * index passed to loadBitmap.
	 */
	private int posti,b_index;
	private TextView txtcount;
	/**
	 * Both typefaces come from the Global font asset paths; typeBold styles the header and the
	 * message in both bookmark dialogs.
	 */
	private Typeface typeRegular;
	private Typeface typeBold;
	
	/**
	 * Made visible in onCreate; its listener adds a bookmark for the view's current index or
	 * reports that one already exists.
	 */
	private ImageView imgBookMark;
	ImageView imgBack;
	
	/**
	 * Runs in one pass: fonts and layout, then the start index from the intent, then the image
	 * list. Only after both the index and the list are ready does it wire the CurlView, its
	 * provider and the two click listeners, because setCurrentIndex needs the final index and the
	 * provider reads imageIds.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because the two font paths used just below come from it.
		globalClass= new Global(this);
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		typeBold=Typeface.createFromAsset(getAssets(),globalClass.fontMedium());
		typeRegular=Typeface.createFromAsset(getAssets(),globalClass.fontNormal());
		setContentView(R.layout.curl_activity);

		txtcount=(TextView)findViewById(R.id.txtcount);
		
		imgBack=(ImageView)findViewById(R.id.imgBack);
		imgBack.setVisibility(View.VISIBLE);
		
		// MODE_PRIVATE keeps the file readable only by this app. The same SharedPreferences object
		// is reused by the listeners, updatePage and setBookmark.
		spref=getSharedPreferences("position", MODE_PRIVATE);
		
		// Restores the Integer that onRetainNonConfigurationInstance returned before a
		// configuration change, or starts at 0. Later steps can replace it: the bookmark path
		// always does, and the position lookup does whenever position is one of its listed values
		// 0 to 113.
		int index = (getLastNonConfigurationInstance() != null ? (Integer) getLastNonConfigurationInstance() : 0);
		 // The launching intent must carry a "from" string extra, because equalsIgnoreCase is
		 // called on it directly. "search" and "bookmark" match regardless of case; any other
		 // value takes the default path below.
		 if(getIntent().getStringExtra("from").equalsIgnoreCase("search")){
			head=getIntent().getStringExtra("head");
			// Search supplies position directly. It then goes through the same position-to-index
			// lookup as the default path, and getIntExtra falls back to 0 when the extra is
			// absent, which opens the first start index, 606.
			position=getIntent().getIntExtra("position", 0);
			
		}else if(getIntent().getStringExtra("from").equalsIgnoreCase("bookmark")){
			head=getIntent().getStringExtra("head");
				
			// A bookmark launch carries the view index itself as a decimal string, so the position
			// lookup further down is skipped for it. Integer.parseInt throws NumberFormatException
			// if the text is not a whole number, and position stays 0 here.
			index=Integer.parseInt(getIntent().getStringExtra("index"));
			}else{

			head=getIntent().getStringExtra("head");
			// The extra named "position" is read into childPos on this path, not into position;
			// the headPos/childPos pair is translated into position by the checks that follow.
			childPos=getIntent().getIntExtra("position", 0);
			headPos=getIntent().getIntExtra("headPos", 0);
			// These are separate ifs, not else-ifs, so at most one pair matches. A
			// headPos/childPos pair not listed leaves position at its field value, 0. Some pairs
			// are missing, for example headPos 1 or 4 (juz with no sura starting), so their
			// neighbours' positions are not shifted.
			if(headPos ==0 && childPos==0)
			{
				position=0;
			}if(headPos ==0 && childPos==1)
			{
				// Example: headPos 0 with childPos 1 gives position 1, while headPos 0 with
				// childPos 2 matches no check here.
				position=1;
			}if(headPos ==2 && childPos==0)
			{
				// Each listed pair takes the next slot in turn: headPos 2 and 3 get 2 and 3, and
				// the next listed pair, headPos 5, gets 4.
				position=2;
			}if(headPos ==3 && childPos==0)
			{
				position=3;
			}if(headPos ==5 && childPos==0)
			{
				// From headPos 5 to headPos 9 each headPos has one listed child, so position is
				// headPos - 1: headPos 9 gives 8.
				position=4;
			}if(headPos ==6 && childPos==0)
			{
				position=5;
			}if(headPos ==7 && childPos==0)
			{
				position=6;
			}if(headPos ==8 && childPos==0)
			{
				position=7;
			}
			if(headPos ==9 && childPos==0)
			{
				position=8;
			}
			if(headPos ==10 && childPos==0)
			{
				position=9;
				
			}if(headPos ==10 && childPos==1)
			{
				// headPos 10 lists two children, so childPos 1 takes slot 10 and headPos 11 starts
				// at 11. Adding a child to any earlier group would shift every slot after it and
				// the index table that reads them.
				position=10;
				
			}if(headPos ==11 && childPos==0)
			{
				position=11;
			}if(headPos ==12 && childPos==0)
			{
				position=12;
			}if(headPos ==12 && childPos==1)
			{
				position=13;
			}if(headPos ==13 && childPos==0)
			{
				position=14;
			}if(headPos ==13 && childPos==1)
			{
				position=15;
			}
			if(headPos ==14 && childPos==0)
			{
				// headPos 14 covers slots 16 and 17 as 16 + childPos; headPos 15 and 16 follow the
				// same two-child pattern, from 18 and 20.
				position=16;
			}
			if(headPos ==14 && childPos==1)
			{
				position=17;
			}
			if(headPos ==15 && childPos==0)
			{
				position=18;
			}
			if(headPos ==15 && childPos==1)
			{
				position=19;
			}
			
			if(headPos ==16 && childPos==0)
			{
				position=20;
			}
			if(headPos ==16 && childPos==1)
			{
				position=21;
			}
			if(headPos ==17 && childPos==0)
			{
				position=22;
			}
			if(headPos ==17 && childPos==1)
			{
				position=23;
			}
			if(headPos ==17 && childPos==2)
			{
				// headPos 17 has three children, slots 22 to 24, so headPos 18 begins at 25.
				position=24;
			}
			if(headPos ==18 && childPos==0)
			{
				position=25;
			}
			if(headPos ==18 && childPos==1)
			{
				position=26;
			}if(headPos ==19 && childPos==0)
			{
				position=27;
			}if(headPos ==19 && childPos==1)
			{
				position=28;
			}if(headPos ==20 && childPos==0)
			{
				position=29;
			}if(headPos ==20 && childPos==1)
			{
				position=30;
			}
			if(headPos ==20 && childPos==2)
			{
				// headPos 20 has four children, giving 29 + childPos: childPos 3 gives 32.
				position=31;
			}
			if(headPos ==20 && childPos==3)
			{
				position=32;
			}
			if(headPos ==21 && childPos==0)
			{
				position=33;
			}
			if(headPos ==21 && childPos==1)
			{
				position=34;
			}
			if(headPos ==21 && childPos==2)
			{
				position=35;
			}
			if(headPos ==22 && childPos==0)
			{
				position=36;
			}
			if(headPos ==22 && childPos==1)
			{
				position=37;
			}
			if(headPos ==22 && childPos==2)
			{
				position=38;
			}
			if(headPos ==23 && childPos==0)
			{
				position=39;
			}
			if(headPos ==23 && childPos==1)
			{
				position=40;
			}
			if(headPos ==24 && childPos==0)
			{
				position=41;
			}
			if(headPos ==24 && childPos==1)
			{
				position=42;
			}
			if(headPos ==24 && childPos==2)
			{
				position=43;
			}
			if(headPos ==24 && childPos==3)
			{
				position=44;
			}
			if(headPos ==25 && childPos==0)
			{
				position=45;
			}
			if(headPos ==25 && childPos==1)
			{
				position=46;
			}
			if(headPos ==25 && childPos==2)
			{
				position=47;
			}
			if(headPos ==25 && childPos==3)
			{
				position=48;
			}
			
			if(headPos ==25 && childPos==4)
			{
				// headPos 25 has six children, 45 + childPos, so childPos 5 gives 50 and headPos
				// 26 starts at 51.
				position=49;
			}
			if(headPos ==25 && childPos==5)
			{
				position=50;
			}
			if(headPos ==26 && childPos==0)
			{
				position=51;
			}
			if(headPos ==26 && childPos==1)
			{
				position=52;
			}
			if(headPos ==26 && childPos==2)
			{
				position=53;
			}if(headPos ==26 && childPos==3)
			{
				position=54;
			}if(headPos ==26 && childPos==4)
			{
				position=55;
			}if(headPos ==26 && childPos==5)
			{
				position=56;
			}
			
			if(headPos ==27 && childPos==0)
			{
				position=57;
			}
			if(headPos ==27 && childPos==1)
			{
				position=58;
			}
			
			if(headPos ==27 && childPos==2)
			{
				position=59;
			}
			if(headPos ==27 && childPos==3)
			{
				position=60;
			}
			
			if(headPos ==27 && childPos==4)
			{
				position=61;
			}if(headPos ==27 && childPos==5)
			{
				position=62;
			}
			if(headPos ==27 && childPos==6)
			{
				// headPos 27 has nine children, 57 + childPos: childPos 8 gives 65.
				position=63;
			}
			if(headPos ==27 && childPos==7)
			{
				position=64;
			}
			if(headPos ==27 && childPos==8)
			{
				position=65;
			}if(headPos ==28 && childPos==0)
			{
				position=66;
			}if(headPos ==28 && childPos==1)
			{
				position=67;
			}if(headPos ==28 && childPos==2)
			{
				position=68;
			}if(headPos ==28 && childPos==3)
			{
				position=69;
			}if(headPos ==28 && childPos==4)
			{
				position=70;
			}if(headPos ==28 && childPos==5)
			{
				position=71;
			}if(headPos ==28 && childPos==6)
			{
				position=72;
			}if(headPos ==28 && childPos==7)
			{
				position=73;
			}
			if(headPos ==28 && childPos==8)
			{
				position=74;
			}
			if(headPos ==28 && childPos==9)
			{
				position=75;
			}if(headPos ==28 && childPos==10)
			{
				// headPos 28 has eleven children, 66 + childPos, so childPos 10 gives 76.
				position=76;
			}
			if(headPos ==29 && childPos==0)
			{
				// headPos 29 starts at 77 and uses 77 + childPos for childPos 0 to 36. childPos 36
				// gives 113, the highest slot and the last row of the index table.
				position=77;
			}
			if(headPos ==29 && childPos==1)
			{
				position=78;
			}
			if(headPos ==29 && childPos==2)
			{
				position=79;
			}
			if(headPos ==29 && childPos==3)
			{
				position=80;
			}
			if(headPos ==29 && childPos==4)
			{
				position=81;
			}
			if(headPos ==29 && childPos==5)
			{
				position=82;
			}
			if(headPos ==29 && childPos==6)
			{
				position=83;
			}
			if(headPos ==29 && childPos==7)
			{
				position=84;
			}
			if(headPos ==29 && childPos==8)
			{
				position=85;
			}
			if(headPos ==29 && childPos==9)
			{
				position=86;
			}
			if(headPos ==29 && childPos==10)
			{
				position=87;
			}if(headPos ==29 && childPos==11)
			{
				position=88;
			}if(headPos ==29 && childPos==12)
			{
				position=89;
			}if(headPos ==29 && childPos==13)
			{
				position=90;
			}
			if(headPos ==29 && childPos==14)
			{
				position=91;
			}
			if(headPos ==29 && childPos==15)
			{
				position=92;
			}
			if(headPos ==29 && childPos==16)
			{
				position=93;
			}
			if(headPos ==29 && childPos==17)
			{
				position=94;
			}
			if(headPos ==29 && childPos==18)
			{
				position=95;
			}
			if(headPos ==29 && childPos==19)
			{
				position=96;
			}if(headPos ==29 && childPos==20)
			{
				position=97;
			}if(headPos ==29 && childPos==21)
			{
				position=98;
			}if(headPos ==29 && childPos==22)
			{
				position=99;
			}if(headPos ==29 && childPos==23)
			{
				position=100;
			}
			if(headPos ==29 && childPos==24)
			{
				position=101;
			}
			if(headPos ==29 && childPos==25)
			{
				position=102;
			}if(headPos ==29 && childPos==26)
			{
				position=103;
			}
			if(headPos ==29 && childPos==27)
			{
				position=104;
			}
			if(headPos ==29 && childPos==28)
			{
				position=105;
			}
			if(headPos ==29 && childPos==29)
			{
				position=106;
			}if(headPos ==29 && childPos==30)
			{
				position=107;
			}
			if(headPos ==29 && childPos==31)
			{
				position=108;
			}			
			if(headPos ==29 && childPos==32)
			{
				position=109;
			}
			if(headPos ==29 && childPos==33)
			{
				position=110;
			}
			if(headPos ==29 && childPos==34)
			{
				position=111;
			}
			if(headPos ==29 && childPos==35)
			{
				position=112;
			}
			if(headPos ==29 && childPos==36)
			{
				position=113;
			}
			
		}
		
		// getPageCount returns this value and loadBitmap reads imageIds.get(index), so it has to
		// equal the 606 entries added below.
		size=606;
		// Filled in descending order so slot i holds qm(606 - i). Adding, removing or reordering
		// an entry shifts every index-based table in this class: the start indexes, the bookmark
		// page numbers and the heading ranges.
		imageIds=new ArrayList<Integer>();
		
		imageIds.add(R.drawable.qm606);	
		imageIds.add(R.drawable.qm605);
		imageIds.add(R.drawable.qm604);
		imageIds.add(R.drawable.qm603);
		imageIds.add(R.drawable.qm602);	
		imageIds.add(R.drawable.qm601);	
		imageIds.add(R.drawable.qm600);	
		imageIds.add(R.drawable.qm599);	
		imageIds.add(R.drawable.qm598);	
		imageIds.add(R.drawable.qm597);
		imageIds.add(R.drawable.qm596);	
		imageIds.add(R.drawable.qm595);
		imageIds.add(R.drawable.qm594);
		imageIds.add(R.drawable.qm593);
		imageIds.add(R.drawable.qm592);
		imageIds.add(R.drawable.qm591);
		imageIds.add(R.drawable.qm590);
		imageIds.add(R.drawable.qm589);
		imageIds.add(R.drawable.qm588);
		imageIds.add(R.drawable.qm587);
		imageIds.add(R.drawable.qm586);
		imageIds.add(R.drawable.qm585);
		imageIds.add(R.drawable.qm584);
		imageIds.add(R.drawable.qm583);
		imageIds.add(R.drawable.qm582);
		imageIds.add(R.drawable.qm581);
		imageIds.add(R.drawable.qm580);
		imageIds.add(R.drawable.qm579);
		imageIds.add(R.drawable.qm578);
		imageIds.add(R.drawable.qm577);
		imageIds.add(R.drawable.qm576);
		imageIds.add(R.drawable.qm575);
		imageIds.add(R.drawable.qm574);
		imageIds.add(R.drawable.qm573);
		imageIds.add(R.drawable.qm572);
		imageIds.add(R.drawable.qm571);
		imageIds.add(R.drawable.qm570);
		imageIds.add(R.drawable.qm569);
		imageIds.add(R.drawable.qm568);
		imageIds.add(R.drawable.qm567);
		imageIds.add(R.drawable.qm566);
		imageIds.add(R.drawable.qm565);
		imageIds.add(R.drawable.qm564);
		imageIds.add(R.drawable.qm563);
		imageIds.add(R.drawable.qm562);
		imageIds.add(R.drawable.qm561);
		imageIds.add(R.drawable.qm560);
		imageIds.add(R.drawable.qm559);
		imageIds.add(R.drawable.qm558);
		imageIds.add(R.drawable.qm557);
		imageIds.add(R.drawable.qm556);
		imageIds.add(R.drawable.qm555);
		imageIds.add(R.drawable.qm554);
		imageIds.add(R.drawable.qm553);
		imageIds.add(R.drawable.qm552);	
		imageIds.add(R.drawable.qm551);
		imageIds.add(R.drawable.qm550);
		imageIds.add(R.drawable.qm549);
		imageIds.add(R.drawable.qm548);
		imageIds.add(R.drawable.qm547);
		imageIds.add(R.drawable.qm546);
		imageIds.add(R.drawable.qm545);
		imageIds.add(R.drawable.qm544);
		imageIds.add(R.drawable.qm543);
		imageIds.add(R.drawable.qm542);
		imageIds.add(R.drawable.qm541);
		imageIds.add(R.drawable.qm540);
		imageIds.add(R.drawable.qm539);
		imageIds.add(R.drawable.qm538);
		imageIds.add(R.drawable.qm537);
		imageIds.add(R.drawable.qm536);
		imageIds.add(R.drawable.qm535);
		imageIds.add(R.drawable.qm534);
		imageIds.add(R.drawable.qm533);
		imageIds.add(R.drawable.qm532);
		imageIds.add(R.drawable.qm531);
		imageIds.add(R.drawable.qm530);
		imageIds.add(R.drawable.qm529);
		imageIds.add(R.drawable.qm528);
		imageIds.add(R.drawable.qm527);
		imageIds.add(R.drawable.qm526);	
		imageIds.add(R.drawable.qm525);
		imageIds.add(R.drawable.qm524);
		imageIds.add(R.drawable.qm523);
		imageIds.add(R.drawable.qm522);
		imageIds.add(R.drawable.qm521);
		imageIds.add(R.drawable.qm520);
		imageIds.add(R.drawable.qm519);
		imageIds.add(R.drawable.qm518);
		imageIds.add(R.drawable.qm517);
		imageIds.add(R.drawable.qm516);
		imageIds.add(R.drawable.qm515);
		imageIds.add(R.drawable.qm514);
		imageIds.add(R.drawable.qm513);
		imageIds.add(R.drawable.qm512);
		imageIds.add(R.drawable.qm511);
		imageIds.add(R.drawable.qm510);
		imageIds.add(R.drawable.qm509);
		imageIds.add(R.drawable.qm508);
		imageIds.add(R.drawable.qm507);
		imageIds.add(R.drawable.qm506);
		imageIds.add(R.drawable.qm505);
		imageIds.add(R.drawable.qm504);
		imageIds.add(R.drawable.qm503);
		imageIds.add(R.drawable.qm502);
		imageIds.add(R.drawable.qm501);
		// qm500 lands in slot 106 (606 - 500). Bookmarking view index 106 stores no 501, and
		// updatePage maps index 106 to posti 44.
		imageIds.add(R.drawable.qm500);
		imageIds.add(R.drawable.qm499);
		imageIds.add(R.drawable.qm498);
		imageIds.add(R.drawable.qm497);
		imageIds.add(R.drawable.qm496);	
		imageIds.add(R.drawable.qm495);
		imageIds.add(R.drawable.qm494);
		imageIds.add(R.drawable.qm493);
		imageIds.add(R.drawable.qm492);
		imageIds.add(R.drawable.qm491);
		imageIds.add(R.drawable.qm490);
		imageIds.add(R.drawable.qm489);
		imageIds.add(R.drawable.qm488);
		imageIds.add(R.drawable.qm487);
		imageIds.add(R.drawable.qm486);
		imageIds.add(R.drawable.qm485);
		imageIds.add(R.drawable.qm484);
		imageIds.add(R.drawable.qm483);
		imageIds.add(R.drawable.qm482);
		imageIds.add(R.drawable.qm481);
		imageIds.add(R.drawable.qm480);
		imageIds.add(R.drawable.qm479);
		imageIds.add(R.drawable.qm478);
		imageIds.add(R.drawable.qm477);
		imageIds.add(R.drawable.qm476);
		imageIds.add(R.drawable.qm475);
		imageIds.add(R.drawable.qm474);
		imageIds.add(R.drawable.qm473);
		imageIds.add(R.drawable.qm472);
		imageIds.add(R.drawable.qm471);
		imageIds.add(R.drawable.qm470);
		imageIds.add(R.drawable.qm469);
		imageIds.add(R.drawable.qm468);
		imageIds.add(R.drawable.qm467);
		imageIds.add(R.drawable.qm466);	
		imageIds.add(R.drawable.qm465);
		imageIds.add(R.drawable.qm464);
		imageIds.add(R.drawable.qm463);
		imageIds.add(R.drawable.qm462);
		imageIds.add(R.drawable.qm461);
		imageIds.add(R.drawable.qm460);
		imageIds.add(R.drawable.qm459);
		imageIds.add(R.drawable.qm458);
		imageIds.add(R.drawable.qm457);
		imageIds.add(R.drawable.qm456);
		imageIds.add(R.drawable.qm455);
		imageIds.add(R.drawable.qm454);
		imageIds.add(R.drawable.qm453);
		imageIds.add(R.drawable.qm452);
		imageIds.add(R.drawable.qm451);
		imageIds.add(R.drawable.qm450);
		imageIds.add(R.drawable.qm449);
		imageIds.add(R.drawable.qm448);
		imageIds.add(R.drawable.qm447);
		imageIds.add(R.drawable.qm446);
		imageIds.add(R.drawable.qm445);
		imageIds.add(R.drawable.qm444);
		imageIds.add(R.drawable.qm443);
		imageIds.add(R.drawable.qm442);
		imageIds.add(R.drawable.qm441);
		imageIds.add(R.drawable.qm440);
		imageIds.add(R.drawable.qm439);
		imageIds.add(R.drawable.qm438);
		imageIds.add(R.drawable.qm437);
		imageIds.add(R.drawable.qm436);	
		imageIds.add(R.drawable.qm435);
		imageIds.add(R.drawable.qm434);
		imageIds.add(R.drawable.qm433);
		imageIds.add(R.drawable.qm432);
		imageIds.add(R.drawable.qm431);
		imageIds.add(R.drawable.qm430);
		imageIds.add(R.drawable.qm429);
		imageIds.add(R.drawable.qm428);
		imageIds.add(R.drawable.qm427);
		imageIds.add(R.drawable.qm426);
		imageIds.add(R.drawable.qm425);
		imageIds.add(R.drawable.qm424);
		imageIds.add(R.drawable.qm423);
		imageIds.add(R.drawable.qm422);
		imageIds.add(R.drawable.qm421);
		imageIds.add(R.drawable.qm420);
		imageIds.add(R.drawable.qm419);
		imageIds.add(R.drawable.qm418);
		imageIds.add(R.drawable.qm417);
		imageIds.add(R.drawable.qm416);
		imageIds.add(R.drawable.qm415);
		imageIds.add(R.drawable.qm414);
		imageIds.add(R.drawable.qm413);
		imageIds.add(R.drawable.qm412);
		imageIds.add(R.drawable.qm411);
		imageIds.add(R.drawable.qm410);
		imageIds.add(R.drawable.qm409);
		imageIds.add(R.drawable.qm408);
		imageIds.add(R.drawable.qm407);
		imageIds.add(R.drawable.qm406);	
		imageIds.add(R.drawable.qm405);
		imageIds.add(R.drawable.qm404);
		imageIds.add(R.drawable.qm403);
		imageIds.add(R.drawable.qm402);
		imageIds.add(R.drawable.qm401);
		imageIds.add(R.drawable.qm400);
		imageIds.add(R.drawable.qm399);
		imageIds.add(R.drawable.qm398);
		imageIds.add(R.drawable.qm397);
		imageIds.add(R.drawable.qm396);
		imageIds.add(R.drawable.qm395);
		imageIds.add(R.drawable.qm394);
		imageIds.add(R.drawable.qm393);
		imageIds.add(R.drawable.qm392);
		imageIds.add(R.drawable.qm391);
		imageIds.add(R.drawable.qm390);
		imageIds.add(R.drawable.qm389);
		imageIds.add(R.drawable.qm388);
		imageIds.add(R.drawable.qm387);
		imageIds.add(R.drawable.qm386);
		imageIds.add(R.drawable.qm385);
		imageIds.add(R.drawable.qm384);
		imageIds.add(R.drawable.qm383);
		imageIds.add(R.drawable.qm382);
		imageIds.add(R.drawable.qm381);
		imageIds.add(R.drawable.qm380);
		imageIds.add(R.drawable.qm379);
		imageIds.add(R.drawable.qm378);
		imageIds.add(R.drawable.qm377);
		imageIds.add(R.drawable.qm376);
		imageIds.add(R.drawable.qm375);
		imageIds.add(R.drawable.qm374);
		imageIds.add(R.drawable.qm373);
		imageIds.add(R.drawable.qm372);	
		imageIds.add(R.drawable.qm371);
		imageIds.add(R.drawable.qm370);
		imageIds.add(R.drawable.qm369);
		imageIds.add(R.drawable.qm368);
		imageIds.add(R.drawable.qm367);
		imageIds.add(R.drawable.qm366);
		imageIds.add(R.drawable.qm365);
		imageIds.add(R.drawable.qm364);
		imageIds.add(R.drawable.qm363);
		imageIds.add(R.drawable.qm362);
		imageIds.add(R.drawable.qm361);
		imageIds.add(R.drawable.qm360);
		imageIds.add(R.drawable.qm359);
		imageIds.add(R.drawable.qm358);
		imageIds.add(R.drawable.qm357);
		imageIds.add(R.drawable.qm356);
		imageIds.add(R.drawable.qm355);
		imageIds.add(R.drawable.qm354);
		imageIds.add(R.drawable.qm353);
		imageIds.add(R.drawable.qm352);
		imageIds.add(R.drawable.qm351);
		imageIds.add(R.drawable.qm350);
		imageIds.add(R.drawable.qm349);
		imageIds.add(R.drawable.qm348);
		imageIds.add(R.drawable.qm347);
		imageIds.add(R.drawable.qm346);
		imageIds.add(R.drawable.qm345);
		imageIds.add(R.drawable.qm344);
		imageIds.add(R.drawable.qm343);
		imageIds.add(R.drawable.qm342);	
		imageIds.add(R.drawable.qm341);
		imageIds.add(R.drawable.qm340);
		imageIds.add(R.drawable.qm339);
		imageIds.add(R.drawable.qm338);
		imageIds.add(R.drawable.qm337);
		imageIds.add(R.drawable.qm336);
		imageIds.add(R.drawable.qm335);
		imageIds.add(R.drawable.qm334);
		imageIds.add(R.drawable.qm333);
		imageIds.add(R.drawable.qm332);
		imageIds.add(R.drawable.qm331);
		imageIds.add(R.drawable.qm330);
		imageIds.add(R.drawable.qm329);
		imageIds.add(R.drawable.qm328);
		imageIds.add(R.drawable.qm327);
		imageIds.add(R.drawable.qm326);
		imageIds.add(R.drawable.qm325);
		imageIds.add(R.drawable.qm324);
		imageIds.add(R.drawable.qm323);
		imageIds.add(R.drawable.qm322);
		imageIds.add(R.drawable.qm321);
		imageIds.add(R.drawable.qm320);
		imageIds.add(R.drawable.qm319);
		imageIds.add(R.drawable.qm318);
		imageIds.add(R.drawable.qm317);
		imageIds.add(R.drawable.qm316);
		imageIds.add(R.drawable.qm315);
		imageIds.add(R.drawable.qm314);
		imageIds.add(R.drawable.qm313);
		imageIds.add(R.drawable.qm312);
		imageIds.add(R.drawable.qm311);
		imageIds.add(R.drawable.qm310);
		imageIds.add(R.drawable.qm309);
		imageIds.add(R.drawable.qm308);
		imageIds.add(R.drawable.qm307);
		imageIds.add(R.drawable.qm306);
		imageIds.add(R.drawable.qm305);
		imageIds.add(R.drawable.qm304);
		imageIds.add(R.drawable.qm303);
		imageIds.add(R.drawable.qm302);
		imageIds.add(R.drawable.qm301);
		// qm300 lands in slot 306, since 606 - 300 = 306; a bookmark taken there stores no 301.
		imageIds.add(R.drawable.qm300);
		imageIds.add(R.drawable.qm299);
		imageIds.add(R.drawable.qm298);
		imageIds.add(R.drawable.qm297);
		imageIds.add(R.drawable.qm296);
		imageIds.add(R.drawable.qm295);
		imageIds.add(R.drawable.qm294);
		imageIds.add(R.drawable.qm293);
		imageIds.add(R.drawable.qm292);
		imageIds.add(R.drawable.qm291);
		imageIds.add(R.drawable.qm290);
		imageIds.add(R.drawable.qm289);
		imageIds.add(R.drawable.qm288);
		imageIds.add(R.drawable.qm287);
		imageIds.add(R.drawable.qm286);
		imageIds.add(R.drawable.qm285);
		imageIds.add(R.drawable.qm284);
		imageIds.add(R.drawable.qm283);
		imageIds.add(R.drawable.qm282);
		imageIds.add(R.drawable.qm281);
		imageIds.add(R.drawable.qm280);
		imageIds.add(R.drawable.qm279);
		imageIds.add(R.drawable.qm278);
		imageIds.add(R.drawable.qm277);
		imageIds.add(R.drawable.qm276);
		imageIds.add(R.drawable.qm275);
		imageIds.add(R.drawable.qm274);
		imageIds.add(R.drawable.qm273);
		imageIds.add(R.drawable.qm272);
		imageIds.add(R.drawable.qm271);
		imageIds.add(R.drawable.qm270);
		imageIds.add(R.drawable.qm269);
		imageIds.add(R.drawable.qm268);
		imageIds.add(R.drawable.qm267);
		imageIds.add(R.drawable.qm266);
		imageIds.add(R.drawable.qm265);
		imageIds.add(R.drawable.qm264);
		imageIds.add(R.drawable.qm263);
		imageIds.add(R.drawable.qm262);
		imageIds.add(R.drawable.qm261);
		imageIds.add(R.drawable.qm260);
		imageIds.add(R.drawable.qm259);
		imageIds.add(R.drawable.qm258);
		imageIds.add(R.drawable.qm257);
		imageIds.add(R.drawable.qm256);
		imageIds.add(R.drawable.qm255);
		imageIds.add(R.drawable.qm254);
		imageIds.add(R.drawable.qm253);
		imageIds.add(R.drawable.qm252);
		imageIds.add(R.drawable.qm251);
		imageIds.add(R.drawable.qm250);
		imageIds.add(R.drawable.qm249);
		imageIds.add(R.drawable.qm248);
		imageIds.add(R.drawable.qm247);
		imageIds.add(R.drawable.qm246);
		imageIds.add(R.drawable.qm245);	
		imageIds.add(R.drawable.qm244);
		imageIds.add(R.drawable.qm243);
		imageIds.add(R.drawable.qm242);
		imageIds.add(R.drawable.qm241);
		imageIds.add(R.drawable.qm240);
		imageIds.add(R.drawable.qm239);
		imageIds.add(R.drawable.qm238);
		imageIds.add(R.drawable.qm237);
		imageIds.add(R.drawable.qm236);
		imageIds.add(R.drawable.qm235);
		imageIds.add(R.drawable.qm234);
		imageIds.add(R.drawable.qm233);
		imageIds.add(R.drawable.qm232);
		imageIds.add(R.drawable.qm231);
		imageIds.add(R.drawable.qm230);
		imageIds.add(R.drawable.qm229);
		imageIds.add(R.drawable.qm228);
		imageIds.add(R.drawable.qm227);
		imageIds.add(R.drawable.qm226);
		imageIds.add(R.drawable.qm225);
		imageIds.add(R.drawable.qm224);
		imageIds.add(R.drawable.qm223);
		imageIds.add(R.drawable.qm222);
		imageIds.add(R.drawable.qm221);
		imageIds.add(R.drawable.qm220);
		imageIds.add(R.drawable.qm219);
		imageIds.add(R.drawable.qm218);
		imageIds.add(R.drawable.qm217);
		imageIds.add(R.drawable.qm216);
		imageIds.add(R.drawable.qm215);
		imageIds.add(R.drawable.qm214);
		imageIds.add(R.drawable.qm213);
		imageIds.add(R.drawable.qm212);
		imageIds.add(R.drawable.qm211);
		imageIds.add(R.drawable.qm210);
		imageIds.add(R.drawable.qm209);
		imageIds.add(R.drawable.qm208);
		imageIds.add(R.drawable.qm207);
		imageIds.add(R.drawable.qm206);
		imageIds.add(R.drawable.qm205);
		imageIds.add(R.drawable.qm204);
		imageIds.add(R.drawable.qm203);
		imageIds.add(R.drawable.qm202);
		imageIds.add(R.drawable.qm201);
		// qm200 sits in slot 406. In updatePage, 406 lies between 399 and 420, so the header shows
		// heading slot 8, and a bookmark stores no 201.
		imageIds.add(R.drawable.qm200);
		imageIds.add(R.drawable.qm199);
		imageIds.add(R.drawable.qm198);
		imageIds.add(R.drawable.qm197);
		imageIds.add(R.drawable.qm196);
		imageIds.add(R.drawable.qm195);
		imageIds.add(R.drawable.qm194);
		imageIds.add(R.drawable.qm193);
		imageIds.add(R.drawable.qm192);
		imageIds.add(R.drawable.qm191);
		imageIds.add(R.drawable.qm190);
		imageIds.add(R.drawable.qm189);
		imageIds.add(R.drawable.qm188);
		imageIds.add(R.drawable.qm187);
		imageIds.add(R.drawable.qm186);
		imageIds.add(R.drawable.qm185);
		imageIds.add(R.drawable.qm184);
		imageIds.add(R.drawable.qm183);
		imageIds.add(R.drawable.qm182);
		imageIds.add(R.drawable.qm181);
		imageIds.add(R.drawable.qm180);
		imageIds.add(R.drawable.qm179);
		imageIds.add(R.drawable.qm178);
		imageIds.add(R.drawable.qm177);
		imageIds.add(R.drawable.qm176);
		imageIds.add(R.drawable.qm175);
		imageIds.add(R.drawable.qm174);
		imageIds.add(R.drawable.qm173);
		imageIds.add(R.drawable.qm172);
		imageIds.add(R.drawable.qm171);
		imageIds.add(R.drawable.qm170);
		imageIds.add(R.drawable.qm169);
		imageIds.add(R.drawable.qm168);
		imageIds.add(R.drawable.qm167);
		imageIds.add(R.drawable.qm166);
		imageIds.add(R.drawable.qm165);	
		imageIds.add(R.drawable.qm164);
		imageIds.add(R.drawable.qm163);
		imageIds.add(R.drawable.qm162);
		imageIds.add(R.drawable.qm161);
		imageIds.add(R.drawable.qm160);
		imageIds.add(R.drawable.qm159);
		imageIds.add(R.drawable.qm158);
		imageIds.add(R.drawable.qm157);
		imageIds.add(R.drawable.qm156);
		imageIds.add(R.drawable.qm155);
		imageIds.add(R.drawable.qm154);
		imageIds.add(R.drawable.qm153);
		imageIds.add(R.drawable.qm152);
		imageIds.add(R.drawable.qm151);
		imageIds.add(R.drawable.qm150);
		imageIds.add(R.drawable.qm149);
		imageIds.add(R.drawable.qm148);
		imageIds.add(R.drawable.qm147);
		imageIds.add(R.drawable.qm146);
		imageIds.add(R.drawable.qm145);
		imageIds.add(R.drawable.qm144);
		imageIds.add(R.drawable.qm143);
		imageIds.add(R.drawable.qm142);
		imageIds.add(R.drawable.qm141);
		imageIds.add(R.drawable.qm140);
		imageIds.add(R.drawable.qm139);
		imageIds.add(R.drawable.qm138);
		imageIds.add(R.drawable.qm137);
		imageIds.add(R.drawable.qm136);
		imageIds.add(R.drawable.qm135);
		imageIds.add(R.drawable.qm134);	
		imageIds.add(R.drawable.qm133);
		imageIds.add(R.drawable.qm132);
		imageIds.add(R.drawable.qm131);
		imageIds.add(R.drawable.qm130);
		imageIds.add(R.drawable.qm129);
		imageIds.add(R.drawable.qm128);
		imageIds.add(R.drawable.qm127);
		imageIds.add(R.drawable.qm126);
		imageIds.add(R.drawable.qm125);
		imageIds.add(R.drawable.qm124);
		imageIds.add(R.drawable.qm123);
		imageIds.add(R.drawable.qm122);
		imageIds.add(R.drawable.qm121);
		imageIds.add(R.drawable.qm120);
		imageIds.add(R.drawable.qm119);
		imageIds.add(R.drawable.qm118);
		imageIds.add(R.drawable.qm117);
		imageIds.add(R.drawable.qm116);
		imageIds.add(R.drawable.qm115);
		imageIds.add(R.drawable.qm114);
		imageIds.add(R.drawable.qm113);
		imageIds.add(R.drawable.qm112);
		imageIds.add(R.drawable.qm111);
		imageIds.add(R.drawable.qm110);
		imageIds.add(R.drawable.qm109);
		imageIds.add(R.drawable.qm108);
		imageIds.add(R.drawable.qm107);
		imageIds.add(R.drawable.qm106);
		imageIds.add(R.drawable.qm105);	
		imageIds.add(R.drawable.qm104);
		imageIds.add(R.drawable.qm103);
		imageIds.add(R.drawable.qm102);
		imageIds.add(R.drawable.qm101);
		// qm100 sits in slot 506. updatePage puts 506 between 501 and 530, giving posti 3, and a
		// bookmark there stores no 101.
		imageIds.add(R.drawable.qm100);
		imageIds.add(R.drawable.qm99);
		imageIds.add(R.drawable.qm98);
		imageIds.add(R.drawable.qm97);
		imageIds.add(R.drawable.qm96);
		imageIds.add(R.drawable.qm95);
		imageIds.add(R.drawable.qm94);
		imageIds.add(R.drawable.qm93);
		imageIds.add(R.drawable.qm92);
		imageIds.add(R.drawable.qm91);
		imageIds.add(R.drawable.qm90);
		imageIds.add(R.drawable.qm89);
		imageIds.add(R.drawable.qm88);
		imageIds.add(R.drawable.qm87);
		imageIds.add(R.drawable.qm86);
		imageIds.add(R.drawable.qm85);
		imageIds.add(R.drawable.qm84);
		imageIds.add(R.drawable.qm83);
		imageIds.add(R.drawable.qm82);
		imageIds.add(R.drawable.qm81);
		imageIds.add(R.drawable.qm80);
		imageIds.add(R.drawable.qm79);
		imageIds.add(R.drawable.qm78);
		imageIds.add(R.drawable.qm77);
		imageIds.add(R.drawable.qm76);
		imageIds.add(R.drawable.qm75);
		imageIds.add(R.drawable.qm74);
		imageIds.add(R.drawable.qm73);
		imageIds.add(R.drawable.qm72);
		imageIds.add(R.drawable.qm71);
		imageIds.add(R.drawable.qm70);
		imageIds.add(R.drawable.qm69);
		imageIds.add(R.drawable.qm68);
		imageIds.add(R.drawable.qm67);
		imageIds.add(R.drawable.qm66);
		imageIds.add(R.drawable.qm65);
		imageIds.add(R.drawable.qm64);	
		imageIds.add(R.drawable.qm63);
		imageIds.add(R.drawable.qm62);
		imageIds.add(R.drawable.qm61);
		imageIds.add(R.drawable.qm60);
		imageIds.add(R.drawable.qm59);
		imageIds.add(R.drawable.qm58);
		imageIds.add(R.drawable.qm57);
		imageIds.add(R.drawable.qm56);
		imageIds.add(R.drawable.qm55);
		imageIds.add(R.drawable.qm54);
		imageIds.add(R.drawable.qm53);
		imageIds.add(R.drawable.qm52);
		imageIds.add(R.drawable.qm51);
		imageIds.add(R.drawable.qm50);
		imageIds.add(R.drawable.qm49);
		imageIds.add(R.drawable.qm48);
		imageIds.add(R.drawable.qm47);
		imageIds.add(R.drawable.qm46);
		imageIds.add(R.drawable.qm45);
		imageIds.add(R.drawable.qm44);
		imageIds.add(R.drawable.qm43);
		imageIds.add(R.drawable.qm42);
		imageIds.add(R.drawable.qm41);
		imageIds.add(R.drawable.qm40);
		imageIds.add(R.drawable.qm39);
		imageIds.add(R.drawable.qm38);
		imageIds.add(R.drawable.qm37);
		imageIds.add(R.drawable.qm36);
		imageIds.add(R.drawable.qm35);
		imageIds.add(R.drawable.qm34);	
		imageIds.add(R.drawable.qm33);
		imageIds.add(R.drawable.qm32);
		imageIds.add(R.drawable.qm31);
		imageIds.add(R.drawable.qm30);
		imageIds.add(R.drawable.qm29);
		imageIds.add(R.drawable.qm28);
		imageIds.add(R.drawable.qm27);
		imageIds.add(R.drawable.qm26);
		imageIds.add(R.drawable.qm25);
		imageIds.add(R.drawable.qm24);
		imageIds.add(R.drawable.qm23);
		imageIds.add(R.drawable.qm22);
		imageIds.add(R.drawable.qm21);
		imageIds.add(R.drawable.qm20);
		imageIds.add(R.drawable.qm19);
		imageIds.add(R.drawable.qm18);
		imageIds.add(R.drawable.qm17);
		imageIds.add(R.drawable.qm16);
		imageIds.add(R.drawable.qm15);
		imageIds.add(R.drawable.qm14);
		imageIds.add(R.drawable.qm13);
		imageIds.add(R.drawable.qm12);
		imageIds.add(R.drawable.qm11);
		imageIds.add(R.drawable.qm10);
		imageIds.add(R.drawable.qm9);
		imageIds.add(R.drawable.qm8);
		imageIds.add(R.drawable.qm7);
		imageIds.add(R.drawable.qm6);	
		imageIds.add(R.drawable.qm5);
		imageIds.add(R.drawable.qm4);
		imageIds.add(R.drawable.qm3);
		imageIds.add(R.drawable.qm2);
		// qm1 is the 606th add and lands in slot 605, the last index imageIds.get accepts.
		imageIds.add(R.drawable.qm1);
		
		Log.e("position", String.valueOf(position));
		// A bookmark launch already set index from its own extra, so only the search and default
		// launches translate position into a view index here.
		if(!getIntent().getStringExtra("from").equals("bookmark")){
		
		// Larger positions give smaller indexes: position 0 maps to size (606), and the last
		// slots, 111 to 113, all map to 3. A position outside 0 to 113, possible on the search
		// path, matches no branch and index keeps its earlier value.
		if(position==0){
			index=size;
			
		}else if(position==1){
			index=605;
			
		}else if(position==2){
			// Example: position 2 opens at 557, and position 3 opens at 530. updatePage treats the
			// indexes strictly between those two start values, 531 to 556, as heading slot 2.
			index=557;
			
		}else if(position==3){
			index=530;
		}
		else if(position==4){
		// position 4 opens at 501. The next start index is 479, so updatePage shows heading slot 4
		// for indexes 480 to 500.
		index=501;
		}
		else if(position==5){
			
			index=479;
		}else if(position==6){
			index=456;
			
		}else if(position==7){
			index=430;
			
		}else if(position==8){
			index=420;
			
		}else if(position==9){
			index=399;
			
		}else if(position==10){
			index=386;
			
		}else if(position==11){
			index=372;
			
		}else if(position==12){
			index=358;
		}
		else if(position==13){
		index=352;
		}
		else if(position==14){
			
			index=346;
		}else if(position==15){
			index=340;
			
		}else if(position==16){
			index=325;
			
		}else if(position==17){
			index=314;
			
		}else if(position==18){
			index=306;
			
		}else if(position==19){
			index=295;
			
		}else if(position==20){
			
			index=285;
		}
		else if(position==21){
		index=276;
		}
		else if(position==22){
			
			index=265;
		}else if(position==23){
			index=257;
			
		}else if(position==24){
			index=248;
			
		}else if(position==25){
			index=241;
			
		}else if(position==26){
			index=231;
			
		}else if(position==27){
			
			index=222;
		}
		else if(position==28){
		index=211;
		}
		else if(position==29){
			
			index=203;
		}else if(position==30){
			
			// position 30 opens at 196 and position 31 at 192, so heading slot 30 covers just 193
			// to 195 in updatePage.
			index=196;
			
		}else if(position==31){
			index=192;
			
		}else if(position==32){
			index=189;
			
		}else if(position==33){
			
			index=179;
		}
		else if(position==34){
		index=173;
		}
		else if(position==35){
			
			index=167;
		}else if(position==36){
			index=162;
			
		}else if(position==37){
			index=155;
			
		}else if(position==38){
			index=149;
			
		}else if(position==39){
			index=140;
			
		}else if(position==40){
			
			index=130;
		}
		else if(position==41){
		index=124;
		}
		else if(position==42){
			
			index=118;
		}else if(position==43){
			
			index=112;
			
		}else if(position==44){
			index=109;
			
		}else if(position==45){
			index=105;
			
		}else if(position==46){
			index=101;
			
		}else if(position==47){
			
			index=96;
		}
		else if(position==48){
		index=92;
		}
		else if(position==49){
			
			index=89;
		}else if(position==50){
			index=87;
			
		}else if(position==51){
			index=84;
			
		}else if(position==52){
			index=81;
			
		}else if(position==53){
			
			index=79;
		}
		else if(position==54){
		index=76;
		}
		else if(position==55){
			
			index=73;
		}else if(position==56){
			
			index=70;
			
		}else if(position==57){
			index=65;
			
		}else if(position==58){
			index=62;
			
		}else if(position==59){
			index=58;
			
		}else if(position==60){
			
			index=56;
		}
		else if(position==61){
		index=54;
		}
		else if(position==62){
			
			index=53;
		}else if(position==63){
			
			index=51;
			
		}else if(position==64){
			index=49;
			
		}else if(position==65){
			index=47;
			
		}else if(position==66){
			
			index=45;
		}
		else if(position==67){
		index=43;
		}
		else if(position==68){
			
			index=41;
		}else if(position==69){
			index=39;
			
		}else if(position==70){
			index=37;
			
		}else if(position==71){
			index=35;
			
		}else if(position==72){
			
			index=33;
		}
		else if(position==73){
		index=32;
		}
		else if(position==74){
			
			index=30;
		}else if(position==75){
			index=29;
			
		}else if(position==76){
			index=27;
			
		}else if(position==77){
			index=25;
			
		}else if(position==78){
			
			index=24;
		}
		else if(position==79){
		index=22;
		}
		else if(position==80){
			
			index=21;
		}
		else if(position==81 || position==82){
			
			// From here some positions share one start index: 81 and 82 both open at 20, 85 and 86
			// at 16, 90 and 91 at 12, and 102 to 104 at 6.
			index=20;
	
		}
		else if(position==83){
		index=18;
		}
		else if(position==84){
			
			index=17;
		}
		else if(position==85){
			index=16;
			
		}
		else if(position==86){
			index=16;
			
		}
		else if(position==87){
			
			index=15;
		}
		else if(position==88){
		index=14;
		}
		else if(position==89){
			
			index=13;
		}
		else if(position==90){
			
			index=12;
	
		}
		else if(position==91){
		index=12;
		}
		else if(position==92){
			
			index=11;
		}
		else if(position==93){
			
			index=11;
	
		}
		else if(position==94){
		index=10;
		}
		else if(position==95){
			
			index=10;
		}
		else if(position==96){
			index=9;
			
		}else if(position==97){
			
			index=9;
	
		}else if(position==98 || position==99){
		
			index=8;
	
		}else if(position==100 || position==101){
	
			index=7;
	
		}else if(position==102 || position==103 || position==104){
		
			index=6;
	
		}else if(position==105 || position==106 || position==107){
		
			index=5;
	
		}else if(position==108 || position==109 || position==110){
	
			index=4;
	
		}else if(position==111 || position==112 || position==113){
	
			// Positions 111, 112 and 113 all open at index 3, the smallest start index in the
			// table.
			index=3;
	
		}

		}
		
		Log.e("index", String.valueOf(index));
		
		txtHead=(TextView)findViewById(R.id.txtHead);
		mCurlView = (CurlView) findViewById(R.id.curl);
		imgBookMark=(ImageView)findViewById(R.id.imgBookMark);
		imgBookMark.setVisibility(View.VISIBLE);
		
		// Attaches the PageProvider, which renders pages from imageIds and updates the heading,
		// and the SizeChangedObserver. Only then does it move to the computed start index, so the
		// view has a source for the start page.
		mCurlView.setPageProvider(new PageProvider());
		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		// The value is a view index: 606 for position 0, the stored value on a bookmark launch, or
		// the retained value after a configuration change when no other step replaced it.
		mCurlView.setCurrentIndex(index);
		mCurlView.setBackgroundColor(0xf0f0f0);
		
		// Shows the intent's heading straight away; updatePage overwrites it with
		// arrStrQuranHead[posti] once a page is rendered.
		txtHead.setText(head);
		txtHead.setTypeface(typeBold);
		
		// Adds a bookmark for the current view index unless loaddata finds it already stored.
		// Either way a small dialog reports the outcome for one second.
		imgBookMark.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Duplicates are found by matching the view index against column 2 of the stored
				// rows. insertBookMark below receives the view index as its second argument and
				// the page number as its third.
				if(!loaddata(mCurlView.getCurrentIndex())){
				int cindex=mCurlView.getCurrentIndex();
				
				// Pages are stored in reverse order; convert the index to a page number.
				if(cindex==606){
					// The chain works out to no = 607 - cindex for cindex 1 to 606: 606 gives 1,
					// 400 gives 207 and 1 gives 606. That is one more than the number in the image
					// name at that slot; slot 400 shows qm206.
					no=1;
				}else if(cindex==605){
					no=2;
				}else if(cindex==604){
					no=3;
				}else if(cindex==603){
					no=4;
				}else if(cindex==602){
					no=5;
				}else if(cindex==601){
					no=6;
				}else if(cindex==600){
					no=7;
				}
				else if(cindex==599){
					no=8;
				}else if(cindex==598){
					no=9;
				}else if(cindex==597){
					no=10;
				}else if(cindex==596){
					no=11;
				}else if(cindex==595){
					no=12;
				}else if(cindex==594){
					no=13;
				}else if(cindex==593){
					no=14;
				}
				else if(cindex==592){
					no=15;
				}else if(cindex==591){
					no=16;
				}else if(cindex==590){
					no=17;
				}else if(cindex==589){
					no=18;
				}else if(cindex==588){
					no=19;
				}else if(cindex==587){
					no=20;
				}else if(cindex==586){
					no=21;
				}
				else if(cindex==585){
					no=22;
				}else if(cindex==584){
					no=23;
				}else if(cindex==583){
					no=24;
				}else if(cindex==582){
					no=25;
				}else if(cindex==581){
					no=26;
				}else if(cindex==580){
					no=27;
				}else if(cindex==579){
					no=28;
				}
				else if(cindex==578){
					no=29;
				}else if(cindex==577){
					no=30;
				}else if(cindex==576){
					no=31;
				}else if(cindex==575){
					no=32;
				}else if(cindex==574){
					no=33;
				}else if(cindex==573){
					no=34;
				}else if(cindex==572){
					no=35;
				}
				else if(cindex==571){
					no=36;
				}else if(cindex==570){
					no=37;
				}else if(cindex==569){
					no=38;
				}else if(cindex==568){
					no=39;
				}else if(cindex==567){
					no=40;
				}else if(cindex==566){
					no=41;
				}else if(cindex==565){
					no=42;
				}
				else if(cindex==564){
					no=43;
				}else if(cindex==563){
					no=44;
				}else if(cindex==562){
					no=45;
				}else if(cindex==561){
					no=46;
				}else if(cindex==560){
					no=47;
				}else if(cindex==559){
					no=48;
				}else if(cindex==558){
					no=49;
				}
				else if(cindex==557){
					no=50;
				}else if(cindex==556){
					no=51;
				}else if(cindex==555){
					no=52;
				}else if(cindex==554){
					no=53;
				}else if(cindex==553){
					no=54;
				}else if(cindex==552){
					no=55;
				}else if(cindex==551){
					no=56;
				}
				else if(cindex==550){
					no=57;
				}else if(cindex==549){
					no=58;
				}else if(cindex==548){
					no=59;
				}else if(cindex==547){
					no=60;
				}else if(cindex==546){
					no=61;
				}else if(cindex==545){
					no=62;
				}else if(cindex==544){
					no=63;
				}
				else if(cindex==543){
					no=64;
				}else if(cindex==542){
					no=65;
				}else if(cindex==541){
					no=66;
				}else if(cindex==540){
					no=67;
				}else if(cindex==539){
					no=68;
				}else if(cindex==538){
					no=69;
				}else if(cindex==537){
					no=70;
				}
				else if(cindex==536){
					no=71;
				}else if(cindex==535){
					no=72;
				}else if(cindex==534){
					no=73;
				}else if(cindex==533){
					no=74;
				}else if(cindex==532){
					no=75;
				}else if(cindex==531){
					no=76;
				}else if(cindex==530){
					no=77;
				}
				else if(cindex==529){
					no=78;
				}else if(cindex==528){
					no=79;
				}else if(cindex==527){
					no=80;
				}else if(cindex==526){
					no=81;
				}else if(cindex==525){
					no=82;
				}else if(cindex==524){
					no=83;
				}else if(cindex==523){
					no=84;
				}
				else if(cindex==522){
					no=85;
				}else if(cindex==521){
					no=86;
				}else if(cindex==520){
					no=87;
				}else if(cindex==519){
					no=88;
				}else if(cindex==518){
					no=89;
				}else if(cindex==517){
					no=90;
				}else if(cindex==516){
					no=91;
				}
				else if(cindex==515){
					no=92;
				}else if(cindex==514){
					no=93;
				}else if(cindex==513){
					no=94;
				}else if(cindex==512){
					no=95;
				}else if(cindex==511){
					no=96;
				}else if(cindex==510){
					no=97;
				}else if(cindex==509){
					no=98;
				}
				else if(cindex==508){
					no=99;
				}
				
				else if(cindex==507){
					no=100;
				}else if(cindex==506){
					no=101;
				}else if(cindex==505){
					no=102;
				}else if(cindex==504){
					no=103;
				}else if(cindex==503){
					no=104;
				}else if(cindex==502){
					no=105;
				}else if(cindex==501){
					no=106;
				}
				else if(cindex==500){
					no=107;
				}else if(cindex==499){
					no=108;
				}else if(cindex==498){
					no=109;
				}else if(cindex==497){
					no=110;
				}else if(cindex==496){
					no=111;
				}else if(cindex==495){
					no=112;
				}else if(cindex==494){
					no=113;
				}
				else if(cindex==493){
					no=114;
				}else if(cindex==492){
					no=115;
				}else if(cindex==491){
					no=116;
				}else if(cindex==490){
					no=117;
				}else if(cindex==489){
					no=118;
				}else if(cindex==488){
					no=119;
				}else if(cindex==487){
					no=120;
				}else if(cindex==486){
					no=121;
				}
				else if(cindex==485){
					no=122;
				}else if(cindex==484){
					no=123;
				}else if(cindex==483){
					no=124;
				}else if(cindex==482){
					no=125;
				}else if(cindex==481){
					no=126;
				}else if(cindex==480){
					no=127;
				}else if(cindex==479){
					no=128;
				}
				else if(cindex==478){
					no=129;
				}else if(cindex==477){
					no=130;
				}else if(cindex==476){
					no=131;
				}else if(cindex==475){
					no=132;
				}else if(cindex==474){
					no=133;
				}else if(cindex==473){
					no=134;
				}else if(cindex==472){
					no=135;
				}
				else if(cindex==471){
					no=136;
				}else if(cindex==470){
					no=137;
				}else if(cindex==469){
					no=138;
				}else if(cindex==468){
					no=139;
				}else if(cindex==467){
					no=140;
				}else if(cindex==466){
					no=141;
				}else if(cindex==465){
					no=142;
				}
				else if(cindex==464){
					no=143;
				}else if(cindex==463){
					no=144;
				}else if(cindex==462){
					no=145;
				}else if(cindex==461){
					no=146;
				}else if(cindex==460){
					no=147;
				}else if(cindex==459){
					no=148;
				}else if(cindex==458){
					no=149;
				}
				else if(cindex==457){
					no=150;
				}
				else if(cindex==456){
					no=151;
				}else if(cindex==455){
					no=152;
				}else if(cindex==454){
					no=153;
				}else if(cindex==453){
					no=154;
				}else if(cindex==452){
					no=155;
				}else if(cindex==451){
					no=156;
				}else if(cindex==450){
					no=157;
				}
				else if(cindex==449){
					no=158;
				}else if(cindex==448){
					no=159;
				}else if(cindex==447){
					no=160;
				}else if(cindex==446){
					no=161;
				}else if(cindex==445){
					no=162;
				}else if(cindex==444){
					no=163;
				}else if(cindex==443){
					no=164;
				}
				else if(cindex==442){
					no=165;
				}else if(cindex==441){
					no=166;
				}else if(cindex==440){
					no=167;
				}else if(cindex==439){
					no=168;
				}else if(cindex==438){
					no=169;
				}else if(cindex==437){
					no=170;
				}else if(cindex==436){
					no=171;
				}
				else if(cindex==435){
					no=172;
				}else if(cindex==434){
					no=173;
				}else if(cindex==433){
					no=174;
				}else if(cindex==432){
					no=175;
				}else if(cindex==431){
					no=176;
				}else if(cindex==430){
					no=177;
				}else if(cindex==429){
					no=178;
				}
				else if(cindex==428){
					no=179;
				}else if(cindex==427){
					no=180;
				}else if(cindex==426){
					no=181;
				}else if(cindex==425){
					no=182;
				}else if(cindex==424){
					no=183;
				}else if(cindex==423){
					no=184;
				}else if(cindex==422){
					no=185;
				}
				else if(cindex==421){
					no=186;
				}else if(cindex==420){
					no=187;
				}else if(cindex==419){
					no=188;
				}else if(cindex==418){
					no=189;
				}else if(cindex==417){
					no=190;
				}else if(cindex==416){
					no=191;
				}else if(cindex==415){
					no=192;
				}
				else if(cindex==414){
					no=193;
				}else if(cindex==413){
					no=194;
				}else if(cindex==412){
					no=195;
				}else if(cindex==411){
					no=196;
				}else if(cindex==410){
					no=197;
				}else if(cindex==409){
					no=198;
				}else if(cindex==408){
					no=199;
				}
				else if(cindex==407){
					no=200;
				}else if(cindex==406){
					no=201;
				}else if(cindex==405){
					no=202;
				}else if(cindex==404){
					no=203;
				}else if(cindex==403){
					no=204;
				}else if(cindex==402){
					no=205;
				}else if(cindex==401){
					no=206;
				}
				else if(cindex==400){
					no=207;
				}else if(cindex==399){
					no=208;
				}
				else if(cindex==398){
					no=209;
				}else if(cindex==397){
					no=210;
				}else if(cindex==396){
					no=211;
				}else if(cindex==395){
					no=212;
				}else if(cindex==394){
					no=213;
				}
				else if(cindex==393){
					no=214;
				}else if(cindex==392){
					no=215;
				}else if(cindex==391){
					no=216;
				}else if(cindex==390){
					no=217;
				}else if(cindex==389){
					no=218;
				}else if(cindex==388){
					no=219;
				}else if(cindex==387){
					no=220;
				}
				else if(cindex==386){
					no=221;
				}else if(cindex==385){
					no=222;
				}else if(cindex==384){
					no=223;
				}else if(cindex==383){
					no=224;
				}else if(cindex==382){
					no=225;
				}else if(cindex==381){
					no=226;
				}else if(cindex==380){
					no=227;
				}
				else if(cindex==379){
					no=228;
				}else if(cindex==378){
					no=229;
				}else if(cindex==377){
					no=230;
				}else if(cindex==376){
					no=231;
				}
				else if(cindex==375){
					no=232;
				}else if(cindex==374){
					no=233;
				}else if(cindex==373){
					no=234;
				}
				else if(cindex==372){
					no=235;
				}else if(cindex==371){
					no=236;
				}else if(cindex==370){
					no=237;
				}else if(cindex==369){
					no=238;
				}else if(cindex==368){
					no=239;
				}else if(cindex==367){
					no=240;
				}else if(cindex==366){
					no=241;
				}
				else if(cindex==365){
					no=242;
				}else if(cindex==364){
					no=243;
				}else if(cindex==363){
					no=244;
				}else if(cindex==362){
					no=245;
				}else if(cindex==361){
					no=246;
				}else if(cindex==360){
					no=247;
				}else if(cindex==359){
					no=248;
				}
				else if(cindex==358){
					no=249;
				}else if(cindex==357){
					no=250;
				}
				else if(cindex==356){
					no=251;
				}else if(cindex==355){
					no=252;
				}else if(cindex==354){
					no=253;
				}else if(cindex==353){
					no=254;
				}else if(cindex==352){
					no=255;
				}else if(cindex==351){
					no=256;
				}else if(cindex==350){
					no=257;
				}
				else if(cindex==349){
					no=258;
				}else if(cindex==348){
					no=259;
				}else if(cindex==347){
					no=260;
				}else if(cindex==346){
					no=261;
				}else if(cindex==345){
					no=262;
				}else if(cindex==344){
					no=263;
				}else if(cindex==343){
					no=264;
				}
				else if(cindex==342){
					no=265;
				}else if(cindex==341){
					no=266;
				}else if(cindex==340){
					no=267;
				}else if(cindex==339){
					no=268;
				}else if(cindex==338){
					no=269;
				}else if(cindex==337){
					no=270;
				}else if(cindex==336){
					no=271;
				}
				else if(cindex==335){
					no=272;
				}else if(cindex==334){
					no=273;
				}else if(cindex==333){
					no=274;
				}else if(cindex==332){
					no=275;
				}else if(cindex==331){
					no=276;
				}else if(cindex==330){
					no=277;
				}else if(cindex==329){
					no=278;
				}
				else if(cindex==328){
					no=279;
				}else if(cindex==327){
					no=280;
				}else if(cindex==326){
					no=281;
				}else if(cindex==325){
					no=282;
				}else if(cindex==324){
					no=283;
				}else if(cindex==323){
					no=284;
				}else if(cindex==322){
					no=285;
				}
				else if(cindex==321){
					no=286;
				}else if(cindex==320){
					no=287;
				}else if(cindex==319){
					no=288;
				}else if(cindex==318){
					no=289;
				}else if(cindex==317){
					no=290;
				}else if(cindex==316){
					no=291;
				}else if(cindex==315){
					no=292;
				}
				else if(cindex==314){
					no=293;
				}else if(cindex==313){
					no=294;
				}else if(cindex==312){
					no=295;
				}else if(cindex==311){
					no=296;
				}else if(cindex==310){
					no=297;
				}else if(cindex==309){
					no=298;
				}else if(cindex==308){
					no=299;
				}else if(cindex==307){
					// Same rule in the middle of the range: cindex 307 gives 607 - 307 = 300.
					no=300;
				}else if(cindex==306){
					no=301;
				}else if(cindex==305){
					no=302;
				}else if(cindex==304){
					no=303;
				}else if(cindex==303){
					no=304;
				}else if(cindex==302){
					no=305;
				}else if(cindex==301){
					no=306;
				}else if(cindex==300){
					no=307;
				}else if(cindex==299){
					no=308;
				}else if(cindex==298){
					no=309;
				}else if(cindex==297){
					no=310;
				}else if(cindex==296){
					no=311;
				}else if(cindex==295){
					no=312;
				}else if(cindex==294){
					no=313;
				}else if(cindex==293){
					no=314;
				}else if(cindex==292){
					no=315;
				}else if(cindex==291){
					no=316;
				}else if(cindex==290){
					no=317;
				}else if(cindex==289){
					no=318;
				}else if(cindex==288){
					no=319;
				}else if(cindex==287){
					no=320;
				}else if(cindex==286){
					no=321;
				}else if(cindex==285){
					no=322;
				}else if(cindex==284){
					no=323;
				}
				else if(cindex==283){
					no=324;
				}else if(cindex==282){
					no=325;
				}else if(cindex==281){
					no=326;
				}
				else if(cindex==280){
					no=327;
				}else if(cindex==279){
					no=328;
				}else if(cindex==278){
					no=329;
				}
				else if(cindex==277){
					no=330;
				}else if(cindex==276){
					no=331;
				}else if(cindex==275){
					no=332;
				}else if(cindex==274){
					no=333;
				}else if(cindex==273){
					no=334;
				}else if(cindex==272){
					no=335;
				}else if(cindex==271){
					no=336;
				}
				else if(cindex==270){
					no=337;
				}else if(cindex==269){
					no=338;
				}else if(cindex==268){
					no=339;
				}else if(cindex==267){
					no=340;
				}else if(cindex==266){
					no=341;
				}else if(cindex==265){
					no=342;
				}else if(cindex==264){
					no=343;
				}
				else if(cindex==263){
					no=344;
				}else if(cindex==262){
					no=345;
				}else if(cindex==261){
					no=346;
				}else if(cindex==260){
					no=347;
				}else if(cindex==259){
					no=348;
				}else if(cindex==258){
					no=349;
				}else if(cindex==257){
					no=350;
				}
				else if(cindex==256){
					no=351;
				}else if(cindex==255){
					no=352;
				}else if(cindex==254){
					no=353;
				}else if(cindex==253){
					no=354;
				}else if(cindex==252){
					no=355;
				}else if(cindex==251){
					no=356;
				}else if(cindex==250){
					no=357;
				}
				else if(cindex==249){
					no=358;
				}else if(cindex==248){
					no=359;
				}else if(cindex==247){
					no=360;
				}else if(cindex==246){
					no=361;
				}else if(cindex==245){
					no=362;
				}else if(cindex==244){
					no=363;
				}else if(cindex==243){
					no=364;
				}
				else if(cindex==242){
					no=365;
				}else if(cindex==241){
					no=366;
				}else if(cindex==240){
					no=367;
				}else if(cindex==239){
					no=368;
				}else if(cindex==238){
					no=369;
				}else if(cindex==237){
					no=370;
				}else if(cindex==236){
					no=371;
				}
				else if(cindex==235){
					no=372;
				}else if(cindex==234){
					no=373;
				}else if(cindex==233){
					no=374;
				}else if(cindex==232){
					no=375;
				}else if(cindex==231){
					no=376;
				}else if(cindex==230){
					no=377;
				}else if(cindex==229){
					no=378;
				}
				else if(cindex==228){
					no=379;
				}else if(cindex==227){
					no=380;
				}else if(cindex==226){
					no=381;
				}else if(cindex==225){
					no=382;
				}else if(cindex==224){
					no=383;
				}else if(cindex==223){
					no=384;
				}else if(cindex==222){
					no=385;
				}
				else if(cindex==221){
					no=386;
				}else if(cindex==220){
					no=387;
				}else if(cindex==219){
					no=388;
				}else if(cindex==218){
					no=389;
				}else if(cindex==217){
					no=390;
				}else if(cindex==216){
					no=391;
				}else if(cindex==215){
					no=392;
				}
				else if(cindex==214){
					no=393;
				}else if(cindex==213){
					no=394;
				}else if(cindex==212){
					no=395;
				}else if(cindex==211){
					no=396;
				}else if(cindex==210){
					no=397;
				}else if(cindex==209){
					no=398;
				}else if(cindex==208){
					no=399;
				}
				else if(cindex==207){
					no=400;
				}else if(cindex==206){
					no=401;
				}else if(cindex==205){
					no=402;
				}else if(cindex==204){
					no=403;
				}else if(cindex==203){
					no=404;
				}else if(cindex==202){
					no=405;
				}else if(cindex==201){
					no=406;
				}
				else if(cindex==200){
					no=407;
				}else if(cindex==199){
					no=408;
				}else if(cindex==198){
					no=409;
				}else if(cindex==197){
					no=410;
				}else if(cindex==196){
					no=411;
				}else if(cindex==195){
					no=412;
				}else if(cindex==194){
					no=413;
				}
				else if(cindex==193){
					no=414;
				}else if(cindex==192){
					no=415;
				}else if(cindex==191){
					no=416;
				}else if(cindex==190){
					no=417;
				}else if(cindex==189){
					no=418;
				}else if(cindex==188){
					no=419;
				}else if(cindex==187){
					no=420;
				}
				else if(cindex==186){
					no=421;
				}else if(cindex==185){
					no=422;
				}else if(cindex==184){
					no=423;
				}else if(cindex==183){
					no=424;
				}else if(cindex==182){
					no=425;
				}else if(cindex==181){
					no=426;
				}else if(cindex==180){
					no=427;
				}
				
				else if(cindex==179){
					no=428;
				}else if(cindex==178){
					no=429;
				}else if(cindex==177){
					no=430;
				}else if(cindex==176){
					no=431;
				}else if(cindex==175){
					no=432;
				}else if(cindex==174){
					no=433;
				}else if(cindex==173){
					no=434;
				}else if(cindex==172){
					no=435;
				}
				
				else if(cindex==171){
					no=436;
				}else if(cindex==170){
					no=437;
				}else if(cindex==169){
					no=438;
				}else if(cindex==168){
					no=439;
				}else if(cindex==167){
					no=440;
				}else if(cindex==166){
					no=441;
				}else if(cindex==165){
					no=442;
				}
				
				else if(cindex==164){
					no=443;
				}else if(cindex==163){
					no=444;
				}else if(cindex==162){
					no=445;
				}else if(cindex==161){
					no=446;
				}else if(cindex==160){
					no=447;
				}else if(cindex==159){
					no=448;
				}else if(cindex==158){
					no=449;
				}
				else if(cindex==157){
					no=450;
				}else if(cindex==156){
					no=451;
				}else if(cindex==155){
					no=452;
				}else if(cindex==154){
					no=453;
				}else if(cindex==153){
					no=454;
				}else if(cindex==152){
					no=455;
				}else if(cindex==151){
					no=456;
				}else if(cindex==150){
					no=457;
				}
				else if(cindex==149){
					no=458;
				}else if(cindex==148){
					no=459;
				}else if(cindex==147){
					no=460;
				}else if(cindex==146){
					no=461;
				}else if(cindex==145){
					no=462;
				}else if(cindex==144){
					no=463;
				}else if(cindex==143){
					no=464;
				}
				
				else if(cindex==142){
					no=465;
				}else if(cindex==141){
					no=466;
				}else if(cindex==140){
					no=467;
				}else if(cindex==139){
					no=468;
				}else if(cindex==138){
					no=469;
				}else if(cindex==137){
					no=470;
				}else if(cindex==136){
					no=471;
				}
				else if(cindex==135){
					no=472;
				}else if(cindex==134){
					no=473;
				}else if(cindex==133){
					no=474;
				}else if(cindex==132){
					no=475;
				}else if(cindex==131){
					no=476;
				}else if(cindex==130){
					no=477;
				}else if(cindex==129){
					no=478;
				}else if(cindex==128){
					no=479;
				}
				else if(cindex==127){
					no=480;
				}else if(cindex==126){
					no=481;
				}else if(cindex==125){
					no=482;
				}else if(cindex==124){
					no=483;
				}else if(cindex==123){
					no=484;
				}else if(cindex==122){
					no=485;
				}else if(cindex==121){
					no=486;
				}
				else if(cindex==120){
					no=487;
				}else if(cindex==119){
					no=488;
				}else if(cindex==118){
					no=489;
				}else if(cindex==117){
					no=490;
				}else if(cindex==116){
					no=491;
				}else if(cindex==115){
					no=492;
				}else if(cindex==114){
					no=493;
				}
				else if(cindex==113){
					no=494;
				}else if(cindex==112){
					no=495;
				}else if(cindex==111){
					no=496;
				}else if(cindex==110){
					no=497;
				}else if(cindex==109){
					no=498;
				}else if(cindex==108){
					no=499;
				}else if(cindex==107){
					no=500;
				}else if(cindex==106){
					no=501;
				}else if(cindex==105){
					no=502;
				}else if(cindex==104){
					no=503;
				}else if(cindex==103){
					no=504;
				}else if(cindex==102){
					no=505;
				}
				else if(cindex==101){
					no=506;
				}else if(cindex==100){
					no=507;
				}else if(cindex==99){
					no=508;
				}else if(cindex==98){
					no=509;
				}else if(cindex==97){
					no=510;
				}else if(cindex==96){
					no=511;
				}else if(cindex==95){
					no=512;
				}else if(cindex==94){
					no=513;
				}else if(cindex==93){
					no=514;
				}else if(cindex==92){
					no=515;
				}else if(cindex==91){
					no=516;
				}else if(cindex==90){
					no=517;
				}else if(cindex==89){
					no=518;
				}
				else if(cindex==88){
					no=519;
				}else if(cindex==87){
					no=520;
				}else if(cindex==86){
					no=521;
				}else if(cindex==85){
					no=522;
				}else if(cindex==84){
					no=523;
				}else if(cindex==83){
					no=524;
				}else if(cindex==82){
					no=525;
				}else if(cindex==81){
					no=526;
				}else if(cindex==80){
					no=527;
				}else if(cindex==79){
					no=528;
				}else if(cindex==78){
					no=529;
				}else if(cindex==77){
					no=530;
				}
				else if(cindex==76){
					no=531;
				}else if(cindex==75){
					no=532;
				}else if(cindex==74){
					no=533;
				}
				else if(cindex==73){
					no=534;
				}else if(cindex==72){
					no=535;
				}else if(cindex==71){
					no=536;
				}
				else if(cindex==70){
					no=537;
				}else if(cindex==69){
					no=538;
				}else if(cindex==68){
					no=539;
				}else if(cindex==67){
					no=540;
				}else if(cindex==66){
					no=541;
				}else if(cindex==65){
					no=542;
				}else if(cindex==64){
					no=543;
				}
				
				else if(cindex==63){
					no=544;
				}else if(cindex==62){
					no=545;
				}else if(cindex==61){
					no=546;
				}else if(cindex==60){
					no=547;
				}else if(cindex==59){
					no=548;
				}else if(cindex==58){
					no=549;
				}else if(cindex==57){
					no=550;
				}
				
				else if(cindex==56){
					no=551;
				}else if(cindex==55){
					no=552;
				}else if(cindex==54){
					no=553;
				}else if(cindex==53){
					no=554;
				}else if(cindex==52){
					no=555;
				}else if(cindex==51){
					no=556;
				}else if(cindex==50){
					no=557;
				}
				
				else if(cindex==49){
					no=558;
				}else if(cindex==48){
					no=559;
				}else if(cindex==47){
					no=560;
				}else if(cindex==46){
					no=561;
				}else if(cindex==45){
					no=562;
				}else if(cindex==44){
					no=563;
				}else if(cindex==43){
					no=564;
				}
				else if(cindex==42){
					no=565;
				}else if(cindex==41){
					no=566;
				}else if(cindex==40){
					no=567;
				}else if(cindex==39){
					no=568;
				}else if(cindex==38){
					no=569;
				}else if(cindex==37){
					no=570;
				}else if(cindex==36){
					no=571;
				}
				else if(cindex==35){
					no=572;
				}else if(cindex==34){
					no=573;
				}else if(cindex==33){
					no=574;
				}else if(cindex==32){
					no=575;
				}else if(cindex==31){
					no=576;
				}else if(cindex==30){
					no=577;
				}else if(cindex==29){
					no=578;
				}
				else if(cindex==28){
					no=579;
				}else if(cindex==27){
					no=580;
				}else if(cindex==26){
					no=581;
				}else if(cindex==25){
					no=582;
				}else if(cindex==24){
					no=583;
				}else if(cindex==23){
					no=584;
				}else if(cindex==22){
					no=585;
				}
				else if(cindex==21){
					no=586;
				}else if(cindex==20){
					no=587;
				}else if(cindex==19){
					no=588;
				}else if(cindex==18){
					no=589;
				}else if(cindex==17){
					no=590;
				}else if(cindex==16){
					no=591;
				}else if(cindex==15){
					no=592;
				}
				else if(cindex==14){
					no=593;
				}else if(cindex==13){
					no=594;
				}else if(cindex==12){
					no=595;
				}else if(cindex==11){
					no=596;
				}else if(cindex==10){
					no=597;
				}else if(cindex==9){
					no=598;
				}else if(cindex==8){
					no=599;
				}
				else if(cindex==7){
					no=600;
				}else if(cindex==6){
					no=601;
				}else if(cindex==5){
					no=602;
				}else if(cindex==4){
					no=603;
				}else if(cindex==3){
					no=604;
				}else if(cindex==2){
					no=605;
				}else if(cindex==1){
					// cindex 1 is the last case. cindex 0, a valid imageIds slot, has no case, so
					// no keeps whatever the previous tap left in it.
					no=606;
				}
				
				// A Helper is created for each tap and opened only around the single insert, then
				// closed before the dialog is built.
				Helper help=new Helper(getApplicationContext());
				help.open();
				// posti and arrStrQuranHead are set in updatePage, so a page must have been
				// rendered before this is tapped.
				help.insertBookMark(arrStrQuranHead[posti],mCurlView.getCurrentIndex(), no);
				help.close();
				
				// The dialog has no title and a transparent window background, so only the
				// bookmark_done layout shows; its message uses the bold typeface.
				final Dialog dialog_confirm=new Dialog(QuranBookActivity.this);
				dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog_confirm.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog_confirm.setContentView(R.layout.bookmark_done);
				TextView txt=(TextView)dialog_confirm.findViewById(R.id.txtlogin);
				txt.setText(getResources().getString(R.string.page_bookmrk));
				txt.setTypeface(typeBold);
				dialog_confirm.show();
				// new Handler() binds to the thread running onClick, which is the UI thread. After
				// 1000 ms the runnable closes the dialog on that same thread without any user
				// action.
				new Handler().postDelayed(new Runnable() {
					
					@Override
				public void run() {
					dialog_confirm.cancel();
					dialog_confirm.dismiss();

					 }
				}, 1000);
				}else{
					
					// Same one-second dialog as above, but with the already-bookmarked message;
					// nothing is written to the database on this path.
					final Dialog dialog_confirm=new Dialog(QuranBookActivity.this);
					dialog_confirm.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog_confirm.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog_confirm.setContentView(R.layout.bookmark_done);
					TextView txt=(TextView)dialog_confirm.findViewById(R.id.txtlogin);
					txt.setText(getResources().getString(R.string.alredy_bookamrk));
					txt.setTypeface(typeBold);
					dialog_confirm.show();
					new Handler().postDelayed(new Runnable() {
						
						@Override
					public void run() {
						dialog_confirm.cancel();
						dialog_confirm.dismiss();

						 }
					}, 1000);
					
				}
			}
		});
		
		// Saves the view index under page_index_quran before finish, the same key onBackPressed
		// writes, so both ways out leave the same saved page.
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor e = spref.edit();
				e.putInt("page_index_quran", mCurlView.getCurrentIndex());
				// commit writes synchronously and returns once stored, so the value is saved
				// before finish runs.
				e.commit();
				finish();
			}
		});
    }
	
	/**
	 * super.onBackPressed finishes the activity, but finishing takes effect later. The lines after
	 * it still run, and mCurlView can still report its index.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		SharedPreferences.Editor e = spref.edit();
		e.putInt("page_index_quran", mCurlView.getCurrentIndex());
		e.commit();
	}

	@Override
    public void onPause() {
        super.onPause();
        // The curl view receives the pause and resume calls right after the activity's own, so its
        // state follows the activity lifecycle.
        mCurlView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mCurlView.onResume();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // The boxed Integer returned here comes back from getLastNonConfigurationInstance at the
        // top of onCreate when the activity is recreated for a configuration change.
        return mCurlView.getCurrentIndex();
    }

    /**
     * Bitmap provider.
     */
    private class PageProvider implements CurlView.PageProvider {

        /**
         * One page per imageIds slot. Any index passed to loadBitmap must stay in 0 to 605,
         * because imageIds.get throws IndexOutOfBoundsException outside that range.
         */
        @Override
        public int getPageCount() {
            return size;
        }

        /**
         * Builds a white width-by-height bitmap, draws the page image scaled and centred inside a
         * 7-pixel margin with a 1-pixel border allowance, then returns a copy mirrored left to
         * right.
         */
        private Bitmap loadBitmap(int width, int height, int index) {
        	 b_index=index;
        	 Log.e("index is","cindex: "+mCurlView.getCurrentIndex());
        	 System.out.println("my: "+index);
            // ARGB_8888 uses 4 bytes per pixel, so a 720 by 1280 page takes about 3.7 MB here, and
            // the mirrored copy returned below takes as much again.
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // 0xFFFFFFFF is opaque white, so the margin around the image and any letterbox space
            // stay white.
            b.eraseColor(0xFFFFFFFF);
            Canvas c = new Canvas(b);
            Drawable d = getResources().getDrawable(imageIds.get(index));

            int margin = 7;
            int border = 1;
            // r is the area inside the margin. For a 720 by 1280 page it spans x 7 to 713 and y 7
            // to 1273, which is 706 by 1266 pixels.
            Rect r = new Rect(margin, margin, width - margin, height - margin);

            // Fit the image inside the page, keeping its aspect ratio.
            int imageWidth = r.width() - (border * 2);
            // Width is tried first: with r 706 wide and an 800 by 1200 image, imageWidth is 704
            // and imageHeight is 1200 * 704 / 800 = 1056. Integer division truncates, and the
            // drawable must report a positive intrinsic width and height.
            int imageHeight = d.getIntrinsicHeight() * imageWidth / d.getIntrinsicWidth();
            // If the scaled height does not fit, height is pinned and width is rescaled. With r
            // 1266 high and a 600 by 1500 image, the first try gives 1760, so height becomes 1264
            // and width 600 * 1264 / 1500 = 505.
            if (imageHeight > r.height() - (border * 2)) {
                imageHeight = r.height() - (border * 2);
                imageWidth = d.getIntrinsicWidth() * imageHeight / d.getIntrinsicHeight();
            }

            // Center the image in page.
            r.left += ((r.width() - imageWidth) / 2) - border;
            // r.width() and r.height() are read before the += changes left or top, so they still
            // measure the margin box. With r 706 by 1266 and a 704 by 1056 image, left stays 7 and
            // right becomes 713; top gains (1266 - 1056) / 2 - 1 = 104, giving 111, and bottom
            // becomes 1169.
            r.right = r.left + imageWidth + border + border;
            r.top += ((r.height() - imageHeight) / 2) - border;
            r.bottom = r.top + imageHeight + border + border;

            // Draw border around the image.
            Paint p = new Paint();
            p.setColor(0xf0f0f0);
            c.drawRect(r, p);
            // Removing the border on all four sides leaves exactly imageWidth by imageHeight for
            // the drawable: x 8 to 712 and y 112 to 1168 in the example above.
            r.left += border;
            r.right -= border;
            r.top += border;
            r.bottom -= border;

          d.setBounds(r);
          d.draw(c);

            // preScale(-1, 1) flips x. Because that matrix is not the identity, createBitmap
            // returns a new bitmap mirrored left to right, and updatePage places it on the page's
            // back side.
            Matrix m = new Matrix();
            m.preScale(-1, 1);
            return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(),m,true);

        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {

                	// The bitmap goes on CurlPage.SIDE_BACK only; no front texture is set in this
                	// method.
                	Bitmap front = loadBitmap(width, height, index);
                	 page.setTexture(front, CurlPage.SIDE_BACK);
                	 SharedPreferences.Editor e = spref.edit();
     				// Written on every render, so page_index_quran holds the last rendered index
     				// even if the activity ends without going through either back path.
     				e.putInt("page_index_quran", index);
     				e.commit();
     				
     				System.out.println("page no: "+index);
     				Log.e("index is","curr index: "+index);
     				// The heading array is reloaded from resources on every call. setHead,
     				// setBookmark and the bookmark insert all index into it with posti.
     				arrStrQuranHead = getResources().getStringArray(R.array.quran_chapters_head);
     				
     				// Read for setBookmark; the heading slot itself is derived from the index
     				// parameter, not from this value.
     				int currentIndex=mCurlView.getCurrentIndex();
					// Map the page index to its chapter heading.
					if(index== size || index==605){
         				
         				// The bounds are the start indexes from onCreate. posti p covers the
         				// indexes strictly between position p's start index and position p+1's:
         				// position 4 opens at 501 and position 5 at 479, so posti 4 covers 480 to
         				// 500. Index 606 or 605 gives 0.
         				posti=0;
          				
         			}else if( index<size && index>557){
         				
         				// Example: index 580 satisfies 580 < 606 and 580 > 557, so posti is 1; the
         				// range runs from 558 to 604, because 605 is caught by the first test.
         				posti=1;
          				
         			}else if(index<557 && index>530 ){
         				
         				posti=2;
          				
        			}else if(index<530 && index>501 ){
        				posti=3;
         				
        			}
        			else if(index<501 && index>479){
         				
         				posti=4;
          				
         			}else if(index<479 && index>456){
         				posti=5;
         				
         			}else if(index<456 && index>430){
         				posti=6;
         				
         			}else if(index<430 && index>420){
         				posti=7;
         				
         			}else if(index<420 && index>399){
         				posti=8;
         				
         			}else if(index<399 && index>386){
        				
        				posti=9;
        				
        			}
        			else if(index<386 && index>372){
         				
         				// Example: index 380 lies between 372 and 386, so posti is 10, the slot
         				// whose start index in onCreate is 386.
         				posti=10;
          				
         			}else if(index<372 && index>358){
         				
         				posti=11;
          				
         			}else if(index<358 && index>352){
         				
         				posti=12;
          				
         			}else if(index<352 && index>346){
         				posti=13;
         				
         			}else if(index<346 && index>340){
         				posti=14;
         				
         			}else if(index<340 && index>325){
         				posti=15;
         				
         			}else if(index<325 && index>314){
         				posti=16;
         				
         			}else if(index<314 && index>306){
        				
        				posti=17;
        				
        			}
        			else if(index<306 && index>295){
        				posti=18;
        				
         			}else if(index<295 && index>285){
         				posti=19;
          				
         			}else if(index<285 && index>276){
         				posti=20;
         				
         			}else if(index<276 && index>265){
         				posti=21;
         				
         			}else if(index<265 && index>257){
         				posti=22;
         				
         			}else if(index<257 && index>248){
        				
        				posti=23;
        				
        			}
        			else if(index<248 && index>241 ){
        				posti=24;
        				
        			}
        			else if(index<241 && index>231 ){
        				// Example: index 235 is below 241 and above 231, giving posti 25.
        				posti=25;
         				
        			}
        			else if(index<231 && index>222 ){
        				posti=26;
         				
        			}
        			else if(index<222 && index>211 ){
        				posti=27;
         				
        			}
        			else if(index<211 && index>203 ){
        				posti=28;
         				
        			}
        			else if(index<203 && index>196 ){
        				posti=29;
         				
        			}
        			else if(index<196 && index>192 ){
        				posti=30;
         				
        			}
        			else if(index<192 && index>189 ){
        				posti=31;
         				
        			}
        			else if(index<189 && index>179 ){
        				posti=32;
         				
        			}
        			else if(index<179 && index>173 ){
        				posti=33;
         				
        			}
        			else if(index<173 && index>167 ){
        				posti=34;
         				
        			}
        			else if(index<167 && index>162 ){
        				posti=35;
         				
        			}
        			else if(index<162 && index>155 ){
        				posti=36;
         				
         			}else if(index<155 && index>149){
        				
        				posti=37;
        				
        			}else if(index<149 && index>140){
        				posti=38;
        				
         			}else if(index<140 && index>130){
         				posti=39;
          				
         			}else if(index<130 && index>124){
         				posti=40;
         				
         			}else if(index<124 && index>118){
         				posti=41;
         				
         			}else if(index<118 && index>112){
         				posti=42;
         				
         			}else if(index<112 && index>109){
        				
        				posti=43;
        				
        			}
        			else if(index<109 && index>105 ){
        				posti=44;
        				
        			}
        			else if(index<105 && index>101 ){
        				posti=45;
         				
        			}
        			else if(index<101 && index>96 ){
        				posti=46;
         				
        			}
        			else if(index<96 && index>92 ){
        				posti=47;
         				
        			}
        			else if(index<92 && index>89 ){
        				// Example: index 90 lies between 89 and 92, giving posti 48; the ranges
        				// narrow here to one or two pages.
        				posti=48;
         				
        			}
        			else if(index<89  && index>87 ){
        				posti=49;
         				
        			}
        			else if(index<87 && index>84 ){
        				posti=50;
         				
        			}
        			else if(index<84 && index>81 ){
        				posti=51;
         				
        			}else if(index<81 && index>79){
        				posti=52;
        				
         			}else if(index<79 && index>76){
         				posti=53;
          				
         			}else if(index<76 && index>73){
         				posti=54;
         				
         			}else if(index<73 && index>70){
         				posti=55;
         				
         			}else if(index<70 && index>65){
         				posti=56;
         				
         			}else if(index<65 && index>62){
        				posti=57;
        				
        			}
        			else if(index<62  && index>58){
        				posti=58;
        				
        			}
        			else if(index<58  && index>56){
        				posti=59;
        				
        			}
        			else if(index<56  && index>54){
        				posti=60;
        				
        			}
        			else if(index==54 ){
        				// From index 54 down, several slots are single values: 54 gives 61, 33
        				// gives 72, 30 gives 74 and 25 gives 77.
        				posti=61;
        				
        			}
        			else if(index<53 && index>51 ){
        				posti=62;
        				
        			}
        			else if(index<51 && index>49 ){
        				posti=63;
        				
        			}else if(index<49 && index>47){
        				posti=64;
        				
         			}else if(index<47 && index>45){
         				posti=65;
          				
         			}else if(index<45 && index>43){
         				posti=66;
         				
         			}else if(index<43 && index>41){
         				posti=67;
         				
         			}else if(index<41 && index>39){
         				posti=68;
         				
         			}else if(index<39 && index>37){
        				posti=69;
        				
        			}
        			else if(index<37 && index>35 ){
        				posti=70;
        				
        			}
        			else if(index<35  && index>33){
        				posti=71;
        				
        			}
        			else if(index==33 ){
        				posti=72;
        				
        			}
        			else if(index<32 && index>30 ){
        				posti=73;
        				
        			}
        			else if(index==30 ){
        				posti=74;
        				
        			}
        			else if(index<29 && index>27 ){
        				posti=75;
        				
        			}
        			else if(index<27 && index>25 ){
        				posti=76;
        				
        			}
        			else if(index==25){
        				posti=77;
        				
         			}else if(index<24  && index>22){
        				
        				posti=78;
        				
        			}else if(index==22 ){
        				posti=79;
        				
         			}else if(index==21){
         				posti=80;
          				
         			}else if(index==20){
         				posti=81;
         				
         			}else if(index<20 && index>18){
         				posti=82;
         				
         			}else if(index==18){
         				posti=83;
         				
         			}else if(index==17){
        				posti=84;
        				
        			}
        			else if(index==16 ){
        				posti=85;
        				
        			}
        			else if(index==16  ){
        				posti=86;
        				
        			}
        			else if(index==15 ){
        				posti=87;
        				
        			}
        			else if(index==14)
        			{
        				posti=88;
        				
        			}
        			else if(index==13 ){
        				posti=89;
        				
        			}
        			else if(index==12){
        				posti=90;
        				
        			}
        			else if(index==12){
        				posti=91;
        				
         			}else if(index==11){
        				posti=92;
        				
        			}else if(index==11 ){
        				posti=93;
        				
         			}else if(index==10){
         				posti=94;
          				
         			}else if(index==10){
         				posti=95;
         				
         			}else if(index==9){
         				posti=96;
         				
         			}else if(index==9){
         				posti=97;
         				
         			}else if(index==8){
        				posti=98;
        				
        			}
        			else if(index==8 ){
        				posti=99;
        				
        			}
        			else if(index==7 ){
        				posti=100;
        				
        			}
        			else if(index==7 ){
        				posti=101;
        				
        			}
        			else if(index==6 ){
        				posti=102;
        				
        			}else if(index==6){
       				posti=103;
       				
       			}else if(index==6 ){
       				posti=104;
        				
        			}else if(index==5){
        				posti=105;
         				
        			}else if(index==5){
        				posti=106;
        				
        			}else if(index==5){
        				posti=107;
        				
        			}else if(index==4){
           				posti=108;
           				
           			}else if(index==4 ){
           				posti=109;
            				
            			}
            			else if(index==4 ){
            				posti=110;
            				
         			}else if(index==3){
         				posti=111;
          				
         			}else if(index==3){
         				posti=112;
         				
         			}else if(index<3){
         				// Anything below 3, including 0, gives 113. The small indexes above it use
         				// equality tests: 12 gives 90, 8 gives 98 and 3 gives 111.
         				posti=113;
         				
        			}
					
					// Both calls set the header from arrStrQuranHead. They run through
					// runOnUiThread, so the TextView is touched on the UI thread whichever thread
					// calls updatePage.
					setHead(posti);
					// Besides the header, setBookmark writes posti and the view's current index to
					// preferences, so every render also updates position_quran and inDex.
					setBookmark(posti, currentIndex);
					SharedPreferences.Editor e1 = spref.edit();
          			// page_index receives the same rendered index that page_index_quran got at the
          			// top of this method.
          			e1.putInt("page_index", index);
          			e1.commit();
        }
    }
    /**
     * pos must be a valid index into arrStrQuranHead, which is loaded in updatePage.
     */
    public void setHead(final  int pos) {
    	// pos is final so the anonymous runnable can capture it. The array lookup happens when the
    	// UI thread runs the runnable, against whatever arrStrQuranHead holds at that moment.
    	runOnUiThread(new Runnable() {
    		
    		@Override
    		public void run() {
    			txtHead.setText(arrStrQuranHead[pos]);
    		}
    	});
    }
	
	 /**
	  * Saves posti under position_quran and mCurlView's current index under inDex, then sets the
	  * header text the same way setHead does.
	  */
	 public void setBookmark(final int posti,int index) {

		 Log.e("posti", String.valueOf(posti));
		 
		 // commit writes synchronously. Because updatePage calls this for every rendered page,
		 // each page turn performs these writes in addition to the two in updatePage.
		 SharedPreferences.Editor e = spref.edit();
			e.putInt("position_quran", posti);
			e.putInt("inDex", mCurlView.getCurrentIndex());
			e.commit();
			   
	        runOnUiThread(new Runnable() {
	            
	            @Override
	            public void run() {
	              txtHead.setText(arrStrQuranHead[posti]);
	            }
	        });
	    }
	 
	 /**
	  * Returns true when the text in column 2 of any bookmark row equals the decimal form of
	  * cindex, ignoring case. An empty cursor leaves the list empty and gives false, so the caller
	  * goes on to insert.
	  */
	 private boolean loaddata (int cindex){
			
			// Collects the column 2 text of every bookmark row before the search loop runs.
			final ArrayList<String> bm = new ArrayList<String>();

			Helper help = new Helper(this);
			
			Cursor c = help.getBookMarks();
			c.moveToFirst();
			// The result of this moveToFirst call decides whether to read: it is false on an empty
			// cursor, so the do-while only runs when a first row exists.
			if (c.moveToFirst()) {
				do {
					c.getString(1);
					String pageNo = c.getString(2);
					c.getString(0);
					
					bm.add(pageNo);
				} while (c.moveToNext());
			}

			boolean a = false;
			
			for (int i = 0; i < bm.size(); i++) {
				
				// Example: cindex 400 matches a row whose column 2 holds "400". The loop keeps
				// scanning after a match, but a is not reset, so one match is enough.
				if(String.valueOf(cindex).equalsIgnoreCase(bm.get(i))){
					
					a = true;
					
				}
				
			}
			
			return a;
		}

	 /**
	  * Runs whenever the CurlView reports a new size, so after rotation or resizing the view is
	  * set again to view mode 1 with all four margins at 0.
	  */
	 private class SizeChangedObserver implements CurlView.SizeChangedObserver {
	        @Override
	        public void onSizeChanged(int w, int h) {
	               mCurlView.setViewMode(1);
	                mCurlView.setMargins(0f, 0f, 0f, 0f);
	        }
	    }
}
