/*
 * A list adapter for the driver bids on one trip. Each row shows the driver's name and phone, a
 * dial icon, and up to two car rows. showCar fills a car row or hides it when there is no car. All
 * views are cached in a ViewHolder tag, and every bind resets text, visibility and listeners, so
 * recycled rows carry nothing over.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.passenger.entry.ZWCarEntry;
import com.privalix.passenger.entry.ZWDriverComEntry;
import com.privalix.passengerclient.R;

import java.util.List;

/**
 * The bids on one trip: the driver, the phone (tap the icon to dial) and up to two offered cars
 * with their price and state.
 */
public class ZWSendcarMoreAdapter extends BaseAdapter {
	private Context context;
	private List<ZWDriverComEntry> list;

	public ZWSendcarMoreAdapter(Context context, List<ZWDriverComEntry> list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.zw_sendcar_more_item, parent, false);
			holder = new ViewHolder();
			holder.company = (TextView) convertView.findViewById(R.id.sendcar_item_more_one_company_value);
			holder.phone = (TextView) convertView.findViewById(R.id.sendcar_item_more_tow_phone_value);
			holder.phoneImage = convertView.findViewById(R.id.sendcar_item_more_tow_phone_image);
			holder.carOne = convertView.findViewById(R.id.sendcar_item_more_three_relative);
			holder.kindsOne = (TextView) convertView.findViewById(R.id.sendcar_item_more_three_kinds_value);
			holder.moneyOne = (TextView) convertView.findViewById(R.id.sendcar_item_more_three_kinds_money);
			holder.stationOne = (TextView) convertView.findViewById(R.id.sendcar_item_more_three_pay_station);
			holder.carTwo = convertView.findViewById(R.id.sendcar_item_more_four_relative);
			holder.kindsTwo = (TextView) convertView.findViewById(R.id.sendcar_item_more_four_kinds_value);
			holder.moneyTwo = (TextView) convertView.findViewById(R.id.sendcar_item_more_four_kinds_money);
			holder.stationTwo = (TextView) convertView.findViewById(R.id.sendcar_item_more_four_pay_station);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZWDriverComEntry entry = list.get(position);
		// With no driver on the entry, the name is blank and the phone is null.
		final String phone = entry.driver == null ? null : entry.driver.d_phone;
		holder.company.setText(entry.driver == null ? "" : entry.driver.d_name);
		holder.phone.setText(phone);
		// Rebound on every call, so the icon dials the phone of the row it shows now.
		holder.phoneImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null phone makes the tap do nothing; otherwise ACTION_DIAL opens the dialer
				// with the number filled in and places no call.
				if (phone != null)
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});
		// Only the first two cars are shown: with one car the second row is hidden, and with three
		// the third is left out.
		int cars = entry.cars == null ? 0 : entry.cars.size();
		showCar(cars > 0 ? entry.cars.get(0) : null, holder.carOne, holder.kindsOne, holder.moneyOne,
				holder.stationOne);
		showCar(cars > 1 ? entry.cars.get(1) : null, holder.carTwo, holder.kindsTwo, holder.moneyTwo,
				holder.stationTwo);
		return convertView;
	}

	private void showCar(ZWCarEntry car, View row, TextView kinds, TextView money, TextView station) {
		// A missing car hides its whole row, labels and all.
		if (car == null) {
			row.setVisibility(View.GONE);
			return;
		}
		// Shown again here because a recycled row may have been hidden by an earlier bind.
		row.setVisibility(View.VISIBLE);
		kinds.setText(car.cardesc);
		money.setText(car.money + "元");
		// Only isfinish 1 reads as 已完成; every other value reads as 未完成.
		station.setText(car.isfinish == 1 ? "已完成" : "未完成");
	}

	private class ViewHolder {
		TextView company;
		TextView phone;
		View phoneImage;
		View carOne;
		TextView kindsOne;
		TextView moneyOne;
		TextView stationOne;
		View carTwo;
		TextView kindsTwo;
		TextView moneyTwo;
		TextView stationTwo;
	}
}
