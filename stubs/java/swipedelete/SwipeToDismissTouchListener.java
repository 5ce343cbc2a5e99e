// Stand-in for android-swipe-to-dismiss-undo's SwipeToDismissTouchListener: swipe a row aside to show its undo panel.
package swipedelete;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

/**
 * Each row is a ViewGroup whose child 0 holds the data and child 1 (GONE) the undo panel. A
 * horizontal swipe slides child 0 away and shows child 1: the row's dismiss is then pending until
 * it is undone, the dismiss delay passes, another row is swiped or the list scrolls.
 */
public class SwipeToDismissTouchListener<T extends ViewAdapter> implements View.OnTouchListener {

	public interface DismissCallbacks<T extends ViewAdapter> {
		boolean canDismiss(int position);

		void onDismiss(T view, int position);

		void onPendingDismiss(T view, int position);
	}

	private final T mAdapter;
	private final DismissCallbacks<T> mCallbacks;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private long mDismissDelay = 3000;
	private float mDownX, mDownY;
	private int mDownPosition = -1;
	private View mDownRow;
	private boolean mSwiping;
	private View mPendingRow;
	private int mPendingPosition = -1;
	private final Runnable mProcess = new Runnable() {
		@Override
		public void run() {
			processPendingDismisses();
		}
	};

	public SwipeToDismissTouchListener(T adapter, DismissCallbacks<T> callbacks) {
		mAdapter = adapter;
		mCallbacks = callbacks;
	}

	public void setDismissDelay(long dismissDelay) {
		mDismissDelay = dismissDelay;
	}

	// An AbsListView.OnScrollListener: a scroll ends the pending dismiss
	public Object makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					processPendingDismisses();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	public boolean existPendingDismisses() {
		return mPendingRow != null;
	}

	public boolean undoPendingDismiss() {
		if (mPendingRow == null) {
			return false;
		}
		mHandler.removeCallbacks(mProcess);
		restore(mPendingRow);
		mPendingRow = null;
		return true;
	}

	// The pending row is dismissed: the callback removes its item and the row view is reset for reuse
	public void processPendingDismisses() {
		if (mPendingRow == null) {
			return;
		}
		mHandler.removeCallbacks(mProcess);
		View row = mPendingRow;
		mPendingRow = null;
		mCallbacks.onDismiss(mAdapter, mPendingPosition);
		restore(row);
	}

	private void restore(View row) {
		ViewGroup group = (ViewGroup) row;
		group.getChildAt(0).setTranslationX(0);
		group.getChildAt(0).setVisibility(View.VISIBLE);
		group.getChildAt(1).setVisibility(View.GONE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = event.getX();
			mDownY = event.getY();
			mSwiping = false;
			mDownPosition = mAdapter.pointToPosition((int) mDownX, (int) mDownY);
			mDownRow = mDownPosition < 0 || !mCallbacks.canDismiss(mDownPosition) ? null : mAdapter.getRow(mDownPosition);
			if (mDownRow == mPendingRow) {
				mDownRow = null;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mDownRow == null) {
				return false;
			}
			float dx = event.getX() - mDownX;
			// A fixed 16 px threshold stands in for the library's scaled touch slop from
			// ViewConfiguration.
			if (!mSwiping && Math.abs(dx) > 16 && Math.abs(dx) > 2 * Math.abs(event.getY() - mDownY)) {
				mSwiping = true;
				mAdapter.requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				mAdapter.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (mSwiping) {
				((ViewGroup) mDownRow).getChildAt(0).setTranslationX(dx);
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!mSwiping) {
				mDownRow = null;
				return false;
			}
			View front = ((ViewGroup) mDownRow).getChildAt(0);
			float moved = event.getX() - mDownX;
			// Only the distance decides here: more than a third of the width on ACTION_UP, e.g.
			// over 360 px on a 1080 px list. There is no velocity check and no animation, so a
			// fast short fling snaps back and the row jumps into place. The library also dismisses
			// on a fast enough fling and animates the row.
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > mAdapter.getWidth() / 3) {
				processPendingDismisses();
				front.setTranslationX(moved > 0 ? mAdapter.getWidth() : -mAdapter.getWidth());
				front.setVisibility(View.INVISIBLE);
				((ViewGroup) mDownRow).getChildAt(1).setVisibility(View.VISIBLE);
				mPendingRow = mDownRow;
				mPendingPosition = mDownPosition;
				mCallbacks.onPendingDismiss(mAdapter, mDownPosition);
				mHandler.postDelayed(mProcess, mDismissDelay);
			} else {
				front.setTranslationX(0);
			}
			mSwiping = false;
			mDownRow = null;
			return true;
		}
		return false;
	}
}
