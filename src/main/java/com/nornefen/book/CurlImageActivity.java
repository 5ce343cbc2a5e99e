/*
 * Shows a fixed book of 189 drawable images as turnable pages in a CurlView, and keeps the header
 * set to the section of the page being built. onCreate fills imageIds from the last section down
 * to ss1. It then picks a start index from the "position" extra or from the index retained across
 * a configuration change, and hands PageProvider and SizeChangedObserver to the view. The view
 * calls getPageCount and updatePage; updatePage renders a framed, mirrored bitmap for the index,
 * saves the index and its section number in the "position" preferences file and posts
 * chapters[posti] to txtHead. The page count in size, the order of imageIds and the index bounds
 * in onCreate and updatePage must stay in step.
 */
package com.nornefen.book;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;
import com.nornefen.book.widgets.CurlPage;
import com.nornefen.book.widgets.CurlView;

import java.util.ArrayList;
import java.util.HashMap;

public class CurlImageActivity extends Activity {
    /**
     * Page-curl widget from the layout; it calls back into PageProvider for the page count and for
     * each page's bitmap, and its current index is what survives a configuration change.
     */
    private CurlView mCurlView;
	/**
	 * Number of pages handed to the view, set to 189 in onCreate to match the entries added to
	 * imageIds; it is both the page count and the bound of the map loop, so a list change needs a
	 * matching change here or imageIds.get throws.
	 */
	private int size;
	/**
	 * Reverse lookup from drawable id to its index in imageIds, filled in onCreate for the first
	 * size entries.
	 */
	private HashMap<Integer,Integer>map;
	/**
	 * Drawable ids in the order the view indexes pages: entry 0 is ss27_7 and entry 188 is ss1_1,
	 * so the list runs from the highest section number down to ss1.
	 */
	private ArrayList<Integer>imageIds;
	private ImageView imgBack;
	private TextView txtHead;
	/**
	 * Set in updatePage to size minus index, so index 188 gives 1 and index 0 gives 189.
	 */
	private int page_no;
	/**
	 * Title from the "head" intent extra, shown in txtHead until updatePage replaces it with a
	 * section name.
	 */
	private String head;
	private Typeface typeBold, typeRegular;
	private Global globalClass;
	/**
	 * Preferences file "position"; updatePage writes the keys "page_index" and "position" here and
	 * onBackPressed removes "page_index".
	 */
	private SharedPreferences spref;
	/**
	 * Section number 0 to 26 derived from the page index in updatePage; the header Runnables read
	 * this field when they run, not a copy taken when they were posted.
	 */
	private int posti;
	/**
	 * Section titles loaded from a string array resource on each updatePage call and indexed by
	 * posti.
	 */
	private String[]chapters;
	private ArrayList<Integer>pageIds;
	/**
	 * Section requested by the caller through the "position" intent extra, 0 when the extra is
	 * absent; onCreate turns it into a start index.
	 */
	private int position;
    /**
     * Builds the page list, chooses where to open and wires the provider and observer into the
     * view; the view and txtHead lookups follow setContentView because findViewById needs the
     * inflated layout.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalClass = new Global(this);
		FontsOverride.setDefaultFont(this, "DEFAULT",
				globalClass.fontNormal());
		// Bold header typeface loaded from the asset path Global supplies; createFromAsset throws
		// if that asset cannot be found.
		typeBold=Typeface.createFromAsset(getAssets(),globalClass.fontMedium());
		typeRegular=Typeface.createFromAsset(getAssets(),globalClass.fontNormal());
        setContentView(R.layout.curl_activity);
        spref=getSharedPreferences("position", MODE_PRIVATE);
        // Start page defaults to 0 and is replaced by the retained index or by the position lookup
        // below.
        int index = 0;
        if(getLastNonConfigurationInstance() != null ) {
        	// onRetainNonConfigurationInstance returns the current index as a boxed Integer, so
        	// this cast and unboxing match it.
        	index  = (Integer)getLastNonConfigurationInstance();
        }

        head=getIntent().getStringExtra("head");
       position=getIntent().getIntExtra("position", 0);
        // Fixed page count; it has to equal the number of add calls below, since getPageCount
        // reports it and the map loop reads imageIds up to it.
        size=189;
        imageIds=new ArrayList<Integer>();
        // Pages go in from the last section's last image down to ss1_1. Running totals per block
        // are ss27 7, ss26 11, ss25 15, ss24 22 and so on up to 189 after ss1, and these totals
        // are the start indexes in the position lookup and the range bounds in updatePage.
        imageIds.add(R.drawable.ss27_7);
        imageIds.add(R.drawable.ss27_6);
        imageIds.add(R.drawable.ss27_5);
        imageIds.add(R.drawable.ss27_4);
        imageIds.add(R.drawable.ss27_3);
        imageIds.add(R.drawable.ss27_2);
        imageIds.add(R.drawable.ss27_1);
        
        imageIds.add(R.drawable.ss26_4);
        imageIds.add(R.drawable.ss26_3);
        imageIds.add(R.drawable.ss26_2);
        imageIds.add(R.drawable.ss26_1);
        imageIds.add(R.drawable.ss25_4);
        imageIds.add(R.drawable.ss25_3);
        imageIds.add(R.drawable.ss25_2);
        imageIds.add(R.drawable.ss25_1);

        imageIds.add(R.drawable.ss24_7);
        imageIds.add(R.drawable.ss24_6);
        imageIds.add(R.drawable.ss24_5);
        imageIds.add(R.drawable.ss24_4);
        imageIds.add(R.drawable.ss24_3);
        imageIds.add(R.drawable.ss24_2);
        imageIds.add(R.drawable.ss24_1);
        
        imageIds.add(R.drawable.ss23_2);
        imageIds.add(R.drawable.ss23_1);
        imageIds.add(R.drawable.ss22_2);
        imageIds.add(R.drawable.ss22_1);
        imageIds.add(R.drawable.ss21_5);
        imageIds.add(R.drawable.ss21_4);
        imageIds.add(R.drawable.ss21_3);
        imageIds.add(R.drawable.ss21_2);
        imageIds.add(R.drawable.ss21_1);
        imageIds.add(R.drawable.ss20_2);
        imageIds.add(R.drawable.ss20_1);
        imageIds.add(R.drawable.ss19_2);
        imageIds.add(R.drawable.ss19_1);
        
        imageIds.add(R.drawable.ss18_8);
        imageIds.add(R.drawable.ss18_7);
        imageIds.add(R.drawable.ss18_6);
        imageIds.add(R.drawable.ss18_5);
        imageIds.add(R.drawable.ss18_4);
        imageIds.add(R.drawable.ss18_3);
        imageIds.add(R.drawable.ss18_2);
        imageIds.add(R.drawable.ss18_1);
        imageIds.add(R.drawable.ss17_21);
        imageIds.add(R.drawable.ss17_20);
        imageIds.add(R.drawable.ss17_19);
        imageIds.add(R.drawable.ss17_18);
        imageIds.add(R.drawable.ss17_17);
        imageIds.add(R.drawable.ss17_16);
        imageIds.add(R.drawable.ss17_15);
        imageIds.add(R.drawable.ss17_14);
        imageIds.add(R.drawable.ss17_13);
        imageIds.add(R.drawable.ss17_12);
        imageIds.add(R.drawable.ss17_11);
        imageIds.add(R.drawable.ss17_10);
        imageIds.add(R.drawable.ss17_9);
        imageIds.add(R.drawable.ss17_8);
        imageIds.add(R.drawable.ss17_7);
        imageIds.add(R.drawable.ss17_6);
        imageIds.add(R.drawable.ss17_5);
        imageIds.add(R.drawable.ss17_4);
        imageIds.add(R.drawable.ss17_3);
        imageIds.add(R.drawable.ss17_2);
        imageIds.add(R.drawable.ss17_1);
        // The ss16 block holds 56 images at indexes 64 to 119, the widest range in updatePage.
        imageIds.add(R.drawable.ss16_56);
        imageIds.add(R.drawable.ss16_55);
        imageIds.add(R.drawable.ss16_54);
        imageIds.add(R.drawable.ss16_53);
        imageIds.add(R.drawable.ss16_52);
        imageIds.add(R.drawable.ss16_51);
        imageIds.add(R.drawable.ss16_50);
        imageIds.add(R.drawable.ss16_49);
        imageIds.add(R.drawable.ss16_48);
        imageIds.add(R.drawable.ss16_47);
        imageIds.add(R.drawable.ss16_46);
        imageIds.add(R.drawable.ss16_45);
        imageIds.add(R.drawable.ss16_44);
        imageIds.add(R.drawable.ss16_43);
        imageIds.add(R.drawable.ss16_42);
        imageIds.add(R.drawable.ss16_41);
        imageIds.add(R.drawable.ss16_40);
        imageIds.add(R.drawable.ss16_39);
        imageIds.add(R.drawable.ss16_38);
        imageIds.add(R.drawable.ss16_37);
        imageIds.add(R.drawable.ss16_36);
        imageIds.add(R.drawable.ss16_35);
        imageIds.add(R.drawable.ss16_34);
        imageIds.add(R.drawable.ss16_33);
        imageIds.add(R.drawable.ss16_32);
        imageIds.add(R.drawable.ss16_31);
        imageIds.add(R.drawable.ss16_30);
        imageIds.add(R.drawable.ss16_29);
        imageIds.add(R.drawable.ss16_28);
        imageIds.add(R.drawable.ss16_27);
        imageIds.add(R.drawable.ss16_26);
        imageIds.add(R.drawable.ss16_25);
        imageIds.add(R.drawable.ss16_24);
        imageIds.add(R.drawable.ss16_23);
        imageIds.add(R.drawable.ss16_22);
        imageIds.add(R.drawable.ss16_21);
        imageIds.add(R.drawable.ss16_20);
        imageIds.add(R.drawable.ss16_19);
        imageIds.add(R.drawable.ss16_18);
        imageIds.add(R.drawable.ss16_17);
        imageIds.add(R.drawable.ss16_16);
        imageIds.add(R.drawable.ss16_15);
        imageIds.add(R.drawable.ss16_14);
        imageIds.add(R.drawable.ss16_13);
        imageIds.add(R.drawable.ss16_12);
        imageIds.add(R.drawable.ss16_11);
        imageIds.add(R.drawable.ss16_10);
        imageIds.add(R.drawable.ss16_9);
        imageIds.add(R.drawable.ss16_8);
        imageIds.add(R.drawable.ss16_7);
        imageIds.add(R.drawable.ss16_6);
        imageIds.add(R.drawable.ss16_5);
        imageIds.add(R.drawable.ss16_4);
        imageIds.add(R.drawable.ss16_3);
        imageIds.add(R.drawable.ss16_2);
        imageIds.add(R.drawable.ss16_1);

        imageIds.add(R.drawable.ss15_3);
        imageIds.add(R.drawable.ss15_2);
        imageIds.add(R.drawable.ss15_1);
        imageIds.add(R.drawable.ss14_5);
        imageIds.add(R.drawable.ss14_4);
        imageIds.add(R.drawable.ss14_3);
        imageIds.add(R.drawable.ss14_2);
        imageIds.add(R.drawable.ss14_1);
        imageIds.add(R.drawable.ss13_1);
        imageIds.add(R.drawable.ss12_2);
        imageIds.add(R.drawable.ss12_1);
        imageIds.add(R.drawable.ss11_6);
        imageIds.add(R.drawable.ss11_5);
        imageIds.add(R.drawable.ss11_4);
        imageIds.add(R.drawable.ss11_3);
        imageIds.add(R.drawable.ss11_2);
        imageIds.add(R.drawable.ss11_1);
        
        imageIds.add(R.drawable.ss10_7);
        imageIds.add(R.drawable.ss10_6);
        imageIds.add(R.drawable.ss10_5);
        imageIds.add(R.drawable.ss10_4);
        imageIds.add(R.drawable.ss10_3);
        imageIds.add(R.drawable.ss10_2);
        imageIds.add(R.drawable.ss10_1);
        
        imageIds.add(R.drawable.ss9_6);
        imageIds.add(R.drawable.ss9_5);
        imageIds.add(R.drawable.ss9_4);
        imageIds.add(R.drawable.ss9_3);
        imageIds.add(R.drawable.ss9_2);
        imageIds.add(R.drawable.ss9_1);
        
        imageIds.add(R.drawable.ss8_7);
        imageIds.add(R.drawable.ss8_6);
        imageIds.add(R.drawable.ss8_5);
        imageIds.add(R.drawable.ss8_4);
        imageIds.add(R.drawable.ss8_3);
        imageIds.add(R.drawable.ss8_2);
        imageIds.add(R.drawable.ss8_1);
        
        imageIds.add(R.drawable.ss7_6);
        imageIds.add(R.drawable.ss7_5);
        imageIds.add(R.drawable.ss7_4);
        imageIds.add(R.drawable.ss7_3);
        imageIds.add(R.drawable.ss7_2);
        imageIds.add(R.drawable.ss7_1);
        
        imageIds.add(R.drawable.ss6_2);
        imageIds.add(R.drawable.ss6_1);
        
        imageIds.add(R.drawable.ss5_4);
        imageIds.add(R.drawable.ss5_3);
        imageIds.add(R.drawable.ss5_2);
        imageIds.add(R.drawable.ss5_1);
        
        imageIds.add(R.drawable.ss4_1);
        
        imageIds.add(R.drawable.ss3_3);
        imageIds.add(R.drawable.ss3_2);
        imageIds.add(R.drawable.ss3_1);
        imageIds.add(R.drawable.ss2_8);
        imageIds.add(R.drawable.ss2_7);
        imageIds.add(R.drawable.ss2_6);
        imageIds.add(R.drawable.ss2_5);
        imageIds.add(R.drawable.ss2_4);
        imageIds.add(R.drawable.ss2_3);
        imageIds.add(R.drawable.ss2_2);
        imageIds.add(R.drawable.ss2_1);
        imageIds.add(R.drawable.ss1_8);
        imageIds.add(R.drawable.ss1_7);
        imageIds.add(R.drawable.ss1_6);
        imageIds.add(R.drawable.ss1_5);
        imageIds.add(R.drawable.ss1_4);
        imageIds.add(R.drawable.ss1_3);
        imageIds.add(R.drawable.ss1_2);
        imageIds.add(R.drawable.ss1_1);
        // Chooses the start page from the "position" extra, unless an index was restored from
        // getLastNonConfigurationInstance after a rotation. A position outside 0..26 keeps 0.
        if(getLastNonConfigurationInstance() != null){
        	// the restored index stays
        }else if(position==0){
        	// Position 0 sets index to size, 189, one past ss1_1 at 188 and the top of the range
        	// that updatePage maps to posti 0.
        	index=size;
        }else if(position==1){
	        	// Each position n from 1 to 26 opens on the first entry of the ssn block: 181 is
	        	// ss1_8, 173 is ss2_8, down to 7 for ss26_4. updatePage then reports posti n minus
	        	// 1 for that index, so 181 gives posti 0.
	        	index=181;
	        }
        else if(position==2){
        	index=173;
        }
        else if(position==3){
        	index=170;
        }
        else if(position==4){
        	index=169;
        }
        else if(position==5){
        	index=165;
        }
        else if(position==6){
        	index=163;
        }
        else if(position==7){
        	index=157;
        }
        else if(position==8){
        	index=150;
        }
        else if(position==9){
        	index=144;
        }
        else if(position==10){
        	index=137;
        }
        else if(position==11){
        	index=131;
        }
        else if(position==12){
        	index=129;
        }
        else if(position==13){
        	index=128;
        }
        else if(position==14){
        	index=123;
        }
        else if(position==15){
        	index=120;
        }
        else if(position==16){
        	// Position 16 opens at 64, ss16_56, so the ss16 block spans 64 to 119 before ss15
        	// starts at 120.
        	index=64;
        }
        else if(position==17){
        	index=43;
        }
        else if(position==18){
        	index=35;
        }
        else if(position==19){
        	index=33;
        }
        else if(position==20){
        	index=31;
        }
        else if(position==21){
        	index=26;
        }
        else if(position==22){
        	index=24;
        }
        else if(position==23){
        	index=22;
        }
        else if(position==24){
        	index=15;
        }
        else if(position==25){
        	index=11;
        }
        else if(position==26){
        	index=7;
        }  
        // Inverse of imageIds from drawable id to list index; duplicate ids would keep the last
        // index, and a size larger than the list makes imageIds.get throw
        // IndexOutOfBoundsException here.
        map=new HashMap<Integer,Integer>();
        for(int i=0;i<size;i++){
        	map.put(imageIds.get(i), i);
        }
        
        txtHead=(TextView)findViewById(R.id.txtHead);
        
        mCurlView = (CurlView) findViewById(R.id.curl);
        // PageProvider reads size, imageIds, spref and txtHead, all set above, so the provider is
        // attached only after the list and views exist.
        mCurlView.setPageProvider(new PageProvider());
        mCurlView.setSizeChangedObserver(new SizeChangedObserver());
        // Opens at the start index chosen above, either the retained one or the result of the
        // position lookup.
        mCurlView.setCurrentIndex(index);
        // Same grey as the frame painted around each page in loadBitmap.
        mCurlView.setBackgroundColor(0xFFF0F0F0);
      
            // Initial header from the "head" extra; updatePage later overwrites it with
            // chapters[posti] through runOnUiThread.
            txtHead.setText(head);
            txtHead.setTypeface(typeBold);
        
        
    }
    @Override
    public void onBackPressed() {
    	
    	super.onBackPressed();
    	// super.onBackPressed finishes the activity first; the saved "page_index" is then removed
    	// with a synchronous commit, while the "position" key written by updatePage stays.
    	android.content.SharedPreferences.Editor visiteditor = spref.edit();
		visiteditor.remove("page_index");
		visiteditor.commit();
    }
    
    @Override
    public void onPause() {
      super.onPause();
      // Passes the pause on to mCurlView; onResume below does the same for resume so the view
      // follows the activity's lifecycle.
      mCurlView.onPause();
    }

    @Override
    public void onResume() {
      super.onResume();
      mCurlView.onResume();
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
    	// Boxes the current page index for the activity recreated after a configuration change;
    	// onCreate reads it back and then skips the position lookup.
    	return mCurlView.getCurrentIndex();
    }

    /**
     * CurlView size changed observer.
     */
    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        /**
         * Each time the view reports a new size it reapplies view mode 1 and zero margins, so the
         * only inset around a page is the one loadBitmap draws.
         */
        public void onSizeChanged(int w, int h) {
            mCurlView.setViewMode(1);
            mCurlView.setMargins(0.0f, 0.0f, 0.0f, 0.0f);
        }
    }
    
    /**
     * Bitmap provider.
     */
    private class PageProvider implements CurlView.PageProvider {
    	    
        /**
         * Page count comes from size, not imageIds.size(), so the two must agree or loadBitmap
         * fails on a missing entry.
         */
        public int getPageCount() {
            return size;
        }

        /**
         * Draws the drawable for index into a new width by height bitmap, scaled to fit inside a 7
         * pixel margin and a 1 pixel grey frame, then returns a horizontally mirrored copy.
         */
        private Bitmap loadBitmap(int width, int height, int index) {
        	Log.i("index is", "cindex: "+imageIds.size());
            Log.i("index is", "cindex: "+mCurlView.getCurrentIndex());
            // ARGB_8888 takes 4 bytes per pixel, so a 720 by 1280 page allocates about 3.7 MB, and
            // the mirrored copy as much again.
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // White fills the margin and any space left beside or above the scaled image.
            b.eraseColor(0xFFFFFFFF);
            Canvas c = new Canvas(b);
            // imageIds.get throws IndexOutOfBoundsException for an index outside 0 to 188.
            Drawable d = getResources().getDrawable(
            		imageIds.get(index));

            int margin = 7;
            int border = 1;
            // Drawing area inside the margin: for a 720 by 1280 page this is 7,7 to 713,1273, so
            // 706 by 1266.
            Rect r = new Rect(margin, margin, width - margin, height - margin);

            // Fit to width first, leaving room for the frame on both sides; for a 600 by 1000
            // drawable in the 706 by 1266 area the width is 704 and the height 704*1000/600 = 1173
            // in integer arithmetic.
            int imageWidth = r.width() - (border * 2);
            // A drawable reporting an intrinsic width of 0 makes this division throw
            // ArithmeticException, as an intrinsic height of 0 does in the branch below.
            int imageHeight = imageWidth * d.getIntrinsicHeight()
                    / d.getIntrinsicWidth();
            // If the width fit is too tall, fit to height and recompute the width; 1173 is below
            // 1264 in the example, so the width fit stays.
            if (imageHeight > r.height() - (border * 2)) {
                imageHeight = r.height() - (border * 2);
                imageWidth = imageHeight * d.getIntrinsicWidth()
                        / d.getIntrinsicHeight();
            }

            // Centres the framed image; r.width() and r.height() are read before each side moves,
            // so in the example left becomes 7 + 1 - 1 = 7, right 713, top 7 + 46 - 1 = 52 and
            // bottom 52 + 1173 + 2 = 1227.
            r.left += ((r.width() - imageWidth) / 2) - border;
            r.right = r.left + imageWidth + border + border;
            r.top += ((r.height() - imageHeight) / 2) - border;
            r.bottom = r.top + imageHeight + border + border;

            // Border
            Paint p = new Paint();
            // Frame colour matches the view background set in onCreate; the drawable then covers
            // all but the outer 1 pixel of this rectangle.
            p.setColor(0xFFF0F0F0);
            c.drawRect(r, p);

            // Shrinks by the border so the drawable lands inside the frame, at 8,53 to 712,1226 in
            // the example, exactly 704 by 1173.
            r.left += border;
            r.right -= border;
            r.top += border;
            r.bottom -= border;

            d.setBounds(r);
            d.draw(c);
            Matrix mirrorMatrix = new Matrix();
            // A scale of -1 on x flips the page left to right; createBitmap with this matrix
            // returns a new bitmap of the same size with filtering on.
            mirrorMatrix.preScale(-1.0f, 1.0f);
            return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b
                    .getHeight(), mirrorMatrix, true);
        }

        /**
         * Called by the view for each page it needs: it builds the mirrored bitmap, stores the
         * index and its section in preferences and posts the matching section title to txtHead.
         */
        public void updatePage(CurlPage page, int width, int height, int index) {

        	
        	Bitmap front = loadBitmap(width, height, index);
			// The mirrored image is applied to the page's back side, CurlPage.SIDE_BACK.
			page.setTexture(front, CurlPage.SIDE_BACK);

        	page_no=size-index;
        	
        	
   		    
   		    spref.getInt("page_index", 0);
   		    // Each call records the index with a synchronous commit, so the last page built by the
   		    // view is what stays under "page_index" until Back removes it.
   		    android.content.SharedPreferences.Editor visiteditor = spref.edit();
			visiteditor.putInt("page_index",index);
			visiteditor.commit();
        	
        	// chapters needs at least 27 entries for posti 0 to 26. A shorter array throws
        	// ArrayIndexOutOfBoundsException inside the Runnable on the UI thread.
        	chapters=getResources().getStringArray(R.array.adobe_products);
        	// The ranges reverse the start indexes in onCreate: posti n covers the indexes from
        	// the start of section n+1 up to, but not including, the start of section n.
        	if(index<=189&& index>=181){
            	// Index 181 to 189 is the ss1 block plus the position 0 start. An index above 189
            	// matches no branch, so neither "position" nor the title changes.
            	posti=0;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			// runOnUiThread runs the Runnable at once when already on the UI thread and
    			// otherwise posts it; since it reads posti when it runs, an updatePage call in
    			// between changes the title it shows.
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<181&& index>=173)
            {
            	// Each branch repeats the same three steps with its own posti: store it under
            	// "position", commit, then post the title.
            	posti=1;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<173&& index>=170)
            {
            	posti=2;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index==169)
            {
            	// ss4_1 at index 169 is the only page of posti 3.
            	posti=3;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }else if(index<169&& index>=165){
            	posti=4;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<165&& index>=163)
            {
            	posti=5;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<163&& index>=157)
            {
            	posti=6;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<157&& index>=150)
            {
            	posti=7;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<150&& index>=144)
            {
            	posti=8;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<144&& index>=137)
            {
            	posti=9;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<137&& index>=131)
            {
            	posti=10;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<131&& index>=129)
            {
            	posti=11;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }else if(index==128){
            	// ss13_1 at index 128 is the only page of posti 12.
            	posti=12;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<128&& index>=123)
            {
            	posti=13;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<123&& index>=120)
            {
            	posti=14;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<120&& index>=64)
            {
            	// The ss16 block at 64 to 119; for example index 100 and the position 16 start of
            	// 64 both give posti 15.
            	posti=15;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<64&& index>=43)
            {
            	posti=16;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<43&& index>=35)
            {
            	posti=17;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<35&& index>=33)
            {
            	posti=18;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<33&& index>=31)
            {
            	posti=19;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<31&& index>=26)
            {
            	posti=20;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<26&& index>=24)
            {
            	posti=21;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<24&& index>=22)
            {
            	posti=22;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<22&& index>=15)
            {
            	posti=23;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<15&& index>=11)
            {
            	posti=24;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<11&& index>=7)
            {
            	posti=25;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            else if(index<7)
            {
            	// The ss27 block at 0 to 6 maps to posti 26, and since no lower bound is checked a
            	// negative index lands here as well.
            	posti=26;
            	android.content.SharedPreferences.Editor visiteditor1 = spref.edit();
    			visiteditor1.putInt("position",posti);
    			visiteditor1.commit();
    			runOnUiThread(new Runnable() {
    		        public void run() {
    		        	 txtHead.setText(chapters[posti]);
    		        }
    		    });
            }
            
        }
    }
}
