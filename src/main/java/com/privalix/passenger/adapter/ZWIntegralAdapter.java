/*
 * Lists points records, each row showing an order id, a time and a signed points amount. getView
 * reuses rows through a ViewHolder that holds the three TextViews, then prefixes the amount with a
 * plus or minus sign chosen from jfn_in.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.passenger.entry.ZWIntegralObujtEntry;
import com.privalix.passengerclient.R;

import java.util.List;

public class ZWIntegralAdapter extends BaseAdapter {
	private LayoutInflater  myLayoutInflater;
	private List<ZWIntegralObujtEntry> myList;
	
	public ZWIntegralAdapter(Context context,List<ZWIntegralObujtEntry> list){
		myList=list;
		myLayoutInflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// myList is used as given, so it must not be null when the list asks for the count.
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
		ViewHolder viewHolder=null;
		if (convertView==null) {
			// Inflated only when no row can be recycled; the holder saved in the tag lets later
			// binds skip the view lookups.
			convertView=myLayoutInflater.inflate(R.layout.zw_integral_rule_adpter, null);
			viewHolder=new ViewHolder();
			viewHolder.integralOrder=(TextView) convertView.findViewById(R.id.integral_rule_adpter_num);
			viewHolder.integralKinds=(TextView) convertView.findViewById(R.id.integral_rule_adpter_station);
			viewHolder.integralNum=(TextView) convertView.findViewById(R.id.integral_rule_adpter_count);
			convertView.setTag(viewHolder);
			
		}
		else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		viewHolder.integralOrder.setText(myList.get(position).jfn_orderid);
		// The middle column, held in integralKinds, receives the record's add time rather than any
		// kind value.
		viewHolder.integralKinds.setText(myList.get(position).jfn_addtime);
		// jfn_in must parse as an integer, or NumberFormatException is thrown during binding. Type
		// 1 (earned) shows the points jfn_jf as "+5"; any other type shows them as "-5".
		if (Integer.valueOf(myList.get(position).jfn_in)==1) {
			// jfn_jf is joined to the sign as plain text with no number formatting, so the points
			// show exactly as the record holds them.
			viewHolder.integralNum.setText("+"+myList.get(position).jfn_jf);
		}
		else {
			viewHolder.integralNum.setText("-"+myList.get(position).jfn_jf);
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView integralOrder=null;
		TextView integralKinds=null;
		TextView integralNum=null;
		
	}

}
