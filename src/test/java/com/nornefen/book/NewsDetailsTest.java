/*
 * Tests the article screen with no, one and three images. Images load through the Universal Image
 * Loader from the WebService, and a tap on a page opens Viewer at that image's index. Sharing
 * waits until the first image is saved before sending it. open() builds the screen from the extras
 * NewsActivity passes, with the img JSON array varied per case.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.WebService;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private WebService service;

	@Before
	public void start() throws Exception {
		// Each test gets a fresh folder holding the store and the sample images.
		service = NewsStore.start(folder, NewsStore.NEWS);
		// the news list has set the loader up before an article opens
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	@After
	public void stop() {
		service.stop();
	}

	/**
	 * The date extra is passed as plain text and is expected to show unchanged.
	 */
	private static NewsDetails open(String img) {
		return Robolectric.buildActivity(NewsDetails.class, new Intent().putExtra("title", "Second")
				.putExtra("descrp", "Two").putExtra("create_date", "2 February 2024").putExtra("img", img)).setup().get();
	}

	private static ImageView page(SwipeView swipe, int i) {
		// Each swipe page is a FrameLayout whose first child is the image view.
		return (ImageView) ((FrameLayout) swipe.getChildContainer().getChildAt(i)).getChildAt(0);
	}

	@Test
	public void anArticleWithNoOneOrThreeImages() throws Exception {
		NewsDetails none = open("[]");
		ImageView imgNews = (ImageView) none.findViewById(R.id.imgNews);
		// With an empty array, the single imgNews view gets a drawable and the swipe view is
		// hidden.
		NewsStore.waitFor(() -> imgNews.getDrawable() != null);
		assertNotNull(imgNews.getDrawable());
		assertEquals(View.INVISIBLE, none.findViewById(R.id.swipe_viewNews).getVisibility());
		assertEquals("Two", ((TextView) none.findViewById(R.id.txtDetailNewsContent)).getText().toString());
		assertEquals("2 February 2024", ((TextView) none.findViewById(R.id.txtDetailNewsCreate_date)).getText().toString());

		NewsDetails one = open("[{\"name\":\"http://content.example/news1.png\"}]");
		assertEquals(1, ((SwipeView) one.findViewById(R.id.swipe_viewNews)).getPageCount());
		// One image gives one page, and the page control is GONE rather than showing a single dot.
		assertEquals(View.GONE, one.findViewById(R.id.page_controlNews).getVisibility());

		NewsDetails three = open(NewsStore.THREE);
		SwipeView swipe = (SwipeView) three.findViewById(R.id.swipe_viewNews);
		assertEquals(3, swipe.getPageCount());
		assertEquals(3, ((PageControl) three.findViewById(R.id.page_controlNews)).getChildCount());
		// waitFor idles the looper until page 1 has its drawable, because the image arrives after
		// setup.
		NewsStore.waitFor(() -> page(swipe, 1).getDrawable() != null);
		assertNotNull(page(swipe, 1).getDrawable());
		page(swipe, 1).performClick();
		Intent viewer = shadowOf(three).getNextStartedActivity();
		assertEquals(Viewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals(NewsStore.THREE, viewer.getStringExtra("images"));
		// post is the tapped page's index as a string.
		assertEquals("1", viewer.getStringExtra("post"));

		// a swipe to page 1 fills page 2, and its tap opens image 2
		swipe.scrollToPage(1);
		page(swipe, 2).performClick();
		assertEquals("2", shadowOf(three).getNextStartedActivity().getStringExtra("post"));

		// the share goes out once the image is in the file it names
		three.findViewById(R.id.imgShare).performClick();
		// peek does not consume the intent; right after the tap nothing has started yet.
		assertNull(shadowOf(three).peekNextStartedActivity());
		NewsStore.waitFor(() -> shadowOf(three).peekNextStartedActivity() != null);
		Intent share = shadowOf(three).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The text is the title and the description joined by a newline.
		assertEquals("Second\nTwo", share.getStringExtra(Intent.EXTRA_TEXT));
		Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(stream.toString().endsWith("/news1.png"));
		// The shared file has the same length as the sample news1.png, so the whole first image
		// was written before the share went out.
		assertEquals(new File("stubs/server/sample/news1.png").length(), new File(stream.getPath()).length());
	}
}
