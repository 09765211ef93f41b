/*
 * Backs a list of seat labels. Each row is drawn in the highlighted style when its position equals
 * the index stored by setCurrentItem, and in the normal style otherwise. A caller picks the
 * highlighted row by setting that index and then refreshing the list.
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
 * 座位选择列表适配器
 */
public class ChooseSitAdapter extends BaseAdapter {

	public class ViewHolder {
		TextView tv_content;
	}

	private List<String> sitArray;
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until setCurrentItem is called.
	 */
	private int currentItem = -1;
	
	public ChooseSitAdapter(Context context,List<String> sitArray) {
		this.context = context;
		this.sitArray = sitArray;
	}
	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still index it directly.
		return (sitArray == null) ? 0 : sitArray.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed-in view is ignored, so the
		// ViewHolder tag is set but never read back here.
		view = LayoutInflater.from(context).inflate(R.layout.zl_item_sit,null);
		ViewHolder holder = new ViewHolder();
		holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
		view.setTag(holder);
		// With currentItem 2, row 2 gets zl_blue text on bg_zuo_on and every other row gets
		// zl_black_less on bg_zuo.
		if(position==getCurrentItem()){
			holder.tv_content.setTextColor(context.getResources().getColor(R.color.zl_blue));
			holder.tv_content.setBackgroundResource(R.drawable.bg_zuo_on);
		}else{
			holder.tv_content.setTextColor(context.getResources().getColor(R.color.zl_black_less));
			holder.tv_content.setBackgroundResource(R.drawable.bg_zuo);
		}
		holder.tv_content.setText(sitArray.get(position));
		return view;
	}
	public int getCurrentItem() {
		return currentItem;
	}
	/**
	 * Only stores the index; the new highlight shows once the list redraws, for example after
	 * notifyDataSetChanged.
	 */
	public void setCurrentItem(int currentItem) {
		this.currentItem = currentItem;
	}
	
}
