// Stand-in for the Umeng social SDK's ShareAction (a share service, not rebuilt): share() hands the
// content to the chosen platform, which takes it, and reports the result through the callback on
// the main thread: onError when no platform is chosen or there is no text, link or picture,
// else onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
	private SHARE_MEDIA platform;
	private UMShareListener callback;
	private String text;
	private String targetUrl;
	private UMImage media;

	/**
	 * In this stub the activity is ignored; the SDK's ShareAction opens the chosen platform's
	 * share page from it.
	 */
	public ShareAction(Activity activity) {
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener callback) {
		this.callback = callback;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	/** The page the share links to. */
	public ShareAction withTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
		return this;
	}

	public ShareAction withMedia(UMImage media) {
		this.media = media;
		return this;
	}

	public void share() {
		final SHARE_MEDIA to = platform;
		final UMShareListener listener = callback;
		final boolean hasContent = (text != null && text.length() > 0) || (targetUrl != null && targetUrl.length() > 0)
				|| (media != null && !media.isEmpty());
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (to == null) {
					listener.onError(null, new IllegalStateException("no platform chosen"));
				} else if (!hasContent) {
					listener.onError(to, new IllegalStateException("nothing to share"));
				} else {
					listener.onResult(to);
				}
			}
		});
	}
}
