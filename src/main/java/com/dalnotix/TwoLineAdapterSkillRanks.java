/*
 * Feeds a list view two-line rows for skill ranks: the rank name on top, the skill level and
 * profession level below. The skillRanks field backs count, item lookup and drawing, and setList
 * can point it at another list.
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

public class TwoLineAdapterSkillRanks extends ArrayAdapter<ForListSkillRank> {

	private Context context;
	private List<ForListSkillRank> skillRanks;
	
	public TwoLineAdapterSkillRanks(Context context, int resource,
			ArrayList<ForListSkillRank> skillRanks) {
		super(context, resource, skillRanks);
		this.context = context;
		this.skillRanks = skillRanks;
	}
	
	/**
	 * Swapping the list notifies nothing, so visible rows lag until a redraw or
	 * notifyDataSetChanged.
	 */
	public void setList(List<ForListSkillRank> skillRanks){
		this.skillRanks = skillRanks;
	}
	
	public int getCount() {
           return skillRanks.size();
    }

    public ForListSkillRank getItem(int position) {
           return skillRanks.get(position);
    }

    public long getItemId(int position) {
           return position;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem twoLineListItem;
		
		// A new row is inflated only when convertView is null; otherwise the recycled row is cast
		// and its text replaced.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(
					R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
	 
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		String skillRank = skillRanks.get(position).getLevel();
		String profLevel = skillRanks.get(position).getProfLevel();
		
		text1.setText(skillRanks.get(position).getName());
		// With level "3" and profession level "5" this reads "Skill level: 3; Profession level:
		// 5".
		text2.setText("Skill level: " + skillRank + "; Profession level: " + profLevel);
	 
		return twoLineListItem;
	}
	
	public void clear() {
		skillRanks.clear();
	}
	
}
