/*
 * Lists the blueprints that use a given material, filtered by a search string on the blueprint
 * name, and attaches the material's value to each row. doSuggest walks the BPMATERIAL rows for the
 * exact material name. For each row it reads the Value from MATERIALS before building a
 * ForListMaterialBlueprint, and run() hands the list to the screen's setResults.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestMaterialBlueprintsTask implements Runnable {
	private final ListMaterialBlueprints materialBlueprintsList;
	private final String materialName;
	private final String searchText;
	private static String[] FROM = {"BlueprintName", "PlanetName", "Amount", "upper(BlueprintName)"};
	private AppData appData;

	SuggestMaterialBlueprintsTask(ListMaterialBlueprints materialBlueprintsList, String materialName, String searchText) {
		this.materialBlueprintsList = materialBlueprintsList;
		this.materialName = materialName;
		this.searchText = searchText;
		appData = new AppData(materialBlueprintsList);
	}

	@Override
	public void run() {
		List<ForListMaterialBlueprint> results = doSuggest(materialName, searchText);
		materialBlueprintsList.setResults(results);
	}

	private List<ForListMaterialBlueprint> doSuggest(String materialName, String searchText) {
		List<String> allResults = new LinkedList<String>();
		List<ForListMaterialBlueprint> materialBlueprints = new LinkedList<ForListMaterialBlueprint>();
		SQLiteDatabase db = appData.getReadableDatabase();

		// The material must match exactly, while the blueprint name only has to contain the search
		// text.
		String sWhere = "MaterialName = ? and BlueprintName like ?";

		Cursor cBPMATERIAL = db.query("BPMATERIAL", FROM, sWhere, new String[] { materialName, "%" + searchText + "%" }, null, null, "upper(" + "BlueprintName" + ")");
		String[] FROMMATERIALS = new String[] {"Value"};

		try {
			while (cBPMATERIAL.moveToNext()) {
				String bpName = cBPMATERIAL.getString(0);
				String planet = cBPMATERIAL.getString(1);
				String amount = cBPMATERIAL.getString(2);
				// This lookup depends only on materialName, so every row gets the same value. Its
				// cursor is closed in its own finally, before the outer cursor is closed.
				Cursor cMATERIALS = db.query("MATERIALS", FROMMATERIALS,"Name = ?", new String[] { materialName }, null, null, null);
				// The value starts at 0 and is replaced by each non-null, non-empty entry, so the
				// last such entry wins. With entries "" and "1.5" it ends as 1.5, and with no
				// usable entry it stays 0.
				double value = 0;
				try {
				while (cMATERIALS.moveToNext()) {
					String tempValue = cMATERIALS.getString(0);
					if(tempValue != null) {
						if(!tempValue.equals("")) {
							// A non-numeric value throws NumberFormatException, which leaves the
							// outer loop through the catch below; the rows added so far are still
							// returned.
							value = Double.valueOf(tempValue);
						}
					}
				}
				} finally {
					cMATERIALS.close();
				}
				allResults.add(bpName); 
				materialBlueprints.add(new ForListMaterialBlueprint(materialName, bpName, planet, amount, value));
			}
		}
		catch(Exception e) {
			General.toastOnMainThread(materialBlueprintsList, "Exception running query for Material Blueprints");
		}
		finally {        
			cBPMATERIAL.close();
			db.close();
		}
		return materialBlueprints;
	}
}
