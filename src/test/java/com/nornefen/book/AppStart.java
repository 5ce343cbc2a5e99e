/*
 * Runs the app's start under Robolectric with native graphics. A local web service serves the
 * sample store JSON, the splash screen starts and gets a simulated GPS fix, and then the home
 * screen it hands off to is built. The test waits until Home's news banner has an article with a
 * loaded image. Each screen is drawn to a PNG and its visible texts are printed; there are no
 * assertions, so the test fails only if a step throws.
 */
package com.nornefen.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

import standin.WebService;
import uk.co.jasonfry.android.tools.ui.SwipeView;

// The README's start: the web service stand-in on the sample store, the splash, then Home with its banner; saves and prints each screen
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Started before any screen; the finally block stops it even when a step throws.
		WebService service = WebService.start(new File("stubs/server/sample/store.json"));
		try {
			Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Enables GPS on the shadow location manager and pushes one fix at these coordinates,
			// after the splash has been set up.
			Location here = new Location(LocationManager.GPS_PROVIDER);
			here.setLatitude(21.4225);
			here.setLongitude(39.8262);
			ShadowLocationManager locations = shadowOf((LocationManager) splash.getSystemService(Context.LOCATION_SERVICE));
			locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
			locations.simulateLocation(here);
			show(splash, "splash");
			Intent next = null;
			// Polls up to 100 times at 100 ms, about 10 s, for the splash to start its next
			// activity; if that never happens, next stays null and is passed on unchanged.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(100);
				next = shadowOf(splash).getNextStartedActivity();
			}
			// Home is built from the captured intent, so it gets the extras the splash put on it.
			Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
			SwipeView banner = (SwipeView) home.findViewById(R.id.swipe_viewNews1);
			// Each pass idles the main looper so posted work runs. The loop stops once the banner
			// has a page and the first imgSwip_newsitem view has a drawable, or after about 10 s.
			for (int i = 0; i < 100 && (banner.getPageCount() == 0
					|| ((ImageView) banner.findViewById(R.id.imgSwip_newsitem)).getDrawable() == null); i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("banner: " + banner.getPageCount() + " articles");
			show(home, "home");
		} finally {
			service.stop();
		}
	}

	// Draws the screen into <build dir>/<name>.png and prints the texts on it
	private static void show(Activity a, String name) throws Exception {
		View decor = a.getWindow().getDecorView();
		// Uses the decor view's laid-out size; a zero width or height would make createBitmap
		// throw.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// The PNG goes two directories above robolectric.properties on the test classpath and is
		// overwritten on every run.
		File png = new File(new File(AppStart.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile(), name + ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		collect(decor, texts);
		System.out.println(a.getClass().getSimpleName() + " (" + png + "):" + texts);
	}

	private static void collect(View v, StringBuilder texts) {
		// Lists only TextViews that have some part on screen; getGlobalVisibleRect is false for
		// hidden or fully clipped views.
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			texts.append(" [").append(((TextView) v).getText()).append("]");
		}
		// Recurses depth-first in child order, so texts print in the order of the view tree.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
		}
	}
}
