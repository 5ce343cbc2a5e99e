/*
 * Shows the about-us layout; tapping its home image finishes the activity, which returns the user
 * to the screen below it in the task.
 */
package com.nornefen.book;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class AboutusActivity extends Activity {
	private ImageView imgHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus_layout);
		imgHome = (ImageView) findViewById(R.id.imgHome);
		// No new screen is started here; finish() only removes this one from the back stack.
		imgHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
