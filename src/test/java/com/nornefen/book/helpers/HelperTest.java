/*
 * Exercises Helper on the Robolectric application's database: the seeded dua categories and duas,
 * then events inserted, queried by month and by day and deleted, then a bookmark inserted, read
 * back and deleted. Cursor queries run between open() and close(), and each cursor is closed
 * before close(). Inserts, deletes and list getters are called without opening first.
 */
package com.nornefen.book.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.nornefen.book.models.DuaCategoryModel;
import com.nornefen.book.models.EventsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {
	private final Helper helper = new Helper(RuntimeEnvironment.getApplication());

	@Test
	public void seedHoldsCategoriesAndTheirDuasNewestFirst() {
		List<DuaCategoryModel> categories = helper.getAllCategories();
		assertTrue(categories.size() > 1);
		List<DuaCategoryModel> duas = helper.getAllDua(categories.get(0).getId());
		assertTrue(duas.size() > 1);
		// Newest first is checked as the first two duas' numeric ids in descending order.
		assertTrue(Integer.parseInt(duas.get(0).getId()) > Integer.parseInt(duas.get(1).getId()));
		assertTrue(duas.get(0).getSound().startsWith("http://"));
	}

	@Test
	public void eventsOfAMonthAndOfADay() {
		helper.insertEvents("1", "Ashura", "Tenth of Muharram", "1-10", 1, 10);
		helper.insertEvents("2", "New year", "First of Muharram", "1-1", 1, 1);
		helper.insertEvents("3", "Mawlid", "", "3-12", 3, 12);
		// Only the two events inserted with 1 as the fifth argument are listed, and New year comes
		// before Ashura though it was inserted after.
		List<EventsModel> month = helper.getAllEvents("1");
		assertEquals(2, month.size());
		assertEquals("New year", month.get(0).getName());
		helper.open();
		// The arguments run opposite to insertEvents' last two: (10, 1) finds Ashura, which was
		// inserted with 1, 10.
		Cursor day = helper.getEvents(10, 1);
		assertTrue(day.moveToFirst());
		assertEquals("Ashura", day.getString(0));
		assertFalse(day.moveToNext());
		day.close();
		Cursor dates = helper.getMonthDate(3);
		assertEquals(1, dates.getCount());
		dates.close();
		helper.close();
		helper.deleteQuery("Event");
		assertEquals(0, helper.getAllEvents("1").size());
	}

	@Test
	public void bookmarksKeepTheColumnOrderTheCallersRead() {
		// The columns read below are 0 for the id, 1 for the name, then 604 and 2 in
		// insertBookMark's argument order.
		helper.insertBookMark("Al-Baqara", 604, 2);
		helper.open();
		Cursor c = helper.getBookMarks();
		assertTrue(c.moveToFirst());
		String id = c.getString(0);
		assertEquals("Al-Baqara", c.getString(1));
		assertEquals(604, c.getInt(2));
		assertEquals(2, c.getInt(3));
		c.close();
		helper.close();
		helper.delete_bookmark(id);
		helper.open();
		c = helper.getBookMarks();
		assertEquals(0, c.getCount());
		c.close();
		helper.close();
	}
}
