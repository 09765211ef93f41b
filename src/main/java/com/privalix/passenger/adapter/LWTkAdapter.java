/*
 * Binds refund-order rows into a list, choosing one of two row blocks by the order's status and
 * wiring three tappable areas per row to open follow-up screens. getView inflates or reuses a row,
 * caches its child views in ViewHolder and fills the fields for status 7 or 9. It then packs the
 * order number, status label, web price and driver company into one String array. That array goes
 * to a fresh btnOnClick on each bind, and btnOnClick picks the target activity from the clicked
 * view's id and passes the array along as Intent extras.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privalix.passenger.activity.LWLvdiJieruActivity;
import com.privalix.passenger.activity.ZWOrderMessageActivity;
import com.privalix.passenger.entry.LWOrderListEntry;
import com.privalix.passenger.tool.DateUtil;
import com.privalix.passengerclient.R;

import java.util.List;

public class LWTkAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Backing rows, read again on every getView call, so the list shows changes only when it is
	 * next redrawn.
	 */
	private List<LWOrderListEntry> list;
	private LayoutInflater inflater;

	public LWTkAdapter(Context context, List<LWOrderListEntry> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change whenever items are inserted or removed
		// before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) 
		{
			// Inflated with a null parent, so the layout's root layout parameters are not taken
			// from the ListView.
			convertView = inflater.inflate(R.layout.lw_adapter_tuikuan, null);
			viewHolder = new ViewHolder();

			viewHolder.orderNumber = (TextView) convertView.findViewById(R.id.orderstatus_ordernumber_tv);
			viewHolder.orderStatus = (TextView) convertView.findViewById(R.id.orderstatus_status_tv);
			viewHolder.orderStartPlace = (TextView) convertView.findViewById(R.id.orderstatus_startpalce_tv);
			viewHolder.orderEndPlace = (TextView) convertView.findViewById(R.id.orderstatus_endpalce_tv);
			viewHolder.orderStartTime = (TextView) convertView.findViewById(R.id.orderstatus_starttime_tv);
			viewHolder.orderEndTime = (TextView) convertView.findViewById(R.id.orderstatus_endtime_tv);
			viewHolder.orderPrice = (TextView) convertView.findViewById(R.id.orderstatus_price_tv);
			viewHolder.orderTkPrice = (TextView) convertView.findViewById(R.id.orderstatus_tkprice_tv);

			viewHolder.firstRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_first_re);
			viewHolder.firstDetails = (RelativeLayout) convertView.findViewById(R.id.orderstatus_orderdetails_re);
			viewHolder.secondRe = (RelativeLayout) convertView.findViewById(R.id.orderstatus_second_re);
			viewHolder.secondDetails = (RelativeLayout) convertView.findViewById(R.id.orderstatus_jieru_orderdetails_re);
			viewHolder.secondJieRu = (RelativeLayout) convertView.findViewById(R.id.orderstatus_jieru_re);

			// The holder is stored on the row, so a recycled row skips the findViewById lookups on
			// later binds.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (LWTkAdapter.ViewHolder) convertView.getTag();
		}
		// o_status picks the layout: 7 shows the first block, 9 the second, and any other value
		// binds no fields and leaves payStatus null in the click array.
		int status=list.get(position).o_status;
		String payStatus = null;
		Log.e("", "当前状态："+status);
		switch (status) {
		case 7:
			viewHolder.firstRe.setVisibility(View.VISIBLE);
			viewHolder.secondRe.setVisibility(View.GONE);
			viewHolder.orderNumber.setText(list.get(position).o_orderid);
			viewHolder.orderStatus.setText("申请退款中");
			payStatus = "申请退款中";
			
			// Index of the last stop, so orderxc must hold at least one stop. For 3 stops xcsize
			// is 2: the start place and date come from index 0 and the end ones from index 2. For
			// a single stop both come from index 0.
			int xcsize=list.get(position).orderxc.size()-1;
			viewHolder.orderStartPlace.setText(list.get(position).orderxc.get(0).xc_addr);
			viewHolder.orderEndPlace.setText(list.get(position).orderxc.get(xcsize).xc_addr);
//			开始时间
			String start1 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(0).xc_date);
			viewHolder.orderStartTime.setText(start1);
