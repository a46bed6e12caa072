/*
 * Lists the maturity levels of one creature. It queries MOB_LEVEL for rows whose MaturityName
 * contains the search text and whose MobName matches creatureName, sorted by Health. Each row
 * becomes a ForListMobLevel, and the list is handed to ListMobLevels.setResults.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestMobLevelsTask implements Runnable {
	private final ListMobLevels mobLevelsList;
	private final String searchText;
	private final String creatureName;
	private static String[] FROM = { "ImageID", "MobName", "MaturityName", "Health", "Damage" , "DangerLevel" };
	private AppData appData = null;

	SuggestMobLevelsTask(ListMobLevels c, String searchText, String creatureName) {
		this.mobLevelsList = c;
		this.searchText = searchText;
		this.creatureName = creatureName;
		this.appData = new AppData(c);
	}

	public void run() {
		List<ForListMobLevel> results = doSuggest(searchText);
		this.mobLevelsList.setResults(results);
	}

	private List<ForListMobLevel> doSuggest(String text) {
		List<String> names = new LinkedList<String>();
		List<ForListMobLevel> rv = new LinkedList<ForListMobLevel>();
		SQLiteDatabase db = this.appData.getReadableDatabase();
		// Specify filters and anything else needed for the database query.
		Cursor cursor = db.query("MOB_LEVEL", FROM, "MaturityName like ? and MobName like ?",  new String[] { "%" + text + "%", creatureName }, null, null, "Health");
		try {
			while (cursor.moveToNext()) {
				String id = cursor.getString(0);
				String mobName = cursor.getString(1);
				String maturityName = cursor.getString(2);
				String health = cursor.getString(3);
				String damage = cursor.getString(4);
				String dangerLevel = cursor.getString(5);
				names.add(maturityName);
				// Each item also holds a reference to the owning list screen.
				rv.add(new ForListMobLevel( this.mobLevelsList, id, mobName, maturityName, health, damage, dangerLevel));
			}   
		} catch( Exception e) {
			// The rows read before the failure are returned, and the cursor and connection are
			// still closed below.
			General.toastOnMainThread(mobLevelsList, "Exception running query for Creature Levels");
		} finally {
			cursor.close();
			db.close();
		}
		return rv;
	}   
}
