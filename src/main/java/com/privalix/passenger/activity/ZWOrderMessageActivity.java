/*
 * Shows one order's details. The order number, status and price come from the launching intent,
 * and the trip legs and driver data come from a server query. onCreate binds the views first, then
 * SetData looks up the logged-in user's id in the local database by the phone saved in preferences
 * and posts the query. The success callback fills start, up to two via points, end, distance,
 * company and car type. The driver phone it saves drives the chat button, and the call button uses
 * the number shown on screen.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.chatdemo.ChatActivity;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.entry.ZWSeeOrderEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.DateUtil;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

/**
 * 订单信息
 */
public class ZWOrderMessageActivity extends Activity {
	//订单号
	private String orderNum;
	
	//订单进行状态
	private String payStatus;
	
	//订单号
	private TextView orderNumberText;
	
	//订单状态
	private TextView orderStatusText;
	
	//出发地址
	private TextView starAddrText;
	
	//出发时间
	private TextView starTimeText;
	
	/**
	 * The first via point is filled only when the route has at least three legs.
	 */
	private TextView approachAddrText;
	
	private TextView approachTimeText;
	
	/**
	 * The second via point is filled only when the route has at least four legs.
	 */
	private TextView approachAddrTowText;
	
	private TextView approachTimeTowText;
	
	//结束地址
	private TextView endAddrText;
	
	//结束时间
	private TextView endTimeText;
	
	//总公里
	private TextView totalLengText;
	
	//代驾公司
	private TextView companyText;
	
	//司机电话
	private TextView phoneText;
	
	/**
	 * Tapping this starts a phone call to the number shown in phoneText.
	 */
	private ImageView phoneImage;
	
	//车型
	private TextView carTypeText;
	
	//总价
	private TextView priceText;
	
	//数据库操作
	private ZWDBManager myMenager;
	
	//登录的用户信息
	private ZWDBUserEntry userEntry;
	
	//操作提示框
	private Dialog onlineDialog;
	
	//我登录的账号
	private String myPhone;
	
