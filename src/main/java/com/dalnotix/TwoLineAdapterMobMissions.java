/*
 * Feeds a list view two-line rows for a mob's missions: the mission name over its summary. The
 * mobMissions field, set by the constructor and swappable through setList, is what count, item
 * lookup and drawing read.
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

public class TwoLineAdapterMobMissions extends ArrayAdapter<ForListMobMission> {

	private Context context;
	private List<ForListMobMission> mobMissions;
	
	public TwoLineAdapterMobMissions(Context context, int resource,
			ArrayList<ForListMobMission> mobMissions) {
		super(context, resource, mobMissions);
		this.context = context;
		this.mobMissions = mobMissions;
	}
	
	public void setList(List<ForListMobMission> mobs){
		this.mobMissions = mobs;
	}
	
	public int getCount() {
           return mobMissions.size();
    }

    public ForListMobMission getItem(int position) {
           return mobMissions.get(position);
    }

    /**
     * Ids are row indexes, not stable keys, so they change when entries move.
     */
    public long getItemId(int position) {
           return position;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem twoLineListItem;
		
		// Rows are inflated without a parent, so the layout root's own layout parameters are not
		// applied; recycled rows skip inflation entirely.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(
					R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
	 
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		text1.setText(mobMissions.get(position).getMissionName());
		text2.setText(mobMissions.get(position).getSummary());
	 
		return twoLineListItem;
	}
	
	/**
	 * Empties whichever list setList or the constructor last supplied, without notifying
	 * observers.
	 */
	public void clear() {
		mobMissions.clear();
	}
	
}
