/*
 * Shows a list of ForListWeapon records as two-line rows: the weapon name on the first line and a
 * composed summary on the second. That summary holds type, class, SIB, recommended levels,
 * profession, source and planet. The adapter keeps its own reference to the data list. getCount,
 * getItem, getView and clear all read that reference, so setList changes what is shown without
 * touching the list handed to the superclass. A row view is inflated only when the list view
 * offers no recycled one.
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

public class TwoLineAdapterWeapons extends ArrayAdapter<ForListWeapon> {
		 

		/**
		 * The list every override reads; it starts as the same list object passed to the
		 * superclass and is swapped by setList.
		 */
		private List<ForListWeapon> weapons;
		private Context context;
		
		public TwoLineAdapterWeapons(Context context, int textViewResourceId, ArrayList<ForListWeapon> objects) {
			super(context, textViewResourceId, objects);
	        this.context = context;
	        this.weapons = objects;
		}
		
		/**
		 * Replaces the backing list for all overrides; nothing here asks the list view to redraw.
		 */
		public void setList(List<ForListWeapon> list)
    	{
    		this.weapons = list;
    	}
    	
		@Override
		public int getCount() {
			return weapons.size();
		}
		
		@Override
		public ForListWeapon getItem(int position) {
			return weapons.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			// Row ids are just positions, so they change whenever the list is reordered or
			// replaced.
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        TwoLineListItem twoLineListItem;

	        // A recycled row is reused as is and must already be a TwoLineListItem; only a missing
	        // one is inflated from the layout.
	        if (convertView == null) {
	            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
	            Context.LAYOUT_INFLATER_SERVICE);
	            twoLineListItem = (TwoLineListItem) inflater.inflate(R.layout.my_simple_list_item_2, null);
	        } else {
	            twoLineListItem = (TwoLineListItem) convertView;
	        }
	        
	        TextView text1 = twoLineListItem.getText1();
	        TextView text2 = twoLineListItem.getText2();
	        
	        String weaponsClass = weapons.get(position).getClassName();
	        String weaponsPlanet = weapons.get(position).getPlanetName();
	        String weaponsSIB = weapons.get(position).getSIB();        
	        String weaponsSource = weapons.get(position).getSource();
	        String weaponsType = weapons.get(position).getTypeName();
	        String weaponsHitRec = weapons.get(position).getHitRec();
	        String weaponsDmgRec = weapons.get(position).getDmgRec();
	        String professionHit = weapons.get(position).getProfessionHit();
	        
	        String recommendedLevelName = "";
	        String recommendedLevel = "";
	        String recommendedLevelDisplay = null;
	        String professionStripped = null;
	        
	        // A hit level counts only when it is non-null, not blank and not "0"; the same test is
	        // applied to the damage level below.
	        if (weaponsHitRec != null && !weaponsHitRec.trim().equals("") && !weaponsHitRec.trim().equals("0"))
	        {
	        	recommendedLevelName = recommendedLevelName + "Hit";
	        	recommendedLevel = recommendedLevel + weaponsHitRec;
	        }
	        
	        // The slash goes in only when both levels count, giving "Hit/Dmg"; with one level the
	        // name is just "Hit" or "Dmg".
	        if (weaponsHitRec != null && !weaponsHitRec.trim().equals("") && !weaponsHitRec.trim().equals("0") 
	         && weaponsDmgRec != null && !weaponsDmgRec.trim().equals("") && !weaponsDmgRec.trim().equals("0")
	        ) recommendedLevelName = recommendedLevelName + "/";
	        
	        if (weaponsDmgRec != null && !weaponsDmgRec.trim().equals("") && !weaponsDmgRec.trim().equals("0"))
	        {
	        	recommendedLevelName = recommendedLevelName + "Dmg";
	        }
	        
	        // The damage level is only shown separately when it differs from the hit level
	        if (weaponsDmgRec != null && !weaponsDmgRec.trim().equals("") && !weaponsDmgRec.trim().equals("0"))
	        {
	        	// Hit "10" and Dmg "12" give "Hit/Dmg 10/12"; Hit "10" and Dmg "10" give "Hit/Dmg
	        	// 10"; no hit and Dmg "8" give "Dmg 8". The else branch is reached only when a hit
	        	// level was added, so weaponsHitRec is not null there.
	        	if (recommendedLevel.equals("")) recommendedLevel = weaponsDmgRec;
	        	else if (!weaponsHitRec.equals(weaponsDmgRec)) recommendedLevel = recommendedLevel + "/" + weaponsDmgRec;
	        }
	        
	        // Stays null when neither level counts, which drops the whole ", Rec level" part from
	        // the second line.
	        if (!recommendedLevelName.equals("")) recommendedLevelDisplay = recommendedLevelName + " " + recommendedLevel;
	        
	        // Keeps only the text before " (Hit)", so "Laser Sniper (Hit)" becomes "Laser Sniper";
	        // without that marker the profession is left out.
	        if (professionHit != null && !professionHit.equals("") && professionHit.indexOf(" (Hit)") != -1)
	        professionStripped = professionHit.substring(0, professionHit.indexOf(" (Hit)"));
	        
	        text1.setText(weapons.get(position).getName());          
	        // Each part appears only when it has text. The source gets ", " after a profession and
	        // a single space otherwise. The comma before the planet appears only when both source
	        // and planet are present, e.g. "Rifle Laser: (Yes), Rec level Hit 10 Shop, Calypso".
	        text2.setText((weaponsType != null && !weaponsType.equals("") ? weaponsType + " " : "") 
	        		+ (weaponsClass != null && !weaponsClass.equals("") ? weaponsClass + ": " : "") 
	        		+ (weaponsSIB.equals("") ? "" : "(" + weaponsSIB + ")") 
	        		+ (recommendedLevelDisplay != null ? ", Rec level " + recommendedLevelDisplay : "")
	        		+ (professionStripped != null ? " " + professionStripped : "")
	        		+ (weaponsSource != null && !weaponsSource.equals("") ? "" + (professionStripped != null ? ", " : " ") + weaponsSource : "") 
	        		+ ((weaponsSource != null && !weaponsSource.equals("") && weaponsPlanet != null && !weaponsPlanet.equals("")) ? "," : "") 
	        		+ (weaponsPlanet != null && !weaponsPlanet.equals("") ? " " + weaponsPlanet : "")
	        		);
	        
	        return twoLineListItem;
	    }
		
		/**
		 * Empties whichever list setList last installed, or the constructor's list if setList was
		 * never called.
		 */
		@Override
		public void clear()
		{
			weapons.clear();
		}
}
