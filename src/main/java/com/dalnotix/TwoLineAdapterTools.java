/*
 * Feeds a list view two-line rows for tools: the tool name over its type and source joined by a
 * space. The tools field, set in the constructor or by setList, is read for count, item lookup and
 * drawing.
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

public class TwoLineAdapterTools extends ArrayAdapter<ForListTool> {

	private Context context;
	private List<ForListTool> tools;
	
	public TwoLineAdapterTools(Context context, int resource,
			ArrayList<ForListTool> tools) {
		super(context, resource, tools);
		this.context = context;
		this.tools = tools;
	}
	
	/**
	 * Only the reference changes; observers learn of it through a later notifyDataSetChanged or
	 * redraw.
	 */
	public void setList(List<ForListTool> tools){
		this.tools = tools;
	}
	
	public int getCount() {
           return tools.size();
    }

    public ForListTool getItem(int position) {
           return tools.get(position);
    }

    public long getItemId(int position) {
           return position;
    }
	
	public View getView(int position, View convertView, ViewGroup parent) {
		TwoLineListItem twoLineListItem;
		
		// Rows are inflated only when none is recycled; the cast requires a TwoLineListItem root
		// in my_simple_list_item_2.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(
					R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
	 
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		text1.setText(tools.get(position).getName());
		// Type "Pick" and source "Vendor" give "Pick Vendor"; with no blank check, an empty type
		// leaves a leading space.
		text2.setText(tools.get(position).getType() + " " + tools.get(position).getSource());
	 
		return twoLineListItem;
	}
	
	public void clear() {
		tools.clear();
	}
	
}
