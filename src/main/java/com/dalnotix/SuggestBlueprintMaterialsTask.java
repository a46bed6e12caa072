/*
 * Lists the materials of one blueprint whose names contain the search text, and passes the list to
 * ListBlueprintMaterials through setResults, with run as the entry point. Each row takes its
 * planet and amount from BPMATERIAL and a value looked up per row in MATERIALS. doSuggest owns the
 * database for one call and closes it before returning.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

/**
 * this class contains the low level queries
 */
public class SuggestBlueprintMaterialsTask implements Runnable {

		/**
		 * Read by index: 0 is the material name, 1 the planet, 2 the amount.
		 */
		private static String[] FROM = {"MaterialName","PlanetName","Amount","upper(MaterialName)" };
		private AppData appData;
		private final ListBlueprintMaterials bpMaterialsList;
		private final String bpName;
		private final String searchText;
		
	    SuggestBlueprintMaterialsTask(ListBlueprintMaterials bpMaterials, String blueprintName, String search) {
	        bpMaterialsList = bpMaterials;
	        bpName = blueprintName;
	        searchText = search;
	        appData = new AppData(bpMaterials);
	    }

        public void run() {
	    	List<ForListBlueprintMaterial> results = doSuggest(bpName, searchText);
	    	bpMaterialsList.setResults(results);
	    }

	    private List<ForListBlueprintMaterial> doSuggest(String bpname, String search) {

	    	List<String> bpMaterialcIds = new LinkedList<String>();
	    	List<ForListBlueprintMaterial> bpMaterials = new LinkedList<ForListBlueprintMaterial>();
 
	         SQLiteDatabase db = appData.getReadableDatabase();
             // The material name is matched as a substring, and rows come ordered
             // case-insensitively by upper(MaterialName).
             Cursor cursor = db.query("BPMATERIAL", FROM, "BlueprintName = ?" + " and MaterialName like ?", new String [] {bpname,"%"+search+"%"}, null, null,"upper(MaterialName)");
	         
	         try {
	                 while (cursor.moveToNext()) {

	                     // Despite its name, this local holds the material name from column 0 and
	                     // shadows the field. It is the key for the MATERIALS lookup and the
	                     // second constructor argument, while the blueprint name is the bpname
	                     // parameter.
	                     String bpName = cursor.getString(0);
	                     String planetName = cursor.getString(1);
	                     String amount = cursor.getString(2);

	                     // The value stays 0.0 when MATERIALS has no row, or only empty values,
	                     // for the material. When there are several rows, the last non-empty one
	                     // wins.
	                     Double value = 0.0;
	                     Cursor valueCursor = db.query("MATERIALS", new String[]{ "Value" }, "Name = ?", new String[]{bpName}, null, null, null);
	                     try {
	                     while (valueCursor.moveToNext()) {
	                         String v = valueCursor.getString(0);
	                         if (v != null && !v.equals("")) {
	                             // A non-numeric value throws NumberFormatException, which ends
	                             // the outer loop through the catch below and returns the rows
	                             // built so far.
	                             value = Double.valueOf(v);
	                         }
	                     }
	                     } finally {
	                         valueCursor.close();
	                     }

	                     bpMaterialcIds.add(bpname);
	                     bpMaterials.add(new ForListBlueprintMaterial(bpname, bpName, planetName, amount,value));
	                 }
	             } catch (Exception e) {
	        	 String msg = "Exception running query for BP Materials";
	                 General.toastOnMainThread(bpMaterialsList, msg);
	             } finally {
                 // The cursor and database are closed on every path; each per-row value cursor is
                 // already closed in its own finally.
                 cursor.close();
                 db.close();
	             }
	 	        return bpMaterials;
	    }
	}
