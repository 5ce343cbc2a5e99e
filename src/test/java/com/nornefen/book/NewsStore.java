/*
 * Shared setup for the news tests. start writes the JSON to store.json, copies the sample images
 * beside it and starts the WebService on that file. waitFor polls a condition while advancing the
 * main looper.
 */
package com.nornefen.book;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.TemporaryFolder;

import standin.WebService;

// The news tests' store (three articles with 1, 3 and 0 images, the sample images beside it) and a bounded wait
final class NewsStore {
	static final String THREE = "[{\"name\":\"http://content.example/news1.png\"},"
			+ "{\"name\":\"http://content.example/news2a.png\"},{\"name\":\"http://content.example/news2b.png\"}]";
	static final String NEWS = "{\"news\":["
			+ "{\"news_id\":\"1\",\"name\":\"First\",\"description\":\"One\",\"posted_date\":\"2024-03-15\",\"media\":[{\"name\":\"http://content.example/news1.png\"}]},"
			+ "{\"news_id\":\"2\",\"name\":\"Second\",\"description\":\"Two\",\"posted_date\":\"2024-02-02 09:00\",\"media\":" + THREE + "},"
			+ "{\"news_id\":\"3\",\"name\":\"Third\",\"description\":\"Three\",\"posted_date\":\"2024-01-20\",\"media\":[]}]}";

	/**
	 * folder.newFile throws if store.json already exists, so start runs once per test folder;
	 * tests that change the data later write the file in place.
	 */
	static WebService start(TemporaryFolder folder, String json) throws Exception {
		File store = folder.newFile("store.json");
		Files.writeString(store.toPath(), json);
		folder.newFolder("img");
		// no-foto.png goes under img/, and the other three go at the folder root.
		for (String f : new String[] { "news1.png", "news2a.png", "news2b.png", "img/no-foto.png" }) {
			Files.copy(Paths.get("stubs/server/sample", f), new File(folder.getRoot(), f).toPath());
		}
		return WebService.start(store);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Runs up to 100 rounds of 100 ms real sleep plus 100 ms of looper time, about 10 s. On
		// timeout it returns silently, so callers assert the condition afterwards.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
