/*
 * Binds a list of passenger orders to the rows of an Android list. getView fills each row with the
 * order id, a status label, the place and date of the first and last trip leg, and the price. The
 * numeric o_status decides which group of action buttons the row shows. Each button gets its own
 * btnOnClick, which holds that row's values and, on click, opens another screen with them as
 * extras, chosen by the clicked view's id. Confirming completion is handled in place: it asks in a
 * dialog, posts the confirmation for the user found in the local database at construction, then
 * opens the comment screen.
 */
package com.privalix.passenger.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalix.passenger.activity.LWApplyForMoneyActivity;
import com.privalix.passenger.activity.LWCancleOrderReasonActivity;
import com.privalix.passenger.activity.LWCommentMessageActivity;
import com.privalix.passenger.activity.ZLSureActivity;
import com.privalix.passenger.activity.ZWCommentActivity;
import com.privalix.passenger.activity.ZWComplaintShopActivity;
import com.privalix.passenger.activity.ZWOrderMessageActivity;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.LWOrderListEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.DateUtil;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.util.List;

/**
 * Keeps a reference to the caller's list, not a copy, so any change to that list needs
 * notifyDataSetChanged before the rows show it.
 */
public class LWOrderStatusAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater inflater;
	private List<LWOrderListEntry> list ;
	private ZWDBManager manager;
	/**
	 * Looked up once in the constructor and used only for its u_id when an order is confirmed, so
	 * a different user saved later is not seen by this adapter.
	 */
	private ZWDBUserEntry entry;
	
	public LWOrderStatusAdapter(Context context,List<LWOrderListEntry> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		manager = new ZWDBManager(context);
		// The phone number stored under "phoneNum" keys the local user lookup; toString is applied
		// to whatever SPTools returns.
		String phoneNum = SPTools.get(context, "phoneNum", "").toString();
		entry = manager.queryUser(new String[]{phoneNum});
	}
	@Override
	public int getCount() {
		// One row per order, with no header or footer rows.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an order's id changes when orders before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a brand-new row inflates the layout and looks up its views; a recycled row reuses
		// the holder kept in its tag. That is why each branch below sets visibility explicitly
		// instead of relying on the inflated defaults.
		if(convertView == null){
			// With a null parent, the layout_ attributes on the XML root are not applied to the
			// inflated row.
			convertView = inflater.inflate(R.layout.lw_adapter_orderstatus, null);
			holder = new ViewHolder();
			holder.orderNumber = (TextView) convertView.findViewById(R.id.orderstatus_ordernumber_tv);
			holder.orderStatus = (TextView) convertView.findViewById(R.id.orderstatus_status_tv);
			holder.orderStartPlace = (TextView) convertView.findViewById(R.id.orderstatus_startpalce_tv);
			holder.orderEndPlace = (TextView) convertView.findViewById(R.id.orderstatus_endpalce_tv);
			holder.orderStartTime = (TextView) convertView.findViewById(R.id.orderstatus_starttime_tv);
			holder.orderEndTime = (TextView) convertView.findViewById(R.id.orderstatus_endtime_tv);
			
			holder.orderPriceRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_price_re);
			holder.orderPrice = (TextView) convertView.findViewById(R.id.orderstatus_price_tv);
			
			holder.orderFirstRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_first_re);
			holder.orderCancleOrderRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_cancleorder_re);
			holder.orderDetailsRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_orderdetails_re);
			
			holder.orderSecondRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_second_re);
			holder.orderDetailsSecondRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_orderdetails_second_re);
			holder.orderComplainRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_complain_re);
			holder.orderAppraiseRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_appraise_re);
			
			holder.orderThreeRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_three_re);
			holder.orderDetailsThreeRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_orderdetails_three_re);
			holder.orderLookappraiseRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_lookappraise_re);
			
			holder.orderFourRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_four_re);
			holder.orderFourDetailsRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_orderdetails_four_re);
			holder.orderTuiKuanRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_tuikuan_re);
			holder.orderSureRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_queren_re);
			
			holder.orderOne = (RelativeLayout) convertView.findViewById(R.id.orderstatus_one);
			holder.orderTwo = (LinearLayout) convertView.findViewById(R.id.orderstatus_two);
			holder.orderThree = (LinearLayout)convertView.findViewById(R.id.orderstatus_three);
			holder.allLin = (LinearLayout) convertView.findViewById(R.id.orderstatus_all);
			
			holder.orderPayRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_pay_re);
			
			holder.orderFive = (RelativeLayout) convertView.findViewById(R.id.orderstatus_five_re);
			holder.orderFiveDetailsRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_cancel_orderdetails_re);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Stays null for any status the switch does not name; in that case the listeners and
		// messages[1] also carry null.
		String orderStatus = null;
		// The default case hides these for an unknown status; a recycled row shows them again.
		holder.allLin.setVisibility(View.VISIBLE);
		holder.orderOne.setVisibility(View.VISIBLE);
		holder.orderTwo.setVisibility(View.VISIBLE);
		holder.orderThree.setVisibility(View.VISIBLE);
		holder.orderPriceRe.setVisibility(View.VISIBLE);
		// Each listed status shows exactly one of orderFirstRe, orderSecondRe, orderThreeRe,
		// orderFourRe and orderFive and hides the other four. It then fills the shared text fields
		// in the same way, so branches differ only in their label and visible group.
		switch (list.get(position).o_status) {
		// Unpaid: shows the first group, with the details, cancel and pay buttons made visible.
		case 2://未支付
			holder.orderFirstRe.setVisibility(View.VISIBLE);
			holder.orderSecondRe.setVisibility(View.GONE);
			holder.orderThreeRe.setVisibility(View.GONE);
			holder.orderFourRe.setVisibility(View.GONE);
			
			holder.orderDetailsRe.setVisibility(View.VISIBLE);
			holder.orderCancleOrderRe.setVisibility(View.VISIBLE);
			
			holder.orderPriceRe.setVisibility(View.VISIBLE);
			holder.orderPayRe.setVisibility(View.VISIBLE);
			
			holder.orderFive.setVisibility(View.GONE);
			
			holder.orderNumber.setText(list.get(position).o_orderid);//订单号
			holder.orderStatus.setText("未付款");
			orderStatus = "未付款";
			
			// Index of the last leg. With three legs in orderxc this is 2, so the start comes from
			// leg 0 and the end from leg 2. With a single leg both ends show leg 0. An empty
			// orderxc makes get(0) throw IndexOutOfBoundsException, so each order with a listed
			// status needs at least one leg.
			int size1 = list.get(position).orderxc.size()-1;
			holder.orderStartPlace.setText(list.get(position).orderxc.get(0).xc_addr);//始发地
			holder.orderEndPlace.setText(list.get(position).orderxc.get(size1).xc_addr);
			
			// Dates are turned into display text by DateUtil before being set; the raw xc_date is
			// never shown.
			String start1 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(0).xc_date);
			holder.orderStartTime.setText(start1);//始发时间
			String end1 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(size1).xc_date);
			holder.orderEndTime.setText(end1);
			// webprice is a String shown as is; this adapter applies no rounding or currency
			// formatting.
			holder.orderPrice.setText(list.get(position).webprice);//价格
			
			break;
		// Not yet travelled: shows the fourth group with cancel hidden. Status 4 lays out the row
		// identically and differs only in its label.
		case 3://未出行
			holder.orderFirstRe.setVisibility(View.GONE);
			holder.orderSecondRe.setVisibility(View.GONE);
			holder.orderThreeRe.setVisibility(View.GONE);
			holder.orderFourRe.setVisibility(View.VISIBLE);
			
			holder.orderCancleOrderRe.setVisibility(View.GONE);
			holder.orderPriceRe.setVisibility(View.VISIBLE);
			
			holder.orderFive.setVisibility(View.GONE);
			
			holder.orderNumber.setText(list.get(position).o_orderid);//订单号
			holder.orderStatus.setText("未出行");
			orderStatus = "未出行";
			
			int size2 = list.get(position).orderxc.size()-1;
			holder.orderStartPlace.setText(list.get(position).orderxc.get(0).xc_addr);//始发地
			holder.orderEndPlace.setText(list.get(position).orderxc.get(size2).xc_addr);
			
			String start2 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(0).xc_date);
			holder.orderStartTime.setText(start2);//始发时间
			
			String end2 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(size2).xc_date);
			holder.orderEndTime.setText(end2);
			holder.orderPrice.setText(list.get(position).webprice);//价格
			
			break;
		// Travelling: same buttons and fields as status 3.
		case 4://正出行
			holder.orderFirstRe.setVisibility(View.GONE);
			holder.orderSecondRe.setVisibility(View.GONE);
			holder.orderThreeRe.setVisibility(View.GONE);
			holder.orderFourRe.setVisibility(View.VISIBLE);
			
			holder.orderCancleOrderRe.setVisibility(View.GONE);
			holder.orderPriceRe.setVisibility(View.VISIBLE);
			
			holder.orderFive.setVisibility(View.GONE);
			
			holder.orderNumber.setText(list.get(position).o_orderid);//订单号
			holder.orderStatus.setText("正出行");
			orderStatus = "正出行";
			
			int size3 = list.get(position).orderxc.size()-1;
			holder.orderStartPlace.setText(list.get(position).orderxc.get(0).xc_addr);//始发地
			holder.orderEndPlace.setText(list.get(position).orderxc.get(size3).xc_addr);
			
			String start3 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(0).xc_date);
			holder.orderStartTime.setText(start3);//始发时间
			
			String end3 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(size3).xc_date);
			holder.orderEndTime.setText(end3);
			holder.orderPrice.setText(list.get(position).webprice);//价格
			
			break;
		// Finished but not yet rated: shows the second group, with the same completed label that
		// status 6 uses.
		case 5://未评论
			holder.orderFirstRe.setVisibility(View.GONE);
			holder.orderSecondRe.setVisibility(View.VISIBLE);
			holder.orderThreeRe.setVisibility(View.GONE);
			holder.orderFourRe.setVisibility(View.GONE);
			
			holder.orderCancleOrderRe.setVisibility(View.GONE);
			holder.orderPriceRe.setVisibility(View.VISIBLE);
			
			holder.orderFive.setVisibility(View.GONE);
			
			holder.orderNumber.setText(list.get(position).o_orderid);//订单号
			holder.orderStatus.setText("已完成");
			orderStatus = "已完成";
			
			int size4 = list.get(position).orderxc.size() - 1;
			
			holder.orderStartPlace.setText(list.get(position).orderxc.get(0).xc_addr);//始发地
			holder.orderEndPlace.setText(list.get(position).orderxc.get(size4).xc_addr);
			
			String start4 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(0).xc_date);
			holder.orderStartTime.setText(start4);//始发时间
			
			String end4 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(size4).xc_date);
			holder.orderEndTime.setText(end4);
			holder.orderPrice.setText(list.get(position).webprice);//价格
			
			break;
			
		// Already rated: shows the third group. orderPriceRe is not set here, so it stays visible
		// from the reset before the switch.
		case 6://已评论
			holder.orderFirstRe.setVisibility(View.GONE);
			holder.orderSecondRe.setVisibility(View.GONE);
			holder.orderThreeRe.setVisibility(View.VISIBLE);
			holder.orderFourRe.setVisibility(View.GONE);
			
			holder.orderCancleOrderRe.setVisibility(View.GONE);
			holder.orderFive.setVisibility(View.GONE);
			
			holder.orderNumber.setText(list.get(position).o_orderid);//订单号
			holder.orderStatus.setText("已完成");
			orderStatus = "已完成";
			
			int size5 = list.get(position).orderxc.size() - 1;
			
			holder.orderStartPlace.setText(list.get(position).orderxc.get(0).xc_addr);//始发地
			holder.orderEndPlace.setText(list.get(position).orderxc.get(size5).xc_addr);
			
			String start5 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(0).xc_date);
			holder.orderStartTime.setText(start5);//始发时间
			
			String end5 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(size5).xc_date);
			holder.orderEndTime.setText(end5);
			holder.orderPrice.setText(list.get(position).webprice);//价格
			
			break;
			
		// Cancelled: shows only the fifth group. The pay button is hidden, because a recycled row
		// may still have it visible from status 2.
		case 0:
			holder.orderFirstRe.setVisibility(View.GONE);
			holder.orderSecondRe.setVisibility(View.GONE);
			holder.orderThreeRe.setVisibility(View.GONE);
			holder.orderFourRe.setVisibility(View.GONE);
			
			holder.orderCancleOrderRe.setVisibility(View.GONE);
			holder.orderPayRe.setVisibility(View.GONE);
			
			holder.orderFive.setVisibility(View.VISIBLE);
			
			holder.orderNumber.setText(list.get(position).o_orderid);//订单号
			holder.orderStatus.setText("已取消");
			orderStatus = "已取消";
			
			int size0 = list.get(position).orderxc.size() - 1;
			
			holder.orderStartPlace.setText(list.get(position).orderxc.get(0).xc_addr);//始发地
			holder.orderEndPlace.setText(list.get(position).orderxc.get(size0).xc_addr);
			
			String start = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(0).xc_date);
			holder.orderStartTime.setText(start);//始发时间
			
			String end = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(size0).xc_date);
			holder.orderEndTime.setText(end);
			holder.orderPrice.setText(list.get(position).webprice);//价格
			
			break;
			
		default:
			// Logs the unknown status code, then hides the row's whole content, including the
			// price block.
			Log.e("", "当前状态1："+list.get(position).o_status);
			holder.allLin.setVisibility(View.GONE);
			
			holder.orderFirstRe.setVisibility(View.GONE);
			holder.orderSecondRe.setVisibility(View.GONE);
			holder.orderThreeRe.setVisibility(View.GONE);
			holder.orderFourRe.setVisibility(View.GONE);
			holder.orderFive.setVisibility(View.GONE);
			
			holder.orderDetailsRe.setVisibility(View.GONE);
			holder.orderOne.setVisibility(View.GONE);
			holder.orderTwo.setVisibility(View.GONE);
			holder.orderThree.setVisibility(View.GONE);
			
			holder.orderPriceRe.setVisibility(View.GONE);
			notifyDataSetChanged();
			break;
		}
		// messages is passed by index to the next screens, so its order must stay the same: order
		// id, status text, price, driver company.
		String orderNumbers = list.get(position).o_orderid;
		String prices = list.get(position).webprice;
		String company = list.get(position).o_driver_company;
		String[] messages = {orderNumbers,orderStatus,prices,company};
		// Every button gets a fresh listener on each bind, so a recycled row never keeps the
		// previous order's values in its handlers.
		holder.orderCancleOrderRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//取消订单
		holder.orderDetailsRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//未付款的订单详情
		holder.orderDetailsSecondRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//已完成的订单详情
		holder.orderComplainRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//投诉商户
		holder.orderAppraiseRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//评价
		holder.orderDetailsThreeRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//评论完订单详情
		holder.orderLookappraiseRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//查看评价
		holder.orderFourDetailsRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//订单详情
		holder.orderTuiKuanRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//退款
		holder.orderSureRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//确认完成
		holder.orderPayRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//支付
		holder.orderFiveDetailsRe.setOnClickListener(new btnOnClick(context, orderNumbers, orderStatus,messages,position));//已取消的订单详情
		return convertView;
	}
	/**
	 * One listener class serves all twelve buttons by switching on the clicked view's id. A view
	 * whose id is not listed in onClick falls to the empty default and does nothing.
	 */
	class btnOnClick implements View.OnClickListener{
		Context context;
		String orderNumberStr ;
		String orderStatusStr ;
		String[] message ;
		/**
		 * The row position at bind time. Only the pay case uses it, reading the order from the
		 * live list when clicked; the other fields hold values taken when the row was bound.
		 */
		int num;
		public btnOnClick(Context context,String orderNumber,String orderStatus,String[] message,int position){
			this.context = context;
			this.orderNumberStr = orderNumber;
			this.orderStatusStr = orderStatus;
			this.message = message;
			this.num = position;
		}
		@Override
		public void onClick(View v) {
			// Each case builds its own intent and starts it from the stored context; nothing is
			// returned to the adapter afterwards.
			switch (v.getId()) {
			case R.id.orderstatus_cancleorder_re://取消订单
				Intent intent = new Intent();
				intent.setClass(context, LWCancleOrderReasonActivity.class);
				// Cancel receives only the message array, not the separate order id or status
				// extras.
				intent.putExtra("message", message);
				context.startActivity(intent);
				break;
			case R.id.orderstatus_orderdetails_re://未付款的订单详情
				Intent intent2 = new Intent();
				intent2.setClass(context, ZWOrderMessageActivity.class);
				// All five details buttons open the same screen with the same three extras;
				// between rows only the status text differs.
				intent2.putExtra("orderNumber", orderNumberStr);
				intent2.putExtra("payStatus", orderStatusStr);
				intent2.putExtra("message", message);
				context.startActivity(intent2);
				break;
			case R.id.orderstatus_pay_re://支付
				Intent intent3 = new Intent();
				intent3.setClass(context, ZLSureActivity.class);
				// The pay screen gets separate extras read from the order at click time: driver
				// company and phone, price, order id, points, point exchange rate and car
				// description, plus from set to 1.
				intent3.putExtra("from", 1);
				intent3.putExtra("driver_name", list.get(num).o_driver_company);
				intent3.putExtra("driver_phone", list.get(num).o_driver_phone);
				intent3.putExtra("money", list.get(num).webprice);
				intent3.putExtra("order_num", list.get(num).o_orderid);
				intent3.putExtra("point", list.get(num).o_jifen);
				intent3.putExtra("point_k", list.get(num).o_jifen_exchangerate);
				intent3.putExtra("car", list.get(num).o_driver_cat_desc);
				context.startActivity(intent3);
				break;
			case R.id.orderstatus_orderdetails_second_re://已完成的订单详情
				Intent intent4 = new Intent();
				intent4.setClass(context, ZWOrderMessageActivity.class);
				intent4.putExtra("orderNumber", orderNumberStr);
				intent4.putExtra("payStatus", orderStatusStr);
				intent4.putExtra("message", message);
				context.startActivity(intent4);
				break;
			case R.id.orderstatus_complain_re://投诉商户
				Intent intent5 = new Intent();
				intent5.setClass(context, ZWComplaintShopActivity.class);
				// Complaint, refund and view-rating screens each get only the message array.
				intent5.putExtra("message", message);
				
				context.startActivity(intent5);
				break;
			case R.id.orderstatus_appraise_re://评价
				Intent intent6 = new Intent();
				intent6.setClass(context, ZWCommentActivity.class);
				// change is 0 both here and in the confirm path, so the two routes open the
				// comment screen with the same extras.
				intent6.putExtra("change", 0);
				intent6.putExtra("orderNumber", orderNumberStr);
				context.startActivity(intent6);
				break;
			case R.id.orderstatus_orderdetails_three_re://评论后的订单详情
				Intent intent7 = new Intent();
				intent7.setClass(context, ZWOrderMessageActivity.class);
				intent7.putExtra("orderNumber", orderNumberStr);
				intent7.putExtra("payStatus", orderStatusStr);
				intent7.putExtra("message", message);
				context.startActivity(intent7);
				break;
			case R.id.orderstatus_lookappraise_re://查看评价
				Intent intent8 = new Intent();
				intent8.setClass(context, LWCommentMessageActivity.class);
				intent8.putExtra("message", message);
				context.startActivity(intent8);
				break;
			case R.id.orderstatus_orderdetails_four_re://订单详情
				Intent intent9 = new Intent();
				intent9.setClass(context, ZWOrderMessageActivity.class);
				intent9.putExtra("orderNumber", orderNumberStr);
				intent9.putExtra("payStatus", orderStatusStr);
				intent9.putExtra("message", message);
				context.startActivity(intent9);
				break;
			case R.id.orderstatus_tuikuan_re://退款
				Intent intent10 = new Intent();
				intent10.setClass(context, LWApplyForMoneyActivity.class);
				intent10.putExtra("message", message);
				context.startActivity(intent10);
				break;
				
			case R.id.orderstatus_queren_re://确认完成
				// The only action that does not start a screen at once; the dialog decides whether
				// anything happens.
				showSureSuccess();
				
				break;
			case R.id.orderstatus_cancel_orderdetails_re://已取消的订单详情
				Intent intent11 = new Intent();
				intent11.setClass(context, ZWOrderMessageActivity.class);
				intent11.putExtra("orderNumber", orderNumberStr);
				intent11.putExtra("payStatus", orderStatusStr);
				intent11.putExtra("message", message);
				context.startActivity(intent11);
				break;
			default:
				break;
			}
		}
		/**
		 * Shows a custom dialog with two image buttons. Confirm dismisses it, posts the
		 * confirmation and opens the comment screen; cancel only dismisses it.
		 */
		private void showSureSuccess(){
			LinearLayout sureOrderView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lw_dialog_sureorder, null);
			final Dialog dialog = new AlertDialog.Builder(context).create();
			// AlertDialog builds its own content when first shown, so the custom layout is set
			// after show() to replace it; setting it earlier would be overwritten.
			dialog.show();
			dialog.getWindow().setContentView(sureOrderView);
			ImageButton sure = (ImageButton) sureOrderView.findViewById(R.id.dialog_sure_btn);
			sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// entry here is the adapter's user field from the constructor, so a null
					// lookup there would surface at this call.
					LWRequestManager.postSureOrder(entry.getU_id(), orderNumberStr, new RequestListener() {
						
						@Override
						public void onSuccessResponse(String response) {
							// Inside this method the local entry hides the adapter's user field;
							// it holds the parsed reply. If parsing yields null, no toast is shown
							// at all.
							LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(response);
							if(entry != null){
								// Only code 1 counts as success; any other code shows the failure
								// toast.
								if(entry.code == 1){
									ToastBox.s("确认完成成功");
								}else{
									ToastBox.s("确认完成失败");
								}
							}
						}
						
						// A network failure gets the same failure toast.
						@Override
						public void onFailureResponse(String error) {
							ToastBox.s("确认完成失败");
						}
					});
					
					// The comment screen opens right after the request call, whatever the
					// confirmation's result turns out to be.
					Intent intent6 = new Intent();
					intent6.setClass(context, ZWCommentActivity.class);
					intent6.putExtra("change", 0);
					intent6.putExtra("orderNumber", orderNumberStr);
					context.startActivity(intent6);
				}
			});
			// Cancel only closes the dialog; no request is sent and no screen opens.
			ImageButton cancle = (ImageButton) sureOrderView.findViewById(R.id.dialog_cancle_btn);
			cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();//关闭Dialog
				}
			});
		}
	}
	/**
	 * Holds the looked-up views of one row inside its tag so recycled rows skip findViewById; the
	 * fields are filled only in getView's inflate branch.
	 */
	class ViewHolder{
		LinearLayout orderTwo ,orderThree;
		LinearLayout allLin;
		RelativeLayout orderOne,orderPriceRe;
		RelativeLayout orderFive;
		
		TextView orderNumber,orderStatus;
		TextView orderStartPlace,orderEndPlace;
		TextView orderStartTime,orderEndTime;
		TextView orderPrice;
		
		RelativeLayout orderFirstRe,orderCancleOrderRe,orderDetailsRe;
		
		RelativeLayout  orderSecondRe,orderPayRe;
		RelativeLayout orderThreeRe;
		RelativeLayout orderFiveDetailsRe;
		
		RelativeLayout orderFourRe,orderComplainRe,orderAppraiseRe,orderDetailsSecondRe;
		RelativeLayout orderSureRe,orderTuiKuanRe,orderFourDetailsRe,orderDetailsThreeRe,orderLookappraiseRe;
	}
	 
}
