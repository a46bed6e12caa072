/*
 * Refreshes the local MATERIALS and REFINING tables from two XML feeds and a bundled resource, and
 * reports progress and errors on screen. loadMaterialsXml first reads the MATERIALS row of
 * UPDATESLOG to decide whether a refresh is due. It then downloads and parses the materials feed
 * and upserts each entry by name, does the same for the refining feed keyed on name and raw name,
 * and finally writes the bundled material records over the result. The inherited context must be
 * an UpdatesProgressActivity, because toasts and progress percentages are pushed through
 * guiSetList on it. Caught failures set a flag that blocks the timestamp writes and turns the
 * result into "error".
 */
package com.dalnotix;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Uses the context and db fields and the downloadUrl and localRaw helpers from DataLoader_Common,
 * since none of them are declared here.
 */
public class DataLoaderMaterials extends DataLoader_Common {

public DataLoaderMaterials(Context ctx, SQLiteDatabase db) {
	super(ctx, db);
}

/**
 * Returns "ok" or "error". An XmlPullParserException from either parser, and an IOException thrown
 * while closing a stream, are not caught here and reach the caller.
 */
public String loadMaterialsXml(String matURL, String refiningURL) throws XmlPullParserException, IOException {
	InputStream stream = null;
	XmlParserMaterials materialsParser = null;
	XmlParserRefining refiningParser = null;
	List<XmlParserMaterials.Material> loaded_materials = null;
	List<XmlParserRefining.Refining> loaded_refinings = null;
	Time today;
	Long now, updated;
	boolean need_update = false;
	boolean fail = false;

	materialsParser = new XmlParserMaterials();
	refiningParser = new XmlParserRefining();
	loaded_materials = new ArrayList<>();
	loaded_refinings = new ArrayList<>();

	String[] k = {"_id", "LastUpdate"};
	String tName = "MATERIALS";
	String[] w = {tName};
	String whereClause = "TableName = ?";

	// The query runs before any insert, so on a first run the cursor is empty: the MATERIALS log
	// row is created with LastUpdate 0, the refresh is forced, and the loop below finds no rows.
	Cursor cursor_check = db.query("UPDATESLOG", k, whereClause, w, null, null, null);
	if (cursor_check.getCount() == 0) {
		String sql = "INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('MATERIALS', 0);";
		db.execSQL(sql);
		need_update = true;
		}

	try {
		// For an existing row a refresh is due once more than 30000 ms have passed; for example, a
		// stored value of 1,000,000 and now 1,040,000 differ by 40,000, so need_update becomes
		// true. Only the MATERIALS timestamp takes part in this decision, and read errors are
		// swallowed, leaving need_update as it was.
		while (cursor_check.moveToNext()) {
			updated = cursor_check.getLong(1);

			today = new Time();
			today.setToNow();
			now = today.toMillis(false);

			if (now - updated > 30000L) {        //update if the last one is older than 30 seconds
				need_update = true;
				}
			}
		} catch (Exception e) {
		// ignore errors while reading the log
		} finally {
		cursor_check.close();
		}

	//update mats and refining if warranted
	if (need_update) {

		// If download or parsing throws, loaded_materials keeps the empty list created above, so
		// the upsert loop writes nothing; each handler shows a toast and sets fail.
		try {
			stream = downloadUrl(matURL);                                              // Download on Materials
			loaded_materials = materialsParser.parse(stream, "Materials", "Material");
			} catch (UnknownHostException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			fail = true;
			} catch (ConnectException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			fail = true;
			} catch (SocketTimeoutException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			fail = true;
			} catch (IOException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error processing loots: " + e.toString());
			fail = true;
			} finally {
			if (stream != null) {
				stream.close();
				}
			}

		// counter carries over into the refining loop as its progress offset, so after this loop
		// it equals the number of materials processed.
		int counter = 0;
		try {
			// Every 20th row after the first pushes a percentage to the materials spinner, with
			// 550 added to the divisor; for example, 200 materials at counter 100 give 10000/750 =
			// 13 percent.
			for (XmlParserMaterials.Material m : loaded_materials) {
				//check for existing value
				String matName = "Name";
				k = new String[]{matName};
				whereClause = matName + " = ?";
				w = new String[]{m.name};
				// Matches on Name only, and found picks update over insert, so a name already in
				// the table has its row overwritten with all fifteen fields rather than being
				// added twice.
				Cursor cursor = db.query("MATERIALS", k, whereClause, w, null, null, null);
				boolean found = (cursor.getCount() != 0);
				cursor.close();
				ContentValues values = new ContentValues();
				values.put("ImageID", m.imageId);
				values.put(matName, m.name);
				values.put("Type", m.type);
				values.put("Weight", m.weight);
				values.put("Stackable", m.stackable);
				values.put("Value", m.value);
				values.put("Markup", m.markup);
				values.put("RefImage", m.refImage);
				values.put("RefName", m.refName);
				values.put("RefAmount", m.refAmount);
				values.put("Rec", m.rec);
				values.put("Maxed", m.maxed);
				values.put("Source", m.source);
				values.put("DiscVUName", m.discVUName);
				values.put("PlanetName", m.planetName);

				if (found) {
					//update
					db.update("MATERIALS", values, whereClause, w);
					} else {
					//insert
					db.insert("MATERIALS", null, values);
					}

				//update gui
				if (counter > 0 && counter % 20 == 0) {
					//fixed offset of 550 added to the total for the progress bar
					int percentage = ((counter + 0))*100 / (loaded_materials.size() + 550);
					((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_materials, percentage, null);
					}
				counter++;
				}

			//update log
			if (!fail) {
				// The MATERIALS timestamp is written only while fail is still false, so a failed
				// download or a database error in the loop keeps the old LastUpdate and the next
				// call refreshes again.
				today = new Time();
				today.setToNow();
				ContentValues values = new ContentValues();
				values.put("LastUpdate", today.toMillis(false));
				db.update("UPDATESLOG", values, "TableName = ?", new String[]{tName});
				}
			} catch (Exception e) {
			fail = true;
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating materials: " + e.toString());
			}

		// Runs even when the materials step failed; if this download or parse throws,
		// loaded_refinings stays empty and the loop below writes nothing.
		try {
			stream = downloadUrl(refiningURL);                                           // Download on Refining
			loaded_refinings = refiningParser.parse(stream, "Refinings", "Refining");
			} catch (UnknownHostException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			fail = true;
			} catch (ConnectException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			fail = true;
			} catch (SocketTimeoutException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			fail = true;
			} catch (IOException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "problem reading stream: " + e.toString());
			fail = true;
			} finally {
			if (stream != null) {
				stream.close();
				}
			}

		try {
			int refCounter = 0;
			for (XmlParserRefining.Refining r : loaded_refinings) {
				//check for existing value
				String refName = "Name";
				String matName = "RawName";
				k = new String[]{refName, matName};
				// Rows are matched on the pair Name and RawName, so one refined item can hold
				// several rows, one per raw material.
				whereClause = refName + " = ? and " + matName + " = ?";
				w = new String[]{r.name, r.rawName};
				Cursor cursor = db.query("REFINING", k, whereClause, w, null, null, null);
				boolean found = (cursor.getCount() != 0);
				cursor.close();

				ContentValues values = new ContentValues();
				values.put("RefImage", r.refImage);
				values.put(refName, r.name);
				values.put("RawImage", r.rawImage);
				values.put(matName, r.rawName);
				values.put("Amount", r.amount);
				values.put("PlanetName", r.planetName);

				if (found) {
					//update
					db.update("REFINING", values, whereClause, w);
					} else {
					//insert
					db.insert("REFINING", null, values);
					}

				//update gui
				int loc = counter + refCounter; //progress continues after the materials
				// loc continues from counter, and the divisor here is both list sizes without the
				// 550 offset; for example, 200 materials and 300 refinings at refCounter 40 give
				// loc 240 and 24000/500 = 48 percent.
				if (loc > 0 && loc % 20 == 0) {
					int percentage = loc*100 / (loaded_materials.size() + loaded_refinings.size());
					((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_materials, percentage, null);
					}
				refCounter++;
				}


			// fail also reflects the materials steps, so an earlier error holds back the REFINING
			// timestamp as well. The log row is only updated, never inserted, so nothing is
			// written if UPDATESLOG has no REFINING row.
			if (!fail) {
				today = new Time();
				today.setToNow();
				tName = "REFINING";
				ContentValues values = new ContentValues();
				values.put("LastUpdate", today.toMillis(false));
				w = new String[]{tName};
				whereClause = "TableName = ?";
				db.update("UPDATESLOG", values, whereClause, w);
				}
			} catch (Exception e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating refining: " + e.toString());
			fail = true;
			}

			try {
			// The bundled resource is parsed with the same parser and tags as the feed. Because it
			// is written after the downloads, its records replace the downloaded values for any
			// shared name. If parsing it throws an IOException, loaded_materials still holds the
			// downloaded list, which the loop below then writes again.
			stream = localRaw(R.raw.zzz_extra_materials_data_xml);
			loaded_materials = materialsParser.parse(stream, "Materials", "Material");
			} catch (UnknownHostException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			fail = true;
			} catch (ConnectException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			fail = true;
			} catch (SocketTimeoutException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
			fail = true;
			} catch (IOException e) {
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error processing corrections of materials: " + e.toString());
			fail = true;
			} finally {
			if (stream != null) {
				stream.close();
				}
			}

		// Same upsert as the first materials loop, but with no progress updates and no log
		// timestamp.
		try {
			for (XmlParserMaterials.Material m : loaded_materials) {
				//check for existing value
				String matName = "Name";

				k = new String[]{matName};
				whereClause = matName + " = ?";
				w = new String[]{m.name};
				Cursor cursor = db.query("MATERIALS", k, whereClause, w, null, null, null);
				boolean found = (cursor.getCount() != 0);
				cursor.close();
				ContentValues values = new ContentValues();
				values.put("ImageID", m.imageId);
				values.put(matName, m.name);
				values.put("Type", m.type);
				values.put("Weight", m.weight);
				values.put("Stackable", m.stackable);
				values.put("Value", m.value);
				values.put("Markup", m.markup);
				values.put("RefImage", m.refImage);
				values.put("RefName", m.refName);
				values.put("RefAmount", m.refAmount);
				values.put("Rec", m.rec);
				values.put("Maxed", m.maxed);
				values.put("Source", m.source);
				values.put("DiscVUName", m.discVUName);
				values.put("PlanetName", m.planetName);
				if (found) {
					//update
					db.update("MATERIALS", values, whereClause, w);
					} else {
					//insert
					db.insert("MATERIALS", null, values);
					}
				}
			} catch (Exception e) {
			fail = true;
			((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Error updating correction of materials: " + e.toString());
			}
		}
	// A caught failure in any step yields "error", even when the later steps succeeded.
	return fail ? "error" : "ok";
	}
}
