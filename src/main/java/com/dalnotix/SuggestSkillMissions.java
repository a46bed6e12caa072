/*
 * Lists the missions whose name matches a search text and whose reward text mentions a given
 * skill, for ListSkillMissions. run() gets the list from doSuggest, which queries MISSIONS through
 * a fresh AppData and closes the cursor and the database before returning, then passes the list to
 * setResults.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestSkillMissions implements Runnable {

    private final ListSkillMissions skillMissionsList;
    private final String searchText;
    private String skillName;

    private AppData appData;

    private static String[] FROM = new String[]{
            "Name",
            "PlanetName"
    };

    /**
     * The search text comes before the skill name in the arguments.
     */
    SuggestSkillMissions(ListSkillMissions skillMissionsList, String searchText, String skillName) {
        this.skillMissionsList = skillMissionsList;
        this.searchText = searchText;
        this.skillName = skillName;
        this.appData = new AppData(skillMissionsList);
    }

    public void run() {
        List<ForListSkillMission> newValues = doSuggest(searchText);
        skillMissionsList.setResults(newValues);
    }

    private List<ForListSkillMission> doSuggest(String newText) {
        List<String> knownSkillNames = new LinkedList<>();
        List<ForListSkillMission> skillMissions = new LinkedList<>();
        SQLiteDatabase db = appData.getReadableDatabase();
        // The search text is matched against the mission name. skillName is a
        // substring test on Reward, so any reward containing it matches.
        Cursor cursor = db.query("MISSIONS", FROM, "Name like ? and Reward like ?", new String[]{"%" + newText + "%", "%" + skillName + "%"}, null, null, "Name");

        try {
            // Unlike SuggestProfessionMissions, rows are not collapsed by name: each matching
            // MISSIONS row, ordered by Name, yields one ForListSkillMission.
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String planetName = cursor.getString(1);

                knownSkillNames.add(name);
                skillMissions.add(new ForListSkillMission(
                        name,
                        planetName
                ));
            }
        } catch (Exception e) {
            // The toast uses the list as its context, and any missions read before the failure are
            // still returned.
            General.toastOnMainThread(skillMissionsList, "Exception running query for Skill Missions");
        } finally {
            cursor.close();
            db.close();
        }
        return skillMissions;
    }
}
