/*
 * Backs an Android list with blueprint materials, one two-line row per entry: the material name on
 * top, and below it the amount plus, when the material has a positive TT cost, that cost in PED or
 * PEC. The bpMaterials field feeds getCount, getItem and getView, so setList and clear act on
 * exactly what the rows show. getView reuses the recycled row it is given and inflates a new one
 * only when none is passed.
 */
package com.dalnotix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.TwoLineListItem;

import com.dalnotix.util.General;

import java.util.ArrayList;
import java.util.List;

public class TwoLineAdapterBlueprintMaterials extends ArrayAdapter<ForListBlueprintMaterial> {

	private Context context;
	private List<ForListBlueprintMaterial> bpMaterials;
	/**
	 * Passed as the last argument of General.getFormattedNumber.
	 */
	private String TAG = "TwoLineAdapterBlueprintMaterials";
	
	public TwoLineAdapterBlueprintMaterials(Context context, int twoLineListItem, ArrayList<ForListBlueprintMaterial> bpMaterials) {
		super(context, twoLineListItem, bpMaterials);
		this.context = context;
		this.bpMaterials = bpMaterials;
	}
	
	/**
	 * Points every later count, lookup and row at the new list; nothing here asks the list view to
	 * redraw, so the caller must do that after the swap.
	 */
	public void setList(List<ForListBlueprintMaterial> bpMaterials) {
		this.bpMaterials = bpMaterials;
	}
	
	@Override
	public int getCount() {
		return this.bpMaterials.size();
	}

	@Override
	public ForListBlueprintMaterial getItem(int index) {
		return this.bpMaterials.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it follows order rather than the material and changes
		// when the list is replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// get the item for this row
		TwoLineListItem twoLineListItem;
		String prepend;
		String append;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout's root must be a TwoLineListItem for this cast; with no parent given, the
			// root's layout params from XML are not applied.
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		// Check if we have TT value
		double tt = this.bpMaterials.get(position).getTTCost();
		String tt_value = null;
		String currency = "PED";
		if (tt > 0) {
			// A cost up to 0.009, such as 0.005, is multiplied by 100 (about 0.5), shown with up
			// to seven decimals and labelled PEC. Anything above it, including 0.0095, keeps two
			// decimals in PED. A cost of 0 or less leaves tt_value null, so no TT text is added.
			if (tt <= 0.009) {
				tt_value = General.getFormattedNumber(tt*100 + "", "#.#######", TAG);
				currency = "PEC";
			} else {
				tt_value = General.getFormattedNumber(tt + "", "#.##", TAG);
			}
		}
		
		// Append the TT value if the material has any
		prepend = "";
		append = "Amount: " + this.bpMaterials.get(position).getAmount() +
				(tt_value != null ? " (TT value " + tt_value + " " + currency + ")" : "");
		
		text1.setText(prepend + this.bpMaterials.get(position).getMaterialName());
		text2.setText(append);

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Empties the list in place, which also empties the caller's list if the same object was
		// passed in.
		this.bpMaterials.clear();
	}
}
