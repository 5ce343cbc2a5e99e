/*
 * Initializes the Parse SDK once, at process start, before any activity is created.
 */
package com.nornefen.book;

import android.app.Application;

import com.parse.Parse;

public class BookApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Parse.initialize(this);
	}
}
