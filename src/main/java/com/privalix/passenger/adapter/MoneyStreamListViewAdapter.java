/*
 * Shows a list of money-flow records, each row holding a title, a time and an amount. getView
 * reuses or inflates a row, keeps its three TextViews in a ViewHolder, clears the amount, then
 * sets the time, title and formatted amount from the entry at that position. update swaps in a new
 * list and asks the list view to redraw, while the constructor only stores the list it is given.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.passenger.entry.ZWMoneyEntry;
import com.privalix.passengerclient.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 资金明细
 * 
 */
public class MoneyStreamListViewAdapter extends BaseAdapter {

	/** 两位小数点 */
	private DecimalFormat MONEY_FORMAT = new DecimalFormat("#0.00");

	private Context context;
	/** 资金流水集合 */
	private List<ZWMoneyEntry> moneyStreams;

	public MoneyStreamListViewAdapter(Context context,
			List<ZWMoneyEntry> moneyStreams) {
		this.context = context;
		this.moneyStreams = moneyStreams;
	}

	public void update(List<ZWMoneyEntry> entries) {
		this.moneyStreams = entries;
		this.notifyDataSetChanged();
	}

	/* ListView方法复写 */
	@Override
	public int getCount() {
		// moneyStreams is used as given, so it must not be null when the list asks for the count.
		return moneyStreams.size();
	}

	@Override
	public ZWMoneyEntry getItem(int position) {
		return moneyStreams.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		ZWMoneyEntry entry = getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_money_stream, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.setMoneyDefault();
		viewHolder.setTime(entry.mn_addtime);
		viewHolder.setTitle(entry.mn_title);
		viewHolder.setMoney(entry);
		return convertView;
	}

	/**
	 * 设计ViewHolder
	 * 
	 */
	class ViewHolder {

		TextView titleTV;
		TextView moneyTV;
		TextView timeTV;

		public ViewHolder(View view) {
			this.titleTV = ((TextView) view.findViewById(R.id.order_id));
			this.moneyTV = ((TextView) view.findViewById(R.id.money));
			this.timeTV = ((TextView) view.findViewById(R.id.time));
		}

		void setTime(String time) {
			this.timeTV.setText(time);
		}

		void setMoneyDefault() {
			this.moneyTV.setText("");
		}

		void setMoney(ZWMoneyEntry entry) {
			// An mn_type that is null or not an integer is caught and left at -1, which falls to
			// the default branch and shows an empty amount.
			int type = -1;
			try {
				type = Integer.valueOf(entry.mn_type).intValue();

			} catch (Exception e) {
			}
			switch (type) {
			// Types 1 to 5 all show the amount with exactly two decimals and a yuan suffix: "12.5"
			// becomes "12.50 元", "3" becomes "3.00 元" and "0.5" becomes "0.50 元". mn_money must
			// parse as a double, because this call sits outside the try.
			case 1:
				moneyTV.setText(MONEY_FORMAT.format(Double.valueOf(entry.mn_money)) + " 元");
				break;
			case 2:
				moneyTV.setText(MONEY_FORMAT.format(Double.valueOf(entry.mn_money)) + " 元");
				break;
			case 3:
				moneyTV.setText(MONEY_FORMAT.format(Double.valueOf(entry.mn_money)) + " 元");
				break;
			case 4:
				moneyTV.setText(MONEY_FORMAT.format(Double.valueOf(entry.mn_money)) + " 元");
				break;
			case 5:
				moneyTV.setText(MONEY_FORMAT.format(Double.valueOf(entry.mn_money)) + " 元");
				break;
			default:
				moneyTV.setText("");
				break;
			}
		}

		void setTitle(String title) {
			this.titleTV.setText(title);
		}

	}

}
