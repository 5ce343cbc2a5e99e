/*
 * Checks JSONParser.getJSONFromUrl against the WebService. A reply holding a JSON object parses,
 * while a non-object reply, or no service at all, gives an empty JSONObject instead of an
 * exception.
 */
package com.nornefen.book;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.WebService;

@RunWith(RobolectricTestRunner.class)
public class JSONParserTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void parsesTheReplyOrGivesAnEmptyObject() throws Exception {
		File store = folder.newFile("store.json");
		Files.writeString(store.toPath(), "{\"history\":[{\"history_id\":\"7\",\"name\":\"Hijra\",\"description\":\"d\"}],\"istikara\":\"plain text\"}");
		WebService service = WebService.start(store);
		try {
			JSONObject history = new JSONParser().getJSONFromUrl("http://app.example/index.php/ws/history");
			assertEquals("Hijra", history.getJSONArray("history").getJSONObject(0).getString("name"));
			// The istikara entry is plain text, not an object, and the parser is expected to
			// return an empty object for it.
			assertEquals(0, new JSONParser().getJSONFromUrl("http://content.example/index.php/ws/istikara").length());
		} finally {
			service.stop();
		}
		// After stop() nothing answers, and the same URL that parsed above now yields an empty
		// object.
		assertEquals(0, new JSONParser().getJSONFromUrl("http://app.example/index.php/ws/history").length());
	}
}
