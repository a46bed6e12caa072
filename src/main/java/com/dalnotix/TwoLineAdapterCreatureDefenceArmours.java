/*
 * Shows a creature's defence armours in an Android list, one two-line row each with the armour
 * name above its protection value. The armours field drives getCount, getItem and getView. setList
 * points it at another list, and clear empties the current one in place. getView reuses a recycled
 * row when one is passed in.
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

public class TwoLineAdapterCreatureDefenceArmours extends ArrayAdapter<ForListCreatureDefenceArmours> {

	private Context context;
	private List<ForListCreatureDefenceArmours> armours;
	
	public TwoLineAdapterCreatureDefenceArmours(Context context, int twoLineListItem, ArrayList<ForListCreatureDefenceArmours> armours) {
		super(context, twoLineListItem, armours);
		this.context = context;
		this.armours = armours;
	}
	
	/**
	 * Only this field changes; the caller has to ask the list view to redraw for the new entries
	 * to appear.
	 */
	public void setList(List<ForListCreatureDefenceArmours> armours) {
		this.armours = armours;
	}
	
	@Override
	public int getCount() {
		return this.armours.size();
	}

	@Override
	public ForListCreatureDefenceArmours getItem(int index) {
		return this.armours.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list order or content changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;

		// Inflates my_simple_list_item_2 only when there is no row to recycle; its root must be a
		// TwoLineListItem for the cast to succeed.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();

		text1.setText(this.armours.get(position).getArmourName());
		// Both lines are overwritten on every call, so a recycled row never keeps the previous
		// armour's text.
		text2.setText(this.armours.get(position).getProtection());

		return twoLineListItem;
	}

	@Override
	public void clear() {
		this.armours.clear();
	}
}
