/*
 * Lists seat choices as single text rows and highlights the row at currentItem. getView inflates a
 * new row on every call instead of reusing convertView. It then colors the row blue with a
 * background image when its position matches currentItem, and a dimmer black otherwise.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.passengerclient.R;

import java.util.List;

/**
 * 选择座位
 * 
 * 
 */
public class ZLChooseSitAdapter extends BaseAdapter {

	private Context context;
	private List<String> sitArray;
	/**
	 * Starts at 0, so the first seat is highlighted until setCurrentItem is called; that setter
	 * does not redraw the list by itself.
	 */
	private int currentItem = 0;

	public ZLChooseSitAdapter(Context context, List<String> sitArray) {
		this.context = context;
		this.sitArray = sitArray;
	}

	/**
	 * Only swaps the list, so the caller must notify the adapter for the rows to change. A null
	 * list gives a count of zero.
	 */
	public void setSeat(List<String> array) {
		this.sitArray = array;
	}

	@Override
	public int getCount() {
		return sitArray == null ? 0 : sitArray.size();
	}

	@Override
	public Object getItem(int position) {
		return sitArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.zl_item_sit, null);
		ViewHolder holder = new ViewHolder();
		holder.tv_content = ((TextView) view.findViewById(R.id.tv_content));
		view.setTag(holder);
		if (position == getCurrentItem()) {
			holder.tv_content.setTextColor(context.getResources().getColor(
					R.color.zl_blue));
			holder.tv_content.setBackgroundResource(R.drawable.icon_bg01);
		} else {
			holder.tv_content.setTextColor(context.getResources().getColor(
					R.color.zl_black_less));
		}
		holder.tv_content.setText(sitArray.get(position));
		return view;
	}

	public class ViewHolder {
		TextView tv_content;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}

}
