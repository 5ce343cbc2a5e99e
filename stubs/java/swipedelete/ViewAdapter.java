// Stand-in for android-swipe-to-dismiss-undo's ViewAdapter: the list that SwipeToDismissTouchListener works on.
package swipedelete;

import android.view.MotionEvent;
import android.view.View;

public interface ViewAdapter {
	int getWidth();

	// The position of the row under x, y, or -1
	int pointToPosition(int x, int y);

	// The row shown at position, or null when it is not on screen
	View getRow(int position);

	void requestDisallowInterceptTouchEvent(boolean disallow);

	void onTouchEvent(MotionEvent event);
}
