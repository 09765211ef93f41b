/*
 * Shows the payment-success screen for one order, taking the order number and price from the
 * launching intent's extras. A single click handler, payBtn, acts on the clicked view's id. It can
 * close the screen, return to the main screen, open the order details, or share a fixed text and a
 * bundled image to one of four social platforms through the Umeng ShareAction builder. The
 * platform fields set in onCreate are used only to label the toast shown when a share finishes,
 * fails or is cancelled.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 付款成功
 */
public class LWPaySucceedActivity extends Activity {

	private Context context;
	private SHARE_MEDIA wxPlatform, wxCommentPlatfrom, qqPlatfrom, wbPlatfrom;
	/**
	 * orderNum and price are forwarded unchanged to the details screen, and payStatus is fixed to
	 * "未出行" for every order shown here.
	 */
	private String orderNum, price, payStatus;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.lw_activity_paysucceeed);
		context = this;
		wxPlatform = SHARE_MEDIA.WEIXIN;
		wxCommentPlatfrom = SHARE_MEDIA.WEIXIN_CIRCLE;
		qqPlatfrom = SHARE_MEDIA.QQ;
		wbPlatfrom = SHARE_MEDIA.SINA;
		// getExtras() is called without a null check, so the launching intent must carry extras or
		// onCreate throws.
		orderNum = getIntent ().getExtras ().getString ("orderNumber");
		price = getIntent ().getExtras ().getString ("price");
		payStatus = "未出行";
	}

	/**
	 * Public with a single View parameter so it can serve as a click handler; ids not listed fall
	 * to default and do nothing.
	 */
	public void payBtn (View v) {
		switch (v.getId ()) {
			case R.id.lw_activity_pay_back:
				finish ();
				break;
			case R.id.pay_home://回到首页
				Intent home = new Intent ();
				home.setClass (context, ZLMainActivity.class);
				startActivity (home);
				finish ();
				break;
			case R.id.pay_detials://订单详情
				// The details screen receives a three-element array in which only index 2 holds a
				// value, the price; indexes 0 and 1 are empty strings.
				String[] message = {"", "", price};
				Intent detials = new Intent ();
				detials.setClass (context, ZWOrderMessageActivity.class);
				detials.putExtra ("orderNumber", orderNum);
				detials.putExtra ("payStatus", payStatus);
				detials.putExtra ("message", message);
				startActivity (detials);
				// Finishing right after the start takes this success screen off the back stack, so
				// going back from the next screen does not return here.
				finish ();
				break;
			case R.id.pay_weixin://微信好友分享
				// Each share case uses the same chain: pick the platform, attach a listener, set
				// the text and an image decoded from icon_hao, then call share(). The toasts read
				// the stored field rather than the callback's platform argument, and here both
				// hold the same value.
				new ShareAction (LWPaySucceedActivity.this).setPlatform (SHARE_MEDIA.WEIXIN)
						.setCallback (new UMShareListener () {
							@Override
							public void onResult (SHARE_MEDIA platform) {
								ToastBox.s (wxPlatform + " 分享成功啦");
							}

							@Override
							public void onError (SHARE_MEDIA platform, Throwable throwable) {
								ToastBox.s (wxPlatform + " 分享失败啦");
							}

							@Override
							public void onCancel (SHARE_MEDIA platform) {
								ToastBox.s (wxPlatform + " 分享取消了");
							}
						}).withText ("微信分享")
						.withMedia (new UMImage (context, BitmapFactory.decodeResource (getResources (), R.drawable.icon_hao)))
						.share ();
				break;
			case R.id.pay_qq://QQ好友分享
				new ShareAction (LWPaySucceedActivity.this).setPlatform (SHARE_MEDIA.QQ)
						.setCallback (new UMShareListener () {
							@Override
							public void onResult (SHARE_MEDIA platform) {
								ToastBox.s (qqPlatfrom + " 分享成功啦");
							}

							@Override
							public void onError (SHARE_MEDIA platform, Throwable throwable) {
								ToastBox.s (qqPlatfrom + " 分享失败啦");
							}

							@Override
							public void onCancel (SHARE_MEDIA platform) {
								ToastBox.s (qqPlatfrom + " 分享取消了");
							}
						}).withText ("QQ分享")
						.withMedia (new UMImage (context, BitmapFactory.decodeResource (getResources (), R.drawable.icon_hao)))
						.share ();
				break;
			case R.id.pay_weibo://微博分享
				new ShareAction (LWPaySucceedActivity.this).setPlatform (SHARE_MEDIA.SINA)
						.setCallback (new UMShareListener () {
							@Override
							public void onResult (SHARE_MEDIA platform) {
								ToastBox.s (wbPlatfrom + " 分享成功啦");
							}

							@Override
							public void onError (SHARE_MEDIA platform, Throwable throwable) {
								ToastBox.s (wbPlatfrom + " 分享失败啦");
							}

							@Override
							public void onCancel (SHARE_MEDIA platform) {
								ToastBox.s (wbPlatfrom + " 分享取消了");
							}
						}).withText ("新浪微博分享")
						.withMedia (new UMImage (context, BitmapFactory.decodeResource (getResources (), R.drawable.icon_hao)))
						.share ();
				break;
			case R.id.pay_wxcomment://微信朋友圈分享
				new ShareAction (LWPaySucceedActivity.this).setPlatform (SHARE_MEDIA.WEIXIN_CIRCLE)
						.setCallback (new UMShareListener () {
							@Override
							public void onResult (SHARE_MEDIA platform) {
								ToastBox.s (wxCommentPlatfrom + " 分享成功啦");
							}

							@Override
							public void onError (SHARE_MEDIA platform, Throwable throwable) {
								ToastBox.s (wxCommentPlatfrom + " 分享失败啦");
							}

							@Override
							public void onCancel (SHARE_MEDIA platform) {
								ToastBox.s (wxCommentPlatfrom + " 分享取消了");
							}
						}).withText ("朋友圈分享")
						.withMedia (new UMImage (context, BitmapFactory.decodeResource (getResources (), R.drawable.icon_hao)))
						.share ();
				break;
			default:
				break;
		}

	}
}
