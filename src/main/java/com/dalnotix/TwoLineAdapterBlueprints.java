/*
 * Fills an Android list with blueprints, one two-line row per entry: the name on top and a summary
 * below built from type, getSIB, profession, recommended level and planet. The blueprints field
 * drives getCount, getItem and getView. setList replaces that field and clear empties the current
 * list in place. getView reuses a recycled row when one is given.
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

public class TwoLineAdapterBlueprints extends ArrayAdapter<ForListBlueprint> {

	private Context context;
	private List<ForListBlueprint> blueprints;
	
	public TwoLineAdapterBlueprints(Context context, int twoLineListItem, ArrayList<ForListBlueprint> items) {
		super(context, twoLineListItem, items);
		this.context = context;
		this.blueprints = items;
	}
	
	/**
	 * Only the field changes; the caller must tell the list view to redraw before the new entries
	 * show.
	 */
	public void setList(List<ForListBlueprint> blueprints) {
		this.blueprints = blueprints;
	}
	
	@Override
	public int getCount() {
		return this.blueprints.size();
	}

	@Override
	public ForListBlueprint getItem(int index) {
		return this.blueprints.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;

		// A recycled row still holds another blueprint's text, which is safe to reuse here because
		// both lines are set again below.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();

		String type = this.blueprints.get(position).getType();
		// getSIB must not return null, because equals is called on it directly; the other four
		// strings may be null or blank and are then left out.
		String sib = this.blueprints.get(position).getSIB(); 
		String level = this.blueprints.get(position).getLevel();
		String planet = this.blueprints.get(position).getPlanetName();
		String profession = this.blueprints.get(position).getProfession();
		
		text1.setText(this.blueprints.get(position).getName());

		// Each part is added only when non-blank, and profession, level and planet each start with
		// ", ". Type "Tool", SIB "X", level "3" and the rest null give "Tool: (X) , Rec level 3".
		text2.setText(
				(type != null && !type.trim().equals("") ? type + ": " : "") +
				(!sib.equals("") ? "(" + sib + ") " : "") + 
				(profession != null && !profession.trim().equals("") ? ", " + profession : "") +
				(level != null && !level.trim().equals("") ? ", Rec level " + level : "") +
				(planet != null && !planet.trim().equals("") ? ", " + planet : "")
			);

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Clears the list in place, so a list the caller still holds is emptied too.
		this.blueprints.clear();
	}
}
