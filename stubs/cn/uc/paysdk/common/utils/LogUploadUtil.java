/*
 * Stand-in for the pay SDK's log upload client. It posts a batch of log lines as a JSON array to the log
 * server. The system property "paysdk.log.server" (host:port) points the server address elsewhere, e.g. at
 * LocalLogServer on this machine; without it the address the code gives is used.
 */
package cn.uc.paysdk.common.utils;

import android.util.Log;

import org.json.JSONArray;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LogUploadUtil {
	public static final String SERVER_PROPERTY = "paysdk.log.server";

	/* true when the server took the batch */
	public static boolean postLogToRemoteServerByBatch(String url, JSONArray logs) {
		HttpURLConnection connection = null;
		try {
			URL target = new URL(url);
			String server = System.getProperty(SERVER_PROPERTY);
			if (server != null && server.length() > 0) {
				target = new URL(target.getProtocol() + "://" + server + target.getFile());
			}
			byte[] body = logs.toString().getBytes("UTF-8");
			connection = (HttpURLConnection) target.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			connection.setFixedLengthStreamingMode(body.length);
			OutputStream out = connection.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
			Log.w("LogUploadUtil", "log upload to " + url + " failed: " + e);
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