//			结束时间
			String end1 = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(xcsize).xc_date);
			viewHolder.orderEndTime.setText(end1);
			// Only the status-7 branch fills the total price; the refund amount is shown in both
			// branches.
			viewHolder.orderPrice.setText(list.get(position).webprice);
			viewHolder.orderTkPrice.setText(list.get(position).o_drawback_price);
			break;
		case 9:
			// Same bindings as status 7 with the two blocks' visibility swapped, except that
			// orderPrice is not set here.
			viewHolder.firstRe.setVisibility(View.GONE);
			viewHolder.secondRe.setVisibility(View.VISIBLE);
			viewHolder.orderNumber.setText(list.get(position).o_orderid);
			viewHolder.orderStatus.setText("拒绝退款");
			payStatus = "拒绝退款";
			int xcsize2=list.get(position).orderxc.size()-1;
			viewHolder.orderStartPlace.setText(list.get(position).orderxc.get(0).xc_addr);
			viewHolder.orderEndPlace.setText(list.get(position).orderxc.get(xcsize2).xc_addr);
			viewHolder.orderTkPrice.setText(list.get(position).o_drawback_price);
			String start = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(0).xc_date);
			viewHolder.orderStartTime.setText(start);
			String end = DateUtil.toDateYYYYMMDD(list.get(position).orderxc.get(xcsize2).xc_date);
			viewHolder.orderEndTime.setText(end);
			
			break;
		default:
			break;
		}
		String orderNumber = list.get(position).o_orderid;
		String price=list.get(position).webprice;
		String company=list.get(position).o_driver_company;
		// Fixed order that the click handlers read: index 0 order number, 1 status label, 2 web
		// price, 3 driver company.
		final String [] message={orderNumber,payStatus,price,company};
		// New listeners on every bind replace those from the row's previous position, so a
		// recycled row always opens the order it now shows; all three share one array.
		viewHolder.firstDetails.setOnClickListener(new btnOnClick(context, message));
		viewHolder.secondDetails.setOnClickListener(new btnOnClick(context, message));
		viewHolder.secondJieRu.setOnClickListener(new btnOnClick(context, message));

		return convertView;
	}

	class ViewHolder {
		private TextView orderNumber;
		private TextView orderStatus;
		private TextView orderStartPlace;
		private TextView orderEndPlace;
		private TextView orderStartTime;
		private TextView orderEndTime;
		private TextView orderPrice;
		private TextView orderTkPrice;
		private TextView statusFirstTv;
		private TextView statusSecondTv;
		private RelativeLayout firstRe;
		private RelativeLayout firstDetails;
		private RelativeLayout secondRe;
		private RelativeLayout secondDetails;
		private RelativeLayout secondJieRu;
	}

	/**
	 * Routes a tap by the clicked view's id, so one class serves all three areas; an id not in the
	 * switch does nothing.
	 */
	class btnOnClick implements View.OnClickListener {
		Context context;
		String [] message;

		public btnOnClick(Context context, String [] message) {
			this.context = context;
			this.message = message;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Both details areas start ZWOrderMessageActivity with the order number and status
			// label as separate extras, plus the whole array under "message".
			case R.id.orderstatus_orderdetails_re:
				Intent intent3 = new Intent();
				intent3.setClass(context, ZWOrderMessageActivity.class);
				intent3.putExtra("orderNumber", message[0]);
				intent3.putExtra("payStatus", message[1]);
				intent3.putExtra("message", message);
				context.startActivity(intent3);
				break;
			// The second block's other area starts LWLvdiJieruActivity with only the full array.
			case R.id.orderstatus_jieru_re:
				Intent intent2 = new Intent();
				intent2.setClass(context, LWLvdiJieruActivity.class);
				intent2.putExtra("message", message);
				context.startActivity(intent2);
				break;
			case R.id.orderstatus_jieru_orderdetails_re:
				Intent intent = new Intent();
				intent.setClass(context, ZWOrderMessageActivity.class);
				intent.putExtra("orderNumber", message[0]);
				intent.putExtra("payStatus", message[1]);
				intent.putExtra("message", message);
				context.startActivity(intent);
				break;
			}
		}
	}

}
