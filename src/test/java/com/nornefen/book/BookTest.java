/*
 * Drives the chapter list and the page-turning book screen under Robolectric, using the swipe,
 * text and next-activity helpers from QuranTest. The first test walks through the list: it closes
 * the info panel, marks a row, and opens CurlImageActivity on that chapter. It then checks that
 * headers follow page turns across chapter boundaries, that the page index survives recreation,
 * and that Back followed by resuming the list moves the mark to the chapter last shown. The second
 * test draws CurlActivity's page with native graphics and checks that it holds black text that
 * changes between swipes.
 */
package com.nornefen.book;

import static com.nornefen.book.QuranTest.next;
import static com.nornefen.book.QuranTest.swipe;
import static com.nornefen.book.QuranTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.nornefen.book.widgets.CurlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class BookTest {

	/**
	 * setup() takes the activity through create, start and resume, so the returned screen is ready
	 * for swipes.
	 */
	private static CurlImageActivity open(Intent intent) {
		return Robolectric.buildActivity(CurlImageActivity.class, intent).setup().get();
	}

	private static int background(View v) {
		// Assumes the row's background is a plain ColorDrawable; any other background makes the
		// cast throw.
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	// turns n pages forward and returns the header
	private static String turn(CurlImageActivity book, int n) {
		// A drag from 50 to 250 is rightward, which CurlView turns into index - 1, the next page
		// in reading order.
		for (int i = 0; i < n; i++) {
			swipe(book.findViewById(R.id.curl), 50, 250);
		}
		return text(book, R.id.txtHead);
	}

	@Test
	public void chaptersOpenOnTheirFirstPageAndTheHeaderFollowsThePages() {
		ActivityController<BooksActivity> controller = Robolectric.buildActivity(BooksActivity.class).setup();
		BooksActivity books = controller.get();
		LinearLayout rows = (LinearLayout) books.findViewById(R.id.linScroll);
		// Expects 27 rows in the scrolling list.
		assertEquals(27, rows.getChildCount());
		// The info panel is visible when the list opens and gone after the close tap.
		assertEquals(View.VISIBLE, books.findViewById(R.id.relInfo).getVisibility());
		books.findViewById(R.id.imgClose).performClick();
		assertEquals(View.GONE, books.findViewById(R.id.relInfo).getVisibility());

		// Row 2 is the third row: the tap marks it semi-transparent white and starts the book with
		// the header "Chapter 3".
		rows.getChildAt(2).performClick();
		int marked = books.getResources().getColor(R.color.semi_transparent_white);
		assertEquals(marked, background(rows.getChildAt(2)));
		// next() returns the intent the list started, which is then used unchanged to build the
		// book screen.
		Intent intent = next(books);
		assertEquals("Chapter 3", intent.getStringExtra("head"));
		CurlImageActivity book = open(intent);
		assertEquals("Chapter 3", text(book, R.id.txtHead));
		// ss3_3, then chapter 4's only page ss4_1, one page back to ss3_3, then chapter 5
		assertEquals("Chapter 3", turn(book, 2));
		assertEquals("Chapter 4", turn(book, 1));
		// A drag from 250 to 50 is leftward, so the index rises by one and the book goes one page
		// back.
		swipe(book.findViewById(R.id.curl), 250, 50);
		assertEquals("Chapter 3", text(book, R.id.txtHead));
		assertEquals("Chapter 5", turn(book, 2));
		// a rotation keeps the page shown
		ActivityController<CurlImageActivity> rotated = Robolectric.buildActivity(CurlImageActivity.class, intent).setup();
		// recreate() destroys and rebuilds the activity as a rotation would, and the rebuilt
		// CurlView must report index 171 after the two turns.
		turn(rotated.get(), 2);
		assertEquals(171, ((CurlView) rotated.recreate().get().findViewById(R.id.curl)).getCurrentIndex());

		// A hand-built intent with position 0 opens chapter 1 at index 189; indices count down as
		// the reader advances.
		book = open(new Intent().putExtra("head", "Chapter 1").putExtra("position", 0));
		assertEquals(189, ((CurlView) book.findViewById(R.id.curl)).getCurrentIndex());
		assertEquals("Chapter 1", text(book, R.id.txtHead));
		// The eighth forward turn is the first to reach chapter 2, and one turn back shows chapter
		// 1 again.
		assertEquals("Chapter 2", turn(book, 8));
		// one page back to chapter 1's last page
		swipe(book.findViewById(R.id.curl), 250, 50);
		assertEquals("Chapter 1", text(book, R.id.txtHead));

		// chapter 12's two pages, then chapter 13's only page; Back returns to the list
		book = open(new Intent().putExtra("head", "Chapter 12").putExtra("position", 11));
		assertEquals("Chapter 12", turn(book, 1));
		assertEquals("Chapter 13", turn(book, 1));
		// Back finishes the book. Pausing and resuming the list then marks row 12 ("Chapter 13",
		// the last chapter shown) and resets row 2 to white.
		book.onBackPressed();
		assertTrue(book.isFinishing());
		controller.pause().resume();
		assertEquals(marked, background(rows.getChildAt(12)));
		assertEquals(books.getResources().getColor(R.color.white), background(rows.getChildAt(2)));

		// Tapping contactus and then contactus1 must start AboutusActivity.
		books.findViewById(R.id.contactus).performClick();
		books.findViewById(R.id.contactus1).performClick();
		assertEquals(AboutusActivity.class.getName(), next(books).getComponent().getClassName());
		// The list's home image finishes the list screen.
		books.findViewById(R.id.imgHome).performClick();
		assertTrue(books.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void curlActivityDrawsItsProductText() {
		// The product text carries HTML bold tags, and the page is expected to show it in black.
		CurlActivity curl = Robolectric.buildActivity(CurlActivity.class, new Intent().putExtra("product", "<b>Chapter</b> one")).setup().get();
		View page = curl.findViewById(R.id.curl);
		// Draws the curl view at its laid-out size and counts pixels that are exactly black; more
		// than 20 counts as drawn text, and anti-aliased grey edges are not counted.
		Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(b));
		int black = 0;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				black += b.getPixel(x, y) == Color.BLACK ? 1 : 0;
			}
		}
		assertTrue(black > 20);
		// the second page shows other text than the first
		swipe(page, 250, 50);
		Bitmap first = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(first));
		swipe(page, 250, 50);
		page.draw(new Canvas(b));
		// sameAs compares size, config and every pixel, so a single changed pixel is enough for
		// the assertion to pass.
		assertFalse(b.sameAs(first));
	}
}
