/*
 * Shows creatures that drop an armour part as two-line rows: the creature name on top, and below
 * it the part name, the last version it was found in when known, and its frequency. getCount,
 * getItem and getView all read the adapter's own list field. setList replaces only that field.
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

public class TwoLineAdapterAnyArmourDropsFrom extends ArrayAdapter<ForListAnyArmourDropsFrom> {
	private Context context;
	private List<ForListAnyArmourDropsFrom> creatures;
	
	public TwoLineAdapterAnyArmourDropsFrom(Context context, int textViewResourceId, ArrayList<ForListAnyArmourDropsFrom> creatures) {
		super(context, textViewResourceId, creatures);
		this.context = context;
		this.creatures = creatures;
    }
	
	public void setList(List<ForListAnyArmourDropsFrom> creatures){
		// Swaps the list that rows are built from; callers must still notify the adapter to
		// redraw.
		this.creatures = creatures;
    }
	
	public int getCount() { return creatures.size();	}
	public ForListAnyArmourDropsFrom getItem(int position){	return creatures.get(position);	}
    public long getItemId(int position) { return position; }
    
	/** Uses my_simple_list_item_2 */
	public View getView(int position, View convertView, ViewGroup parent) {
    	// Casting convertView first means a null convertView stays null until it is replaced by
    	// inflation below.
    	TwoLineListItem item = (TwoLineListItem) convertView;
        if (convertView == null) {
           LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   item = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
        } 
	    TextView text1 = item.getText1();
	    TextView text2 = item.getText2();
	    // Blank or whitespace-only values become null so they are left out; for example, a version
	    // of "  " drops the whole "last found in version" part.
	    String vuName = (creatures.get(position).getLastVUName() != null && creatures.get(position).getLastVUName().trim().equals("")) ? null : creatures.get(position).getLastVUName();
		String freqName = (creatures.get(position).getFreqName() != null && creatures.get(position).getFreqName().trim().equals("")) ? null : creatures.get(position).getFreqName();
		String plateName = creatures.get(position).getArmourPartName();
		
		text1.setText(creatures.get(position).getCreatureName());
		// Example: part "P", version "V" and frequency "F" give "P last found in version: V,
		// Frequency: F"; with no frequency the text ends in "Frequency: (Not recorded)".
		text2.setText(plateName + " " + ((vuName != null) ? "last found in version: " + vuName + ", " : "") + "Frequency: " + ((freqName != null) ? freqName : "(Not recorded)"));
		return item;
	}
	public void clear(){
		// Empties the current list object in place and does not notify the adapter.
		creatures.clear();
	}
}
