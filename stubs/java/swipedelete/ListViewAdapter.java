// Stand-in for android-swipe-to-dismiss-undo's ListViewAdapter: a ViewAdapter over a ListView.
package swipedelete;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class ListViewAdapter implements ViewAdapter {
	private final ListView mListView;

	public ListViewAdapter(ListView listView) {
		mListView = listView;
	}

	@Override
	public int getWidth() {
		return mListView.getWidth();
	}

	@Override
	public int pointToPosition(int x, int y) {
		return mListView.pointToPosition(x, y);
	}

	@Override
	public View getRow(int position) {
		return mListView.getChildAt(position - mListView.getFirstVisiblePosition());
	}

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallow) {
		mListView.requestDisallowInterceptTouchEvent(disallow);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		mListView.onTouchEvent(event);
	}
}
