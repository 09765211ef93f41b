/*
 * A list adapter for the trips the user has sent out. Each row shows the send date, then the date
 * and address of the first and last stop in the trip's address list. Its "more" view starts
 * ZWSendcarMoreActivity with the trip id under "infoid". Views are cached in a ViewHolder tag, and
 * a null list is read as empty.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.passenger.activity.ZWSendcarMoreActivity;
import com.privalix.passenger.entry.ZWAddrEntry;
import com.privalix.passenger.entry.ZWSendInfo;
import com.privalix.passenger.tool.DateUtil;
import com.privalix.passengerclient.R;

import java.util.List;

/**
 * The trips the user sent out: send time, first and last stop; "more" opens the trip's bids.
 */
public class ZWSendcarAdapter extends BaseAdapter {
	private Context context;
	private List<ZWSendInfo> list;

	public ZWSendcarAdapter(Context context, List<ZWSendInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zw_item_sendcar_view, parent, false);
			holder = new ViewHolder();
			holder.sendTime = (TextView) convertView.findViewById(R.id.sendcar_item_one_time_value);
			holder.startAddr = (TextView) convertView.findViewById(R.id.sendcar_item_tow_star_value);
			holder.startTime = (TextView) convertView.findViewById(R.id.sendcar_item_tow_star_time);
			holder.endAddr = (TextView) convertView.findViewById(R.id.sendcar_item_three_end_value);
			holder.endTime = (TextView) convertView.findViewById(R.id.sendcar_item_three_end_time);
			holder.more = convertView.findViewById(R.id.sendcar_item_four_more);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ZWSendInfo info = list.get(position);
		// Each date goes through DateUtil.toDateYYYYMMDD, so every row shows a date only.
		holder.sendTime.setText(DateUtil.toDateYYYYMMDD(info.sendtime));
		ZWAddrEntry start = null;
		ZWAddrEntry end = null;
		// The first and last entries are the trip's ends: with three stops, index 0 and 2 are
		// shown and the middle one is skipped; with a single stop both rows show it; a null or
		// empty list leaves all four fields blank.
		if (info.addr != null && info.addr.size() > 0) {
			start = info.addr.get(0);
			end = info.addr.get(info.addr.size() - 1);
		}
		// Each field is set even when blank, so a recycled row drops the last trip's stops.
		holder.startAddr.setText(start == null ? "" : start.addr);
		holder.startTime.setText(start == null ? "" : DateUtil.toDateYYYYMMDD(start.date));
		holder.endAddr.setText(end == null ? "" : end.addr);
		holder.endTime.setText(end == null ? "" : DateUtil.toDateYYYYMMDD(end.date));
		// A new listener is bound on every call, so a recycled row opens the trip it shows now,
		// not the one it was built for.
		holder.more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ZWSendcarMoreActivity.class);
				// ZWSendcarMoreActivity reads the trip id from the "infoid" extra.
				intent.putExtra("infoid", info.id);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView sendTime;
		TextView startAddr;
		TextView startTime;
		TextView endAddr;
		TextView endTime;
		View more;
	}
}
