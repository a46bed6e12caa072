/*
 * Lists instances in an Android list, one two-line row per entry with the name on top and class
 * name and planet below. The instances field feeds getCount, getItem and getView. setList swaps it
 * and clear empties it in place. getView reuses a recycled row when handed one.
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

public class TwoLineAdapterInstances extends ArrayAdapter<ForListInstance> {

	private Context context;
	private List<ForListInstance> instances;
	
	public TwoLineAdapterInstances(Context context, int twoLineListItem, ArrayList<ForListInstance> instances) {
		super(context, twoLineListItem, instances);
		this.context = context;
		this.instances = instances;
	}
	
	/**
	 * Swaps the list all later calls read; the caller triggers the redraw.
	 */
	public void setList(List<ForListInstance> instances) {
		this.instances = instances;
	}
	
	@Override
	public int getCount() {
		return this.instances.size();
	}

	@Override
	public ForListInstance getItem(int index) {
		return this.instances.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change with list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;

		// A new row is inflated only when none is recycled; the cast needs a TwoLineListItem root.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		String className  = this.instances.get(position).getClassName();
		String planet = this.instances.get(position).getPlanetName();

		text1.setText(this.instances.get(position).getName());
		// Class name and planet each appear only when non-blank, joined by " - " only when both
		// do. "C" and "P" give "C - P", "C" alone gives "C", and neither gives an empty line that
		// still overwrites a recycled row's old text.
		text2.setText(((className != null && !className.trim().equals("")) ? className : "") +
				 ((className != null && !className.trim().equals("") && planet != null && !planet.trim().equals("")) ? " - " : "") +
				 ((planet != null && !planet.trim().equals("")) ? planet : ""));

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Empties the list in place, affecting any caller that shares it.
		this.instances.clear();
	}
}
