/*
 * Reads one creature's nine damage-type defence values from CREATURES. It then walks the ARMOUR
 * rows whose names contain the search text, subtracting the creature's values from each armour's
 * protection of the matching type. run calls doSuggest and passes the returned list to
 * ListCreatureDefenceArmours through setResults. The creature query runs first, so the defence
 * values are known before any armour row is read. The database and both cursors are closed
 * together in one finally block.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

/**
 * this class contains the low level queries
 */
public class SuggestCreatureDefenceArmoursTask implements Runnable {

        /**
         * Read by index: 0 is the name, then 1 to 9 are the protections, in the same damage order
         * as the creature query. This fixes the index pairing in the subtraction below.
         */
        private static String[] FROM = {"Name", "Stab", "Cut", "Impact", "Penetration", "Shrapnel", "Burn", "Cold", "Acid", "Electric", "upper(Name)" };

        private AppData appData;
        private final ListCreatureDefenceArmours armoursList;
        private final String searchText;
        private final String creatureName;

        SuggestCreatureDefenceArmoursTask(ListCreatureDefenceArmours armours, String search, String creatureId) {
            armoursList = armours;
            searchText = search;
            creatureName = creatureId;
            appData = new AppData(armours);
        }

        public void run() {
            List<ForListCreatureDefenceArmours> results = doSuggest(searchText, creatureName);
            armoursList.setResults(results);
        }

        private List<ForListCreatureDefenceArmours> doSuggest(String search, String creature) {

            List<String> armourIds = new LinkedList<String>();
            List<ForListCreatureDefenceArmours> armours = new LinkedList<ForListCreatureDefenceArmours>();

            SQLiteDatabase db = appData.getReadableDatabase();
            // The creature is matched by exact name, so a name with no row leaves every defence at
            // 0 and the armour values pass through unchanged.
            Cursor crtCursor = db.query("CREATURES", new String[] {"Stab", "Cut", "Impact", "Penetration", "Shrapnel", "Burn", "Cold", "Acid", "Electric"}, "Name = ?", new String [] {creature}, null, null,null);

            //get creature defence values
            Integer crtStab = 0;
            Integer crtCut = 0;
            Integer crtImpact = 0;
            Integer crtPenetration = 0;
            Integer crtShrapnel = 0;
            Integer crtBurn = 0;
            Integer crtCold = 0;
            Integer crtAcid = 0;
            Integer crtElectric = 0;
            // If several rows share the name, the last row's values are kept.
            while (crtCursor.moveToNext()) {
                crtStab = crtCursor.getInt(0);
                crtCut = crtCursor.getInt(1);
                crtImpact = crtCursor.getInt(2);
                crtPenetration = crtCursor.getInt(3);
                crtShrapnel = crtCursor.getInt(4);
                crtBurn = crtCursor.getInt(5);
                crtCold = crtCursor.getInt(6);
                crtAcid = crtCursor.getInt(7);
                crtElectric = crtCursor.getInt(8);
            }
            // Armour names match the search text anywhere and come ordered case-insensitively.
            Cursor cursor = db.query("ARMOUR", FROM, "Name like ?", new String [] {"%"+search+"%"}, null, null,"upper(Name)");
            try {
                    while (cursor.moveToNext()) {

                        String armourName = cursor.getString(0);
                        // Each difference is the armour's protection minus the creature's value of
                        // the same type. A negative result means the creature's figure is the
                        // higher one.
                        Integer armStab = cursor.getInt(1) - crtStab;
                        Integer armCut = cursor.getInt(2) - crtCut;
                        // Impact and Penetration both subtract the sum of the creature's Impact
                        // and Penetration. Armour Impact 10 against creature Impact 3 and
                        // Penetration 2 gives 5.
                        Integer armImpact = cursor.getInt(3) - crtImpact - crtPenetration;
                        Integer armPenetration = cursor.getInt(4)-crtPenetration - crtImpact;
                        Integer armShrapnel = cursor.getInt(5) - crtShrapnel;
                        Integer armBurn = cursor.getInt(6) - crtBurn;
                        Integer armCold = cursor.getInt(7) - crtCold;
                        Integer armAcid = cursor.getInt(8) - crtAcid;
                        Integer armElectric = cursor.getInt(9) - crtElectric;
                    }
                } catch (Exception e) {
                    // A failure while reading armour rows is shown as a toast, and doSuggest still
                    // returns normally.
                    String msg = "Exception running query for CreatureDefenceArmours";
                    General.toastOnMainThread(armoursList, msg);
                } finally {
                    crtCursor.close();
                    cursor.close();
                    db.close();
                }
            return armours;
        }
    }
