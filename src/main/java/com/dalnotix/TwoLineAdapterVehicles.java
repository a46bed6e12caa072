/*
 * Feeds a list view two-line rows for vehicles: the name above a line built from type, source and
 * planet that skips blank parts. Count, item lookup and drawing read the vehicles field, which
 * setList can replace.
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

public class TwoLineAdapterVehicles extends ArrayAdapter<ForListVehicle> {

	private Context context;
	private List<ForListVehicle> vehicles;
	
	public TwoLineAdapterVehicles(Context context, int resource,
			ArrayList<ForListVehicle> vehicles) {
		super(context, resource, vehicles);
		this.context = context;
		this.vehicles = vehicles;
	}
	
	public void setList(List<ForListVehicle> vehicles){
		this.vehicles = vehicles;
	}
	
	public int getCount() {
           return vehicles.size();
    }

    public ForListVehicle getItem(int position) {
           return vehicles.get(position);
    }

    /**
     * Ids equal positions and so change when the list does.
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
		
		String type = vehicles.get(position).getType();
		String source = vehicles.get(position).getSource();
		String planet = vehicles.get(position).getPlanet();
		
		text1.setText(vehicles.get(position).getName());
		// Blank means null or only whitespace. A non-blank type always carries ": ", and ", "
		// appears only between a non-blank source and planet: "Speeder", "Shop", "Alpha" give
		// "Speeder: Shop, Alpha", a blank source gives "Speeder: Alpha", and a type alone gives
		// "Speeder: ".
		text2.setText(((type == null || type.trim().equals("")) ? "" : type + ": ") 
				+ ((source == null || source.trim().equals("")) ? "" : source) 
				+ ((source != null && !source.trim().equals("")) && (planet != null 
				&& !planet.trim().equals("")) ? ", " : "") 
				+ ((planet == null || planet.trim().equals("")) ? "" : planet));
	 
		return twoLineListItem;
	}
	
	public void clear() {
		vehicles.clear();
	}
	
}
