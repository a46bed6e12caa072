/*
 * Feeds a list view two-line rows for skill activities: the activity name over "Skill effect: "
 * and the effect. The skillActivities field, set in the constructor or by setList, is the only
 * source for count, item lookup and drawing.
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

public class TwoLineAdapterSkillActivities extends ArrayAdapter<ForListSkillActivity> {

	private Context context;
	private List<ForListSkillActivity> skillActivities;
	
	public TwoLineAdapterSkillActivities(Context context, int resource,
			ArrayList<ForListSkillActivity> skillActivities) {
		super(context, resource, skillActivities);
		this.context = context;
		this.skillActivities = skillActivities;
	}
	
	/**
	 * Observers are not notified, so the list view shows the new entries only when it is refreshed
	 * or told through notifyDataSetChanged.
	 */
	public void setList(List<ForListSkillActivity> skillActivities){
		this.skillActivities = skillActivities;
	}
	
	public int getCount() {
           return skillActivities.size();
    }

    public ForListSkillActivity getItem(int position) {
           return skillActivities.get(position);
    }

    /**
     * Position serves as the id, so ids are not stable when entries are added or removed.
     */
    public long getItemId(int position) {
           return position;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem twoLineListItem;
		
		// A new row is inflated only when none is recycled; otherwise the old row's text is
		// overwritten.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(
					R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
	 
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		text1.setText(skillActivities.get(position).getActivityName());
		text2.setText("Skill effect: " + skillActivities.get(position).getSkillEffect());
	 
		return twoLineListItem;
	}
	
	public void clear() {
		skillActivities.clear();
	}
	
}
