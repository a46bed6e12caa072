/*
 * Shows missions in an Android list, one two-line row each with the mission name above its
 * objective, which is first passed through General.sanitise. The missions field feeds getCount,
 * getItem and getView. setList replaces that field and clear empties it in place. getView reuses a
 * recycled row when one is given.
 */
package com.dalnotix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import com.dalnotix.util.General;

import java.util.ArrayList;
import java.util.List;

public class TwoLineAdapterMissionChain extends ArrayAdapter<ForListMissionChain> {

	private Context context;
	private List<ForListMissionChain> missions;
	
	public TwoLineAdapterMissionChain(Context context, int twoLineListItem, ArrayList<ForListMissionChain> missions) {
		super(context, twoLineListItem, missions);
		this.context = context;
		this.missions = missions;
	}
	
	/**
	 * Only this field changes; the caller must trigger the list view's redraw.
	 */
	public void setList(List<ForListMissionChain> missions) {
		this.missions = missions;
	}
	
	@Override
	public int getCount() {
		return this.missions.size();
	}

	@Override
	public ForListMissionChain getItem(int index) {
		return this.missions.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions and shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;
		
		// A fresh row is inflated only when none is recycled; the cast needs a TwoLineListItem
		// root.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		text1.setText(this.missions.get(position).getMissionName());
		// The objective is shown only after General.sanitise, so any change to the displayed text
		// is made there.
		text2.setText(General.sanitise(this.missions.get(position).getMissionObjective()));

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Empties the list in place, including for any caller sharing it.
		this.missions.clear();
	}
}
