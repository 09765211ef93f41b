// Stand-in for the Umeng social SDK's list of share platforms: the ones the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * Only four platforms exist here; the SDK's SHARE_MEDIA lists many more, QZONE among them.
	 */
	WEIXIN, WEIXIN_CIRCLE, QQ, SINA
}
