/*
 * Opens the Viewer image gallery from a JSON list of images and a starting position, then checks
 * the "i of n" header and the arrows that stop at both ends. It also checks the bottom bar, which
 * a tap on the image shows and a page change hides.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

	private static Viewer open(String images, String post) throws Exception {
		// NewsDetails has set the loader up before the viewer opens
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
		Viewer viewer = Robolectric.buildActivity(Viewer.class,
				new Intent().putExtra("images", images).putExtra("post", post)).setup().get();
		// The header is filled after setup, so this waits until it has text.
		NewsStore.waitFor(() -> ((TextView) viewer.findViewById(R.id.txtMainHead)).length() > 0);
		return viewer;
	}

	@Test
	public void showsIOfNAndTheArrowsStopAtBothEnds() throws Exception {
		// The post extra is a zero-based position, so "1" opens on the second of three images.
		Viewer viewer = open(NewsStore.THREE, "1");
		TextView header = (TextView) viewer.findViewById(R.id.txtMainHead);
		View next = viewer.findViewById(R.id.nextAlbum), prev = viewer.findViewById(R.id.prevAlbum);
		View bottom = viewer.findViewById(R.id.relBottomAlbum);
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
		assertEquals("2 of 3", header.getText().toString());
		assertEquals(View.GONE, bottom.getVisibility());

		// Tapping the image shows the bottom bar with the arrows.
		pager.getChildAt(0).findViewById(R.id.snoop).performClick();
		assertEquals(View.VISIBLE, bottom.getVisibility());
		next.performClick();
		assertEquals("3 of 3", header.getText().toString());
		assertFalse(next.isEnabled());
		prev.performClick();
		assertEquals("2 of 3", header.getText().toString());
		assertTrue(next.isEnabled());
		prev.performClick();
		assertEquals("1 of 3", header.getText().toString());
		assertFalse(prev.isEnabled());
		next.performClick();
		// One step from the first image lands on pager item 1.
		assertEquals(1, pager.getCurrentItem());
		assertTrue(prev.isEnabled());

		// Paging directly on the ViewPager still updates the header and hides the bottom bar.
		pager.setCurrentItem(2);
		assertEquals("3 of 3", header.getText().toString());
		assertEquals(View.GONE, bottom.getVisibility());

		Viewer single = open("[{\"name\":\"http://content.example/news1.png\"}]", "0");
		assertEquals("1 of 1", ((TextView) single.findViewById(R.id.txtMainHead)).getText().toString());
		// With a single image the search heading is hidden.
		assertEquals(View.GONE, single.findViewById(R.id.relSearchHead).getVisibility());
	}
}
