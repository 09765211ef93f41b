// Stand-in for the Umeng social SDK's share image: a bitmap to share.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
	final Bitmap bitmap;

	/**
	 * The context is ignored here; the SDK's UMImage also takes a URL, a file or a resource id.
	 */
	public UMImage(Context context, Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** Whether there is a picture to share. */
	public boolean isEmpty() {
		return bitmap == null;
	}
}
