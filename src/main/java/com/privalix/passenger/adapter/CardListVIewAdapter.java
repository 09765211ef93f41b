/*
 * A list adapter for the user's payout accounts. Each row is inflated once and its two TextViews
 * are kept in a ViewHolder tag, so a recycled row is only refilled with the card's name and
 * number. update swaps the whole list and redraws. A null list shows as empty.
 */
package com.privalix.passenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privalix.passenger.entry.ZWCardEntry;
import com.privalix.passengerclient.R;

import java.util.List;

/**
 * The payout accounts: each row shows the bank (or 支付宝/微信) and the account number.
 */
public class CardListVIewAdapter extends BaseAdapter {
	private Context context;
	private List<ZWCardEntry> cards;

	public CardListVIewAdapter(Context context, List<ZWCardEntry> cards) {
		this.context = context;
		this.cards = cards;
	}

	/**
	 * Holds the given list itself and redraws at once.
	 */
	public void update(List<ZWCardEntry> cards) {
		// The caller's list is kept as given, not copied, so later changes to it appear on the
		// next redraw.
		this.cards = cards;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so update(null) clears the list without throwing.
		return cards == null ? 0 : cards.size();
	}

	@Override
	public ZWCardEntry getItem(int position) {
		return cards.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row pays for inflation and findViewById; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_card, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.card_name);
			holder.number = (TextView) convertView.findViewById(R.id.card_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZWCardEntry card = getItem(position);
		// Both fields are set on every bind, so a recycled row never keeps the previous account's
		// text.
		holder.name.setText(card.ucard_cardname);
		holder.number.setText(card.ucard_number);
		return convertView;
	}

	private class ViewHolder {
		TextView name;
		TextView number;
	}
}
