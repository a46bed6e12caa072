/*
 * Shows blueprints in an Android list, one two-line row per entry: the blueprint name on top, and
 * below it an amount plus, for a positive TT cost, that cost in PED or PEC. The materialBPs field
 * drives getCount, getItem and getView, so setList and clear act on what the rows display. getView
 * reuses a recycled row when given one and inflates a new one otherwise.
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

public class TwoLineAdapterMaterialBlueprints extends ArrayAdapter<ForListMaterialBlueprint> {

	private Context context;
	private List<ForListMaterialBlueprint> materialBPs;
	
	public TwoLineAdapterMaterialBlueprints(Context context, int twoLineListItem, ArrayList<ForListMaterialBlueprint> materialBPs) {
		super(context, twoLineListItem, materialBPs);
		this.context = context;
		this.materialBPs = materialBPs;
	}
	
	/**
	 * Points later calls at the new list; nothing here redraws, so the caller must.
	 */
	public void setList(List<ForListMaterialBlueprint> materialBps) {
		this.materialBPs = materialBps;
	}
	
	@Override
	public int getCount() {
		return this.materialBPs.size();
	}

	@Override
	public ForListMaterialBlueprint getItem(int index) {
		return this.materialBPs.get(index);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes when entries are reordered or replaced.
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
			// The inflated root must be a TwoLineListItem for the cast; with a null parent, its
			// XML layout params are not applied.
			twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
		} else {
			twoLineListItem = (TwoLineListItem) convertView;
		}
		TextView text1 = twoLineListItem.getText1();
		TextView text2 = twoLineListItem.getText2();
		
		// Check if we have TT value
		double tt = this.materialBPs.get(position).getTTCost();
		String tt_value = null;
		String currency = "PED";
		if (tt > 0) {
			// A cost up to 0.009, such as 0.005, is multiplied by 100 (about 0.5), given up to
			// seven decimals and labelled PEC. Larger costs keep two decimals in PED. A cost of 0
			// or below leaves tt_value null, so no TT text is added.
			if (tt <= 0.009) {
				// null is given as the last argument of the formatter here.
				tt_value = General.getFormattedNumber(tt*100 + "", "#.#######", null);
				currency = "PEC";
			} else {
				tt_value = General.getFormattedNumber(tt + "", "#.##", null);
			}
		}
		
		// Append the TT value if the blueprint has any
		prepend = "";
		// With amount 2 and a positive cost, the line reads "Amount: 2 (TT value " then the
		// formatted number, the unit and ")".
		append = "Amount: " + this.materialBPs.get(position).getAmount() + 
				(tt_value != null ? " (TT value " + tt_value + " " + currency + ")" : "");
		
		text1.setText(prepend + this.materialBPs.get(position).getBPName());
		text2.setText(append);

		return twoLineListItem;
	}

	@Override
	public void clear() {
		// Empties the list in place, affecting any caller holding the same list.
		this.materialBPs.clear();
	}
}
