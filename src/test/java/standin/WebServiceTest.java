package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class WebServiceTest {
    @Test
    public void mosquesAndCalendarAreComputed() throws Exception {
        File store = File.createTempFile("store", ".json");
        Files.writeString(store.toPath(), "{\"mosques\":["
                + "{\"id\":\"far\",\"type\":\"M\",\"name\":\"a\",\"description\":\"\",\"lat\":21.5,\"lon\":39.8,\"image\":\"\"},"
                + "{\"id\":\"other\",\"type\":\"O\",\"name\":\"b\",\"description\":\"\",\"lat\":21.42,\"lon\":39.82,\"image\":\"\"},"
                + "{\"id\":\"near\",\"type\":\"M\",\"name\":\"c\",\"description\":\"\",\"lat\":21.43,\"lon\":39.83,\"image\":\"\"}]}");
        WebService ws = WebService.start(store);
        try {
            JSONArray m = new JSONObject(get("/index.php/ws/Mosques?lat=21.4225&lon=39.8262&type=M")).getJSONArray("data");
            assertEquals(2, m.length());
            assertEquals("near", m.getJSONObject(0).getString("id"));
            assertEquals(0.93, m.getJSONObject(0).getDouble("distance"), 0.01);
            JSONArray days = new JSONObject(get("/calendar?latitude=21.4225&longitude=39.8262&timezonestring=Asia/Riyadh&method=4&month=2&year=2024")).getJSONArray("data");
            assertEquals(29, days.length());
            assertTrue(days.getJSONObject(0).getJSONObject("timings").getString("Fajr").matches("05:[34]\\d \\(.+\\)"));
        } finally {
            ws.stop();
        }
    }

    private static String get(String path) throws Exception {
        return new String(new URL("http://127.0.0.1" + path).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
