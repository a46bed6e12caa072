/*
 * Feeds a list view two-line rows for mob levels, showing the maturity name over a summary line.
 * Count, item lookup and drawing read the mobLevels field, which setList can point at a list other
 * than the one given to the superclass.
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

public class TwoLineAdapterMobLevels extends ArrayAdapter<ForListMobLevel> {

	private Context context;
	private List<ForListMobLevel> mobLevels;
	
	public TwoLineAdapterMobLevels(Context context, int resource,
			ArrayList<ForListMobLevel> mobLevels) {
		super(context, resource, mobLevels);
		this.context = context;
		this.mobLevels = mobLevels;
	}
	
	/**
	 * Replacing the list notifies nothing; the view keeps showing old rows until it is redrawn or
	 * notifyDataSetChanged is called.
	 */
	public void setList(List<ForListMobLevel> mobs){
		this.mobLevels = mobs;
	}
	
	public int getCount() {
           return mobLevels.size();
    }

    public ForListMobLevel getItem(int position) {
           return mobLevels.get(position);
    }

    public long getItemId(int position) {
           return position;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem twoLineListItem;
		
		// Only a null convertView inflates a new row; a recycled one is cast and reused, which
		// requires my_simple_list_item_2 to be rooted in a TwoLineListItem.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(
					R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
	 
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		text1.setText(mobLevels.get(position).getMaturityName());
		text2.setText(mobLevels.get(position).getSummary());
	 
		return twoLineListItem;
	}
	
	public void clear() {
		mobLevels.clear();
	}
	
}
