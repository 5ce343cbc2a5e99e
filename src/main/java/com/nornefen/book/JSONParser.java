package com.nornefen.book;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class JSONParser {

	public JSONParser() {
	}

	// GETs the url and parses its body; an empty object when the fetch or the parse fails
	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Times are in milliseconds: 15 s to connect and 20 s per read, after which the empty
			// object is returned.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads 8 KB at a time until end of stream, then decodes the whole body as UTF-8.
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			is.close();
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
