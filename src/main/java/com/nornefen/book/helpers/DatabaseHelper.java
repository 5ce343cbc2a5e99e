/*
 * Creates and seeds the SQLite database book.db at schema version 1. On first open, onCreate makes
 * eight tables but fills only Category and Dua. Each category_id is the category's 1-based
 * position in CATEGORIES. Each dua row gets a 1-based prayer_id, the category number parsed from
 * its first string, and a sound value made of SOUND_URL followed by the file name.
 */
package com.nornefen.book.helpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Prefix stored in front of every dua's sound file, so the sound column holds SOUND_URL +
	 * "dua1.mp3" rather than the bare name.
	 */
	private static final String SOUND_URL = "http://content.example/";
	// Category rows; DuaCategoryActivity leaves the last row out of its list
	private static final String[] CATEGORIES = { "Morning and evening", "Travel", "Food and drink", "General" };
	// Dua rows: category, name, text, sound file
	private static final String[][] DUAS = {
			{ "1", "On waking up", "Praise be to God who gave us life after He had caused us to die, and to Him is the return.", "dua1.mp3" },
			{ "1", "In the evening", "We have reached the evening and the whole kingdom belongs to God.", "dua2.mp3" },
			{ "2", "Setting out on a journey", "Glory be to Him who has placed this at our service, and we could not have done it ourselves.", "dua3.mp3" },
			{ "2", "Returning from a journey", "We return repentant, worshipping and praising our Lord.", "dua1.mp3" },
			{ "3", "Before eating", "In the name of God.", "dua2.mp3" },
			{ "3", "After eating", "Praise be to God who fed us and gave us drink.", "dua3.mp3" },
			{ "4", "Entering the home", "In the name of God we enter and in the name of God we leave.", "dua1.mp3" } };

	public DatabaseHelper(Context context) {
		// SQLiteOpenHelper compares version 1 with the version stored in the file to decide
		// whether to call onCreate or onUpgrade.
		super(context, "book.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Only Bookmark has a primary key; the other tables accept duplicate rows.
		db.execSQL("CREATE TABLE Category (category_id INTEGER, name TEXT)");
		db.execSQL("CREATE TABLE Dua (prayer_id INTEGER, name TEXT, description TEXT, sound TEXT, category_id INTEGER)");
		db.execSQL("CREATE TABLE Event (Event_id TEXT, Event_name TEXT, Event_description TEXT, Event_whole_date TEXT, Event_month INTEGER, Event_date INTEGER)");
		db.execSQL("CREATE TABLE Bookmark (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, pageno INTEGER, no INTEGER)");
		db.execSQL("CREATE TABLE EventCategory (monthyear TEXT, month INTEGER)");
		db.execSQL("CREATE TABLE wishlist (prodid INTEGER)");
		db.execSQL("CREATE TABLE Quran (image_path TEXT)");
		db.execSQL("CREATE TABLE NightPrayers (image_path TEXT)");
		for (int i = 0; i < CATEGORIES.length; i++) {
			// category_id is i + 1, so "General" at index 3 becomes 4, the highest category number
			// that DUAS uses.
			db.execSQL("INSERT INTO Category (category_id, name) VALUES (?, ?)", new Object[] { i + 1, CATEGORIES[i] });
		}
		for (int i = 0; i < DUAS.length; i++) {
			// The first DUAS row becomes prayer_id 1, "On waking up", SOUND_URL + "dua1.mp3",
			// category_id 1. Bind arguments store texts that contain quotes without escaping, and
			// parseInt throws NumberFormatException on a non-numeric category.
			db.execSQL("INSERT INTO Dua (prayer_id, name, description, sound, category_id) VALUES (?, ?, ?, ?, ?)",
					new Object[] { i + 1, DUAS[i][1], DUAS[i][2], SOUND_URL + DUAS[i][3], Integer.parseInt(DUAS[i][0]) });
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
