/*
 * A list adapter for place search results. setItems only changes the list reference, so the caller
 * must call notifyDataSetChanged afterwards. Each row shows the place's name and address through a
 * ViewHolder kept in the row's tag.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.passenger.entry.ZLPoinfoEntry;
import com.privalix.passengerclient.R;

import java.util.List;

/**
 * 搜索地点结果：每行显示名称和详细地址。A null items list counts as empty.
 */
public class ZLSearchAdapter extends BaseAdapter {

	private Context context;
	private List<ZLPoinfoEntry> items;

	public ZLSearchAdapter(Context context, List<ZLPoinfoEntry> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Takes the list reference and does not redraw; callers call notifyDataSetChanged.
	 */
	public void setItems(List<ZLPoinfoEntry> items) {
		// The list is kept as given; a new search can hand in a fresh list or null.
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows, so a cleared search leaves the list empty.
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
		ViewHolder holder;
		// A new row looks up its two views once; a recycled row reads them back from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.zl_item_search, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_addr = (TextView) convertView.findViewById(R.id.tv_addr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZLPoinfoEntry entry = items.get(position);
		// Both texts are reset on every bind, so a recycled row never shows the last place it
		// held.
		holder.tv_name.setText(entry.name);
		holder.tv_addr.setText(entry.addr);
		return convertView;
	}

	public class ViewHolder {
		TextView tv_name;
		TextView tv_addr;
	}
}
