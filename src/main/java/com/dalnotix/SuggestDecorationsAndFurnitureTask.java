/*
 * Builds decoration and furniture suggestions for a search string by running three UNION queries
 * over the DECORATIONS and FURNITURES tables. The queries match the text against the name, against
 * the fixed category label and against the source. run() calls doSuggest and passes its rows to
 * the list screen's setResults. doSuggest opens a readable database from the AppData made in the
 * constructor, reads only the cursor with the most rows, and closes every cursor and the database
 * in its finally block.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestDecorationsAndFurnitureTask implements Runnable {
	private final ListDecorationsAndFurniture decorationsAndFurnitureList;
	private final String                      searchText;
	private AppData appData;

	SuggestDecorationsAndFurnitureTask(ListDecorationsAndFurniture decorationsAndFurnitureList, String searchText) {
		this.decorationsAndFurnitureList = decorationsAndFurnitureList;
		this.searchText          = searchText;
		appData          			 = new AppData(decorationsAndFurnitureList);
	}

	@Override
	public void run () {
		List<ForListDecorationOrFurniture> results = doSuggest(searchText);
		decorationsAndFurnitureList.setResults(results);
	}

	private List<ForListDecorationOrFurniture> doSuggest(String searchText) {
		List<String> allResults = new LinkedList<String>();
		List<ForListDecorationOrFurniture> decorationOrFurniture = new LinkedList<ForListDecorationOrFurniture>();
		SQLiteDatabase db = appData.getReadableDatabase();
		// Both placeholders get the same "%text%" pattern, so matching is a substring test, and an
		// empty search string gives "%%", which matches every non-null name. UNION drops rows
		// repeated across the four selected columns, and ordering by upper(Name) sorts without
		// regard to letter case.
		Cursor c = db.rawQuery("SELECT 'Decoration' Type, Name, Source, upper(Name) FROM DECORATIONS WHERE Name LIKE ? UNION SELECT 'Furniture' Type, Name, Source,  upper(Name) FROM FURNITURES WHERE Name LIKE ? ORDER BY upper(Name)", new String[] { "%" + searchText + "%", "%" + searchText + "%"});
		// The WHERE tests the literal label rather than a column, so each half returns either its
		// whole table or nothing: searching "furn" returns every furniture row and no decorations.
		Cursor cType = db.rawQuery("SELECT 'Decoration' Type, Name, Source,  upper(Name) FROM DECORATIONS WHERE 'Decoration' LIKE ? UNION SELECT 'Furniture' Type, Name, Source,  upper(Name) FROM FURNITURES WHERE 'Furniture' LIKE ? ORDER BY upper(Name)", new String[] { "%" + searchText + "%", "%" + searchText + "%"});
		Cursor cSource = db.rawQuery("SELECT 'Decoration' Type, Name, Source,  upper(Name) FROM DECORATIONS WHERE Source LIKE ? UNION SELECT 'Furniture' Type, Name, Source,  upper(Name) FROM FURNITURES WHERE Source LIKE ? ORDER BY upper(Name)", new String[] { "%" + searchText + "%", "%" + searchText + "%"});
		
		// All three counts are taken before reading, so each query runs in full even though only
		// one cursor is read.
		int nRecords = c.getCount();
		int nRecordsType = cType.getCount();
		int nRecordsSource = cSource.getCount();
		
		try {
			// Exactly one of the three branches runs, and it picks the largest count. On ties the
			// name query wins, then the type query, and the source query must be strictly largest:
			// with counts 3, 0, 5 the source rows are used, and with 2, 2, 2 the name rows are.
			if((nRecords >= nRecordsType) && (nRecords >= nRecordsSource)) {
				while (c.moveToNext()) {
					String type = c.getString(0);
					String name = c.getString(1);
					String source = c.getString(2);
					allResults.add(name);
					decorationOrFurniture.add(new ForListDecorationOrFurniture(name, type, source));
				}
			}
			if((nRecordsType > nRecords) && (nRecordsType >= nRecordsSource)) {
				while (cType.moveToNext()) {
					String type = cType.getString(0);
					String name = cType.getString(1);
					String source = cType.getString(2);
					allResults.add(name);
					decorationOrFurniture.add(new ForListDecorationOrFurniture(name, type, source));
				}
			}
			if((nRecordsSource > nRecords) && (nRecordsSource > nRecordsType)) {
				while (cSource.moveToNext()) {
					String type = cSource.getString(0);
					String name = cSource.getString(1);
					String source = cSource.getString(2);
					allResults.add(name);
					decorationOrFurniture.add(new ForListDecorationOrFurniture(name, type, source));
				}
			}
		}
		catch(Exception e) {
			// A failure while reading leaves the rows added so far in the list, and that list is
			// still returned after the toast.
			General.toastOnMainThread(decorationsAndFurnitureList, "Exception running query for Decorations and Furniture");
		}
		finally {
			c.close();
			cType.close();
			cSource.close();
			db.close();
		}
		return decorationOrFurniture;
	}
}
