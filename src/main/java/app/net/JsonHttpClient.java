package app.net;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * JSON over HTTP with the server. Each call gives the JSON object the server answered, or null when
 * the request fails (no connection, timeout, a non-2xx answer or a body that is not a JSON object).
 * A map is sent as a JSON object body.
 */
public class JsonHttpClient {

	public static final int CONNECT_TIMEOUT_MS = 5000;
	public static final int READ_TIMEOUT_MS = 10000;

	public static JSONObject getJson(String url) {
		return request("GET", url, null);
	}

	public static JSONObject postJson(String url, HashMap<String, String> params) {
		return request("POST", url, params);
	}

	public static JSONObject putJson(String url, HashMap<String, String> params) {
		return request("PUT", url, params);
	}

	private static JSONObject request(String method, String url, HashMap<String, String> params) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
			connection.setReadTimeout(READ_TIMEOUT_MS);
			connection.setRequestProperty("Accept", "application/json");
			if (params != null) {
				byte[] body = new JSONObject(params).toString().getBytes("UTF-8");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				connection.setFixedLengthStreamingMode(body.length);
				OutputStream out = connection.getOutputStream();
				out.write(body);
				out.close();
			}
			if (connection.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] chunk = new byte[4096];
			int read;
			while ((read = in.read(chunk)) != -1) {
				buffer.write(chunk, 0, read);
			}
			in.close();
			return new JSONObject(buffer.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JsonHttpClient", method + " " + url, e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
