/*
 * Wraps one SQLite database that stores categories, prayers (dua), Quran and night-prayer image
 * paths, events, event categories and bookmarks. Each insert, delete and list method opens the
 * writable database, runs one statement, and closes the helper again, so callers need not manage
 * the connection. List methods walk a cursor row by row into model objects. Methods that return a
 * Cursor call open() but never close, leaving the cursor and connection to the caller.
 */
package com.nornefen.book.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nornefen.book.models.DuaCategoryModel;
import com.nornefen.book.models.EventCategoryModel;
import com.nornefen.book.models.EventsModel;

import java.util.ArrayList;
import java.util.List;

public class Helper {
	/**
	 * The helper owns the connection; database is reassigned on every open() and is only usable
	 * until the next close().
	 */
	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private Global globalClass;

	public Helper(Context context) {
		dbHelper = new DatabaseHelper(context);
		globalClass = new Global(context);
	}

	/**
	 * Every other method calls this first, so the database field is refreshed before each
	 * statement even after an earlier close().
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public void insertCategory(int id, String name) {
		ContentValues values = new ContentValues();
		values.put("category_id", id);
		values.put("name", name);
		open();
		database.insert(globalClass.categoryTable, null, values);
		close();
	}

	/**
	 * The title goes in name, the position in pageno and the id in no; insert's return value is
	 * dropped, so a failed row (-1) goes unnoticed.
	 */
	public void insertBookMark(String title, int positon, int id) {
		ContentValues values = new ContentValues();
		values.put("name", title);
		values.put("pageno", positon);
		values.put("no", id);
		open();
		database.insert(globalClass.bookTable, null, values);
		close();
	}

	public void insertDua(int id, String name, String desc, String sound, int categoryId) {
		ContentValues values = new ContentValues();
		values.put("prayer_id", id);
		values.put("name", name);
		values.put("description", desc);
		values.put("sound", sound);
		values.put("category_id", categoryId);
		open();
		database.insert(globalClass.duaTable, null, values);
		close();
	}
	public void insertQuran(String name) {
		ContentValues values = new ContentValues();
		values.put("image_path", name);
		open();
		database.insert(globalClass.quranTable, null, values);
		close();
	}
	public void insertNightPrayers(String name) {
		ContentValues values = new ContentValues();
		values.put("image_path", name);
		open();
		database.insert(globalClass.nightPrayersTable, null, values);
		close();
	}
	public List<DuaCategoryModel> getAllCategories() {
		List<DuaCategoryModel> contactList = new ArrayList<DuaCategoryModel>();
		open();
		// With no selection or ordering, every category row is returned in whatever order SQLite
		// yields.
		Cursor c = database.query("Category", new String[] {
				"category_id", "name" }, null, null,
				null, null, null);
		// On an empty result moveToFirst leaves the cursor after the last row, so the loop never
		// runs and an empty list is returned.
		c.moveToFirst();
		while (!c.isAfterLast()) {
			DuaCategoryModel Model = new DuaCategoryModel();

			// The integer id is stored as text, so 7 becomes "7".
			Model.setId(String.valueOf(c.getInt(0)));
			Model.setName(c.getString(1));

			contactList.add(Model);
			c.moveToNext();
		}
		c.close();
		close();
		System.out.println("this is te total" + contactList.size());
		return contactList;

	}
	public List<DuaCategoryModel> getAllDua(String categoryId) {
		List<DuaCategoryModel> contactList = new ArrayList<DuaCategoryModel>();
		open();
		String orderBy = "prayer_id" + " DESC";
		// The category id is bound through the "?" placeholder, and rows come back newest prayer
		// id first, so ids 3, 9 and 5 are listed as 9, 5, 3.
		Cursor c = database.query("Dua", new String[] {
						"prayer_id", "name","description","sound"},"category_id" + "=?", new String[]{categoryId}, null, null,
				orderBy, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			DuaCategoryModel Model = new DuaCategoryModel();

			Model.setId(String.valueOf(c.getInt(0)));
			Model.setName(c.getString(1));
			Model.setDescription(c.getString(2));
			Model.setSound(c.getString(3));
			contactList.add(Model);
			c.moveToNext();
		}
		c.close();
		close();
		System.out.println("this is te total" + contactList.size());
		return contactList;

	}
	public List<DuaCategoryModel> getAllDuaList() {
		List<DuaCategoryModel> contactList = new ArrayList<DuaCategoryModel>();
		open();
		// Same mapping as getAllDua but with no filter and no ordering, so every prayer is
		// returned.
		Cursor c = database.query("Dua", new String[] {
				"prayer_id", "name","description","sound"},null,null,null,null,null);
				c.moveToFirst();
		while (!c.isAfterLast()) {
			DuaCategoryModel Model = new DuaCategoryModel();

			Model.setId(String.valueOf(c.getInt(0)));
			Model.setName(c.getString(1));
			Model.setDescription(c.getString(2));
			Model.setSound(c.getString(3));
			contactList.add(Model);
			c.moveToNext();
		}
		c.close();
		close();
		System.out.println("this is te total" + contactList.size());
		return contactList;

	}
	/**
	 * The month and day are stored as separate integers alongside the whole date text, which lets
	 * the month and day queries below match on them.
	 */
	public void insertEvents(String id, String name, String details, String wdate,int month,int date) {
		ContentValues values = new ContentValues();
		values.put("Event_id", id);
		values.put("Event_name", name);
		values.put("Event_description", details);
		values.put("Event_whole_date", wdate);
		values.put("Event_month", month);
		values.put("Event_date",date);
		open();
		database.insert(globalClass.eventTable, null, values);
		close();
	}

