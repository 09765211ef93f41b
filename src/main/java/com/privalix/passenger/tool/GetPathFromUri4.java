/*
 * Resolves a picture Uri in steps. A file Uri is returned if it names a regular file.
 * External-storage and media document Uris are mapped to a path or looked up in MediaStore by id,
 * and other content Uris are queried for their data column. When no step yields an existing file,
 * the content is copied into the cache and the copy's path is returned; any other scheme gives
 * null.
 */
package com.privalix.passenger.tool;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Turns a picture Uri from the gallery (content://, including the document Uris of Android 4.4
 * and later) or the camera (file://) into a file path.
 */
public class GetPathFromUri4 {

	/**
	 * @return the picture's file path, or null if there is none
	 */
	public static String getImageAbsolutePath(Activity context, Uri uri) {
		if (uri == null)
			return null;
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return new File(uri.getPath()).isFile() ? uri.getPath() : null;
		}
		if (!"content".equalsIgnoreCase(uri.getScheme()))
			return null;
		String path = null;
		if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
			// Document ids take the form type:value; e.g. primary:DCIM/a.jpg maps to the external
			// storage root plus DCIM/a.jpg, and image:42 is looked up in MediaStore as _id 42.
			String[] split = DocumentsContract.getDocumentId(uri).split(":");
			if ("com.android.externalstorage.documents".equals(uri.getAuthority()) && split.length > 1
					&& "primary".equalsIgnoreCase(split[0])) {
				path = Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
				path = getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
						new String[] { split[1] });
			}
		} else {
			path = getDataColumn(context, uri, null, null);
		}
		// A path is returned only when it names an existing file; a null or stale path falls
		// through to the copy.
		if (path != null && new File(path).isFile())
			return path;
		return copyToCache(context, uri);
	}

	private static String getDataColumn(Activity context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
					selection, selectionArgs, null);
			// Only the first row is read; a missing column throws from getColumnIndexOrThrow, and
			// the catch logs it and null is returned.
			if (cursor != null && cursor.moveToFirst())
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		} catch (Exception e) {
			LogBox.e("GetPathFromUri4", "no path column for " + uri + ": " + e);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	/**
	 * Where the provider gives no readable path, the picture is copied into the app's cache under
	 * its display name.
	 */
	private static String copyToCache(Activity context, Uri uri) {
		String name = "picked_" + System.currentTimeMillis() + ".jpg";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null,
					null, null);
			if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
				name = new File(cursor.getString(0)).getName();
		} catch (Exception e) {
			// keep the made-up name
		} finally {
			if (cursor != null)
				cursor.close();
		}
		try {
			InputStream in = context.getContentResolver().openInputStream(uri);
			if (in == null)
				return null;
			// A picked file with the same display name overwrites the earlier copy.
			File file = new File(context.getCacheDir(), name);
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			in.close();
			return file.getAbsolutePath();
		} catch (Exception e) {
			LogBox.e("GetPathFromUri4", "can't read " + uri + ": " + e);
			return null;
		}
	}
}
