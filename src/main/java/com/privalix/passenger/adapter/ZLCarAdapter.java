/*
 * A list adapter for one driver's bid cars. Each row shows the car description and its price with
 * 元 appended. Views are cached in a ViewHolder tag, and a null list shows as empty.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.passenger.entry.ZLCarEntry;
import com.privalix.passengerclient.R;

import java.util.List;

/**
 * The cars one driver bid with: model and price. The whole row is the click target (the list's
 * item click opens the detail), so its "详情" button takes no touch itself.
 */
public class ZLCarAdapter extends BaseAdapter {
	private Context context;
	private List<ZLCarEntry> cars;

	public ZLCarAdapter(Context context, List<ZLCarEntry> cars) {
		this.context = context;
		this.cars = cars;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return cars == null ? 0 : cars.size();
	}

	@Override
	public Object getItem(int position) {
		return cars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated against the parent without attaching it, so the row's layout params come
			// from the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.zl_item_car, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_car_name);
			holder.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZLCarEntry car = cars.get(position);
		holder.name.setText(car.cardesc);
		// The money value is printed as it is and followed by 元; a money of 30 shows as "30元".
		holder.price.setText(car.money + "元");
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView price;
	}
}
