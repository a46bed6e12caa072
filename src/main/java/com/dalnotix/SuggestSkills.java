/*
 * Lists the skills whose name contains the search text, optionally narrowed to the skills an
 * activity affects, for ListSkills. doSuggest queries SKILLS ordered by category then name. When
 * an activity is set, it runs a second SKILLACTS lookup per skill on the same open database before
 * deciding whether to keep that skill. The collected ForListSkill items go to setResults, and the
 * database is closed at the end of every run.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestSkills implements Runnable {

    private static final String TAG = "SuggestSkills";

    private final ListSkills skillsList;
    private final String searchText;
    private String activityName;
    private boolean haveActivityName = false;

    private AppData appData;

    private static String[] FROM = new String[]{"Name",
            "Category",
            "Health",
            "Hidden",
            "Requirements"
    };

    /**
     * haveActivityName is set only for a non-null activity name that is not blank after trimming.
     * Otherwise no activity filtering is done.
     */
    SuggestSkills(ListSkills skillsList, String searchText, String activityName) {
        this.skillsList = skillsList;
        this.searchText = searchText;
        this.activityName = activityName;
        if (this.activityName != null && ! this.activityName.trim().equals("")) {
            this.haveActivityName = true;
        }
        this.appData = new AppData(skillsList);
    }

    public void run() {
        List<ForListSkill> SuggestedSkills = doSuggest(searchText);
        skillsList.setResults(SuggestedSkills);
    }

    private List<ForListSkill> doSuggest(String newText) {
        List<String> knownSkillNames = new LinkedList<>();
        List<ForListSkill> skills = new LinkedList<>();
        SQLiteDatabase db = appData.getReadableDatabase();

        // Ordering by Category, then Name, keeps the skills of one category together in the list.
        Cursor cursor = db.query("SKILLS", FROM, "Name like ?", new String[]{"%" + newText + "%"}, null, null,
                "Category,Name");
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String category = cursor.getString(1);
                String health = cursor.getString(2);
                String hidden = cursor.getString(3);
                String requirements = cursor.getString(4);
                // Without an activity, effect stays empty and found stays true, so every skill
                // matched by name is kept.
                String effect = "";
                boolean found = true;
                // With an activity given, keep only skills the activity affects
                if (haveActivityName) {
                    // SKILLACTS stores skill names with their category prefix, so the key is
                    // rebuilt as category + ': ' + name. For example, category Combat and name X
                    // give 'Combat: X'.
                    Cursor acursor = db.query("SKILLACTS", new String[]{"SkillEffect"}, "ActivityName = ? and "
                                    + "SkillName = ?", new String[]{activityName, category + ": " + name}, null, null, null);
                    found = false;
                    // If several rows match, effect holds the last one read. If no row matches,
                    // found stays false and the skill is dropped.
                    while (acursor.moveToNext()) {
                        effect = acursor.getString(0);
                        found = true;
                    }
                    // The inner cursor is closed for each skill before the next outer row is read.
                    acursor.close();
                }

                if (found) {
                    knownSkillNames.add(name);
                    skills.add(new ForListSkill(
                            name,
                            category,
                            health,
                            hidden,
                            requirements,
                            effect
                    ));
                }
            }
        } catch (Exception e) {
            General.toastOnMainThread(skillsList, "Exception running query for Skills");
        } finally {
            cursor.close();
            db.close();
        }
        return skills;
    }
}
