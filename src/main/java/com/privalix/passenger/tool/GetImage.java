/*
 * Names the cache file after the hex hash of the URL plus its extension, so the same URL always
 * overwrites the same file. A 200 reply is streamed into that file; any other status throws an
 * IOException.
 */
package com.privalix.passenger.tool;

import android.app.Activity;

import com.privalix.passenger.app.OurApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a remote picture into the app's cache. Blocking, so it is called off the main thread.
 */
public class GetImage {

	/**
	 * @return the local path of the downloaded picture
	 * @throws Exception when the picture can't be downloaded
	 */
	public static String getImageURI(String url, Activity activity) throws Exception {
		String name = url.substring(url.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		// An extension is kept only when the dot is within the last five characters; e.g. a.png
		// gives .png and a.jpeg gives .jpeg, while a name with no dot or a longer tail gets .jpg.
		String suffix = dot >= 0 && name.length() - dot <= 5 ? name.substring(dot) : ".jpg";
		File file = new File(activity.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()) + suffix);
		HttpURLConnection conn = (HttpURLConnection) new URL(OurApplication.serverUrl(url)).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("download " + url + " answered " + conn.getResponseCode());
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
		} finally {
			conn.disconnect();
		}
		return file.getAbsolutePath();
	}
}
