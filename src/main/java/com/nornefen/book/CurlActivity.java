/*
 * Shows a five-page book in a page-curl view, where each page is a bitmap drawn from HTML text.
 * onCreate attaches a PageProvider and a SizeChangedObserver to the CurlView and restores the page
 * index that onRetainNonConfigurationInstance keeps across configuration changes. The view asks
 * PageProvider.updatePage for textures, and loadBitmap builds each one by drawing a laid-out
 * TextView onto a new bitmap. Pause and resume are passed on to the view.
 */
package com.nornefen.book;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.Gravity;
import android.widget.TextView;

import com.nornefen.book.helpers.Global;
import com.nornefen.book.widgets.CurlPage;
import com.nornefen.book.widgets.CurlView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class CurlActivity extends Activity {

	private CurlView mCurlView;

	/**
	 * Base name of the PNG written by saveBitmapWithText, which gives mydir/book.png.
	 */
	private String DynamicFileName = "book";
	
	private Global globalClass;
	
	private ArrayList<Bitmap> maps;
	/**
	 * FrontIndex and BackIndex are never assigned here, so they stay 0.
	 */
	private int FrontIndex;
	private int BackIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		globalClass = new Global(CurlActivity.this);
		FontsOverride.setDefaultFont(this, "DEFAULT", globalClass.fontNormal());
		setContentView(R.layout.curl_activity);
		maps = new ArrayList<Bitmap>();
		int index = 0;
		// A non-null retained object is the Integer returned by onRetainNonConfigurationInstance,
		// so after rotation the book reopens on the same page; on a fresh start index is 0.
		if (getLastNonConfigurationInstance() != null) 
		{
			index = (Integer) getLastNonConfigurationInstance();
		}
		mCurlView = (CurlView) findViewById(R.id.curl);
		mCurlView.setPageProvider(new PageProvider());
		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		mCurlView.setCurrentIndex(index);
		mCurlView.setBackgroundColor(0xFF202830);
	}
	
	/**
	 * CurlView size changed observer.
	 */
	private class SizeChangedObserver implements CurlView.SizeChangedObserver {
		/**
		 * Applies single-page mode with zero margins again on every size change.
		 */
		@Override
		public void onSizeChanged(int w, int h) {
			// single page view mode
			mCurlView.setViewMode(1);
			mCurlView.setMargins(.0f, .0f, .0f, .0f);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The view is paused and resumed together with the activity.
		mCurlView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mCurlView.onResume();
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return mCurlView.getCurrentIndex();
	}

	
	/**
	 * Bitmap provider.
	 */
	private class PageProvider implements CurlView.PageProvider 
	{
		// Array of resources.
		private String[] pgArry;
		/**
		 * Page texts are read once when the provider is created; getPageCount asks for indexes 0
		 * to 4, so this array needs at least five entries.
		 */
		public PageProvider() 
		{
			pgArry = getResources().getStringArray(R.array.pages);
		}
		// Bitmap provider.
		@Override
		public void updatePage(CurlPage page, int width, int height, int index) 
		{
			// Both sides of a page show the "product" intent extra and that page's pgArry entry.
			Bitmap front = loadBitmap(width, height, index);
			Bitmap back = loadBitmap(width, height, index);
			page.setTexture(front, CurlPage.SIDE_FRONT);
			page.setTexture(back, CurlPage.SIDE_BACK);
		}
		@Override 
		public int getPageCount() 
		{
			// Fixed count, so the view requests only indexes 0 through 4.
			return 5;
		}
		
		private Bitmap loadBitmap(int width, int height, int index) 
		{
			// The bitmap has the size the view asks for, while the TextView below is laid out to
			// the full screen size, so text past width or height is clipped.
			Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			String strText = getIntent().getStringExtra("product");
			Canvas myCanvas = new Canvas(b);
			//logic to write text on text view
			TextView textView = new TextView(getApplicationContext());
			// The intent extra and the page entry are joined with an HTML line break and parsed as
			// HTML.
			textView.setText(Html.fromHtml(strText + "<br>" + pgArry[index]));
			textView.setTextColor(Color.BLACK);
			textView.setTextSize(15);
			textView.setLinksClickable(true);
			textView.setLineSpacing(2, 2);
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.layout(0, 0, getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
			// Drawing the TextView onto the canvas puts its text into b.
			textView.draw(myCanvas);
			myCanvas.drawBitmap(b, 0, 0, null);
			return b;
		}
	}
	
	/**
	 * Measures DynamicText and creates mydir under external storage if it does not exist. It then
	 * draws the text at x = bounds.left with its baseline at y = 20 onto bitmap and writes the
	 * result as book.png. Any IOException from createNewFile or from writing is passed to the
	 * caller.
	 */
	void saveBitmapWithText(String DynamicText , Bitmap bitmap) throws IOException {
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(61, 61, 61));
		paint.setShadowLayer(1.0f, .0f, 1.0f, 0xFFFFFFFF);
		Rect bounds = new Rect();
		paint.getTextBounds(DynamicText, 0, DynamicText.length(), bounds);
		String state = Environment.getExternalStorageDirectory().toString();
		File imageFileFolder = new File(state +"/mydir");
		if(!imageFileFolder.exists())
		{
			imageFileFolder.mkdir();
		}
		File output = new File(state,"/mydir/"+DynamicFileName+".png");
		if(!output.exists())
		{
			output.createNewFile();
		}
		canvas.drawText(DynamicText, bounds.left, 20, paint);
		FileOutputStream fos = new FileOutputStream(output);
		bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
		bitmap.recycle();
		maps.add(bitmap);
		fos.close();
	}
}
