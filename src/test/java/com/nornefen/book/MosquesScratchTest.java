package com.nornefen.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class MosquesScratchTest {
	static void idle(int n) throws Exception { for (int i = 0; i < n; i++) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); } }
	static void shot(Activity a, String name) throws Exception {
		View d = a.getWindow().getDecorView();
		d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		d.layout(0, 0, 1080, 1920);
		Bitmap b = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("/tmp/" + name + ".png"));
	}
	@Test
	public void run() throws Exception {
		WebService s = WebService.start(new File("stubs/server/sample/store.json"));
		try {
			LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
			Location l = new Location(LocationManager.GPS_PROVIDER); l.setLatitude(21.42); l.setLongitude(39.85);
			shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true); shadowOf(lm).simulateLocation(l);
			MosquesActivity a = Robolectric.buildActivity(MosquesActivity.class).setup().get();
			idle(30);
			ListView list = ((PullToRefreshListView) a.findViewById(R.id.lsComposer)).getRefreshableView();
			System.out.println("children " + list.getChildCount());
			shot(a, "mosques1"); PullToRefreshListView p = (PullToRefreshListView) a.findViewById(R.id.lsComposer); System.out.println("ptr scrollY " + p.getScrollY() + " first " + list.getFirstVisiblePosition() + " headers " + list.getHeaderViewsCount() + " listTop " + list.getTop() + " h " + list.getHeight()+" density "+a.getResources().getDisplayMetrics().density); for (int i = 0; i < list.getChildCount(); i++) System.out.println("child " + list.getChildAt(i).getClass().getSimpleName() + " top " + list.getChildAt(i).getTop() + " h " + list.getChildAt(i).getHeight()); idle(20); shot(a, "mosques2");
			for (int i = 0; i < list.getChildCount(); i++) { View c = list.getChildAt(i); ImageView iv = (ImageView) c.findViewById(R.id.imgCourtItem); if (iv != null) System.out.println("img " + iv.getDrawable() + " spinner " + c.findViewById(R.id.progressBar1).getVisibility()); }
			a.findViewById(R.id.txtO).performClick(); idle(30); shot(a, "mosques3");
			a.findViewById(R.id.imgMap).performClick();
			Intent in = shadowOf(a).getNextStartedActivity();
			Activity m = Robolectric.buildActivity(LocationActivity.class, in).setup().get();
			idle(30); shot(m, "map1");
			m.findViewById(R.id.button05).performClick(); idle(1); shot(m, "map2");
		} finally { s.stop(); }
	}
}
