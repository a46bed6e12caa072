/*
 * Feeds a list view two-line rows for refined materials: the refined name over "Amount: " and its
 * amount. The refinedMaterials field backs count, item lookup and drawing, and setList can swap it
 * for another list without touching the list the superclass was built with.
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

public class TwoLineAdapterRefinedMaterials extends ArrayAdapter<ForListRefinedMaterial> {

	private Context context;
	private List<ForListRefinedMaterial> refinedMaterials;
	
	public TwoLineAdapterRefinedMaterials(Context context, int resource,
			ArrayList<ForListRefinedMaterial> refinedMaterials) {
		super(context, resource, refinedMaterials);
		this.context = context;
		this.refinedMaterials = refinedMaterials;
	}
	
	/**
	 * Only the reference changes; observers are not told, so visible rows update at the next
	 * redraw or notifyDataSetChanged.
	 */
	public void setList(List<ForListRefinedMaterial> refinedMaterials){
		this.refinedMaterials = refinedMaterials;
	}
	
	public int getCount() {
           return refinedMaterials.size();
    }

    public ForListRefinedMaterial getItem(int position) {
           return refinedMaterials.get(position);
    }

    /**
     * Returns the position itself, so an id names a slot, not an entry.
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
		
		text1.setText(refinedMaterials.get(position).getRefinedName());
		// An amount of 3 shows as "Amount: 3"; the value goes through string concatenation with no
		// formatting.
		text2.setText("Amount: " + refinedMaterials.get(position).getAmount());
	 
		return twoLineListItem;
	}
	
	public void clear() {
		refinedMaterials.clear();
	}
	
}
