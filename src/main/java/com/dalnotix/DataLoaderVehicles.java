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
 * Loads the VEHICLES table from a server XML feed and then from a bundled resource file.
 * UPDATESLOG records when the table was last refreshed.
 */
public class DataLoaderVehicles extends DataLoader_Common {

    public DataLoaderVehicles(Context context, SQLiteDatabase db) {
        super(context, db);
    }

    /**
     * Returns "ok" when no refresh was due or both sources loaded, and "error" when either source
     * failed to download or parse. An XmlPullParserException from parsing, or an IOException from
     * closing a stream, is not caught here and leaves the method.
     */
    public String loadVehiclesXml(String serverAddr) throws XmlPullParserException, IOException {

        InputStream stream = null;

        // Instantiate the parser
        XmlParserVehicles xmlParser = new XmlParserVehicles();
        // This starts empty, so a failed download leaves nothing for the first load loop to write.
        List<XmlParserVehicles.Vehicle> vehicles = new ArrayList<>();

        // In case of offline support, check the last time the VEHICLES table was updated.
        String table = "VEHICLES";
        // This stays true when no refresh is due, so a skipped refresh returns "ok".
        boolean updateSuccess = true;

        String[] columnsLog = {
                "_id",
                "LastUpdate"
        };
        String selection = "TableName = ?";
        String[] selectionArgs = { table };

        Cursor cLog = db.query(
                "UPDATESLOG",  // The table to query
                columnsLog,    // The array of columns to return (pass null to get all)
                selection,     // The columns for the WHERE clause
                selectionArgs, // The values for the WHERE clause
                null,          // don't group the rows
                null,          // don't filter by row groups
                null           // don't sort
        );

        boolean doUpdate = false;

        // If the table doesn't exist then save it with a nonsense update time (so a download will take place).
        if (cLog.getCount() == 0) {
            db.execSQL("INSERT INTO UPDATESLOG (" +
                    "TableName," +
                    "LastUpdate) " +
                    "VALUES ('" + table + "', 0);");

            doUpdate = true;
        }

        // Update if the last update was more than 30 seconds ago.
        try {
            // If several log rows share this TableName, any one stale row is enough to trigger an
            // update.
            while (cLog.moveToNext()) {
                // Index 1 is LastUpdate because of the order of columnsLog.
                long lastUpdate = cLog.getLong(1);

                Time now = new Time();
                now.setToNow();
                long nowUnix = now.toMillis(false);

                // LastUpdate holds milliseconds from Time.toMillis, so 10000 * 3 is 30000 ms, a 30
                // second refresh window. A row seeded with 0 is always older than this.
                if (nowUnix - lastUpdate > (10000 * 3)) {
                    doUpdate = true;
                }
            }
        } catch (Exception exp) {
            // Errors reading the log are ignored.
        } finally {
            // Irrespective of what occurred, ensure the Cursor is closed.
            cLog.close();
        }

        if (doUpdate) {
            //////////////////////////////
            ///  VEHICLES FROM SERVER ////
            //////////////////////////////

            boolean errorServer = false;

            // Download the vehicle list
            try {
                stream = downloadUrl(serverAddr);

                // Parse the downloaded XML
                vehicles = xmlParser.parse(stream, "Vehicles", "Vehicle");
            } catch (UnknownHostException e) {
                // Messages are sent through a cast of context, so context must be an
                // UpdatesProgressActivity or a ClassCastException follows.
                errorServer = true;
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
            } catch (ConnectException e) {
                errorServer = true;
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
            } catch (SocketTimeoutException e) {
                errorServer = true;
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
            } catch (IOException ex) {
                errorServer = true;
                String msg = "Error processing vehicles: " + ex.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
            } finally {
                if (stream != null) {
                    // Closing happens before the database work. A failure here propagates out of
                    // the method, so no rows are written and the log keeps its old time.
                    stream.close();
                }
            }

            try {
                // Load into the database
                int currentVeh = 0;
                for (XmlParserVehicles.Vehicle veh : vehicles) {
                    // Check whether this already exists in the local database.
                    String[] columnsVeh = {
                            "Name"
                    };
                    String selectionVeh = "Name = ?";
                    String[] selectionArgsVeh = { veh.name };

                    Cursor cVeh = db.query(
                            "VEHICLES",    // The table to query
                            columnsVeh,    // The array of columns to return (pass null to get all)
                            selectionVeh,  // The columns for the WHERE clause
                            selectionArgsVeh, // The values for the WHERE clause
                            null,          // don't group the rows
                            null,          // don't filter by row groups
                            null           // don't sort
                    );

                    boolean checkForDuplicate = true;
                    // An existing Name is updated in place rather than inserted, so Name acts as
                    // the key for refreshes. The update applies to every row with that Name.
                    if (cVeh.getCount() == 0) {
                        // This Vehicle does not already exist in the database so no need to check for duplicates.
                        checkForDuplicate = false;
                    }

                    cVeh.close();

                    ContentValues values = new ContentValues();
                    values.put("ImageID", veh.imageId);
                    values.put("Name", veh.name);
                    values.put("Type", veh.type);
                    values.put("Passengers", veh.passengers);
                    values.put("Weight", veh.weight);
                    values.put("SpawnedWeight", veh.spawnedWeight);
                    values.put("ItemPoints", veh.itemPoints);
                    values.put("CustomColours", veh.customColours);
                    values.put("CustomTextures", veh.customTextures);
                    values.put("StorageCount", veh.storageCount);
                    values.put("StorageWeight", veh.storageWeight);
                    values.put("FuelType", veh.fuelType);
                    values.put("FuelConsumption", veh.fuelConsumption);
                    values.put("FuelConsumptionPassive", veh.fuelConsumptionPassive);
                    values.put("Price", veh.price);
                    values.put("MinTT", veh.minTT);
                    values.put("Markup", veh.markup);
                    values.put("WheelGrip", veh.wheelGrip);
                    values.put("EnginePower", veh.enginePower);
                    values.put("MaxSpeed", veh.maxSpeed);
                    values.put("MaxStructuralIntegrity", veh.maxStructuralIntegrity);
                    values.put("Attachments", veh.attachments);
                    values.put("Stab", veh.stab);
                    values.put("Cut", veh.cut);
                    values.put("Impact", veh.impact);
                    values.put("Burn", veh.burn);
                    values.put("Penetration", veh.penetration);
                    values.put("Shrapnel", veh.shrapnel);
                    values.put("Cold", veh.cold);
                    values.put("Acid", veh.acid);
                    values.put("Electric", veh.electric);
                    values.put("Durability", veh.durability);
                    values.put("Source", veh.source);
                    values.put("PlanetName", veh.planetName);

                    if (checkForDuplicate) {
                        String selection2 = "Name = ?";
                        String[] selectionArgs2 = { veh.name };
                        db.update("VEHICLES", values, selection2, selectionArgs2);
                    } else {
                        db.insert("VEHICLES", null, values);
                    }

                    // Update the percentage complete for this activity every 20 rows.
                    if (currentVeh > 0 && currentVeh % 20 == 0) {
                        // Multiplying before dividing keeps integer precision. With 200 vehicles,
                        // row 40 gives 40 * 100 / 200 = 20 percent. Progress is sent at rows 20,
                        // 40 and so on, never at 0 or 100.
                        int progress = (currentVeh * 100) / vehicles.size();
                        ((UpdatesProgressActivity) context).guiSetList("percent", R.id.updates_sync_spinner_vehicles, progress, null);
                    }
                    currentVeh++;
                }

                // If all is seemingly well then update the UPDATESLOG table.
                if (!errorServer) {
                    Time time = new Time();
                    time.setToNow();

                    ContentValues cvUpdate = new ContentValues();
                    cvUpdate.put("LastUpdate", time.toMillis(false));

                    String selection3 = "TableName = ?";
                    String[] selectionArgs3 = {table};

                    db.update("UPDATESLOG", cvUpdate, selection3, selectionArgs3);
                }
            } catch (Exception ex) {
                errorServer = true;
                String msg = "Error updating vehicles: " + ex.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
            }

            ////////////////////////////////////////
            ///  VEHICLES FROM RESOURCE FILE     ///
            ////////////////////////////////////////

            boolean errorRaw = false;

            try {
                // The resource file is applied after the server data, so for a Name present in
                // both, the resource values overwrite the server values through the update path
                // below.
                stream = localRaw(R.raw.zzz_extra_vehicle_data_xml);

                // Parse the resource file
                vehicles = xmlParser.parse(stream, "Vehicles", "Vehicle");
            } catch (UnknownHostException e) {
                errorRaw = true;
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
            } catch (ConnectException e) {
                errorRaw = true;
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
            } catch (SocketTimeoutException e) {
                errorRaw = true;
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, "Network connection problem - are you connected to the internet?");
            } catch (IOException ex) {
                errorRaw = true;
                String msg = "Error processing additions to vehicles: " + ex.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }

            // Load into the database
            try {
                // Unlike the server loop, this loop sends no progress.
                for (XmlParserVehicles.Vehicle veh : vehicles) {
                    // Check whether this already exists in the local database.
                    String[] columnsVeh = {
                            "Name"
                    };
                    String selectionVeh = "Name = ?";
                    String[] selectionArgsVeh = { veh.name };

                    Cursor cVeh = db.query(
                            "VEHICLES",    // The table to query
                            columnsVeh,    // The array of columns to return (pass null to get all)
                            selectionVeh,  // The columns for the WHERE clause
                            selectionArgsVeh, // The values for the WHERE clause
                            null,          // don't group the rows
                            null,          // don't filter by row groups
                            null           // don't sort
                    );

                    boolean checkForDuplicate = true;
                    if (cVeh.getCount() == 0) {
                        // This Vehicle does not already exist in the database so no need to check for duplicates.
                        checkForDuplicate = false;
                    }

                    cVeh.close();

                    ContentValues values = new ContentValues();
                    values.put("ImageID", veh.imageId);
                    values.put("Name", veh.name);
                    values.put("Type", veh.type);
                    values.put("Passengers", veh.passengers);
                    values.put("Weight", veh.weight);
                    values.put("SpawnedWeight", veh.spawnedWeight);
                    values.put("ItemPoints", veh.itemPoints);
                    values.put("CustomColours", veh.customColours);
                    values.put("CustomTextures", veh.customTextures);
                    values.put("StorageCount", veh.storageCount);
                    values.put("StorageWeight", veh.storageWeight);
                    values.put("FuelType", veh.fuelType);
                    values.put("FuelConsumption", veh.fuelConsumption);
                    values.put("FuelConsumptionPassive", veh.fuelConsumptionPassive);
                    values.put("Price", veh.price);
                    values.put("MinTT", veh.minTT);
                    values.put("Markup", veh.markup);
                    values.put("WheelGrip", veh.wheelGrip);
                    values.put("EnginePower", veh.enginePower);
                    values.put("MaxSpeed", veh.maxSpeed);
                    values.put("MaxStructuralIntegrity", veh.maxStructuralIntegrity);
                    values.put("Attachments", veh.attachments);
                    values.put("Stab", veh.stab);
                    values.put("Cut", veh.cut);
                    values.put("Impact", veh.impact);
                    values.put("Burn", veh.burn);
                    values.put("Penetration", veh.penetration);
                    values.put("Shrapnel", veh.shrapnel);
                    values.put("Cold", veh.cold);
                    values.put("Acid", veh.acid);
                    values.put("Electric", veh.electric);
                    values.put("Durability", veh.durability);
                    values.put("Source", veh.source);
                    values.put("PlanetName", veh.planetName);

                    if (checkForDuplicate) {
                        String selection2 = "Name = ?";
                        String[] selectionArgs2 = { veh.name };
                        db.update("VEHICLES", values, selection2, selectionArgs2);
                    } else {
                        db.insert("VEHICLES", null, values);
                    }
                }
            } catch (Exception ex) {
                errorRaw = true;
                String msg = "Error updating vehicles: " + ex.toString();
                ((UpdatesProgressActivity) context).guiSetList("toast", -1, -1, msg);
            }

            // Both sources are checked, so the result is "error" if either failed, even when the
            // other one loaded.
            updateSuccess = !errorServer && !errorRaw;
        }

        // Report an error if either the server or the resource file could not be processed.
        return updateSuccess ? "ok" : "error";
    }
}
