/*
 * Feeds a list view two-line rows for skills: name and category on top, then unlock, health and
 * activity details below. Count, item lookup and drawing read the skills field, which setList can
 * replace.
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

public class TwoLineAdapterSkills extends ArrayAdapter<ForListSkill> {

	private Context context;
	private List<ForListSkill> skills;
	
	public TwoLineAdapterSkills(Context context, int resource,
			ArrayList<ForListSkill> skills) {
		super(context, resource, skills);
		this.context = context;
		this.skills = skills;
	}
	
	public void setList(List<ForListSkill> skills){
		this.skills = skills;
	}
	
	public int getCount() {
           return skills.size();
    }

    public ForListSkill getItem(int position) {
           return skills.get(position);
    }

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
		
		String hidden = skills.get(position).getHidden();
		String healthDamage = skills.get(position).getHealth();
		String category = skills.get(position).getCategory();
		String requirements = skills.get(position).getRequirements();
		String effect = skills.get(position).getEffect();
		
		// A skill named "Mining" in category "Crafting" shows as "Mining (Crafting)".
		text1.setText(skills.get(position).getName() + " (" + category + ")");
		// Only a hidden value that trims to exactly "Yes" shows "Skill unlocks at: " with the
		// requirements; anything else, null included, shows "Not hidden". The health and effect
		// parts are each added after "; " only when non-blank, so a skill that is not hidden, with
		// health "10" and no effect, reads "Not hidden; Health increase per: 10".
		text2.setText(((hidden != null && hidden.trim().equals("Yes")) ? "Skill unlocks at: " + requirements : "Not hidden")
				+ ((healthDamage == null || healthDamage.trim().equals("")) ? "" : "; Health increase per: " + healthDamage)
				+ ((effect == null || effect.trim().equals("")) ? "" : "; Effect on activity: " + effect));		 
		return twoLineListItem;
	}
	
	public void clear() {
		skills.clear();
	}
	
}
