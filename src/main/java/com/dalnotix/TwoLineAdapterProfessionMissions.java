/*
 * Feeds a list view two-line rows for profession missions: the mission name above "Planet: " and
 * its planet name. Every lookup goes through the professionMissions field, so after setList the
 * count and rows follow the new list rather than the one passed to the superclass.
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

public class TwoLineAdapterProfessionMissions extends ArrayAdapter<ForListProfessionMission> {

	private Context context;
	private List<ForListProfessionMission> professionMissions;
	
	public TwoLineAdapterProfessionMissions(Context context, int resource,
			ArrayList<ForListProfessionMission> professionMissions) {
		super(context, resource, professionMissions);
		this.context = context;
		this.professionMissions = professionMissions;
	}
	
	/**
	 * No observer is notified, so the change shows only after a redraw or notifyDataSetChanged.
	 */
	public void setList(List<ForListProfessionMission> missions){
		this.professionMissions = missions;
	}
	
	public int getCount() {
           return professionMissions.size();
    }

    public ForListProfessionMission getItem(int position) {
           return professionMissions.get(position);
    }

    public long getItemId(int position) {
           return position;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem twoLineListItem;
		
		// A new row is inflated only when nothing is recycled; the cast relies on
		// my_simple_list_item_2 having a TwoLineListItem root.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(
					R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
	 
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		text1.setText(professionMissions.get(position).getName());
		// For planet "Alpha" this reads "Planet: Alpha".
		text2.setText("Planet: " + professionMissions.get(position).getPlanetName());
	 
		return twoLineListItem;
	}
	
	public void clear() {
		professionMissions.clear();
	}
	
}
