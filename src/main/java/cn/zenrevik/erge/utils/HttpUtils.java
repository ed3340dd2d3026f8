package cn.zenrevik.erge.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/**
	 * An unconnected connection for the url with 10 s timeouts, or null when the url is unusable.
	 */
	public static HttpURLConnection openConnection(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			return connection;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
