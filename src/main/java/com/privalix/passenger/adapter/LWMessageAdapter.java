/*
 * A list adapter for the chat summaries kept in the local message table, one row per chat peer
 * with the peer, the time and the last message. Rows are recycled through a ViewHolder tag, so
 * each bind only resets the three texts.
 */
package com.privalix.passenger.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.passenger.entry.LWMessage;
import com.privalix.passengerclient.R;

import java.util.List;

/**
 * 我的消息列表：每个聊天对象一行（对方、时间、最后一条消息）
 */
public class LWMessageAdapter extends BaseAdapter {
	private LayoutInflater myLayoutInflater;
	private List<LWMessage> myList;

	/**
	 * The activity is used only to get an inflater; the list is kept as given.
	 */
	public LWMessageAdapter(Activity activity, List<LWMessage> list) {
		myList = list;
		myLayoutInflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
		// The list must not be null here; unlike the other adapters, null is not read as empty.
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated and its three views are looked up once; a recycled row gets them
		// back from its tag.
		if (convertView == null) {
			convertView = myLayoutInflater.inflate(R.layout.lw_adapter_message, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.userId = (TextView) convertView.findViewById(R.id.item_userId);
			viewHolder.time = (TextView) convertView.findViewById(R.id.item_time);
			viewHolder.content = (TextView) convertView.findViewById(R.id.item_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LWMessage message = myList.get(position);
		viewHolder.userId.setText(message.getUserId());
		viewHolder.time.setText(message.getTime());
		viewHolder.content.setText(message.getContent());
		return convertView;
	}

	private class ViewHolder {
		TextView userId = null;
		TextView time = null;
		TextView content = null;
	}
}