	//司机电话
	private String phoneString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_ordermessage_activity_view);
		InitView();
		// SetData writes into the views, so it must run after InitView.
		SetData();
	}

	private void InitView() {
		orderNumberText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_one_message);
		
		orderStatusText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_one_remarks);
		
		starAddrText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_tow_message);
		
		starTimeText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_tow_remarks);
		
		approachAddrText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_three_message);

		approachTimeText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_three_remarks);

		approachAddrTowText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_four_message);

		approachTimeTowText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_four_remarks);

		endAddrText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_five_message);

		endTimeText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_five_remarks);

		totalLengText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_six_message);
		
		companyText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_seven_message);
		
		phoneText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_eight_message);
		
		phoneImage = (ImageView) findViewById(R.id.zw_ordermessage_view_body_top_eight_remarks);
		
		carTypeText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_nine_message);
		
		priceText = (TextView) findViewById(R.id.zw_ordermessage_view_body_top_price);
	}

	private void SetData() {
		onlineDialog = ZWOnlineDialog.createDialog(this);
		onlineDialog.show();
		
		myPhone = (String) SPTools.get(this, "phoneNum", "");
		myMenager = new ZWDBManager(this);
		userEntry  = myMenager.queryUser(new String[]{myPhone});
		
		// The caller must supply orderNumber, payStatus and a string array message with at least
		// three entries; index 2 is the price.
		orderNum = getIntent().getExtras().getString("orderNumber");
		payStatus =getIntent().getExtras().getString("payStatus");
		String[] message = getIntent().getStringArrayExtra("message");
		
		// A price of "35" displays as ¥35.
		priceText.setText("¥"+message[2]);
		
		orderNumberText.setText(orderNum);
		orderStatusText.setText(payStatus);
		
		// The user id comes from the local row saved at login for the phone in preferences.
		ZWRequestManager.postSeeOrderMessage(userEntry.getU_id(), orderNum, new RequestListener() {
			
			@Override
			public void onSuccessResponse(String msg) {
				if(onlineDialog.isShowing()){
					onlineDialog.dismiss();
				}
				Log.e("结果你====", msg);
				ZWSeeOrderEntry seeOrder = ZWParseUtil.seeOrderEntryUtil(msg);
				String starTime;
				String endTime;
				if(seeOrder!=null){
					
					// Start comes from the first leg and end from the last; with a single leg both
					// show the same entry.
					starAddrText.setText(seeOrder.order.orderxc.get(0).xc_addr);
					starTime=DateUtil.toDateYYYYMMDD(seeOrder.order.orderxc.get(0).xc_date);
					starTimeText.setText(starTime);
					
					endAddrText.setText(seeOrder.order.orderxc.get(seeOrder.order.orderxc.size()-1).xc_addr);
					endTime=DateUtil.toDateYYYYMMDD(seeOrder.order.orderxc.get(seeOrder.order.orderxc.size()-1).xc_date);
					endTimeText.setText(endTime);
					
					// A middle leg shows only when it is not also the end. With three legs, index
					// 1 is a via point and index 2 is the end. With four legs, indexes 1 and 2 are
					// via points. An empty address clears both the address and time texts.
					if(seeOrder.order.orderxc.size()>=3){
						if(seeOrder.order.orderxc.get(1).xc_addr==null || seeOrder.order.orderxc.get(1).xc_addr.equals("")){
							
							approachAddrText.setText("");
							approachTimeText.setText("");
							
						}else{
							
							approachAddrText.setText(seeOrder.order.orderxc.get(1).xc_addr);
							
							String approachTime=DateUtil.toDateYYYYMMDD(seeOrder.order.orderxc.get(1).xc_date);
							approachTimeText.setText(approachTime);
						}
					}
					
					if(seeOrder.order.orderxc.size()>=4){
						
						if(seeOrder.order.orderxc.get(2).xc_addr==null || seeOrder.order.orderxc.get(2).xc_addr.equals("")){
							
							approachAddrTowText.setText("");
							approachTimeTowText.setText("");
							
						}else{
							
							approachAddrTowText.setText(seeOrder.order.orderxc.get(2).xc_addr);
							
							String approachTime=DateUtil.toDateYYYYMMDD(seeOrder.order.orderxc.get(2).xc_date);
							approachTimeTowText.setText(approachTime);
						}
						
						
					}
					
					totalLengText.setText(seeOrder.order.o_travel);
					
					// phoneString is set only when a driver is present; otherwise it stays unset
					// and chat shows the invalid-merchant toast.
					if(seeOrder.Driver!=null){
						
						phoneString = seeOrder.Driver.d_phone;
						
						
						
						if(!TextUtils.isEmpty(phoneString)){
							phoneText.setText(phoneString);
						}
						
					}
					
					companyText.setText(seeOrder.order.o_driver_company);
					carTypeText.setText(seeOrder.order.o_driver_cat_desc);
				}
				
			}
			
			@Override
			public void onFailureResponse(String error) {
				
				LogBox.e("error:", error);
				
				ToastBox.s("网络链接失败");
				
				if(onlineDialog.isShowing()){
					onlineDialog.dismiss();
				}
				
			}
		});
		
	}
	
	public void ZWOrderMessageActivityClick(View v){
		
		switch (v.getId()) {
		case R.id.zw_ordermessage_view_title_back:
			//关闭
			ZWOrderMessageActivity.this.finish();
			break;

		// Driver chat ids use a "d" prefix, so 13900000000 becomes d13900000000.
		case R.id.zw_ordermessage_liaotian_iv: {// 与司机聊天
			if (!TextUtils.isEmpty(phoneString)) {
				Intent chatIntent = new Intent();
				chatIntent.setClass(ZWOrderMessageActivity.this, ChatActivity.class);
				chatIntent.putExtra("userId", "d"+phoneString);
				ZWOrderMessageActivity.this.startActivity(chatIntent);
			}else{
				ToastBox.s("商家无效");
			}
		}
			break;

		case R.id.zw_ordermessage_view_body_top_eight_remarks:
			// The number is read back from the text view, so it stays empty until a response has
			// filled it.
			phoneString = phoneText.getText().toString().trim();
			if(TextUtils.isEmpty(phoneString)){
				ToastBox.s("手机号码为空");
				return;
			}
			// ACTION_CALL dials immediately instead of opening the dialer, and needs the
			// call-phone permission.
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneString));
			startActivity(intent);
			break;
			//投诉
		case R.id.toushu_btn:
			// The complaint screen receives the order number as a one-element array under
			// "message".
			String[] message = {orderNum};
			Intent toushu=new Intent();
			toushu.setClass(ZWOrderMessageActivity.this, ZWComplaintShopActivity.class);
			toushu.putExtra("message", message);
			startActivity(toushu);
			break;
		default:
			break;
		}
		
	}
	
	
}
