/*
 * Shows the rating a passenger left for one order, together with that order's route, driver
 * company and driver phone. It also lets the passenger call or message the driver, edit the rating
 * or delete it. onCreate runs init, which resolves the logged-in user and the order id and binds
 * the views, then getData, which posts one request and fills the screen from the parsed reply. The
 * reply's rating id, level, text, image URLs and driver phone are kept in fields that the click
 * handlers read, so until the reply arrives they are still null.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.chatdemo.ChatActivity;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.LWOrderCommentMessage;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.DateUtil;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;
import com.squareup.picasso.Picasso;

public class LWCommentMessageActivity extends Activity {
	private Context context;
	/**
	 * Prefix joined to each relative image name from the server, both for loading images into the
	 * views and for building the paths handed to the edit screen.
	 */
	private static String baseUrl = "http://www.taxi-service.example/";
	private TextView startPlaceTv, startTimeTv, endPlaceTv, endTimeTv,
			tuj1Tv, tuj1TimeTv, tuj2Tv, tuj2TimeTv, companyTv, phoneTv,
			orderNumTv;
	private TextView statusTv;
	private TextView statusTimeTv;
	private TextView contentTv;
	private ImageView statusIv;
	private ImageView img1, img2, img3, img4, img5;
	private RelativeLayout re1, re2, re3, re4, re5;
	private ImageView callIv;
	private ImageView msgToIv;
	private Button changeBtn, deleteBtn;
	private ImageButton backIb;
	private ZWDBManager manager;
	private ZWDBUserEntry entry;
	private String orderid;
	private String userId;/* 司机电话 */
	/**
	 * Id of the logged-in user from the local database; the delete request sends it.
	 */
	private String loginId;
	/**
	 * Server id of the rating, set from the reply and needed by both the edit and the delete
	 * actions.
	 */
	private String apId;
	private String content;
	/**
	 * Full URLs of up to five rating images; each stays null unless the server's image name ends
	 * in .jpg or .png.
	 */
	private String imgPath1, imgPath2,imgPath3,imgPath4,imgPath5;
	private String ap_level; /* 评价等级 1:好评 2:中评 其他:差评 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_commentmsg);
		context = this;
		// init must run first, because getData reads entry and orderid, which init sets.
		init();
		getData();
	}

	private void init() {
		manager = new ZWDBManager(LWCommentMessageActivity.this);
		// Looks up the user row by the phone number saved in shared preferences under "phoneNum",
		// with an empty string as the default when none is saved.
		entry = manager.queryUser(new String[] { SPTools.get(this, "phoneNum",
				"").toString() });
		loginId = entry.getU_id();
		// Requires the caller to pass a String array extra named "message" whose element 0 is the
		// order id.
		orderid = this.getIntent().getExtras().getStringArray("message")[0];
		backIb = (ImageButton) findViewById(R.id.commentmsg_back);
		statusIv = (ImageView) findViewById(R.id.commentmsg_appraise_status_iv);
		changeBtn = (Button) findViewById(R.id.lw_activity_commentmsg_change);
		deleteBtn = (Button) findViewById(R.id.lw_activity_commentmsg_delte);
		statusTv = (TextView) findViewById(R.id.commentmsg_appraise_status_tv);
		statusTimeTv = (TextView) findViewById(R.id.commentmsg_appraise_time_tv);
		contentTv = (TextView) findViewById(R.id.commentmsg_appraise_content_tv);
		img1 =(ImageView) findViewById(R.id.commentmsg_img1);
		img2 = (ImageView) findViewById(R.id.commentmsg_img2);
		img3 = (ImageView) findViewById(R.id.commentmsg_img3);
		img4 = (ImageView) findViewById(R.id.commentmsg_img4);
		img5 = (ImageView) findViewById(R.id.commentmsg_img5);
		re1 = (RelativeLayout) findViewById(R.id.commentmsg_re1);
		re2 = (RelativeLayout) findViewById(R.id.commentmsg_re2);
		re3 = (RelativeLayout) findViewById(R.id.commentmsg_re3);
		re4 = (RelativeLayout) findViewById(R.id.commentmsg_re4);
		re5 = (RelativeLayout) findViewById(R.id.commentmsg_re5);
		// All five image slots start hidden; getData reveals only the slots whose image name is
		// non-empty, so a rating with two images shows two slots.
		re1.setVisibility(View.GONE);
		re2.setVisibility(View.GONE);
		re3.setVisibility(View.GONE);
		re4.setVisibility(View.GONE);
		re5.setVisibility(View.GONE);
		orderNumTv = (TextView) findViewById(R.id.commentmsg_ordernumber_tv);
		startPlaceTv = (TextView) findViewById(R.id.commentmsg_startplace_tv);
		startTimeTv = (TextView) findViewById(R.id.commentmsg_starttime_tv);
		endPlaceTv = (TextView) findViewById(R.id.commentmsg_endplcae_tv);
		endTimeTv = (TextView) findViewById(R.id.commentmsg_endtime_tv);
		tuj1Tv = (TextView) findViewById(R.id.commentmsg_tujing1_tv);
		tuj1TimeTv = (TextView) findViewById(R.id.commentmsg_tujing1_time_tv);
		tuj2Tv = (TextView) findViewById(R.id.commentmsg_tujing2_tv);
		tuj2TimeTv = (TextView) findViewById(R.id.commentmsg_tujing2_time_tv);
		companyTv = (TextView) findViewById(R.id.commentmsg_company_tv);
		phoneTv = (TextView) findViewById(R.id.commentmsg_phone_tv);
		callIv = (ImageView) findViewById(R.id.commentmsg_phone_iv);
		msgToIv = (ImageView) findViewById(R.id.commentmsg_msgto_iv);
		// One listener class serves every clickable view and dispatches on the view id.
		backIb.setOnClickListener(new btnOnClick());
		callIv.setOnClickListener(new btnOnClick());
		msgToIv.setOnClickListener(new btnOnClick());
		changeBtn.setOnClickListener(new btnOnClick());
		deleteBtn.setOnClickListener(new btnOnClick());
	}

	/**
	 * 从服务器上获取数据
	 */
	private void getData() {
		LogBox.e("", "用户:" + entry.getU_id() + "   订单id：" + orderid);
		// Posts the user id and order id; the parsed reply carries the rating (absent when none
		// exists) and the order with its list of route points.
		LWRequestManager.postGetOrderComment(entry.getU_id(), orderid,
				new RequestListener() {

					@Override
					public void onSuccessResponse(String response) {
						LWOrderCommentMessage message = LWParseUtil
								.parseOrderComment(response);
						if (message != null) {
							// Only code 1 fills the screen; any other code shows a failure toast,
							// and a reply that parses to null does nothing at all.
							if (message.code == 1) {
								// 获取成功
								LogBox.e("or", response);
								// With no rating this block is skipped, so the status, text,
								// images and order number stay empty while the route and driver
								// fields below are still filled.
								if (message.appraise != null) {
									// 用户已经评价
									if (message.appraise.ap_level == 1) {
										// 好评
										statusIv.setBackgroundResource(R.drawable.icon_hao);
										statusTv.setText("好评");
									} else if (message.appraise.ap_level == 2) {
										// 中评，设置为中评的图片
										statusIv.setBackgroundResource(R.drawable.icon_zhong);
										statusTv.setText("中评");
									} else {
										// 差评，设置差评图片
										statusIv.setBackgroundResource(R.drawable.icon_cha);
										statusTv.setText("差评");
									}
									// Cached for the edit and delete buttons, which run after this
									// callback has finished.
									apId=message.appraise.ap_id;
									// Kept as text because it travels in the String array given to
									// the edit screen; level 2 becomes "2".
									ap_level = String
											.valueOf(message.appraise.ap_level);
									content = message.appraise.ap_content;
									// Only .jpg or .png names become an edit-screen path: "x.png"
									// gives baseUrl followed by "x.png", while "x.gif" leaves
									// imgPath1 null.
									if(message.appraise.ap_img1.endsWith(".jpg")||message.appraise.ap_img1.endsWith(".png")){
									imgPath1 = baseUrl + message.appraise.ap_img1;}
									if(message.appraise.ap_img2.endsWith(".jpg")||message.appraise.ap_img2.endsWith(".png")){
										imgPath2=baseUrl+message.appraise.ap_img2;}
									if(message.appraise.ap_img3.endsWith(".jpg")||message.appraise.ap_img3.endsWith(".png")){
										imgPath3 = baseUrl
												+ message.appraise.ap_img3;}
									if(message.appraise.ap_img4.endsWith(".jpg")||message.appraise.ap_img4.endsWith(".png")){
									imgPath4 = baseUrl
											+ message.appraise.ap_img4;}
									if(message.appraise.ap_img5.endsWith(".jpg")||message.appraise.ap_img5.endsWith(".png")){
									imgPath5 = baseUrl
											+ message.appraise.ap_img5;}
									statusTimeTv
											.setText(message.appraise.ap_addtime);
									contentTv
											.setText(message.appraise.ap_content);
									// Display uses a looser test than the paths above: any
									// non-empty name shows its slot and loads baseUrl plus that
									// name through Picasso.
									if(!TextUtils.isEmpty(message.appraise.ap_img1)){
										re1.setVisibility(View.VISIBLE);
										Picasso.with(context)
										.load(baseUrl + message.appraise.ap_img1)
										.into(img1);}
									if(!TextUtils.isEmpty(message.appraise.ap_img2)){
									re2.setVisibility(View.VISIBLE);
									Picasso.with(context)
											.load(baseUrl + message.appraise.ap_img2)
											.into(img2);}
									if(!TextUtils.isEmpty(message.appraise.ap_img3)){
									re3.setVisibility(View.VISIBLE);
									Picasso.with(context)
											.load(baseUrl + message.appraise.ap_img3)
											.into(img3);}
									if(!TextUtils.isEmpty(message.appraise.ap_img4)){
										re4.setVisibility(View.VISIBLE);
									Picasso.with(context)
											.load(baseUrl + message.appraise.ap_img4)
											.into(img4);}
									if(!TextUtils.isEmpty(message.appraise.ap_img5)){
										re5.setVisibility(View.VISIBLE);
									Picasso.with(context)
											.load(baseUrl + message.appraise.ap_img5)
											.into(img5);}
									orderNumTv.setText(orderid);
								}
								// Route points are ordered: index 0 is the start and the last
								// index is the end. With two points there are no via points, and
								// with one point start and end show the same place.
								startPlaceTv
										.setText(message.order.orderxc
												.get(0).xc_addr);
								// Dates from the reply are reformatted to year-month-day by
								// DateUtil before they are shown.
								String startTime = DateUtil
										.toDateYYYYMMDD(message.order.orderxc
												.get(0).xc_date);
								startTimeTv.setText(startTime);
								endPlaceTv.setText(message.order.orderxc
										.get(
												message.order.orderxc
														.size() - 1).xc_addr);
								String endTime = DateUtil
										.toDateYYYYMMDD(message.order.orderxc
												.get(
														message.order.orderxc
																.size() - 1).xc_date);
								endTimeTv.setText(endTime);
								// Index 1 is the first via point when there are three points or
								// more. A null or empty address clears both of its fields instead
								// of formatting a date.
								if (message.order.orderxc.size() >= 3) {
									if ((message.order.orderxc.get(1).xc_addr) == null
											|| (message.order.orderxc
													.get(1).xc_addr
													.equals(""))) {
										tuj1Tv.setText("");
										tuj1TimeTv.setText("");
									} else {
										String tuji1Time = DateUtil
												.toDateYYYYMMDD(message.order.orderxc
														.get(1).xc_date);
										tuj1Tv.setText(message.order.orderxc
												.get(1).xc_addr);
										tuj1TimeTv.setText(tuji1Time);
									}
								}
								// Index 2 is the second via point when there are four points or
								// more; with three, index 2 is the end point shown above.
								if (message.order.orderxc.size() >= 4) {
									if (message.order.orderxc.get(2).xc_addr == null
											|| (message.order.orderxc
													.get(2).xc_addr
													.equals(""))) {
										tuj2Tv.setText("");
										tuj2TimeTv.setText("");
									} else {
										String tuj2Time = DateUtil
												.toDateYYYYMMDD(message.order.orderxc
														.get(2).xc_date);
										tuj2Tv.setText(message.order.orderxc
												.get(2).xc_addr);
										tuj2TimeTv.setText(tuj2Time);
									}
								}
								// Driver fields are filled whether or not a rating exists.
								companyTv
										.setText(message.order.o_driver_company);
								phoneTv.setText(message.order.o_driver_phone);
								// The call and chat buttons read userId; until this line runs they
								// show their empty-number toasts instead.
								userId =message.order.o_driver_phone;
							} else {
								ToastBox.s("获取数据失败");
							}
						}

					}

					@Override
					public void onFailureResponse(String error) {
						ToastBox.s("获取数据失败");
					}
				});
	}

	/**
	 * Handles back, call, chat, edit and delete; edit and delete reuse the values that getData
	 * cached.
	 */
	private class btnOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.commentmsg_back:
				LWCommentMessageActivity.this.finish();
				break;
			case R.id.commentmsg_phone_iv:
				// 拨打电话
				if (!TextUtils.isEmpty(userId)) {
					// ACTION_CALL places the call straight away instead of opening the dialer,
					// which Android allows only when the app holds the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + userId));
					startActivity(intent);
				} else {
					ToastBox.s("手机号码为空");
				}
				break;
			case R.id.commentmsg_msgto_iv:
				// 消息给他
				if (!TextUtils.isEmpty(userId)) {
					Intent i = new Intent();
					i.setClass(context, ChatActivity.class);
					// The chat screen receives the driver phone with a "d" prefix, so "123" is
					// passed as "d123".
					i.putExtra("userId", "d"+userId);
					startActivity(i);
				} else {
					ToastBox.s("没有司机的联系方式");
				}
				// Logged on both branches, including when userId is still null.
				LogBox.e("", "传递的userid:" + userId);
				break;
			case R.id.lw_activity_commentmsg_change:
				// 修改评价
				String[] message = { orderid, ap_level, content, imgPath1,
						imgPath2, imgPath3, imgPath4, imgPath5,apId };
				LogBox.e("comment", "传递的评价：" + ap_level);
				Intent change = new Intent();
				change.setClass(LWCommentMessageActivity.this,
						ZWCommentActivity.class);
				change.putExtra("change", 1);
				change.putExtra("message", message);
				startActivity(change);
				// Closing here means going back from the edit screen does not return to this view
				// of the old rating.
				LWCommentMessageActivity.this.finish();
				break;
			case R.id.lw_activity_commentmsg_delte:
				// 删除评价
				LogBox.e("", "loginId:" + loginId + "---apId:" + apId);
				// Deletes by the logged-in user's id and the cached rating id; if no rating was
				// loaded, apId is still null.
				LWRequestManager.postDeleteOrderComment(loginId, apId,
						new RequestListener() {

							@Override
							public void onSuccessResponse(String result) {
								// 处理删除评价的返回结果
								LWLoginEntry entry = LWParseUtil
										.parseLWCodeEntry(result);
								if (entry == null) {
									LogBox.e("", "返回空");
								} else if (entry.code == 1) {
									ToastBox.s("删除评价成功");
									LWCommentMessageActivity.this.finish();
								} else {
									ToastBox.s("删除评价失败");
								}
							}

							@Override
							public void onFailureResponse(String result) {
								LogBox.e("", "error" + result);
							}
						});
				break;
			default:
				break;
			}

		}

	}
}
