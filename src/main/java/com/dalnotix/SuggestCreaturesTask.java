/*
 * Searches CREATURES for a text and hands the matching creatures to ListCreatures through
 * setResults, with run as the entry point for a background thread. doSuggest runs three substring
 * queries, on creature name, planet and class, and reads only the cursor with the most matches.
 * That way the list follows whichever column the text fits best. All three queries share the same
 * exclusions. Errors while reading are passed to the screen through guiSetList rather than thrown.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * this class contains the low level queries
 */
public class SuggestCreaturesTask implements Runnable {

        /**
         * Read by index: 0 is the image id, 1 the name, 2 the planet, 3 the class, 4 the minimum
         * HP. The upper(Name) column is not read.
         */
        private static String[] FROM = {"ImageID", "Name", "PlanetName", "ClassName", "MinHP","upper(Name)" };
        private AppData appData;
        private final ListCreatures creaturesList;
        private final String searchText;

        SuggestCreaturesTask(ListCreatures blueprints, String search) {
            creaturesList = blueprints;
            searchText = search;
            appData = new AppData(blueprints);
        }

        public void run() {
            List<ForListCreature> results = doSuggest(searchText);
            creaturesList.setResults(results);
        }

        private List<ForListCreature> doSuggest(String search) {

            List<String> bpIds = new LinkedList<String>();
            List<ForListCreature> bps = new LinkedList<ForListCreature>();

            SQLiteDatabase db = appData.getReadableDatabase();
            // Every query drops rows whose class contains "instance" and the listed names, so
            // those never appear even when the search names them exactly. Changing the exclusions
            // means editing all three query strings alike, or the counts compared below stop being
            // comparable.
            Cursor byNameCursor = db.query("CREATURES", FROM, "Name like ? and ClassName not like '%instance%' and Name not in ('Abandoned Mine', 'Beacon Mission', 'Booty Raid', 'Crib Raid', 'Union Station Subway', 'Calamusoid Female', 'Calamusoid Male', 'Umbranoid')", new String [] {"%"+search+"%"}, null, null,"upper(Name)");
            Cursor byPlanetCursor = db.query("CREATURES", FROM, "PlanetName like ? and ClassName not like '%instance%' and Name not in ('Abandoned Mine', 'Beacon Mission', 'Booty Raid', 'Crib Raid', 'Union Station Subway', 'Calamusoid Female', 'Calamusoid Male', 'Umbranoid')", new String [] {"%"+search+"%"}, null, null,"upper(Name)");
            Cursor byClassCursor = db.query("CREATURES", FROM, "ClassName like ? and ClassName not like '%instance%' and Name not in ('Abandoned Mine', 'Beacon Mission', 'Booty Raid', 'Crib Raid', 'Union Station Subway', 'Calamusoid Female', 'Calamusoid Male', 'Umbranoid')", new String [] {"%"+search+"%"}, null, null,"upper(Name)");

            // All three counts are taken before reading, because the branches compare them.
            Integer countByName1 = byNameCursor.getCount();
            Integer countByPlanetName2 = byPlanetCursor.getCount();
            Integer countClassName3 = byClassCursor.getCount();


            try {
                // Ties favour name, then planet, then class. Counts 6, 6, 6 read the name cursor,
                // counts 1, 4, 4 the planet cursor, and class needs strictly more than both, as in
                // 0, 2, 5. When all counts are zero the name branch runs and adds nothing.
                if (countByName1 >= countByPlanetName2 && countByName1 >= countClassName3) {
                    while (byNameCursor.moveToNext()) {
                        String imageId = byNameCursor.getString(0);
                        String creatureName = byNameCursor.getString(1);
                        String planetName = byNameCursor.getString(2);
                        String className = byNameCursor.getString(3);
                        String minHP = byNameCursor.getString(4);

                        // The constructor takes class before planet, the reverse of the column
                        // order read above, and the same order is used in all three branches.
                        bps.add(new ForListCreature(imageId, creatureName, className, planetName, minHP));
                    }
                }
                if (countByPlanetName2 > countByName1 && countByPlanetName2 >= countClassName3) {
                    while (byPlanetCursor.moveToNext()) {
                        String imageId = byPlanetCursor.getString(0);
                        String creatureName = byPlanetCursor.getString(1);
                        String planetName = byPlanetCursor.getString(2);
                        String className = byPlanetCursor.getString(3);
                        String minHP = byPlanetCursor.getString(4);

                        bps.add(new ForListCreature(imageId, creatureName, className, planetName, minHP));
                    }
                }
                if (countClassName3 > countByName1 && countClassName3 > countByPlanetName2) {
                    while (byClassCursor.moveToNext()) {
                        String imageId = byClassCursor.getString(0);
                        String creatureName = byClassCursor.getString(1);
                        String planetName = byClassCursor.getString(2);
                        String className = byClassCursor.getString(3);
                        String minHP = byClassCursor.getString(4);

                        bps.add(new ForListCreature(imageId, creatureName, className, planetName, minHP));
                    }
                }
            } catch (Exception e) {
                String msg = "Exception running query for Creatures";
                // The message goes to the screen under the "toast" key with null lists. The rows
                // gathered before the failure are still returned.
                creaturesList.guiSetList("toast", null, null,  msg);
            } finally {
                // All three cursors and the database are closed on both the success and the
                // failure path.
                byNameCursor.close();
                byPlanetCursor.close();
                byClassCursor.close();
                db.close();
            }
            return bps;
        }
    }
