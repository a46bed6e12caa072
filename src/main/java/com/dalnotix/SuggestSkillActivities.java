/*
 * Lists the activities tied to one skill, filtered by a search text over activity names, for
 * ListSkillActivities. run() has doSuggest query the SKILLACTS table through a fresh AppData, then
 * hands the resulting ForListSkillActivity items to setResults. The cursor and the database are
 * closed at the end of every run.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestSkillActivities implements Runnable {

    private final ListSkillActivities skillActivitiesList;
    private final String searchText;
    private String skillName;

    private AppData appData;

    private static String[] FROM = new String[]{
            "ActivityName",
            "Hidden",
            "SkillEffect",
            "HPinc"
    };

    /**
     * skillName must match SkillName exactly, so it has to carry the stored category prefix, in
     * the 'Category: Name' form that SuggestSkills builds.
     */
    SuggestSkillActivities(ListSkillActivities skillActivitiesList, String searchText, String skillName) {
        this.skillActivitiesList = skillActivitiesList;
        this.searchText = searchText;
        this.skillName = skillName;
        this.appData = new AppData(skillActivitiesList);
    }

    public void run() {
        List<ForListSkillActivity> newValues = doSuggest(searchText);
        skillActivitiesList.setResults(newValues);
    }

    private List<ForListSkillActivity> doSuggest(String newText) {
        List<String> knownActivityNames = new LinkedList<>();
        List<ForListSkillActivity> skillActivities = new LinkedList<>();
        SQLiteDatabase db = appData.getReadableDatabase();
        // The arguments bind in order: the wildcard pattern for ActivityName, then the exact skill
        // name. Results are sorted by activity name.
        Cursor cursor = db.query("SKILLACTS", FROM, "ActivityName like ? and SkillName = ?", new String[]{"%" + newText + "%", skillName}, null, null, "ActivityName");

        try {
            while (cursor.moveToNext()) {
                String activityName = cursor.getString(0);
                // Hidden, SkillEffect and HPinc are read as text and passed to the item as stored,
                // without parsing.
                String hiddenBoolean = cursor.getString(1);
                String effectString = cursor.getString(2);
                String healthPointInc = cursor.getString(3);

                knownActivityNames.add(activityName);
                // Each item takes the skill name from the constructor rather than from the row,
                // since every row shares it.
                skillActivities.add(new ForListSkillActivity(
                        activityName,
                        skillName,
                        hiddenBoolean,
                        effectString,
                        healthPointInc
                ));
            }
        } catch (Exception e) {
            General.toastOnMainThread(skillActivitiesList, "Exception running query for Skill Activities");
        } finally {
            cursor.close();
            db.close();
        }
        return skillActivities;
    }
}
