// Stands in for the app's remote web services (news, events, history, istikara, mosques, push registration, aladhan prayer times, images and sounds), for tests and the start run.
package standin;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

public class WebService {
    public record Registration(String registrationid, Map<String, String> form) {}

    public final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final File store;
    private final HttpServer server;

    private WebService(File store) throws IOException {
        this.store = store;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static WebService start(File store) {
        try {
            return new WebService(store);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery());
            JSONObject s = new JSONObject(new String(Files.readAllBytes(store.toPath()), UTF_8));
            JSONObject json = null;
            String text = null;
            if (q.getOrDefault("r", "").startsWith("easyapns")) {
                registrations.add(new Registration(q.get("registrationid"), form(new String(ex.getRequestBody().readAllBytes(), UTF_8))));
                text = "registered " + q.get("registrationid");
            } else if (path.equals("/index.php/ws/news")) {
                json = new JSONObject().put("news", s.getJSONArray("news"));
            } else if (path.equals("/index.php/ws/events/all")) {
                json = new JSONObject().put("data", s.getJSONArray("events"));
            } else if (path.equals("/index.php/ws/history")) {
                json = new JSONObject().put("history", s.getJSONArray("history"));
            } else if (path.equals("/index.php/ws/istikara")) {
                text = s.getString("istikara");
            } else if (path.equals("/index.php/ws/Mosques")) {
                json = new JSONObject().put("data", mosques(s.getJSONArray("mosques"), Double.parseDouble(q.get("lat")), Double.parseDouble(q.get("lon")), q.get("type")));
            } else if (path.equals("/cityInfo")) {
                json = new JSONObject().put("code", 400).put("status", "BAD_REQUEST").put("data", "Unable to find city.");
                JSONArray a = s.getJSONArray("cities");
                for (int i = 0; i < a.length(); i++) {
                    JSONObject c = a.getJSONObject(i);
                    if (c.getString("city").equalsIgnoreCase(q.get("city")) && (c.getString("country").equalsIgnoreCase(q.get("country")) || c.getString("iso").equalsIgnoreCase(q.get("country"))))
                        json = new JSONObject().put("code", 200).put("status", "OK").put("data", new JSONObject().put("latitude", c.get("latitude")).put("longitude", c.get("longitude")).put("timezone", c.getString("timezone")));
                }
                code = json.getInt("code");
            } else if (path.equals("/calendar")) {
                json = new JSONObject().put("code", 200).put("status", "OK").put("data", calendar(q));
            } else {
                File f = new File(store.getParentFile(), path);
                if (path.contains("..") || !f.isFile()) {
                    code = 404;
                    text = "not found: " + path;
                } else {
                    body = Files.readAllBytes(f.toPath());
                    type = URLConnection.guessContentTypeFromName(f.getName());
                    if (type == null) type = "application/octet-stream";
                }
            }
            if (text != null) type = "text/plain; charset=utf-8";
            if (body == null) body = (json != null ? json.toString() : text).getBytes(UTF_8);
        } catch (Exception e) {
            code = 400;
            type = "text/plain; charset=utf-8";
            body = String.valueOf(e).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null && !raw.isEmpty())
            for (String p : raw.split("&")) {
                String[] kv = p.split("=", 2);
                m.put(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "");
            }
        return m;
    }

    private static JSONArray mosques(JSONArray a, double lat, double lon, String type) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            JSONObject m = a.getJSONObject(i);
            if (!m.getString("type").equals(type)) continue;
            JSONObject o = new JSONObject();
            for (String k : new String[] {"id", "name", "description", "lat", "lon", "image"}) o.put(k, m.get(k));
            double dLat = Math.toRadians(m.getDouble("lat") - lat), dLon = Math.toRadians(m.getDouble("lon") - lon);
            double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(m.getDouble("lat"))) * Math.pow(Math.sin(dLon / 2), 2);
            l.add(o.put("distance", Math.round(2 * 6371 * Math.asin(Math.sqrt(h)) * 1000) / 1000.0));
        }
        l.sort(Comparator.comparingDouble(o -> o.optDouble("distance")));
        return new JSONArray(l);
    }

    /**
     * Reads only month, year, latitude, longitude and timezonestring and ignores the method
     * argument. Aladhan's calendar computes times by the requested method.
     */
    private static JSONArray calendar(Map<String, String> q) throws Exception {
        int month = Integer.parseInt(q.get("month")), year = Integer.parseInt(q.get("year"));
        Coordinates at = new Coordinates(Double.parseDouble(q.get("latitude")), Double.parseDouble(q.get("longitude")));
        CalculationMethod method = CalculationMethod.UMM_AL_QURA; // the app asks for method 4
        SimpleDateFormat f = new SimpleDateFormat("HH:mm (z)", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone(q.getOrDefault("timezonestring", "UTC")));
        JSONArray days = new JSONArray();
        for (int d = 1; d <= YearMonth.of(year, month).lengthOfMonth(); d++) {
            PrayerTimes t = new PrayerTimes(at, new DateComponents(year, month, d), method.getParameters());
            // Only these six timings are given for each day. Aladhan's calendar also gives Imsak,
            // Sunset and Midnight, plus a date and a meta object per day.
            String[] k = {"Fajr", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha"};
            Date[] v = {t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha};
            JSONObject timings = new JSONObject();
            for (int i = 0; i < k.length; i++) timings.put(k[i], f.format(v[i]));
            days.put(new JSONObject().put("timings", timings));
        }
        return days;
    }
}
