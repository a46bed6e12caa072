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

// Load and update maturities data

public class DataLoaderMaturitys extends DataLoader_Common {

    // Constructor
    public DataLoaderMaturitys (Context context, SQLiteDatabase db) {
		super(context, db);
	}

    // Executes load of maturities and mob levels data
    public String loadMaturitysXml (String maturities_url, String mob_levels_url) throws XmlPullParserException, IOException {
	    // A single stream variable serves all three loads, and each load closes it in its own
	    // finally block. If a close fails, the IOException leaves the method.
	    InputStream stream = null;

	    // Instantiate the required parsers to get maturities and mob_levels data
	    XmlParserMaturitys maturityParser = new XmlParserMaturitys ();
	    XmlParserMobLevels mobLevelParser = new XmlParserMobLevels ();
	    List<XmlParserMaturitys.Maturity> maturitys = new ArrayList<XmlParserMaturitys.Maturity>();
        List<XmlParserMobLevels.MobLevel> mobLevels = new ArrayList<XmlParserMobLevels.MobLevel>();

        // Is an update required?
        boolean update_required = false;
        // Log table for last update
        String[] update_log_projection = {
            "_id",
            "LastUpdate"
        };
        // Edit the where and where args to test for maturities data
        String selection =
            "TableName = ?";
        // The same selection is reused to stamp the MATURITYS log row after a successful load.
        String[] selectionArgs = { "MATURITYS" };
        String sortOrder = null;
        Cursor cursor = db.query(
                "UPDATESLOG",  // The table to query
                update_log_projection,      // The columns to return
                selection,                  // The columns for the WHERE clause
                selectionArgs,              // The values for the WHERE clause
                null,                       // don't group the rows
                null,                       // don't filter by row groups
                sortOrder                   // The sort order
        );
        if (cursor.getCount() == 0) {
            // No log record yet so force update
            update_required = true;
            // Insert update log record
            db.execSQL("INSERT INTO UPDATESLOG (TableName, LastUpdate) VALUES ('MATURITYS', 0);");
        }
        try {
            while (cursor.moveToNext()) {
                try {
                    // Index 1 is LastUpdate only because of its position in update_log_projection,
                    // so reordering that array changes what is read here.
                    long lastUpdate = cursor.getLong(1);
                    Time now = new Time();
                    now.setToNow();
                    // Test if last update was over thirty seconds ago
                    if (now.toMillis(false) - lastUpdate > 30000) {
                        // Set update as required
                        update_required = true;
                    }
                } catch (Exception e) {
                    // An unreadable row stops the scan, and update_required keeps whatever value
                    // it already had.
                    break;
                }
            }
        } finally {
            // The cursor is closed even if reading it throws.
            cursor.close();
        }

        // The maturities, mob levels and corrections each run even when an earlier stage failed.
        if (update_required) {
            // Flag for problems found during the update
            boolean problemFound = false;

            try {
                // Load maturities
                stream = downloadUrl(maturities_url);
                // On a download failure, maturitys stays the empty list created above, so the loop
                // below writes nothing. An XmlPullParserException is not caught here and leaves
                // the method.
                maturitys = maturityParser.parse(stream, "Maturitys", "Maturity");
            } catch (UnknownHostException | ConnectException | SocketTimeoutException e) {
                problemFound = true;
                ((UpdatesProgressActivity) context).guiSetList(
                    "toast",
                    -1,
                    -1,
                    "Network connection problem - are you connected to the internet?"
                );
            } catch (IOException e) {
                problemFound = true;
                String strMessage = "Error processing maturities: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList(
                    "toast",
                    -1,
                    -1,
                    strMessage
                );
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
            // Progress gui
            int numberMaturitys = maturitys.size();
            // Adding 2800 to the divisor keeps the maturities phase low on the spinner. For
            // example, with 100 maturities, i = 80 gives 80*100/2900 ≈ 2.76, shown as 2.
            int progressBarStep = 2800;

            // Number of maturity records processed, used for progress of the mob levels
            int i = 0;
            try {
                // create or update maturity records
                for (XmlParserMaturitys.Maturity maturity : maturitys) {
                    String[] projection = {
                        "Name"
                    };
                    // Edit the where and where args to test for maturities data
                    String whereClause =
                        "Name = ?";
                    String[] whereArgs = { maturity.name };

                    Cursor exist = db.query(
                        "MATURITYS",  // The table to query
                        projection,             // The columns to return
                        whereClause,            // The columns for the WHERE clause
                        whereArgs,              // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        null                    // The sort order
                    );
                    // Name decides between insert and update, so a second record with the same
                    // Name replaces the first.
                    boolean isUpdate = (exist.getCount() == 0) ? false : true;
                    exist.close();
                    ContentValues values = new ContentValues();
                    values.put("Name", maturity.name);
                    values.put("ClassName", maturity.className);
                    values.put("Rank", maturity.rank);
                    values.put("Description", maturity.description);
                    if (isUpdate) {
                        db.update("MATURITYS", values, whereClause, whereArgs);
                    } else {
                        db.insert("MATURITYS", null, values);
                    }

                    //
                    // Update progress gui
                    //
                    if (i > 0) {
                        double progress = (i * 100d) / (numberMaturitys + progressBarStep);
                        if (Math.floor(i % 20) == 0) {
                            // Update a progress spinner representing a milestone achieved through the update
                            ((UpdatesProgressActivity) context).guiSetList(
                                "percent",
                                R.id.updates_sync_spinner_maturities,
                                (int) Math.floor(progress),
                                null
                            );
                        }
                    }
                    i++;
                }

                // Free up memory
                System.gc();

                //
                // Update the updates log
                // only if no issues
                //
                if (!problemFound) {
                    // Get 'now'
                    Time now = new Time();
                    now.setToNow();
                    // Update the log
                    ContentValues values = new ContentValues();
                    values.put("LastUpdate", now.toMillis(false));
                    db.update(
                        "UPDATESLOG",
                        values,
                        selection,
                        selectionArgs
                    );
                }
            } catch (Exception e) {
                problemFound = true;
                String strMessage = "Error updating maturities: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList(
                    "toast",
                    -1,
                    -1,
                    strMessage
                );
            }

            try {
                // Load mob levels
                stream = downloadUrl(mob_levels_url);
                // On failure, mobLevels keeps the empty list created above, so the loop below does
                // nothing.
                mobLevels = mobLevelParser.parse(stream, "MobLevels", "MobLevel");
            } catch (UnknownHostException | ConnectException | SocketTimeoutException e) {
                // problemFound also carries any failure from the maturities load, so in that
                // case the mob level log is not stamped either.
                problemFound = true;
                ((UpdatesProgressActivity) context).guiSetList(
                    "toast",
                    -1,
                    -1,
                    "Network connection problem - are you connected to the internet?"
                );
            } catch (IOException e) {
                problemFound = true;
                String strMessage = "Error processing mob levels: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList(
                    "toast",
                    -1,
                    -1,
                    strMessage
                );
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            try {
                // create or update mobLevel records
                int mobLevelIndex = 0;
                for (XmlParserMobLevels.MobLevel mobLevel : mobLevels) {
                    String[] projection = {
                            "MobName",
                            "MaturityName"
                    };
                    // Edit the where and where args to test for mob levels data
                    String whereClause =
                        "MobName = ? and MaturityName = ?";
                    // MobName and MaturityName together form the key, so one mob can have one row
                    // per maturity.
                    String[] whereArgs = { mobLevel.mobName, mobLevel.maturityName };

                    Cursor exist = db.query(
                        "MOB_LEVEL",  // The table to query
                        projection,             // The columns to return
                        whereClause,            // The columns for the WHERE clause
                        whereArgs,              // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        null                    // The sort order
                    );
                    boolean isUpdate = (exist.getCount() == 0) ? false : true;
                    exist.close();
                    ContentValues values = new ContentValues();
                    values.put("ImageID", mobLevel.imageID);
                    values.put("MobName", mobLevel.mobName);
                    values.put("MaturityName", mobLevel.maturityName);
                    values.put("Health", mobLevel.health);
                    values.put("RegenerationTime", mobLevel.regenerationTime);
                    values.put("RegenerationSpeed", mobLevel.regenerationSpeed);
                    values.put("Damage", mobLevel.damage);
                    values.put("DamageSec", mobLevel.damageSec);
                    values.put("Attacks", mobLevel.attacks);
                    values.put("DamageName", mobLevel.damageName);
                    values.put("DangerLevel", mobLevel.dangerLevel);
                    values.put("Threat", mobLevel.threat);
                    values.put("TameLevel", mobLevel.tameLevel);
                    values.put("Speed", mobLevel.speed);
                    values.put("Agility", mobLevel.agility);
                    values.put("Intelligence", mobLevel.intelligence);
                    values.put("Psyche", mobLevel.psyche);
                    values.put("Stamina", mobLevel.stamina);
                    values.put("Strength", mobLevel.strength);
                    values.put("Stab", mobLevel.stab);
                    values.put("Cut", mobLevel.cut);
                    values.put("Impact", mobLevel.impact);
                    values.put("Penetration", mobLevel.penetration);
                    values.put("Shrapnel", mobLevel.shrapnel);
                    values.put("Burn", mobLevel.burn);
                    values.put("Cold", mobLevel.cold);
                    values.put("Acid", mobLevel.acid);
                    values.put("Electric", mobLevel.electric);
                    if (isUpdate) {
                        db.update("MOB_LEVEL", values, whereClause, whereArgs);
                    } else {
                        db.insert("MOB_LEVEL", null, values);
                    }

                    //
                    // Update progress gui
                    //
                    int j = i + mobLevelIndex;
                    double progress = (j * 100d) / (mobLevels.size() + numberMaturitys);
                    if (Math.floor(j % 20) == 0) {
                        // Update a progress spinner representing a milestone achieved through the update
                        ((UpdatesProgressActivity) context).guiSetList(
                                "percent",
                                R.id.updates_sync_spinner_maturities,
                                (int) Math.floor(progress),
                                null
                        );
                    }
                    mobLevelIndex++;
                }

                // Free up memory
                mobLevels = null;

                //
                // Update the updates log
                // only if no issues
                //
                if (!problemFound) {
                    // Get 'now'
                    Time now = new Time();
                    now.setToNow();
                    // Update the log
                    ContentValues values = new ContentValues();
                    values.put("LastUpdate", now.toMillis(false));
                    // This changes only an existing MOB_LEVEL log row, and this method inserts a
                    // log row only for MATURITYS.
                    db.update(
                        "UPDATESLOG",
                        values,
                        "TableName = ?",
                        new String[] { "MOB_LEVEL" }
                    );
                }
            } catch (Exception e) {
                problemFound = true;
                String strMessage = "Error updating mob levels: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList(
                    "toast",
                    -1,
                    -1,
                    strMessage
                );
            }

