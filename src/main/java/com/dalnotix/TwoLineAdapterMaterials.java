/*
 * Lists materials in an Android list, one two-line row each with the material name above its
 * planet. getCount, getItem and getView read the materials field. setList swaps that field and
 * clear empties it in place. getView reuses a recycled row when one is passed in.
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

public class TwoLineAdapterMaterials extends ArrayAdapter<ForListMaterial> {

	private Context context;
	private List<ForListMaterial> materials;
	
	public TwoLineAdapterMaterials(Context context, int twoLineListItem, ArrayList<ForListMaterial> items) {
		super(context, twoLineListItem, items);
		this.context = context;
		this.materials = items;
	}
	
	/**
	 * Only the field changes; the caller is responsible for asking the list view to redraw.
	 */
	public void setList(List<ForListMaterial> materials) {
		this.materials = materials;
	}
	
	@Override
	public int getCount() {
		return this.materials.size();
	}

	@Override
	public ForListMaterial getItem(int index) {
		return this.materials.get(index);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, not tied to a material.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;

		// Inflation happens only when no row is recycled; the root must be a TwoLineListItem.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();

		// A position outside the list shows "(Unknown)" with an empty second line; getItem does no
		// such check.
		if (position >=0 && position < this.materials.size()) {
			text1.setText(this.materials.get(position).getName());
			text2.setText(this.materials.get(position).getPlanetName());

		} else {
			text1.setText("(Unknown)");
			// The empty text matters because a recycled row may still show another material's
			// planet.
			text2.setText("");
		}
		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Clears the list in place, emptying it for any caller sharing it.
		this.materials.clear();
	}
}
