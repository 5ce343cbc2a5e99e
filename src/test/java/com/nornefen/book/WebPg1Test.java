/*
 * Opens WebPg1 with a link and a heading and checks that the heading is shown and the link is
 * loaded. It also checks that the loading dialog closes when a page finishes and that the toolbar
 * buttons go back, go forward, reload and stop on the WebView.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPg1Test {

	@Test
	public void showsThePageUnderItsHeadingAndTheButtonsWork() {
		WebPg1 activity = Robolectric.buildActivity(WebPg1.class, new Intent()
				.putExtra("link", "http://content.example/a.html").putExtra("head", "Page A")).setup().get();
		WebView wv = (WebView) activity.findViewById(R.id.WebView01);
		ShadowWebView web = shadowOf(wv);
		assertEquals("Page A", ((TextView) activity.findViewById(R.id.txtHeading)).getText().toString());
		assertEquals("http://content.example/a.html", web.getLastLoadedUrl());
		// The loading dialog is up while the first page loads.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// the next page loads to the end: the dialog shows and closes
		web.performSuccessfulPageLoadClientCallbacks();
		wv.loadUrl("http://content.example/b.html");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the history holds a, then b
		web.pushEntryToHistory("http://content.example/a.html");
		web.pushEntryToHistory("http://content.example/b.html");
		activity.findViewById(R.id.backward).performClick();
		assertEquals("http://content.example/a.html", wv.getUrl());
		activity.findViewById(R.id.forward).performClick();
		assertEquals("http://content.example/b.html", wv.getUrl());
		activity.findViewById(R.id.reload).performClick();
		assertEquals(1, web.getReloadInvocations());
		activity.findViewById(R.id.stopBtn).performClick();
		// Stop ends in clearView on the WebView.
		assertTrue(web.wasClearViewCalled());
	}
}
