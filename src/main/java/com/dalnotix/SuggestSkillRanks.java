/*
 * Lists the skill ranks whose name contains the search text, for ListSkillRanks. run() has
 * doSuggest query SKILLRANKS through a fresh AppData, wrap each row as a ForListSkillRank, and
 * pass the list to setResults.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestSkillRanks implements Runnable {

    private final ListSkillRanks skillRanksList;
    private final String searchText;

    private AppData appData;

    private static String[] FROM = new String[]{"Name",
            "Level",
            "ProfLevel"
    };

    SuggestSkillRanks(ListSkillRanks skillRanksList, String searchText) {
        this.skillRanksList = skillRanksList;
        this.searchText = searchText;
        this.appData = new AppData(skillRanksList);
    }

    public void run() {
        List<ForListSkillRank> newValues = doSuggest(searchText);
        skillRanksList.setResults(newValues);
    }

    private List<ForListSkillRank> doSuggest(String newText) {
        List<String> knownSkillNames = new LinkedList<>();
        List<ForListSkillRank> skillRanks = new LinkedList<>();
        SQLiteDatabase db = appData.getReadableDatabase();

        // Unlike the other tasks here, results are ordered by Level rather than by name, following
        // SQLite's comparison of the stored Level values.
        Cursor cursor = db.query("SKILLRANKS", FROM, "Name like ?", new String[]{"%" + newText + "%"}, null, null, "Level");
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                // Level and ProfLevel stay as the stored text and are not parsed into numbers.
                String level = cursor.getString(1);
                String profLevel = cursor.getString(2);

                knownSkillNames.add(name);
                skillRanks.add(new ForListSkillRank(
                        name,
                        level,
                        profLevel
                ));
            }
        } catch (Exception e) {
            // The rows read before a failure are still returned, and the finally block closes both
            // handles.
            General.toastOnMainThread(skillRanksList, "Exception running query for Skill Ranks");
        } finally {
            cursor.close();
            db.close();
        }
        return skillRanks;
    }
}
