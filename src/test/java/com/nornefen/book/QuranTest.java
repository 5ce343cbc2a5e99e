/*
 * Drives the Quran reader end to end under Robolectric: the sura index and the search box in
 * QuranActivity start QuranBookActivity through intents, and swipes on the CurlView turn pages and
 * update the sura header. Each screen is built from the intent the previous one started, which
 * next() captures, so the steps only work in the order written. Page indices count down as reading
 * moves forward (Al-Fatihah is 606, the page after it 605), and the page left on is saved and
 * marks its sura in the index. The second test saves a bookmark and follows it through the
 * BookMark list to opening, undoing and deletion.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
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
		// All events share one down time, so they form a single gesture; y stays at 20 throughout.
		long t = SystemClock.uptimeMillis();
		float y = 20;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		// Four moves of a quarter each, 10 ms apart: a swipe from 250 to 50 passes 200, 150, 100
		// and 50 before the up event at 50 ms.
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y, 0));
		// Runs the work the gesture posted to the main thread, so callers can read the page and
		// header straight after.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Intent next(Activity a) {
		// Takes the activity's next started intent off its queue; a second call returns a later
		// one or null.
		return shadowOf(a).getNextStartedActivity();
	}

	private static QuranBookActivity reader(Intent intent) {
		// setup() runs create, start, resume and visible, so the book has read its extras and
		// shown its page before the test looks.
		return Robolectric.buildActivity(QuranBookActivity.class, intent).setup().get();
	}

	private static int page(Activity a) {
		return ((CurlView) a.findViewById(R.id.curl)).getCurrentIndex();
	}

	@Test
	public void indexAndSearchOpenASuraAndPagesTurnAndResume() {
		// The controller is kept so the index can be paused and resumed later, which re-reads the
		// last page read.
		ActivityController<QuranActivity> controller = Robolectric.buildActivity(QuranActivity.class).setup();
		QuranActivity quran = controller.get();
		ExpandableListView exList = (ExpandableListView) quran.findViewById(R.id.exList);
		assertEquals(30, exList.getExpandableListAdapter().getGroupCount());
		assertEquals("Al-Ankabut", exList.getExpandableListAdapter().getChild(19, 1));

		// juz 20's second sura
		exList.expandGroup(19);
		// The group is expanded first so the child has a row in the flat list, and
		// getFlatListPosition turns the packed child position into that row.
		exList.performItemClick(null, exList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(19, 1)), 0);
		Intent open = next(quran);
		assertEquals("Al-Ankabut", open.getStringExtra("head"));
		QuranBookActivity book = reader(open);
		assertEquals(211, page(book));
		assertEquals("Al-Ankabut", text(book, R.id.txtHead));
		// one page back shows the previous sura's last page
		swipe(book.findViewById(R.id.curl), 250, 50);
		assertEquals("Al-Qasas", text(book, R.id.txtHead));

		// juz 28's fifth sura
		exList.expandGroup(27);
		exList.performItemClick(null, exList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(27, 4)), 0);
		assertEquals("Al-Jumuah", text(reader(next(quran)), R.id.txtHead));

		// search
		AutoCompleteTextView search = (AutoCompleteTextView) quran.findViewById(R.id.edtSearch);
		search.requestFocus();
		search.setText("al-fati");
		// Filtering runs off the main thread, so this polls up to 100 times, 20 ms apart (about 2
		// s), until exactly one suggestion is left.
		for (int i = 0; i < 100 && search.getAdapter().getCount() != 1; i++) {
			SystemClock.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(View.VISIBLE, quran.findViewById(R.id.ic_delete).getVisibility());
		search.showDropDown();
		((ListPopupWindow) ReflectionHelpers.getField(search, "mPopup")).performItemClick(0);
		book = reader(next(quran));
		assertEquals(606, page(book));
		assertEquals("Al-Fatihah", text(book, R.id.txtHead));

		// a swipe to the right turns to the next page, the header follows; Back keeps the page
		View curl = book.findViewById(R.id.curl);
		swipe(curl, 50, 250);
		assertEquals(605, page(book));
		assertEquals("Al-Baqarah", text(book, R.id.txtHead));
		// A left swipe and then a right swipe return to 605, so the page index follows both
		// directions.
		swipe(curl, 250, 50);
		swipe(curl, 50, 250);
		assertEquals(605, page(book));
		book.onBackPressed();
		assertTrue(book.isFinishing());

		// the last sura read is marked and resumes on its page
		controller.pause().resume();
		exList.expandGroup(0);
		View row = exList.getExpandableListAdapter().getChildView(0, 1, false, null, exList);
		// Al-Baqarah, the sura of page 605, is the row marked with the semi-transparent white
		// background.
		assertEquals(quran.getResources().getColor(R.color.semi_transparent_white), ((ColorDrawable) row.findViewById(R.id.lnrMain).getBackground()).getColor());
		exList.performItemClick(null, exList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
		book = reader(next(quran));
		assertEquals(605, page(book));
		assertEquals("Al-Baqarah", text(book, R.id.txtHead));
		swipe(book.findViewById(R.id.curl), 50, 250);
		book.findViewById(R.id.imgBack).performClick();
		assertTrue(book.isFinishing());
		// The right swipe moved 605 to 604, and closing with the back image saves that index under
		// page_index_quran.
		assertEquals(604, book.getSharedPreferences("position", 0).getInt("page_index_quran", 0));

		// the help panel, Home
		quran.findViewById(R.id.info).performClick();
		assertEquals(View.VISIBLE, quran.findViewById(R.id.relInfo).getVisibility());
		assertEquals(quran.getString(R.string.bookmark1), text(quran, R.id.textView2));
		quran.findViewById(R.id.imgClose).performClick();
		assertEquals(View.GONE, quran.findViewById(R.id.relInfo).getVisibility());
		quran.findViewById(R.id.imgHome).performClick();
		assertTrue(quran.isFinishing());
	}

	@Test
	public void bookmarkAPageThenListOpenAndDeleteIt() {
		// Al Imran's first page, then one page back to Al-Baqarah's last page, which is marked
		QuranBookActivity book = reader(new Intent().putExtra("from", "bookmark").putExtra("head", "Al Imran").putExtra("index", "557"));
		swipe(book.findViewById(R.id.curl), 250, 50);
		assertEquals("Al-Baqarah", text(book, R.id.txtHead));
		book.findViewById(R.id.imgBookMark).performClick();
		// The first tap saves the page and confirms in a dialog; the second tap on the same page
		// reports it is already bookmarked.
		assertEquals(book.getString(R.string.page_bookmrk), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtlogin)).getText().toString());
		book.findViewById(R.id.imgBookMark).performClick();
		assertEquals(book.getString(R.string.alredy_bookamrk), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtlogin)).getText().toString());

		QuranActivity quran = Robolectric.buildActivity(QuranActivity.class).setup().get();
		quran.findViewById(R.id.imgBookMark).performClick();
		BookMark marks = Robolectric.buildActivity(BookMark.class, next(quran)).setup().get();
		ListView list = (ListView) marks.findViewById(R.id.lstBookMark);
		assertEquals(1, list.getCount());
		ViewGroup row = (ViewGroup) list.getChildAt(0);
		assertEquals("Al-Baqarah", text(marks, R.id.tvChapter));
		assertEquals("49", text(marks, R.id.tvCount));
		list.performItemClick(row, 0, 0);
		Intent open = next(marks);
		assertEquals("bookmark", open.getStringExtra("from"));
		book = reader(open);
		// Opening the bookmark lands on 558, the page that was marked.
		assertEquals(558, page(book));
		assertEquals("Al-Baqarah", text(book, R.id.txtHead));

		// a swipe shows Delete/Undo, a tap elsewhere undoes it, Delete removes the row
		swipe(list, 20, 300);
		// The row's second child holds Delete/Undo, and the swipe reveals it.
		assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
		list.performItemClick(row, 0, 0);
		assertEquals(View.GONE, row.getChildAt(1).getVisibility());
		// A tap while the row is revealed only hides Delete/Undo and starts nothing.
		assertNull(next(marks));
		swipe(list, 300, 20);
		assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
		row.findViewById(R.id.txt_delete).performClick();
		assertEquals(0, list.getCount());
		// A freshly built BookMark list is empty too, so the deletion was stored and not only
		// dropped from the adapter.
		assertEquals(0, Robolectric.buildActivity(BookMark.class).setup().get().<ListView>findViewById(R.id.lstBookMark).getCount());
	}
}
