/*
 * Lists the loot of one creature from the LOOTS table, filtered by a search string that may hit
 * the item name, last VU name, frequency name or type name. Four queries, one per column, are run
 * and counted. doSuggest reads only the cursor with the most rows and turns each row into a
 * ForListLoot, which run() passes to the screen's setResults. All four cursors and the database
 * are closed in the finally block whether reading succeeds or fails.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.EUinfoUtil;
import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestLootsTask implements Runnable {
	private final ListCreatureLoots lootsList;
	private final String                      searchText;
	private final String creatureName;
	/**
	 * The read indexes below depend on this order: 0 ImageID, 1 Name, 2 LastVUName, 3 FreqName, 4
	 * TypeName.
	 */
	private static String[] FROM = {"ImageID", "Name", "LastVUName", "FreqName", "TypeName", "upper(Name)"};
	private AppData appData;

	SuggestLootsTask(ListCreatureLoots lootsList, String searchText, String creatureName) {
		this.lootsList = lootsList;
		this.searchText          = searchText;
		this.creatureName = creatureName;
		appData          			 = new AppData(lootsList);
	}

	@Override
	public void run () {
		List<ForListLoot> results = doSuggest(searchText);
		lootsList.setResults(results);
	}

	private List<ForListLoot> doSuggest(String searchText) {
		List<String> allResults = new LinkedList<String>();
		List<ForListLoot> creatureLoots = new LinkedList<ForListLoot>();
		SQLiteDatabase db = appData.getReadableDatabase();
		new EUinfoUtil();

		String sTableName = "Name";
		String sTableLastVUName = "LastVUName";
		String sTableFreqName = "FreqName";
		String sTableTypeName = "TypeName";
		// Each clause ends up as "<column> like ? and MobName like ?", so the bound arguments must
		// keep the search pattern first and the creature name second.
		String sWhereName = sTableName + " like ?";
		String sWhereLastVUName = sTableLastVUName + " like ?";
		String sWhereFreqName = sTableFreqName + " like ?";
		String sWhereTypeName = sTableTypeName + " like ?";

		sWhereName += " and MobName like ?";
		sWhereLastVUName += " and MobName like ?";
		sWhereFreqName += " and MobName like ?";
		sWhereTypeName += " and MobName like ?";

		// The creature name is bound without added wildcards, so MobName like it is a whole-value
		// match that ignores ASCII case, though a % or _ inside the name still acts as a wildcard.
		Cursor cName = db.query("LOOTS", FROM, sWhereName + "", new String[] {
				"%" + searchText + "%", creatureName }, null, null, "upper(" + "Name" + ")");

		Cursor cLastVUName = db.query("LOOTS", FROM, sWhereLastVUName + "", new String[] {
				"%" + searchText + "%", creatureName }, null, null, "upper(" + "Name" + ")");

		Cursor cFreqName = db.query("LOOTS", FROM, sWhereFreqName + "", new String[] {
				"%" + searchText + "%", creatureName }, null, null, "upper(" + "Name" + ")");

		Cursor cTypeName = db.query("LOOTS", FROM, sWhereTypeName + "", new String[] {
				"%" + searchText + "%", creatureName }, null, null, "upper(" + "Name" + ")");

		int nRecordsName = cName.getCount();
		int nRecordsLastVUName = cLastVUName.getCount();
		int nRecordsFreqName = cFreqName.getCount();
		int nRecordsTypeName = cTypeName.getCount();
		
		try {
			// The four conditions select exactly one cursor, the one with the largest count, and
			// ties go to the earliest of Name, LastVUName, FreqName and TypeName. With counts 2,
			// 4, 4, 1 the LastVUName rows are listed. With 0, 0, 0, 0 the Name branch runs over an
			// empty cursor and the list stays empty.
			if((nRecordsName >= nRecordsLastVUName) && (nRecordsName >= nRecordsFreqName) && (nRecordsName >= nRecordsTypeName)) {
				while (cName.moveToNext()) {
					String imageId = cName.getString(0);
					String name = cName.getString(1);
					String lastVu = cName.getString(2);
					String freq = cName.getString(3);
					String type = cName.getString(4);
					allResults.add(name);
					// The constructor takes the frequency before the name and last VU, so its
					// argument order differs from the column order read above.
					creatureLoots.add(new ForListLoot(imageId, freq, name, lastVu, type));
				}
			}
			if((nRecordsLastVUName > nRecordsName) && (nRecordsLastVUName >= nRecordsFreqName) && (nRecordsLastVUName >= nRecordsTypeName)) {
				while (cLastVUName.moveToNext()) {
					String imageId = cLastVUName.getString(0);
					String name = cLastVUName.getString(1);
					String lastVu = cLastVUName.getString(2);
					String freq = cLastVUName.getString(3);
					String type = cLastVUName.getString(4);
					allResults.add(name);
					creatureLoots.add(new ForListLoot(imageId, freq, name, lastVu, type));                                                             
				}
			}
			if((nRecordsFreqName > nRecordsName) && (nRecordsFreqName > nRecordsLastVUName) && (nRecordsFreqName >= nRecordsTypeName)) {
				while (cFreqName.moveToNext()) {
					String imageId = cFreqName.getString(0);
					String name = cFreqName.getString(1);
					String lastVu = cFreqName.getString(2);
					String freq = cFreqName.getString(3);
					String type = cFreqName.getString(4);
					allResults.add(name);
					creatureLoots.add(new ForListLoot(imageId, freq, name, lastVu, type));                                                             
				}
			}
			if((nRecordsTypeName > nRecordsName) && (nRecordsTypeName > nRecordsLastVUName) && (nRecordsTypeName > nRecordsFreqName)) {
				while (cTypeName.moveToNext()) {
					String imageId = cTypeName.getString(0);
					String name = cTypeName.getString(1);
					String lastVu = cTypeName.getString(2);
					String freq = cTypeName.getString(3);
					String type = cTypeName.getString(4);
					allResults.add(name);
					creatureLoots.add(new ForListLoot(imageId, freq, name, lastVu, type));
				}
			}
		}
		catch(Exception e) {
			// After the toast, the rows added before the failure are still returned.
			General.toastOnMainThread(lootsList, "Exception running query for Loots");
		}
		finally {
			cName.close();
			cLastVUName.close();
			cFreqName.close();
			cTypeName.close();
			db.close();
		}
		return creatureLoots;
	}
}
