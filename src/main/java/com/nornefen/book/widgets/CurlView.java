// Stand-in for the page-curl library's CurlView (a GLSurfaceView that curls pages): a plain View that shows one page and turns it on a swipe, without the curl.
package com.nornefen.book.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * The provider is asked for the right page getCurrentIndex() first (not shown), then for the
 * page in view, getCurrentIndex() - 1, drawn from its back texture mirrored back (at index 0
 * the right page, page 0's front, is in view). A swipe to the right turns to the next page in
 * reading order (index - 1), a swipe to the left turns back (index + 1), within 1..page count.
 */
public class CurlView extends View {

	public interface PageProvider {
		int getPageCount();

		void updatePage(CurlPage page, int width, int height, int index);
	}

	public interface SizeChangedObserver {
		void onSizeChanged(int width, int height);
	}

	private PageProvider mPageProvider;
	private SizeChangedObserver mSizeChangedObserver;
	private CurlPage mPage = new CurlPage();
	/**
	 * Index of the right page; the page in view is one less, except at 0.
	 */
	private int mCurrentIndex;
	private int mViewMode = 1;
	private final RectF mMargins = new RectF();
	private float mDownX, mDownY;

	public CurlView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageProvider(PageProvider pageProvider) {
		mPageProvider = pageProvider;
		mCurrentIndex = 0;
		requestPage();
	}

	public void setSizeChangedObserver(SizeChangedObserver observer) {
		mSizeChangedObserver = observer;
	}

	public void setCurrentIndex(int index) {
		// With no provider or a negative index the index resets to 0; otherwise it is capped at
		// the page count.
		if (mPageProvider == null || index < 0) {
			mCurrentIndex = 0;
		} else {
			// For example, 10 pages and index 12 give 10, which shows page 9 from its back.
			mCurrentIndex = Math.min(index, mPageProvider.getPageCount());
		}
		requestPage();
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	// 1 shows one page, 2 two pages side by side; this stand-in shows one page in either mode
	public void setViewMode(int viewMode) {
		mViewMode = viewMode;
	}

	// Margins as fractions of the view's width and height
	public void setMargins(float left, float top, float right, float bottom) {
		mMargins.set(left, top, right, bottom);
		invalidate();
	}

	// The GL view drops its textures when paused and asks for the page again on resume
	public void onPause() {
		// A fresh page holds no bitmaps, so nothing draws until onResume asks for the page again.
		mPage = new CurlPage();
	}

	public void onResume() {
		requestPage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mSizeChangedObserver != null) {
			mSizeChangedObserver.onSizeChanged(w, h);
		}
		requestPage();
	}

	private void requestPage() {
		// Width and height are 0 before layout, so the request waits for onSizeChanged.
		if (mPageProvider == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int count = mPageProvider.getPageCount();
		// The right page (the current index) is prepared first, as the curl view does; it is shown only at index 0
		if (mCurrentIndex < count) {
			CurlPage right = new CurlPage();
			mPageProvider.updatePage(right, getWidth(), getHeight(), mCurrentIndex);
			if (mCurrentIndex == 0) {
				mPage = right;
			}
		}
		if (mCurrentIndex > 0 && mCurrentIndex - 1 < count) {
			CurlPage page = new CurlPage();
			mPageProvider.updatePage(page, getWidth(), getHeight(), mCurrentIndex - 1);
			mPage = page;
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			return true;
		case MotionEvent.ACTION_UP:
			float dx = event.getX() - mDownX;
			// A swipe counts only past the touch slop and when it is more horizontal than
			// vertical.
			if (mPageProvider != null && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
				int index = dx > 0 ? mCurrentIndex - 1 : mCurrentIndex + 1;
				// Swipes keep the index within 1..count; only setCurrentIndex or setPageProvider
				// lead to index 0.
				if (index >= 1 && index <= mPageProvider.getPageCount()) {
					mCurrentIndex = index;
					requestPage();
				}
			}
			return true;
		}
		// Every touch is consumed, so the up event follows the down.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Past index 0 the back of the previous page is shown, mirrored around the centre so it
		// reads the right way round.
		Bitmap bitmap = mCurrentIndex > 0 ? mPage.back : mPage.front;
		if (bitmap == null) {
			return;
		}
		int w = getWidth(), h = getHeight();
		// For example, width 400 with left and right margins of 0.1 spans x from 40 to 360.
		RectF r = new RectF(mMargins.left * w, mMargins.top * h, w - mMargins.right * w, h - mMargins.bottom * h);
		canvas.save();
		if (mCurrentIndex > 0) {
			canvas.scale(-1, 1, w / 2f, 0);
		}
		canvas.drawBitmap(bitmap, null, r, null);
		canvas.restore();
	}
}
