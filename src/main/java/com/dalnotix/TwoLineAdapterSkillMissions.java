/*
 * Feeds a list view two-line rows for skill missions, showing the mission name above "Planet: "
 * and the planet name. Count, item lookup and drawing go through the skillMissions field, which
 * setList replaces without touching the superclass's list.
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

public class TwoLineAdapterSkillMissions extends ArrayAdapter<ForListSkillMission> {

	private Context context;
	private List<ForListSkillMission> skillMissions;
	
	public TwoLineAdapterSkillMissions(Context context, int resource,
			ArrayList<ForListSkillMission> skillMissions) {
		super(context, resource, skillMissions);
		this.context = context;
		this.skillMissions = skillMissions;
	}
	
	/**
	 * No observer is notified here; callers see new rows after a redraw or notifyDataSetChanged.
	 */
	public void setList(List<ForListSkillMission> missions){
		this.skillMissions = missions;
	}
	
	public int getCount() {
           return skillMissions.size();
    }

    public ForListSkillMission getItem(int position) {
           return skillMissions.get(position);
    }

    public long getItemId(int position) {
           return position;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem twoLineListItem;
		
		// Recycled rows are cast and reused, so my_simple_list_item_2 must keep a TwoLineListItem
		// root, or the cast throws.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(
					R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
	 
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		text1.setText(skillMissions.get(position).getName());
		text2.setText("Planet: " + skillMissions.get(position).getPlanetName());
	 
		return twoLineListItem;
	}
	
	/**
	 * Empties the list in place without notifying observers.
	 */
	public void clear() {
		skillMissions.clear();
	}
	
}
