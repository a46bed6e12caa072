/*
 * Adapter for update-category rows, each with a title, a subtitle and a checkbox. Checkbox state
 * is kept in a per-position list seeded from the "updates" SharedPreferences in
 * updatePreferenceName resource order. Each change is written back both to that list and to the
 * preference. getView stores the row position in the checkbox tag, so a listener on a recycled
 * checkbox updates the row it currently shows.
 */
package com.dalnotix;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class UpdatesControlListLineAdapter extends ArrayAdapter<UpdatesControlListItem> {
	 

		private List<UpdatesControlListItem> items;
		/**
		 * Indexed by row position, so rows must appear in the same order as the
		 * updatePreferenceName array used to seed it.
		 */
		private ArrayList<Boolean> itemChecked = new ArrayList<Boolean>();
		private ArrayList<String> itemName = new ArrayList<String>();
		private Context context;
		
		public UpdatesControlListLineAdapter(Context context, int textViewResourceId, ArrayList<UpdatesControlListItem> objects) {
			super(context, textViewResourceId, objects);
	        this.context = context;
	        this.items = objects;
	        
	        SharedPreferences prefs = context.getSharedPreferences("updates", Context.MODE_PRIVATE);
	        String[] updateNamePrefList = context.getResources().getStringArray(R.array.updatePreferenceName);
	        
	        for (int i = 0; i < updateNamePrefList.length; i++)
	        {
	        	boolean updateCheck = prefs.getBoolean(updateNamePrefList[i], false); 
	        	itemChecked.add(i, updateCheck);
	        	itemName.add(i, updateNamePrefList[i]);
	        }
		}
		
		public void setList(List<UpdatesControlListItem> list)
    	{
    		this.items = list;
    	}
    	
		@Override
		public int getCount() {
			return items.size();
		}
		
		@Override
		public UpdatesControlListItem getItem(int position) {
			return items.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RelativeLayout twoLineListItem;

	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
	            twoLineListItem = (RelativeLayout) inflater.inflate(R.layout.my_simple_list_item_2_with_checkbox, null);
	        } else {
	            twoLineListItem = (RelativeLayout) convertView;
	        }
	        
	        TextView title = (TextView)twoLineListItem.findViewById(R.id.updates_text1);
	        TextView subtitle = (TextView)twoLineListItem.findViewById(R.id.updates_text2);
	        CheckBox updateCheckbox = (CheckBox)twoLineListItem.findViewById(R.id.updates_checkbox);
	        
	        if (updateCheckbox != null) {
	        	// The position travels in the tag because a recycled checkbox can show a different
	        	// row; the listener reads it when the box changes, not when it was created.
	        	Hashtable<String, Integer> storePosition = new Hashtable<String, Integer>();
		        storePosition.put("POSITION", new Integer(position));
	            
		        updateCheckbox.setTag(storePosition);
		        
		        // The listener is attached before setChecked below. That call therefore fires it
		        // whenever the recycled box's state differs, which stores this position's own
		        // value again.
		        updateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
						Hashtable<String, Integer> thisPosition = (Hashtable<String, Integer>)checkBox.getTag();
						int itemPosition = thisPosition.get("POSITION").intValue(); 
						UpdatesControlListItem item = items.get(itemPosition);
						String preferenceName = item.getPreferenceName();
						
						SharedPreferences prefs = context.getSharedPreferences("updates", Context.MODE_PRIVATE);
						
						if(isChecked) 
						{
							itemChecked.set(itemPosition, true);
						}
						else
						{
							itemChecked.set(itemPosition, false);
						}
						
						SharedPreferences.Editor editor = prefs.edit();
				    	editor.putBoolean(preferenceName, isChecked);
				    	// commit writes the preference synchronously, so the activity's next read
				    	// of "updates" already sees the new value.
				    	editor.commit();
						
					}
		        });
		        
		        // The shown state comes from the per-position list, not from the item's own stored
		        // flag.
		        boolean thisChecked = itemChecked.get(position).booleanValue();
		        
		        updateCheckbox.setChecked(thisChecked);
	        }	        
	        
	        title.setText(items.get(position).getText1());          
	        subtitle.setText(items.get(position).getText2());
	        
	        return twoLineListItem;
	    }
		
		@Override
		public void clear()
		{
			items.clear();
		}
}
