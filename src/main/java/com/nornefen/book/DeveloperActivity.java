/*
 * Shows the developer layout, whose home image closes the screen with finish(), following the same
 * pattern as the about-us screen.
 */
package com.nornefen.book;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public class DeveloperActivity extends Activity {
	private ImageView imgHome;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.developer_layout);

		imgHome = (ImageView) findViewById(R.id.imgHome);
		// Tapping the home image starts nothing new; finish() only drops this activity.
		imgHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
