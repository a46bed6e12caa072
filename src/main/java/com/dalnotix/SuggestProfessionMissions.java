/*
 * Finds the missions whose reward mentions any skill linked to an activity, and delivers them to
 * ListProfessionMissions. run() calls doSuggest, which runs one raw SQL join on a database from a
 * per-task AppData, drops repeated mission rows, closes cursor and database, and returns the list
 * for setResults. If the query fails, a toast is shown and the rows read before the failure are
 * still delivered.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestProfessionMissions implements Runnable {

    private final ListProfessionMissions professionMissionsList;
    private final String searchText;
    private String professionName;

    private AppData appData;

    private static String[] FROM = new String[]{
            "Name",
            "PlanetName"
    };

    /**
     * professionName is bound as SKILLACTS.ActivityName in the query below.
     */
    SuggestProfessionMissions(ListProfessionMissions professionMissionsList, String searchText, String professionName) {
        this.professionMissionsList = professionMissionsList;
        this.searchText = searchText;
        this.professionName = professionName;
        this.appData = new AppData(professionMissionsList);
    }

    public void run() {
        List<ForListProfessionMission> newValues = doSuggest(searchText);
        professionMissionsList.setResults(newValues);
    }

    private List<ForListProfessionMission> doSuggest(String newText) {
        List<String> knownSkillNames = new LinkedList<>();
        List<ForListProfessionMission> professionMissions = new LinkedList<>();
        SQLiteDatabase db = appData.getReadableDatabase();
        Cursor cursor = null;

        // Missions whose reward mentions a skill of the activity, with the skill's category prefix stripped
        String query = "select " + "MISSIONS" + ".Name, " + "MISSIONS" + ".PlanetName, "
                + "MISSIONS" + ".Reward, " + "SKILLACTS" + ".ActivityName, " + "SKILLACTS" + ".SkillName"
                + " from " + "SKILLACTS" + " cross join " + "MISSIONS"
                + " where " + "SKILLACTS" + ".ActivityName = ?"
                + " and replace(" + "MISSIONS" + ".Reward, replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(replace(" + "SKILLACTS" + ".SkillName, 'Attributes: ', ''), 'Beauty: ', ''), 'Combat: ', ''), 'Construction: ', ''), 'Defense: ', ''), 'Design: ', ''), 'General: ', ''), 'Information: ', ''), 'Medical: ', ''), 'Mindforce: ', ''), 'Mining: ', ''), 'Science: ', ''),'') != " + "MISSIONS" + ".Reward"
                + " order by " + "MISSIONS" + ".Name";

        // Each SKILLACTS row of the activity is paired with every mission, and the pair is kept
        // when removing the skill's unprefixed name from Reward changes Reward. For example,
        // 'Combat: X' is stripped to 'X', so any Reward containing 'X' matches.
        try {
            cursor = db.rawQuery(query, new String[]{professionName});
            String missionName = "";

            // A mission that rewards several of the activity's skills comes back as one row per
            // skill.
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String planetName = cursor.getString(1);
                cursor.getString(4);
                // Rows are sorted by name; add each mission only once
                if (!name.equals(missionName)) {
                    knownSkillNames.add(name);
                    professionMissions.add(new ForListProfessionMission(
                            name,
                            planetName));
                }
                // missionName holds the previous row's name, so rows A, A, B yield A then B. A
                // repeated name with a different planet is dropped as well.
                missionName = name;
            }
        } catch (Exception e) {
            General.toastOnMainThread(professionMissionsList, "Exception running query for Profession Missions");
        } finally {
            // cursor stays null if rawQuery throws, so the close needs this guard.
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return professionMissions;
    }
}
