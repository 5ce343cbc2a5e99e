/*
 * Exercises the counter screen end to end. It turns on the toggle, shows the text bands, then taps
 * the counter and checks the shown count, the running total out of 100, which band is drawn large
 * and which of three MediaPlayer fields was started. The activity is kept in a field so the tap,
 * text, band and player helpers can reach it. The test ends by destroying the screen and requiring
 * all three players to be released.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CounterActivityTest {

	private CounterActivity activity;

	private void tap(int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(R.id.counter).performClick();
		}
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// the band whose text is drawn at header size: 3 right, 2 centre, 1 left
	private int band() {
		// Compares each band's text size with the next one's, wrapping from txt3 back to txt1.
		// With one band larger and the other two equal, only the large band beats its neighbour,
		// so big ends as its 1-based index. For example, sizes [L, s, s] give 1. If all sizes are
		// equal, the method returns 0.
		int[] ids = { R.id.txt1, R.id.txt2, R.id.txt3 };
		int big = 0;
		for (int i = 0; i < 3; i++) {
			if (((TextView) activity.findViewById(ids[i])).getTextSize() > ((TextView) activity.findViewById(ids[(i + 1) % 3])).getTextSize()) {
				big = i + 1;
			}
		}
		return big;
	}

	private ShadowMediaPlayer.State player(String field) {
		// Reads a private player field by name and returns its shadow's state, so the test can
		// tell which sound was started or released.
		return shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, field)).getState();
	}

	@Test
	public void countsThroughTheBandsAndWrapsAt100() {
		// Every data source reports a 200 ms duration and no preparation delay, so the players can
		// be prepared and started without a real file.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		ActivityController<CounterActivity> screen = Robolectric.buildActivity(CounterActivity.class).setup();
		activity = screen.get();
		// Turning the toggle on is stored as true under the state key of the state preferences.
		activity.findViewById(R.id.toggle).performClick();
		assertTrue(activity.getSharedPreferences("state", 0).getBoolean("state", false));
		activity.findViewById(R.id.btnHideReset).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.relTexts).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.txtCounter).getVisibility());

		tap(33);
		assertEquals("33", text(R.id.text));
		assertEquals("33/100", text(R.id.txtCounter));
		assertEquals(3, band());
		assertEquals(ShadowMediaPlayer.State.STARTED, player("objPlayer"));
		// Each band holds 33 counts. The 34th tap resets the shown count to 0, moves the large
		// text on to the next band and starts the next player, while the total keeps counting.
		tap(1);
		assertEquals("0", text(R.id.text));
		assertEquals(2, band());
		assertEquals(ShadowMediaPlayer.State.STARTED, player("objPlayer1"));
		tap(33);
		assertEquals("0", text(R.id.text));
		assertEquals("67/100", text(R.id.txtCounter));
		assertEquals(1, band());
		// These taps bring the total to 100, which shows as 0/100, and the large text returns to
		// band 3.
		tap(33);
		assertEquals("0", text(R.id.text));
		assertEquals("0/100", text(R.id.txtCounter));
		assertEquals(3, band());

		tap(5);
		// Reset clears the shown count and plays the third sound.
		activity.findViewById(R.id.reset).performClick();
		assertEquals("0", text(R.id.text));
		assertEquals(ShadowMediaPlayer.State.STARTED, player("objPlayer2"));

		// with the bands hidden the count runs on past 100
		activity.findViewById(R.id.btnHideReset).performClick();
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.relTexts).getVisibility());
		tap(101);
		assertEquals("101", text(R.id.text));
		assertEquals("101/100", text(R.id.txtCounter));

		// leaving the screen releases its three players
		screen.pause().stop().destroy();
		for (String field : new String[] { "objPlayer", "objPlayer1", "objPlayer2" }) {
			assertEquals(ShadowMediaPlayer.State.END, player(field));
		}
	}
}
