/*
 * Feeds a list view two-line rows for missions: the mission name, then its type and planet, joined
 * by a colon when both are present. The missions field, set by the constructor or by setList,
 * backs count, item lookup and drawing.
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

public class TwoLineAdapterMissions extends ArrayAdapter<ForListMission> {

	private Context context;
	private List<ForListMission> missions;
	
	public TwoLineAdapterMissions(Context context, int resource,
			ArrayList<ForListMission> missions) {
		super(context, resource, missions);
		this.context = context;
		this.missions = missions;
	}
	
	public void setList(List<ForListMission> missions){
		this.missions = missions;
	}
	
	public int getCount() {
           return missions.size();
    }

    public ForListMission getItem(int position) {
           return missions.get(position);
    }

    /**
     * The row index doubles as the id, so ids shift whenever the list changes.
     */
    public long getItemId(int position) {
           return position;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem twoLineListItem;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(
					R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
	 
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		String type;
		String location;
		// A null list, or a position beyond its end, falls back to placeholder type and planet
		// strings.
		if (missions != null && missions.size() > position){
			type = missions.get(position).getType();
			location = missions.get(position).getPlanetName();
		} else {
			type = "Unknown type";
			location = "Unknown planet";
		}
		
		text1.setText(missions.get(position).getName());
		// Blank means null or only whitespace; ": " is added only when both parts are non-blank,
		// so "Courier" and "Alpha" give "Courier: Alpha", while a blank type gives just "Alpha".
		text2.setText(((type == null || type.trim().equals("")) ? "" : type) 
				+ (((type != null && !type.trim().equals("")) && (location != null && !location.trim().equals(""))) ? ": " : "") 
				+ ((location == null || location.trim().equals("")) ? "" : location));
	 
		return twoLineListItem;
	}
	
	public void clear() {
		missions.clear();
	}
	
}
