/*
 * Renders comment rows with the author name, a rating icon and label, the time, the text and five
 * image slots. getView reuses rows through ViewHolder and maps ap_level to one of three ratings.
 * Picasso then fetches each image from baseUrl with the entry's image path appended. setItems
 * replaces the data without redrawing, so the caller must notify the adapter afterwards.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalix.passenger.entry.ZLCommentEntry;
import com.privalix.passengerclient.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ZLCommentAdapter extends BaseAdapter {

	private List<ZLCommentEntry> items;
	private Context context;
	private static String baseUrl = "http://www.app-server.example/";

	public ZLCommentAdapter(Context context, List<ZLCommentEntry> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached to a list before its data
		// arrives.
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
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are looked up only when a row is first inflated; recycled rows get them back
		// from the tag.
		if (convertView == null) {
			convertView =LayoutInflater.from(context).inflate(R.layout.zl_item_comment, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = ((TextView) convertView.findViewById(R.id.tv_name));
			viewHolder.tv_time =((TextView) convertView.findViewById(R.id.tv_time));
			viewHolder.tv_pin=((TextView) convertView.findViewById(R.id.tv_pin));
			viewHolder.tv_content=((TextView) convertView.findViewById(R.id.tv_content));
			viewHolder.iv_hua=((ImageView) convertView.findViewById(R.id.iv_hua));
			viewHolder.commentmsg_img1 = (ImageView) convertView
					.findViewById(R.id.commentmsg_img1);
			viewHolder.commentmsg_img2 = (ImageView) convertView
					.findViewById(R.id.commentmsg_img2);
			viewHolder.commentmsg_img3 = (ImageView) convertView
					.findViewById(R.id.commentmsg_img3);
			viewHolder.commentmsg_img4 = (ImageView) convertView
					.findViewById(R.id.commentmsg_img4);
			viewHolder.commentmsg_img5 = (ImageView) convertView
					.findViewById(R.id.commentmsg_img5);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ZLCommentEntry  appraise= items.get(position);
		viewHolder.tv_name.setText(appraise.ap_uname);
		// Level 1 shows the good-rating icon and label and 2 the middle one. Every other value,
		// including 0 or any unexpected number, falls to the poor rating.
		if(appraise.ap_level==1){
			viewHolder.iv_hua.setBackgroundResource(R.drawable.icon_hao);
			viewHolder.tv_pin.setText("好评");
		}else if(appraise.ap_level==2){
			viewHolder.iv_hua.setBackgroundResource(R.drawable.icon_zhong);
			viewHolder.tv_pin.setText("中评");
		}else{
			viewHolder.iv_hua.setBackgroundResource(R.drawable.icon_cha);
			viewHolder.tv_pin.setText("差评");
		}
		
		viewHolder.tv_time.setText(appraise.ap_addtime);
		
		viewHolder.tv_content.setText(appraise.ap_content);
		
		// Each of the five slots gets a new request on every bind, whatever its path holds.
		// Picasso drops a recycled ImageView's earlier request when the view is given a new one,
		// so the row loads only the current comment's images.
		Picasso.with(context).load(baseUrl+appraise.ap_img1)
				.into(viewHolder.commentmsg_img1);
		
		Picasso.with(context).load(baseUrl+appraise.ap_img2)
				.into(viewHolder.commentmsg_img2);
		
		Picasso.with(context).load(baseUrl+appraise.ap_img3)
				.into(viewHolder.commentmsg_img3);
		
		Picasso.with(context).load(baseUrl+appraise.ap_img4)
				.into(viewHolder.commentmsg_img4);
		
		Picasso.with(context).load(baseUrl+appraise.ap_img5)
				.into(viewHolder.commentmsg_img5);

		return convertView;
	}

	public void setItems(List<ZLCommentEntry> items) {
		this.items = items;
	}

	public class ViewHolder {
		ImageView iv_hua;
		TextView tv_time;
		TextView tv_name;
		TextView tv_pin;
		TextView tv_content;
		ImageView commentmsg_img1;
		ImageView commentmsg_img2;
		ImageView commentmsg_img3;
		ImageView commentmsg_img4;
		ImageView commentmsg_img5;

	}

}