            try {
                // load correction to mob levels
                stream = localRaw(R.raw.zzz_extra_mob_level_data_xml);
                mobLevels = mobLevelParser.parse(stream, "MobLevels", "MobLevel");
            } catch (UnknownHostException | ConnectException | SocketTimeoutException e) {
                problemFound = true;
                ((UpdatesProgressActivity) context).guiSetList(
                    "toast",
                    -1,
                    -1,
                    "Network connection problem - are you connected to the internet?"
                );
            } catch (IOException e) {
                problemFound = true;
                String strMessage = "Error processing corrections of mob levels: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList(
                    "toast",
                    -1,
                    -1,
                    strMessage
                );
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            // The corrections run after the downloaded mob levels and use the same MobName and
            // MaturityName key, so any matching row written above is overwritten by the local
            // data. Moving this block before the download would let downloaded values win instead.
            try {
                // create or update mobLevel records
                for (XmlParserMobLevels.MobLevel mobLevel : mobLevels) {
                    String[] projection = {
                            "MobName",
                            "MaturityName"
                    };
                    // Edit the where and where args to test for mob levels data
                    String whereClause =
                            "MobName = ? and MaturityName = ?";
                    String[] whereArgs = { mobLevel.mobName, mobLevel.maturityName };

                    Cursor exist = db.query(
                            "MOB_LEVEL",  // The table to query
                            projection,             // The columns to return
                            whereClause,            // The columns for the WHERE clause
                            whereArgs,              // The values for the WHERE clause
                            null,                   // don't group the rows
                            null,                   // don't filter by row groups
                            null                    // The sort order
                    );
                    boolean isUpdate = (exist.getCount() == 0) ? false : true;
                    exist.close();
                    ContentValues values = new ContentValues();
                    values.put("ImageID", mobLevel.imageID);
                    values.put("MobName", mobLevel.mobName);
                    values.put("MaturityName", mobLevel.maturityName);
                    values.put("Health", mobLevel.health);
                    values.put("RegenerationTime", mobLevel.regenerationTime);
                    values.put("RegenerationSpeed", mobLevel.regenerationSpeed);
                    values.put("Damage", mobLevel.damage);
                    values.put("DamageSec", mobLevel.damageSec);
                    values.put("Attacks", mobLevel.attacks);
                    values.put("DamageName", mobLevel.damageName);
                    values.put("DangerLevel", mobLevel.dangerLevel);
                    values.put("Threat", mobLevel.threat);
                    values.put("TameLevel", mobLevel.tameLevel);
                    values.put("Speed", mobLevel.speed);
                    values.put("Agility", mobLevel.agility);
                    values.put("Intelligence", mobLevel.intelligence);
                    values.put("Psyche", mobLevel.psyche);
                    values.put("Stamina", mobLevel.stamina);
                    values.put("Strength", mobLevel.strength);
                    values.put("Stab", mobLevel.stab);
                    values.put("Cut", mobLevel.cut);
                    values.put("Impact", mobLevel.impact);
                    values.put("Penetration", mobLevel.penetration);
                    values.put("Shrapnel", mobLevel.shrapnel);
                    values.put("Burn", mobLevel.burn);
                    values.put("Cold", mobLevel.cold);
                    values.put("Acid", mobLevel.acid);
                    values.put("Electric", mobLevel.electric);
                    if (isUpdate) {
                        db.update("MOB_LEVEL", values, whereClause, whereArgs);
                    } else {
                        db.insert("MOB_LEVEL", null, values);
                    }
                }
            } catch (Exception e) {
                problemFound = true;
                String strMessage = "Error updating correction of mob levels: " + e.toString();
                ((UpdatesProgressActivity) context).guiSetList(
                    "toast",
                    -1,
                    -1,
                    strMessage
                );
            }

            // Return update and issue status
            if (problemFound) { return "error"; }
            return "ok";
        } else {
            // No download happens when the last successful load was 30 seconds ago or less.
            return "ok";
        }
    }
}
