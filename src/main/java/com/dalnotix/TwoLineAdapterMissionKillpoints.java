/*
 * Feeds a list view two-line rows for kill-point entries: creature and maturity names on top, then
 * points and, when positive, points per health below. Count, item lookup and drawing all read the
 * killpoints field, which setList can replace, rather than the list handed to the superclass.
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

public class TwoLineAdapterMissionKillpoints extends ArrayAdapter<ForListMissionKillpoints> {

	private Context context;
	private List<ForListMissionKillpoints> killpoints;
	
	public TwoLineAdapterMissionKillpoints(Context context, int resource,
			ArrayList<ForListMissionKillpoints> killpoints) {
		super(context, resource, killpoints);
		this.context = context;
		this.killpoints = killpoints;
	}
	
	/**
	 * Only the field changes and no observer is notified, so rows update at the next redraw or
	 * notifyDataSetChanged call.
	 */
	public void setList(List<ForListMissionKillpoints> killpoints){
		this.killpoints = killpoints;
	}
	
	public int getCount() {
           return killpoints.size();
    }

    public ForListMissionKillpoints getItem(int position) {
           return killpoints.get(position);
    }

    public long getItemId(int position) {
           return position;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem twoLineListItem;
		
		// A recycled row keeps its view and gets fresh text below; the cast needs
		// my_simple_list_item_2 to have a TwoLineListItem root.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(
					R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
	 
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		double hp = killpoints.get(position).getPointsPerHealth();
		
		text1.setText(killpoints.get(position).getCreatureName() + " " + killpoints.get(position).getMaturityName());
		// With 50 points and 0 per health this reads "50 points"; a positive rate adds " - ", the
		// rate formatted with pattern #.####, and " points/HP".
		text2.setText(killpoints.get(position).getKillpoints() + " points" + 
				(hp > 0 ? " - " + General.getFormattedNumber(hp + "", "#.####", 
						"TwoLineAdapterMissionKillpoints") + " points/HP" : ""));
	 
		return twoLineListItem;
	}
	
	public void clear() {
		killpoints.clear();
	}
	
}
