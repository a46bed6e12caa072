/*
 * Lists the creatures an item drops from, one two-line row each: the creature name on top, and
 * below it the drop frequency, the last VU it was found in, and the planet. The itemCreatureDrops
 * field feeds getCount, getItem and getView. setList replaces that field and clear empties it in
 * place. getView reuses a recycled row when given one.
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

public class TwoLineAdapterItemDropsFrom extends ArrayAdapter<ForListItemDropsFrom> {

	private Context context;
	private List<ForListItemDropsFrom> itemCreatureDrops;
	
	public TwoLineAdapterItemDropsFrom(Context context, int twoLineListItem, ArrayList<ForListItemDropsFrom> items) {
		super(context, twoLineListItem, items);
		this.context = context;
		this.itemCreatureDrops = items;
	}
	
	/**
	 * Only the field changes, so the caller must ask the list view to redraw.
	 */
	public void setList(List<ForListItemDropsFrom> itemCreatureDrops) {
		this.itemCreatureDrops = itemCreatureDrops;
	}
	
	@Override
	public int getCount() {
		return this.itemCreatureDrops.size();
	}

	@Override
	public ForListItemDropsFrom getItem(int index) {
		return this.itemCreatureDrops.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids and shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;

		// A row is inflated only when nothing is recycled; its root must be a TwoLineListItem.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		String freq = this.itemCreatureDrops.get(position).getFreq();
		String VUName = this.itemCreatureDrops.get(position).getLastVUName();
		String planetName = this.itemCreatureDrops.get(position).getPlanetName();
		// Frequency and VU are decorated only when both are non-empty. Frequency "Common", VU
		// "10.2" and planet "P" give "Common: (Last found in VU 10.2) P".
		if (freq != null && !freq.equals("") && VUName != null && !VUName.equals("")) {
			freq += ": ";
			VUName = "(Last found in VU " + VUName + ")";
		}
		
		text1.setText(this.itemCreatureDrops.get(position).getCreatureName());
		// Without that pair the raw values are joined, so frequency "Common" with an empty VU
		// gives "Common P", and any null part prints as "null".
		text2.setText(freq + VUName + " " +  planetName);

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Clears the list in place, emptying it for any caller sharing it.
		this.itemCreatureDrops.clear();
	}
}
