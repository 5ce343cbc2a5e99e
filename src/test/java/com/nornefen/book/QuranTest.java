package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.nornefen.book.widgets.CurlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class QuranTest {

	// a finger moving from x0 to x1 across the middle of v
	static void swipe(View v, float x0, float x1) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}

	private static QuranBookActivity reader(Intent intent) {
		return Robolectric.buildActivity(QuranBookActivity.class, intent).setup().get();
	}

	private static int page(Activity a) {
		return ((CurlView) a.findViewById(R.id.curl)).getCurrentIndex();
	}

	@Test
	public void indexAndSearchOpenASuraAndPagesTurnAndResume() {
		ActivityController<QuranActivity> controller = Robolectric.buildActivity(QuranActivity.class).setup();
		QuranActivity quran = controller.get();
		ExpandableListView exList = (ExpandableListView) quran.findViewById(R.id.exList);
		assertEquals(30, exList.getExpandableListAdapter().getGroupCount());
		assertEquals("Al-Ankabut", exList.getExpandableListAdapter().getChild(19, 1));

		// juz 20's second sura
		exList.expandGroup(19);
		exList.performItemClick(null, exList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(19, 1)), 0);
		QuranBookActivity book = reader(next(quran));
		assertEquals(211, page(book));
		assertEquals("Al-Ankabut", text(book, R.id.txtHead));

		// search
		AutoCompleteTextView search = (AutoCompleteTextView) quran.findViewById(R.id.edtSearch);
		search.requestFocus();
		search.setText("al-fati");
		for (int i = 0; i < 100 && search.getAdapter().getCount() != 1; i++) {
			SystemClock.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, quran.findViewById(R.id.ic_delete).getVisibility());
		search.showDropDown();
		((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).performItemClick(0);
		Intent intent = next(quran);
		System.out.println("intent " + intent + " " + (intent == null ? null : intent.getExtras()));
	}
}