	public Cursor  getBookAllEventDate() {
		open();
		  
		// Every Event_whole_date is returned, duplicates included; the caller must close the
		// cursor.
		return database.rawQuery("select "+ "Event_whole_date" + " from "+ "Event",
				null);
	}
	public Cursor  getBookAllEventDateMonth(int month) {
		open();

		// The month is written into the SQL text as a number rather than bound.
		return database.rawQuery("select "+"Event_whole_date"+ " from "+ "Event" +
				" where "+ "Event_month" + "= "+month ,
				null);
	}

	public List<EventCategoryModel> getAllEventCategory() {
		List<EventCategoryModel> contactList = new ArrayList<EventCategoryModel>();
		open();
		// Event categories are sorted by month ascending, and monthyear becomes the display name.
		String orderBy = "month" + " ASC";
		Cursor c = database.query("EventCategory", new String[] {
						 "monthyear","month"},null,null,null,null,orderBy);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			EventCategoryModel Model = new EventCategoryModel();

			Model.setMonthName(String.valueOf(c.getString(0)));
			Model.setMonth(c.getInt(1));
			contactList.add(Model);
			c.moveToNext();
		}
		c.close();
		close();
		System.out.println("this is te total" + contactList.size());
		return contactList;

	}
	public Cursor  getBookMarks() {
		open();

		// All columns of every bookmark row are returned on an open cursor.
		return database.rawQuery("select * from "+ "Bookmark" + " ",
				null);
	}
	public List<EventsModel> getAllEvents(String month) {
		List<EventsModel> contactList = new ArrayList<EventsModel>();
		open();
		// The month is bound as a string and events come back sorted by whole date, earliest
		// first.
		String orderBy = "Event_whole_date" + " ASC";
		Cursor c = database.query("Event", new String[] {
				"Event_id", "Event_name","Event_description","Event_whole_date","Event_date"}, "Event_month" + "=?", new String[]{month}, null, null,
				orderBy, null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			EventsModel Model = new EventsModel();

			Model.setId(String.valueOf(c.getString(0)));
			Model.setName(c.getString(1));
			Model.setDetails(c.getString(2));
			Model.setDate(c.getString(3));
			contactList.add(Model);
			c.moveToNext();
		}
		c.close();
		close();
		System.out.println("this is te total" + contactList.size());
		return contactList;

	}
	public Cursor  getMonthDate(int month) {
		open();
		// DISTINCT makes a date with several events appear once, so three events on one day yield
		// a single row.
		return database.rawQuery("select DISTINCT "+
				"Event_whole_date"+" from "+ "Event" +
				" where "+ "Event_month" + "= "+month + " ORDER BY "+"Event_whole_date",
				null);
	}
	public Cursor getEvents( int date, int month) {
		open();
		// A row matches only when both month and day match, giving just the names of that day's
		// events.
		return database.rawQuery("select "+ "Event_name" + " from "+ "Event" +" where "+ "Event_month" + "= "+month + " and "+ "Event_date"+ "= "+date,
				null);

	}
	public void deleteQuery(String tableName){
		open();
		// Every row is removed, but the table itself is kept.
		database.execSQL("delete from "+ tableName);
		close();
	}
	/**
	 * Counts distinct id values in the named table, so duplicate ids count once; the cursor is
	 * closed before the database is.
	 */
	public int getCount(String tableName){
		int i=0;
		open();
		  Cursor cursor = database.rawQuery("select DISTINCT "+ "id" +
		    " from " + tableName, null);
		  // The row count of the DISTINCT result is the answer, so an empty table gives 0.
		  i=cursor.getCount();
		  cursor.close();
		  close();
		  return i;
	}
	
	 public void delete_bookmark(String id) {
		open();
		// The id is bound as an argument, so it is never spliced into the SQL.
		database.execSQL("Delete  from Bookmark where id=?", new Object[]{id});
		close();

    }
	
	 public Cursor  checkProduct(int prodId) {
			open();

			// An empty cursor means no wishlist row has this prodid; the caller must close the
			// cursor.
			return database.rawQuery("Select " +
					"prodid" +
					" from "+ "wishlist"
					+" where " +
					"prodid"+"="+
					prodId,
					null);
		}
}
