/*
 * Lists loot in an Android list, one two-line row each: the loot name on top, and below it type,
 * frequency and VU. The loots field feeds getCount, getItem and getView. setList replaces that
 * field and clear empties it in place. getView reuses a recycled row when one is given.
 */
package com.dalnotix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import java.util.ArrayList;
import java.util.List;

public class TwoLineAdapterLoots extends ArrayAdapter<ForListLoot> {

	private Context context;
	private List<ForListLoot> loots;
	
	public TwoLineAdapterLoots(Context context, int twoLineListItem, ArrayList<ForListLoot> items) {
		super(context, twoLineListItem, items);
		this.context = context;
		this.loots = items;
	}
	
	/**
	 * Only the field changes; the caller must redraw the list.
	 */
	public void setList(List<ForListLoot> loots) {
		this.loots = loots;
	}
	
	@Override
	public int getCount() {
		return this.loots.size();
	}

	@Override
	public ForListLoot getItem(int index) {
		return this.loots.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal row positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;

		// A new row is inflated only when none is recycled, and the cast needs a TwoLineListItem
		// root.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		text1.setText(this.loots.get(position).getName());
		String vU = this.loots.get(position).getVU();
		String type = this.loots.get(position).getTypeName();
		// Type is checked without trimming, so a type of only spaces still gets ": ". Frequency is
		// always printed and followed by a space. VU is added in parentheses only when non-blank.
		// Type "T", frequency "Rare" and VU "9" give "T: Rare (9)".
		text2.setText(((type != null && !type.equals("")) ? type + ": " : "") + this.loots.get(position).getFrequency() + (" ") + (vU != null && !vU.trim().equals("") ? "(" + vU + ")" : ""));

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Clears the list in place, emptying any shared caller list.
		this.loots.clear();
	}
}
