/*
 * Shows blueprint loot entries as two-line rows, with the blueprint name on top and its frequency
 * and version below, separated by " : ". Rows, counts and items come from the adapter's own list
 * field, which setList replaces.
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

public class TwoLineAdapterBlueprintLoots extends ArrayAdapter<ForListBlueprintLoot> {
	private Context context;
	private List<ForListBlueprintLoot> bpLoots;
	
	public TwoLineAdapterBlueprintLoots(Context context, int textViewResourceId, ArrayList<ForListBlueprintLoot> bpLoots) {
		super(context, textViewResourceId, bpLoots);
		this.context = context;
		this.bpLoots = bpLoots;
    }
	
	public void setList(List<ForListBlueprintLoot> bpLoots){
		// Replaces only this field, so the list held by the ArrayAdapter base is left as it was.
		this.bpLoots = bpLoots;
    }
	
	public int getCount() { return bpLoots.size();	}
	public ForListBlueprintLoot getItem(int position){	return bpLoots.get(position);	}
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

	    
	    
		text1.setText(bpLoots.get(position).getLBPName());
		// Example: frequency "F" and version "V" give "F : V"; a null value prints as "null".
		text2.setText(bpLoots.get(position).getFrequency() + " : " + bpLoots.get(position).getVU());
		
		return item;
	}
	public void clear(){
		// Clears the current list object in place and does not notify the adapter.
		bpLoots.clear();
	}
}
