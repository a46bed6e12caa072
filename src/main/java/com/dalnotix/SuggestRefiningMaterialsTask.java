/*
 * Finds the raw materials that refine into a given material, filtered by a search text, for
 * ListRefiningMaterials. It mirrors SuggestRefinedMaterialsTask on the same REFINING table with
 * the roles swapped: the given material is matched against Name and the search text against
 * RawName. run() builds the ForListRefiningMaterial items and passes them to setResults.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestRefiningMaterialsTask implements Runnable {

    private final ListRefiningMaterials refiningMaterialsList;
    private final String searchText;
    private final String materialName;

    private AppData appData;

    private static String[] FROM = new String[]{
            "RawName",
            "PlanetName",
            "Amount",
            "upper(RawName)"
    };

    SuggestRefiningMaterialsTask(ListRefiningMaterials refiningMaterialsList, String materialName, String searchText) {
        this.refiningMaterialsList = refiningMaterialsList;
        this.materialName = materialName;
        this.searchText = searchText;
        this.appData = new AppData(refiningMaterialsList);
    }

    public void run() {
        List<ForListRefiningMaterial> newValues = doSuggest(materialName, searchText);
        refiningMaterialsList.setResults(newValues);
    }

    private List<ForListRefiningMaterial> doSuggest(String name, String newText) {
        List<String> knownNames = new LinkedList<>();
        List<ForListRefiningMaterial> refiningmats = new LinkedList<>();
        SQLiteDatabase db = appData.getReadableDatabase();
        // Name is compared exactly and RawName by substring. LIKE also treats a % or _ typed in
        // the search text as a wildcard. Results are ordered by upper(RawName), so case does not
        // change the order.
        Cursor cursor = db.query("REFINING", FROM, "Name = ? and RawName like ?", new String[]{name, "%" + newText + "%"}, null, null, "upper(RawName)");

        try {
            while (cursor.moveToNext()) {
                String refiningMaterialName = cursor.getString(0);
                String planetName = cursor.getString(1);
                String amountString = cursor.getString(2);

                knownNames.add(refiningMaterialName);
                // Each item carries the raw material found, the given material, and the planet and
                // amount as stored.
                refiningmats.add(new ForListRefiningMaterial(
                        refiningMaterialName,
                        name,
                        planetName,
                        amountString
                ));
            }
        } catch (Exception e) {
            // The rows read before a failure are still returned, and the finally block closes
            // cursor and database either way.
            General.toastOnMainThread(refiningMaterialsList, "Exception running query for Refining Materials");
        } finally {
            cursor.close();
            db.close();
        }
        return refiningmats;
    }
}
