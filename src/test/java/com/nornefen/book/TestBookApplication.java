package com.nornefen.book;

import com.parse.Parse;

// The app's Application under Robolectric: Parse keeps its state in statics that outlive each test's app
public class TestBookApplication extends BookApplication {

	@Override
	public void onCreate() {
		// Parse's statics are cleared before BookApplication sets Parse up again. Any reflection
		// failure stops the test.
		try {
			java.lang.reflect.Field queue = Parse.class.getDeclaredField("eventuallyQueue");
			queue.setAccessible(true);
			queue.set(null, null);
			java.lang.reflect.Method destroy = Parse.class.getDeclaredMethod("destroy");
			destroy.setAccessible(true);
			destroy.invoke(null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		super.onCreate();
	}
}
