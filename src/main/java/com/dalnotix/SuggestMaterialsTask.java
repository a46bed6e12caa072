/*
 * Searches the MATERIALS table for the search text as a substring of Name, PlanetName or Type, and
 * hands the result to the owning ListMaterials through setResults. run does this work and opens
 * and closes its own database connection each time. Three LIKE queries are run, one per column.
 * Only the cursor with the most matches is turned into ForListMaterial rows, and ties favour Name,
 * then PlanetName.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestMaterialsTask implements Runnable {
	private final ListMaterials materialsList;
	private final String searchText;
	/**
	 * The loops read only indexes 0 to 3, so the trailing upper(Name) column is fetched but not
	 * read.
	 */
	private static String[] FROM =  {"ImageID", "Name", "PlanetName", "Type" , "upper(Name)"};
	private AppData materialsAppData;	
	
 
	SuggestMaterialsTask( ListMaterials materialsList, String searchText) {

		this.materialsList = materialsList;
		this.searchText = searchText;
		this.materialsAppData = new AppData(materialsList);
	}
	public void run() {
		List<ForListMaterial>results = doSuggest(searchText);
		materialsList.setResults(results);
	}

	private List<ForListMaterial> doSuggest(String text) {
		List<String> names = new LinkedList<String>();
		List<ForListMaterial> rv = new LinkedList<ForListMaterial>();

		SQLiteDatabase db = this.materialsAppData.getReadableDatabase();
		// Wrapping the text in % makes LIKE match it anywhere in the value; "ore" becomes "%ore%".
		// The same argument is bound to all three queries, and any % or _ typed by the user also
		// acts as a wildcard.
		String bindArgs[] = { "%" + text + "%" };
	    // Specify filters and anything else needed for the database query.
	    // Check for direct hit on the name
		Cursor namesCursor = db.query("MATERIALS", FROM,  "Name like ?" , bindArgs, null, null, "upper(Name)");
		Cursor planetsCursor = db.query("MATERIALS", FROM,  "PlanetName like ?" , bindArgs, null, null, "upper(Name)");
		Cursor typesCursor = db.query("MATERIALS", FROM,  "Type like ?" , bindArgs, null, null, "upper(Name)");
		final int nameRecordCount = namesCursor.getCount();
		final int planetRecordCount = planetsCursor.getCount();
		final int typesRecordCount = typesCursor.getCount();
		try {
			// check for name match first
			if( nameRecordCount >= planetRecordCount && nameRecordCount >= typesRecordCount) {
				while (namesCursor.moveToNext()) {
					String imageID = namesCursor.getString(0);
					String name = namesCursor.getString(1);
					String planetName = namesCursor.getString(2);
					String type = namesCursor.getString(3);
					names.add(name);
					// The detail text is the type, then ": " only when the type is non-empty, then
					// the planet. Type "Ore" with planet "Kor" gives "Ore: Kor", and a null or
					// empty type gives just the planet name. The add below runs for every row, not
					// only under the if.
					String colon = "";
					if (type != null && !type.equals(""))
						colon = ": ";
						rv.add(new ForListMaterial(imageID, name, (type == null ? "" : type) + colon + planetName, type));
				}
			}
			// check for planet matches next
			if (planetRecordCount > nameRecordCount && planetRecordCount >= typesRecordCount) {
				while (planetsCursor.moveToNext()) {
					String imageID = planetsCursor.getString(0);
					String name = planetsCursor.getString(1);
					String planetName = planetsCursor.getString(2);
					String type = planetsCursor.getString(3);
					names.add(name);
					String colon = "";
					if (type != null && !type.equals(""))
						colon = ": ";
						rv.add(new ForListMaterial(imageID, name, (type == null ? "" : type) + colon	+ planetName, type));
				}
			}
			if (typesRecordCount > nameRecordCount && typesRecordCount > planetRecordCount) {
				while (typesCursor.moveToNext()) {
					String imageID = typesCursor.getString(0);
					String name = typesCursor.getString(1);
					String planetName = typesCursor.getString(2);
					String type = typesCursor.getString(3);
					names.add(name);
					String colon = "";
					if (type != null && !type.equals(""))
						colon = ": ";
						rv.add(new ForListMaterial(imageID, name, (type == null ? "" : type) + colon	+ planetName, type));
				}
			}
		} catch( Exception e) {
			// The rows collected before the failure are still returned.
			General.toastOnMainThread(materialsList, "Exception running query for Materials");
		} finally {
			namesCursor.close();
			planetsCursor.close();
			typesCursor.close();
			db.close();
		}
		return rv;
	}
}
