/*
 * Walks the dua screens with Robolectric. The category list leads to a dua list and then to the
 * detail screen, which shows the text in a WebView. A search over dua text swaps the list adapter
 * and a clear restores it, and the detail screen's size, share and audio controls are driven
 * directly. Audio runs on shadow MediaPlayers whose data source is registered before the screen is
 * built, either with a one-minute duration or with an IOException, so both playback and a failed
 * load can be checked. waitFor polls conditions that settle asynchronously.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornefen.book.adapters.DuaCategoryAdapter;
import com.nornefen.book.models.DuaCategoryModel;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class DuasTest {
	/**
	 * The sound URL the dua list passes for the first Travel dua. Tests register media info or a
	 * load failure under this exact string, so it must match the extra exactly.
	 */
	private static final String SOUND = "http://content.example/dua1.mp3";

	/**
	 * Polls up to 100 times, 50 ms apart, for about five seconds. The sleep lets background work
	 * finish, and idling the main looper lets the results it posts reach the views. The final
	 * assertion fails the test if the condition never became true.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Builds the detail screen straight from an intent carrying the extras a list would send. The
	 * pairing of type and sound decides whether the audio buttons show: history with no sound
	 * hides them, and dua with a sound shows them.
	 */
	private static ActivityController<OurDetail1Activity> detail(String type, String sound) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), OurDetail1Activity.class)
				.putExtra("name", "Before eating").putExtra("description", "In the name of God.")
				.putExtra("type", type).putExtra("sound", sound);
		return Robolectric.buildActivity(OurDetail1Activity.class, i).setup();
	}

	@Test
	public void categoryToItsDuasToTheText() {
		DuaCategoryActivity cats = Robolectric.buildActivity(DuaCategoryActivity.class).setup().get();
		ListView list = (ListView) cats.findViewById(R.id.listView1);
		assertEquals(3, list.getCount()); // the seed's last category is left out
		// Position 1 is the Travel category, whose name is passed on as the heading of the dua
		// list.
		shadowOf(list).performItemClick(1);
		Intent toList = shadowOf(cats).getNextStartedActivity();
		assertEquals(DuaListActivity.class.getName(), toList.getComponent().getClassName());
		assertEquals("Travel", toList.getStringExtra("name"));

		DuaListActivity duas = Robolectric.buildActivity(DuaListActivity.class, toList).setup().get();
		assertEquals("Travel", ((TextView) duas.findViewById(R.id.abtHead1)).getText().toString());
		ListView rows = (ListView) duas.findViewById(R.id.listView1);
		assertEquals(2, rows.getCount());
		shadowOf(rows).performItemClick(0);
		Intent toText = shadowOf(duas).getNextStartedActivity();
		assertEquals("Returning from a journey", toText.getStringExtra("name"));
		assertEquals("dua", toText.getStringExtra("type"));
		assertEquals(SOUND, toText.getStringExtra("sound"));

		OurDetail1Activity text = Robolectric.buildActivity(OurDetail1Activity.class, toText).setup().get();
		// Idled so that work the detail screen posts during setup has run before its views are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Returning from a journey", ((TextView) text.findViewById(R.id.txtSerDetailHead)).getText().toString());
		WebView web = (WebView) text.findViewById(R.id.webServiceDetail);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("We return repentant"));
		assertEquals(View.VISIBLE, text.findViewById(R.id.buttons).getVisibility());

		// The home icon opens the home screen and finishes the list behind it.
		duas.findViewById(R.id.imgHome).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(duas).getNextStartedActivity().getComponent().getClassName());
		assertTrue(duas.isFinishing());
	}

	@Test
	public void sizeButtonsStepFiveTimesAtMostTheSizeIsRememberedAndTheTextIsShared() {
		OurDetail1Activity a = detail("history", null).get();
		assertEquals(View.GONE, a.findViewById(R.id.buttons).getVisibility());
		// Email to A+ fit across the screen
		assertTrue(a.findViewById(R.id.imgEmail).getLeft() >= 0);
		assertTrue(a.findViewById(R.id.positive).getRight() <= a.getWindow().getDecorView().getWidth());
		WebView web = (WebView) a.findViewById(R.id.webServiceDetail);
		// Seven taps on A+ add only 10 to the starting size, so each step adds 2 and the size
		// stops after five steps.
		int start = web.getSettings().getDefaultFontSize();
		for (int i = 0; i < 7; i++) a.findViewById(R.id.positive).performClick();
		assertEquals(start + 10, web.getSettings().getDefaultFontSize());
		// The new size is saved under textsize in local_db, which is why a second detail screen
		// starts at start + 10.
		assertEquals(start + 10, a.getSharedPreferences("local_db", 0).getInt("textsize", 0));
		a.findViewById(R.id.imgSms).performClick();
		assertEquals("In the name of God.", shadowOf(a).getNextStartedActivity().getStringExtra("sms_body"));
		// With activity checking on, starting an intent that no installed app handles fails, so
		// the WhatsApp button falls back to a toast.
		shadowOf(a.getApplication()).checkActivities(true);
		a.findViewById(R.id.imgWhatsapp).performClick();
		assertEquals("WhatsApp not Installed", ShadowToast.getTextOfLatestToast());

		OurDetail1Activity again = detail("history", null).get();
		WebView web2 = (WebView) again.findViewById(R.id.webServiceDetail);
		assertEquals(start + 10, web2.getSettings().getDefaultFontSize());
		// Seven taps on A- come back to start, not start - 4, so the size also stops after five
		// steps down.
		for (int i = 0; i < 7; i++) again.findViewById(R.id.negative).performClick();
		assertEquals(start, web2.getSettings().getDefaultFontSize());
	}

	@Test
	public void searchFindsADuaByAWordOfItsTextAndClearingBringsTheCategoriesBack() throws Exception {
		DuaCategoryActivity a = Robolectric.buildActivity(DuaCategoryActivity.class).setup().get();
		final ListView list = (ListView) a.findViewById(R.id.listView1);
		((EditText) a.findViewById(R.id.edtSearch)).setText("KINGDOM");
		waitFor(() -> list.getCount() == 1);
		// The hit is shown as a DuaCategoryModel named after the dua, and tapping it opens the
		// detail screen directly instead of a dua list.
		assertEquals("In the evening", ((DuaCategoryModel) list.getItemAtPosition(0)).getName());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ic_delete).getVisibility());
		shadowOf(list).performItemClick(0);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(OurDetail1Activity.class.getName(), i.getComponent().getClassName());
		assertEquals("In the evening", i.getStringExtra("name"));
		assertEquals("http://content.example/dua2.mp3", i.getStringExtra("sound"));

		// The clear icon restores the category adapter with its three rows and hides itself.
		a.findViewById(R.id.ic_delete).performClick();
		assertTrue(list.getAdapter() instanceof DuaCategoryAdapter);
		assertEquals(3, list.getCount());
		assertEquals(View.GONE, a.findViewById(R.id.ic_delete).getVisibility());
	}

	@Test
	public void theDuaSoundPlaysPausesSeeksStopsOnBackAndIsReleased() throws Exception {
		// Registers a one-minute track: 60000 ms shows as 01:00.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// as on a device, a call in a wrong state throws
		final ShadowMediaPlayer[] p = new ShadowMediaPlayer[1];
		// Keeps the shadow of the player the screen creates, in a one-slot array the lambda can
		// write to, for the release check at the end.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> (p[0] = shadow).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		ActivityController<OurDetail1Activity> c = detail("dua", SOUND);
		OurDetail1Activity a = c.get();
		final View toggle = a.findViewById(R.id.toggleAudio);
		final SeekBar bar = (SeekBar) a.findViewById(R.id.volumeBar);
		TextView cur = (TextView) a.findViewById(R.id.txtCurDuration);
		toggle.performClick();
		// Preparation finishes after the click, and the bar is enabled once playback runs, so this
		// wait also confirms that play began.
		waitFor(() -> bar.isEnabled());
		assertEquals(R.drawable.player_pause_icon, shadowOf(toggle.getBackground()).getCreatedFromResId());
		assertEquals("01:00", ((TextView) a.findViewById(R.id.txtMaxDuration)).getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("00:03", cur.getText().toString());
		// 3 s of 60 s is 5 percent, so the bar's progress is a percentage of the duration.
		assertEquals(5, bar.getProgress());
		// 3 s, then the forward jump, then 1 s of playback read 00:09, so the jump is 5 s.
		a.findViewById(R.id.imgFwd).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("00:09", cur.getText().toString());

		// A second tap pauses, which disables the bar and shows the play icon. A third tap
		// resumes.
		toggle.performClick();
		waitFor(() -> !bar.isEnabled());
		assertEquals(R.drawable.player_play_icon, shadowOf(toggle.getBackground()).getCreatedFromResId());
		toggle.performClick();
		waitFor(() -> bar.isEnabled());
		// Back while playing stops the sound with a toast and finishes the screen. Destroying the
		// screen must then move the player to END.
		a.onBackPressed();
		assertEquals(a.getString(R.string.music_player_stopped), ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		c.destroy();
		assertEquals(ShadowMediaPlayer.State.END, p[0].getState());
	}

	@Test
	public void aSoundThatFailsToLoadIsNotPlayed() throws Exception {
		// Setting this URL as the source throws, so the tap must end with the play icon, a
		// disabled bar and no duration text.
		ShadowMediaPlayer.addException(DataSource.toDataSource(SOUND), new IOException("no network"));
		OurDetail1Activity a = detail("dua", SOUND).get();
		final View toggle = a.findViewById(R.id.toggleAudio);
		toggle.performClick();
		waitFor(() -> shadowOf(toggle.getBackground()).getCreatedFromResId() == R.drawable.player_play_icon);
		assertFalse(a.findViewById(R.id.volumeBar).isEnabled());
		assertEquals("", ((TextView) a.findViewById(R.id.txtMaxDuration)).getText().toString());
	}

	@Test
	public void helpPanelShowsUntilClosedAndAboutUsOpens() {
		DuaCategoryActivity a = Robolectric.buildActivity(DuaCategoryActivity.class).setup().get();
		// The help panel shows on the first launch, closes with imgClose and reopens with
		// contactus.
		View info = a.findViewById(R.id.relInfo);
		assertEquals(View.VISIBLE, info.getVisibility());
		a.findViewById(R.id.imgClose).performClick();
		assertEquals(View.GONE, info.getVisibility());
		a.findViewById(R.id.contactus).performClick();
		assertEquals(View.VISIBLE, info.getVisibility());
		a.findViewById(R.id.contactus1).performClick();
		Intent about = shadowOf(a).getNextStartedActivity();
		assertEquals(AboutusActivity.class.getName(), about.getComponent().getClassName());

		// A later launch starts with the panel hidden, so its state persists between launches.
		DuaCategoryActivity again = Robolectric.buildActivity(DuaCategoryActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.relInfo).getVisibility());
		AboutusActivity us = Robolectric.buildActivity(AboutusActivity.class, about).setup().get();
		us.findViewById(R.id.imgHome).performClick();
		assertTrue(us.isFinishing());
	}
}
