/*
 * Finds the refined materials that a given raw material refines into, filtered by a search text,
 * for ListRefinedMaterials. run() queries the REFINING table through a fresh AppData, wraps each
 * row as a ForListRefinedMaterial and passes the list to setResults. SuggestRefiningMaterialsTask
 * reads the same table in the opposite direction.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestRefinedMaterialsTask implements Runnable {

    private final ListRefinedMaterials refinedMaterialsList;
    private final String searchText;
    private final String materialName;

    private AppData appData;

    private static String[] FROM = new String[]{
            "Name",
            "PlanetName",
            "Amount",
            "upper(Name)"
    };

    /**
     * Takes the material name before the search text, like SuggestRefiningMaterialsTask and unlike
     * the skill and mission tasks.
     */
    SuggestRefinedMaterialsTask(ListRefinedMaterials refinedMaterialsList, String materialName, String searchText) {
        this.refinedMaterialsList = refinedMaterialsList;
        this.materialName = materialName;
        this.searchText = searchText;
        this.appData = new AppData(refinedMaterialsList);
    }

    public void run() {
        List<ForListRefinedMaterial> newValues = doSuggest(materialName, searchText);
        refinedMaterialsList.setResults(newValues);
    }

    private List<ForListRefinedMaterial> doSuggest(String name, String newText) {
        List<String> knownNames = new LinkedList<>();
        List<ForListRefinedMaterial> refinedmats = new LinkedList<>();
        SQLiteDatabase db = appData.getReadableDatabase();
        // RawName must equal the material exactly, while Name only has to contain newText. An
        // empty newText gives '%%', which lists every refined material of that raw material,
        // sorted by upper(Name) so case does not affect order.
        Cursor cursor = db.query("REFINING", FROM, "RawName = ? and Name like ?", new String[]{name, "%" + newText + "%"}, null, null, "upper(Name)");

        try {
            while (cursor.moveToNext()) {
                String refinedMaterialName = cursor.getString(0);
                String planetName = cursor.getString(1);
                // Amount is read as text and passed on unchanged.
                String amountString = cursor.getString(2);

                knownNames.add(refinedMaterialName);
                refinedmats.add(new ForListRefinedMaterial(
                        refinedMaterialName,
                        name,
                        planetName,
                        amountString
                ));
            }
        } catch (Exception e) {
            // The toast reports the failure, and the rows read before it are still returned.
            General.toastOnMainThread(refinedMaterialsList, "Exception running query for Refined Materials");
        } finally {
            cursor.close();
            db.close();
        }
        return refinedmats;
    }
}
