/*
 * Reads a picture's size first and picks a power-of-two sample factor, then decodes the picture
 * small. For upload it writes that bitmap into the cache directory as a JPEG at quality 80.
 */
package com.privalix.passenger.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.privalix.passenger.app.OurApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Downsamples a picture for preview and upload.
 */
public class CompressBitmap {
	private static final int MAX_WIDTH = 480;
	private static final int MAX_HEIGHT = 800;
	/**
	 * Added to the file name so that two calls in the same millisecond still get different names.
	 */
	private static int count;

	/**
	 * Decodes the picture at no more than about 480x800, or returns null if it can't be read.
	 */
	public static Bitmap getSmallBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile returns no bitmap but fills outWidth and
		// outHeight; an unreadable file leaves them at -1, so the loop below never runs.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while one more halving would still reach 480 wide or 800 high; e.g. a
		// 3000x4000 picture stops at sample 4 and decodes to about 750x1000.
		while (options.outWidth / (sample * 2) >= MAX_WIDTH || options.outHeight / (sample * 2) >= MAX_HEIGHT) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes a downsampled JPEG copy into the app's cache and returns its path (null if the
	 * picture can't be read). Each call writes a new file, so copies never overwrite each other.
	 */
	public static String getImagePath(String srcPath) {
		Bitmap bitmap = getSmallBitmap(srcPath);
		if (bitmap == null)
			return null;
		File file = new File(OurApplication.getInstance().getCacheDir(), "upload_" + System.currentTimeMillis() + "_"
				+ (count++) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			LogBox.e("CompressBitmap", "can't write " + file + ": " + e);
			return null;
		}
		return file.getAbsolutePath();
	}
}
