/*
 * Lists drivers; each row shows the name, phone, avatar, a driver-type block and a nested list of
 * that driver's cars. getView binds a ZLjjInfoEntry, builds a new ZLCarAdapter over its cars for
 * the inner MyListView, and sets a click listener that opens ZLDetailActivity for the tapped car.
 * infoid is supplied separately through setInfoId and is read when the click happens, not when the
 * row is bound.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalix.passenger.activity.ZLDetailActivity;
import com.privalix.passenger.entry.ZLjjInfoEntry;
import com.privalix.passenger.view.MyListView;
import com.privalix.passengerclient.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ZLDriverAdapter extends BaseAdapter {

	private List<ZLjjInfoEntry> items;
	private Context context;
	String baseUrl = "http://www.app-server.example/";
	private String infoid;
	public ZLDriverAdapter(Context context, List<ZLjjInfoEntry> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zl_item_driver, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_company = (TextView) convertView.findViewById(R.id.tv_company);
			holder.tv_person = (TextView) convertView.findViewById(R.id.tv_person);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			holder.tv_card = (TextView) convertView.findViewById(R.id.tv_card);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.lv_car_list = (MyListView) convertView.findViewById(R.id.lv_car_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ZLjjInfoEntry entry = items.get(position);
		
		
		holder.tv_name.setText(entry.driver.d_name);
		// Card text is cleared first so a recycled row does not keep the previous driver's plate
		// when the type is not 2.
		holder.tv_card.setText("");
		// d_type must be non-null. "1" shows the company label and hides the person label; "2"
		// does the reverse and shows the first car's plate, so cars needs at least one entry for
		// that type.
		if(entry.driver.d_type.equals("1")){
			holder.tv_person.setVisibility(View.GONE);
			holder.tv_company.setVisibility(View.VISIBLE);
		}else if(entry.driver.d_type.equals("2")){
			holder.tv_person.setVisibility(View.VISIBLE);
			holder.tv_company.setVisibility(View.GONE);
			holder.tv_card.setText("车牌："+entry.cars.get(0).number);
		}
		holder.tv_phone.setText("电话："+entry.driver.d_phone);
		Picasso.with(context).load(baseUrl+entry.driver.d_logo).into(holder.iv_head);
		// A new car adapter and a new listener are set on each bind, so the inner list always
		// shows and opens this row's own entry.
		ZLCarAdapter carAdapter = new ZLCarAdapter(context, entry.cars);
		holder.lv_car_list.setAdapter(carAdapter);
		holder.lv_car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				intent.putExtra("index", position);
				intent.putExtra("infoid", infoid);
				intent.putExtra("ZLjjInfoEntry", entry);
				intent.setClass(context, ZLDetailActivity.class);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView tv_name;
		TextView tv_company;
		TextView tv_person;
		TextView tv_phone;
		TextView tv_card;
		ImageView iv_head;
		MyListView lv_car_list;
		
	}

	/**
	 * Replaces the data without calling notifyDataSetChanged, so the caller must do that for the
	 * rows to update.
	 */
	public void setItems(List<ZLjjInfoEntry> items) {
		this.items = items;
	}
	public void setInfoId(String infoid){
		this.infoid=infoid;
	}

}
