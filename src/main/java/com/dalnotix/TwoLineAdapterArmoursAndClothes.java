/*
 * Shows wearable items as two-line rows, with the name on top and, below, the type followed by
 * whichever of source, planet and defenses are non-blank. Rows are built from the adapter's own
 * list field, which setList replaces.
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

public class TwoLineAdapterArmoursAndClothes extends ArrayAdapter<ForListArmourAndClothes> {
	private Context context;
	private List<ForListArmourAndClothes> wearables;
	
	public TwoLineAdapterArmoursAndClothes(Context context, int textViewResourceId, ArrayList<ForListArmourAndClothes> wearables) {
		super(context, textViewResourceId, wearables);
		this.context = context;
		this.wearables = wearables;
    }
	
	public void setList(List<ForListArmourAndClothes> wearables){
		// Replaces only this field; counts and rows follow the new list once the adapter is
		// notified.
		this.wearables = wearables;
    }
	
	public int getCount() { return wearables.size();	}
	public ForListArmourAndClothes getItem(int position){	return wearables.get(position);	}
    public long getItemId(int position) { return position; }
    
	/** Uses my_simple_list_item_2 */
	public View getView(int position, View convertView, ViewGroup parent) {
    	TwoLineListItem item;
        // New rows are inflated from my_simple_list_item_2; recycled rows are cast and reused.
        if (convertView == null) {
           LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   item = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
        } else {
        	item = (TwoLineListItem) convertView;
        }
	    TextView text1 = item.getText1();
	    TextView text2 = item.getText2();

	    String planetName = wearables.get(position).getPlanetName();
	    String source = wearables.get(position).getSource();
	    String armourDefenses = wearables.get(position).getArmourDefenses();
	    
		text1.setText(wearables.get(position).getName());
		// Blank or null parts are dropped, and the comma between source and planet appears only
		// when both are present. Example: "Armour", "Loot", "P" and "D" give "Armour: Loot, P, D",
		// while a blank source with planet "P" gives "Armour: P".
		text2.setText(wearables.get(position).getWearableType() + ":" 
					  + ((source == null || source.trim().equals("")) ? "" : " " + source) 
					  + ((source != null && !source.trim().equals("") && planetName != null && !planetName.trim().equals("")) ? "," : "") 
					  + ((planetName == null || planetName.trim().equals("")) ? "" : " " + planetName)
					  + ((armourDefenses == null || armourDefenses.trim().equals("")) ? "" : ", " + armourDefenses));
		return item;
	}
	public void clear(){
		// Empties the current list object in place without notifying the adapter.
		wearables.clear();
	}
}
