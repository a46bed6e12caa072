/*
 * Shows locations in an Android list, one two-line row per entry: the name on top, and below it
 * the planet, coordinates and area. getCount, getItem and getView read the locations field.
 * setList swaps that field and clear empties the current list in place. getView reuses a recycled
 * row when one is supplied.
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

public class TwoLineAdapterLocations extends ArrayAdapter<ForListLocation> {

	private Context context;
	private List<ForListLocation> locations;
	
	public TwoLineAdapterLocations(Context context, int twoLineListItem, ArrayList<ForListLocation> items) {
		super(context, twoLineListItem, items);
		this.context = context;
		this.locations = items;
	}
	
	/**
	 * Replaces the list later calls read; the caller must trigger a redraw.
	 */
	public void setList(List<ForListLocation> locations) {
		this.locations = locations;
	}
	
	@Override
	public int getCount() {
		return this.locations.size();
	}

	@Override
	public ForListLocation getItem(int index) {
		return this.locations.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not tied to a location.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;

		// Inflates my_simple_list_item_2 only with no row to recycle; the root must be a
		// TwoLineListItem.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		String planet  = this.locations.get(position).getPlanetName();
		String area = this.locations.get(position).getAreaName();
		String lat = this.locations.get(position).getLat();
		String lon = this.locations.get(position).getLon();

		text1.setText(this.locations.get(position).getName());
		// A blank planet becomes "(Unknown planet): ". Coordinates appear only when both are
		// non-blank, written longitude first. Area is added unchecked, so null prints "null".
		// Planet "P", lat "10", lon "20" and area "A" give "P: 20, 10 - A".
		text2.setText(((planet != null && !planet.trim().equals("")) ? planet + ": " : "(Unknown planet): ") +
					  ((lat != null && lon != null && !lat.trim().equals("") && !lon.trim().equals("")) ? lon + ", " + lat + " - " : "") +
					  area);

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Empties the list in place, including for callers sharing it.
		this.locations.clear();
	}
}
