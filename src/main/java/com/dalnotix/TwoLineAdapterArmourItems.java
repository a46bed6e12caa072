/*
 * Shows armour items as two-line rows, with the name on top and the source followed by the planet
 * below. The adapter reads its own list field, which setList replaces, for counts, items and row
 * text.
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

public class TwoLineAdapterArmourItems extends ArrayAdapter<ForListArmourItems> {
	private Context context;
	private List<ForListArmourItems> armourItems;
	
	public TwoLineAdapterArmourItems(Context context, int textViewResourceId, ArrayList<ForListArmourItems> armourItems) {
		super(context, textViewResourceId, armourItems);
		this.context = context;
		this.armourItems = armourItems;
    }
	
	public void setList(List<ForListArmourItems> armourItems){
		// Replaces only this field; the list given to the ArrayAdapter constructor is left as it
		// was.
		this.armourItems = armourItems;
    }
	
	public int getCount() { return armourItems.size();	}
	public ForListArmourItems getItem(int position){	return armourItems.get(position);	}
    public long getItemId(int position) { return position; }
    
	/** Uses my_simple_list_item_2 */
	public View getView(int position, View convertView, ViewGroup parent) {
    	TwoLineListItem item;
        // Recycled rows are reused and only re-texted; new rows are inflated from
        // my_simple_list_item_2.
        if (convertView == null) {
           LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		   item = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
        } else {
        	item = (TwoLineListItem) convertView;
        }
	    TextView text1 = item.getText1();
	    TextView text2 = item.getText2();
	    
		text1.setText(armourItems.get(position).getName());
		// Source and planet are joined by one space, and string concatenation turns a null value
		// into the word "null".
		text2.setText(armourItems.get(position).getArmourSource() + " " + armourItems.get(position).getPlanetName());
		return item;
	}
	public void clear(){
		// Empties the current list object in place without notifying the adapter.
		armourItems.clear();
	}
}
