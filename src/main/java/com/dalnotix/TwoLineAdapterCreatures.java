/*
 * Lists creatures in an Android list, one two-line row each: the creature name on top, and below
 * it a line joined from class name, minimum HP and planet. getCount, getItem and getView all read
 * the creatures field. setList swaps that field and clear empties the list in place. getView
 * reuses the recycled row it is handed.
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

public class TwoLineAdapterCreatures extends ArrayAdapter<ForListCreature> {

	private Context context;
	private List<ForListCreature> creatures;
	
	public TwoLineAdapterCreatures(Context context, int twoLineListItem, ArrayList<ForListCreature> items) {
		super(context, twoLineListItem, items);
		this.context = context;
		this.creatures = items;
	}
	
	/**
	 * Replaces the list every later call reads; a redraw has to be triggered by the caller.
	 */
	public void setList(List<ForListCreature> creatures) {
		this.creatures = creatures;
	}
	
	@Override
	public int getCount() {
		return this.creatures.size();
	}

	@Override
	public ForListCreature getItem(int index) {
		return this.creatures.get(index);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;

		// A fresh row is inflated only when no recycled one is supplied; both lines are reset
		// below either way.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		String className  = this.creatures.get(position).getClassName();
		String planet = this.creatures.get(position).getPlanetName();
		// The value from getMinHP appears only when the class name is non-blank.
		String minLow = this.creatures.get(position).getMinHP();

		text1.setText(this.creatures.get(position).getName());
		// Class name, min HP and planet each appear only when non-blank, and " - " only when both
		// class and planet do. Class "C", min HP "10" and planet "P" give "C: Min HP 10 - P". A
		// blank class with the same data gives just "P", dropping the HP.
		text2.setText(((className != null && !className.trim().equals("")) ? className : "") +
				 ((className != null && !className.trim().equals("") && minLow != null && !minLow.trim().equals("")) ? ": Min HP " + minLow : "") +
				 ((className != null && !className.trim().equals("") && planet != null && !planet.trim().equals("")) ? " - " : "") +
				 ((planet != null && !planet.trim().equals("")) ? planet : ""));

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Empties the list in place, including for any caller holding the same list.
		this.creatures.clear();
	}
}
