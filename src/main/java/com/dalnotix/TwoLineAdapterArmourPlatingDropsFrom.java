/*
 * Shows creatures that drop an armour plating as two-line rows: the creature name on top, and
 * below it the plating name, the last version it was found in when known, and its frequency.
 * getCount, getItem and getView all read the adapter's own list field. setList replaces only that
 * field.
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

public class TwoLineAdapterArmourPlatingDropsFrom extends ArrayAdapter<ForListArmourPlatingDropsFrom> {
	private Context context;
	private List<ForListArmourPlatingDropsFrom> creatures;
	
	public TwoLineAdapterArmourPlatingDropsFrom(Context context, int textViewResourceId, ArrayList<ForListArmourPlatingDropsFrom> creatures) {
		super(context, textViewResourceId, creatures);
		this.context = context;
		this.creatures = creatures;
    }
	
	public void setList(List<ForListArmourPlatingDropsFrom> creatures){
		// Swaps the list that rows are built from; callers must still notify the adapter to
		// redraw.
		this.creatures = creatures;
    }
	
	public int getCount() { return creatures.size();	}
	public ForListArmourPlatingDropsFrom getItem(int position){	return creatures.get(position);	}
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
	    // Blank or whitespace-only version and frequency values become null, so they are treated
	    // as missing below.
	    String vuName = (creatures.get(position).getLastVUName() != null && creatures.get(position).getLastVUName().trim().equals("")) ? null : creatures.get(position).getLastVUName();
		String freqName = (creatures.get(position).getFreqName() != null && creatures.get(position).getFreqName().trim().equals("")) ? null : creatures.get(position).getFreqName();
		String armourPlatingName = creatures.get(position).getArmourPlatingName();
		
		text1.setText(creatures.get(position).getCreatureName());
		// Example: plating "A", version "V" and frequency "F" give "A last found in version: V,
		// Frequency: F"; with a blank version and a null frequency the result is "A Frequency:
		// (Not recorded)".
		text2.setText(armourPlatingName + " " + ((vuName != null) ? "last found in version: " + vuName + ", " : "") + "Frequency: " + ((freqName != null) ? freqName : "(Not recorded)"));
		return item;
	}
	public void clear(){
		// Clears the current list object in place and does not notify the adapter.
		creatures.clear();
	}
}
