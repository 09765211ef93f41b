/*
 * Builds a multipart body by hand. Each non-null text value becomes a part, and each existing file
 * is streamed after its own part header with a guessed Content-Type; a closing boundary ends the
 * body. Any exception or any status other than 200 is logged and returns null, while a 200 reply
 * is read whole as UTF-8. The connection is always disconnected in finally.
 */
package com.privalix.passenger.tool;

import com.privalix.passenger.app.OurApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;

/**
 * Multipart/form-data POST: one part per text field, one file part per file field. Blocking, so
 * it is called off the main thread.
 */
public class FilePostUpload {
	private static final String tag = "FilePostUpload";

	/**
	 * @param textMap field name -> value
	 * @param fileMap field name -> local file path; a missing file is left out
	 * @return the reply body, or null when the upload fails
	 */
	public static String formUpload(String url, Map<String, String> textMap, Map<String, String> fileMap) {
		String boundary = "----PassengerFormBoundary" + System.currentTimeMillis();
		HttpURLConnection conn = null;
		try {
			// The given url goes through OurApplication.serverUrl before it is opened, while the
			// log lines show the unresolved form.
			conn = (HttpURLConnection) new URL(OurApplication.serverUrl(url)).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			// Request headers are fixed once the output stream is opened, so every
			// setRequestProperty call must come before this line.
			OutputStream out = conn.getOutputStream();
			if (textMap != null) {
				for (Map.Entry<String, String> entry : textMap.entrySet()) {
					if (entry.getValue() == null)
						continue;
					// Each part is the boundary line, a Content-Disposition header, a blank line,
					// the value and a CRLF.
					String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\n\r\n" + entry.getValue() + "\r\n";
					out.write(part.getBytes("UTF-8"));
				}
			}
			if (fileMap != null) {
				for (Map.Entry<String, String> entry : fileMap.entrySet()) {
					if (entry.getValue() == null)
						continue;
					File file = new File(entry.getValue());
					// A path that isn't a regular file is skipped without error, so the server
					// gets no part for that field.
					if (!file.isFile())
						continue;
					String type = URLConnection.guessContentTypeFromName(file.getName());
					String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
							+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n";
					out.write(head.getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					copy(in, out);
					in.close();
					out.write("\r\n".getBytes("UTF-8"));
				}
			}
			// The closing boundary, marked by two trailing dashes, ends the multipart body.
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.flush();
			out.close();
			// getResponseCode sends the body and waits for the reply; any non-200 answer,
			// including a redirect, gives null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogBox.e(tag, "upload " + url + " answered " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			LogBox.e(tag, "upload " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
