// Stand-in for jasonfry android-tools' SwipeView (uk.co.jasonfry.android.tools.ui), written from its callers.
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeView extends HorizontalScrollView {

	public interface OnPageChangedListener {
		void onPageChanged(int oldPage, int newPage);
	}

	private final LinearLayout mContainer;
	private final int mPageWidth;
	private int mCurrentPage;
	private float mDownX;
	private OnPageChangedListener mListener;
	private PageControl mPageControl;

	public SwipeView(Context context) {
		this(context, null);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPageWidth = context.getResources().getDisplayMetrics().widthPixels;
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		setHorizontalScrollBarEnabled(false);
		super.addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void addView(View page) {
		mContainer.addView(page, new LinearLayout.LayoutParams(mPageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
		if (mPageControl != null) {
			mPageControl.setPageCount(getPageCount());
		}
	}

	public LinearLayout getChildContainer() {
		return mContainer;
	}

	public int getPageCount() {
		return mContainer.getChildCount();
	}

	public int getCurrentPage() {
		return mCurrentPage;
	}

	public void scrollToPage(int page) {
		page = Math.max(0, Math.min(page, getPageCount() - 1));
		smoothScrollTo(page * mPageWidth, 0);
		int oldPage = mCurrentPage;
		mCurrentPage = page;
		if (oldPage != page) {
			if (mPageControl != null) {
				mPageControl.setCurrentPage(page);
			}
			if (mListener != null) {
				mListener.onPageChanged(oldPage, page);
			}
		}
	}

	public void setOnPageChangedListener(OnPageChangedListener listener) {
		mListener = listener;
	}

	public void setPageControl(PageControl pageControl) {
		mPageControl = pageControl;
		pageControl.setPageCount(getPageCount());
		pageControl.setCurrentPage(mCurrentPage);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		scrollTo(mCurrentPage * mPageWidth, 0);
	}

	// The down position is seen here even when a page's child takes the touch.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		}
		return super.dispatchTouchEvent(ev);
	}

	// A drag or fling turns exactly one page in its direction; a short one snaps back.
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
			return super.onTouchEvent(ev);
		}
		float dx = mDownX - ev.getX();
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		scrollToPage(dx > slop ? mCurrentPage + 1 : dx < -slop ? mCurrentPage - 1 : mCurrentPage);
		return true;
	}
}
