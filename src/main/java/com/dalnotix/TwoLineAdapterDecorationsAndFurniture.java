/*
 * Shows decorations and furniture in an Android list, one two-line row per entry: the name above
 * its type and source. The decorationOrFurniture field is what getCount, getItem and getView read.
 * setList replaces that field and clear empties it in place. getView reuses a recycled row when
 * one is given and inflates my_simple_list_item_2 otherwise.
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

public class TwoLineAdapterDecorationsAndFurniture extends ArrayAdapter<ForListDecorationOrFurniture> {

	private Context context;
	private List<ForListDecorationOrFurniture> decorationOrFurniture;
	
	public TwoLineAdapterDecorationsAndFurniture(Context context, int twoLineListItem, ArrayList<ForListDecorationOrFurniture> decorationOrFurniture) {
		super(context, twoLineListItem, decorationOrFurniture);
		this.context = context;
		this.decorationOrFurniture = decorationOrFurniture;
	}
	
	/**
	 * Only the field changes; the caller must notify the list view for the new entries to be
	 * drawn.
	 */
	public void setList(List<ForListDecorationOrFurniture> decorationOrFurniture) {
		this.decorationOrFurniture = decorationOrFurniture;
	}
	
	@Override
	public int getCount() {
		return this.decorationOrFurniture.size();
	}

	@Override
	public ForListDecorationOrFurniture getItem(int index) {
		return this.decorationOrFurniture.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id, so ids are not tied to an entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;

		// Inflation happens only without a recycled row, and the layout root must be a
		// TwoLineListItem for the cast.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		String type = this.decorationOrFurniture.get(position).getType();
		String source = this.decorationOrFurniture.get(position).getSource();
		text1.setText(this.decorationOrFurniture.get(position).getName());		
		// Type is not checked, so a null type prints as "null". A null source adds nothing, while
		// an empty one still adds ": ". Type "Chair" with source "Shop" gives "Chair: Shop".
		text2.setText(type + (source != null ? ": " + source : ""));

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Clears the list in place, so the caller's list, if shared, is emptied too.
		this.decorationOrFurniture.clear();
	}
}
