/*
 * Searches the weapon tables for suggestions matching a piece of text and hands the chosen rows
 * back to the ListWeapons screen. run() calls doSuggest(), which opens the AppData database and
 * runs seven LIKE searches. Two of them, by type and by name, cover weapons, enhancers and
 * attachments; the others cover planet, class, hit activity, damage activity and the SIB flag over
 * weapons alone. It keeps only the search that returned the most rows and turns those rows into
 * ForListWeapon objects, which are then passed to weaponsList.setResults(); the database and every
 * cursor are closed before that call.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnotix.util.General;

import java.util.LinkedList;
import java.util.List;

public class SuggestWeaponsTask implements Runnable {

    private static final String TAG = "SuggestWeaponsTask";
    /**
     * Database helper created against weaponsList; doSuggest opens a readable database from it and
     * closes that database in whichever branch runs.
     */
    private AppData appData;

    private final ListWeapons weaponsList;
    private final String searchText;

    /**
     * Column list for the single-table queries; its order matches the SELECT lists of the two
     * UNION queries, so every branch reads indexes 0 to 10 the same way, and upper(Name) at index
     * 11 is there for the sort and is never read.
     */
    private static String[] FROM = { "ImageID",
        		 "Name",
        		 "PlanetName",
        		 "Class",
        		 "LPSB",
        		 "Source",
        		 "Type",
        		 "HitActivityName",
        		 "DmgActivityName",
        		 "HitReq",
        		 "DmgReq",
        		 "upper(Name)"
       };

    /**
     * Stores the target screen and search text; no query runs until run() is called.
     */
    SuggestWeaponsTask(final ListWeapons weaponsList, final String searchText) {
        this.weaponsList = weaponsList;
        this.searchText = searchText;
        this.appData = new AppData(this.weaponsList);
    }

    @Override
    public void run() {
        // Database work and list building happen on whatever thread runs this Runnable; setResults
        // receives the finished list, which is empty when no search matched.
        final List<ForListWeapon> results = doSuggest(searchText);
        this.weaponsList.setResults(results);
    }

    /**
     * Returns the rows of the single search with the highest row count, in upper-case name order;
     * if an exception occurs while reading rows, it shows a toast and returns what was collected
     * before the exception.
     */
    private List<ForListWeapon> doSuggest(final String text) {
        List<String> allSearch = new LinkedList<String>();
        List<ForListWeapon> allRet = new LinkedList<ForListWeapon>();


        SQLiteDatabase db = appData.getReadableDatabase();

        // Run every search and count the number of matches for each.
        // Note binding variables must match one of the ? in the query.  This corresponds to the LIKE query.
        Cursor any = db.rawQuery("SELECT ImageID, Name, PlanetName, Class, LPSB, Source,"
        		+" Type, HitActivityName, DmgActivityName, HitReq, DmgReq, upper(Name) FROM WEAPONS WHERE Type LIKE ? UNION SELECT ImageID, Name, 'All planets' PlanetName, 'Enhancer' Class, '' LPSB, Source, 'Weapon' Type, '' HitActivityName, '' DmgActivityName, '' HitReq, '' DmgReq, upper(Name) FROM WEAPON_ENHANCERS WHERE Type LIKE ? UNION SELECT ImageID, Name, PlanetName, 'Attachment' Class, '' LPSB, Source, Type, '' HitActivityName, '' DmgActivityName, '' HitReq, '' DmgReq, upper(Name) FROM WEAPON_ATTACHMENTS WHERE Type LIKE ? "+ " ORDER BY upper(Name)", new String[] {"%"+text+"%", "%"+text+"%", "%"+text+"%"});
        // Like the Type search above, this UNION reads three tables: enhancer rows get fixed
        // values ('All planets', 'Enhancer', 'Weapon'), attachment rows get class 'Attachment',
        // and '' fills their LPSB, activity and requirement columns. UNION drops identical rows,
        // ORDER BY upper(Name) sorts the combined result case-insensitively, and the same pattern
        // is bound three times, once per ?.
        Cursor name = db.rawQuery("SELECT ImageID, Name, PlanetName, Class, LPSB, Source,"
        		+" Type, HitActivityName, DmgActivityName, HitReq, DmgReq, upper(Name) FROM WEAPONS WHERE Name LIKE ? UNION SELECT ImageID, Name, 'All planets' PlanetName, 'Enhancer' Class, '' LPSB, Source, 'Weapon' Type, '' HitActivityName, '' DmgActivityName, '' HitReq, '' DmgReq, upper(Name) FROM WEAPON_ENHANCERS WHERE Name LIKE ? UNION SELECT ImageID, Name, PlanetName, 'Attachment' Class, '' LPSB, Source, Type, '' HitActivityName, '' DmgActivityName, '' HitReq, '' DmgReq, upper(Name) FROM WEAPON_ATTACHMENTS WHERE Name LIKE ? "+ " ORDER BY upper(Name)",
        		new String[] {"%"+text+"%", "%"+text+"%", "%"+text+"%"});
        // The remaining searches read only WEAPONS, so their rows keep real activity and
        // requirement values. Because the text is wrapped in %, any % or _ the user types acts as
        // a wildcard, and an empty text gives %% which matches every non-null value in the column.
        Cursor planet = db.query("WEAPONS", FROM,"PlanetName like ?", new String[] {"%"+text+"%"}, null, null, "upper(Name)");
        Cursor clas = db.query("WEAPONS", FROM,"Class like ?", new String[] {"%"+text+"%"}, null, null, "upper(Name)");
        Cursor hitName = db.query("WEAPONS", FROM,"HitActivityName like ?", new String[] {"%"+text+"%"}, null, null, "upper(Name)");
        Cursor dmgName = db.query("WEAPONS", FROM,"DmgActivityName like ?", new String[] {"%"+text+"%"}, null, null, "upper(Name)");
        // The SIB search tests the fixed string 'SIB' against the pattern, not a column: if the
        // text is a substring of SIB (for example 'si' or 'B', since SQLite LIKE ignores ASCII
        // case), every weapon with LPSB = 'Yes' matches; otherwise none do.
        Cursor sib = db.query("WEAPONS", FROM,"LPSB = ? AND 'SIB' like ?", new String[] {"Yes", "%"+text+"%"}, null, null, "upper(Name)");


        int ni = name.getCount();
        int pi = planet.getCount();
        int ci = clas.getCount();
        int hi = hitName.getCount();
        int di = dmgName.getCount();
        int si = sib.getCount();
        // The chain below picks the largest count and breaks ties in the order name, planet,
        // class, hit activity, damage activity, SIB, type: each test needs strictly more rows than
        // the searches before it and at least as many as those after it. So exactly one branch
        // runs, and the cursors and database are always closed. Example: ni = 2, si = 5 and the
        // rest 0 makes the SIB branch win; with ni = 5 as well, the name branch would win. All
        // counts at zero select the name branch, which adds nothing.
        int ti = any.getCount()                                                                 ;


        // Figure out which search gave most results and use only those
        if (ni >= pi && ni >= ci && ni >= hi && ni >= di && ni >= si && ni >= ti) {
        	// Name search branch: rows may come from any of the three tables.
        	try {
        		while (name.moveToNext()) {
        			String imgId = name.getString(0);
        		    String nameTxt = name.getString(1);
        		    String planet1 = name.getString(2);
        		    String clas1 = name.getString(3);
        		    String sib1 = name.getString(4);
        		    String source1 = name.getString(5);
        		    String type1 = name.getString(6);
        		    String hitName1 = name.getString(7);
        		    String dmgName1 = name.getString(8);
        		    String hitReq1 = name.getString(9);
        		    String dmgReq1 = name.getString(10);                        

        		    // Enhancer and attachment rows carry '' in the activity and requirement
        		    // columns; this replaces those values with null before the ForListWeapon is
        		    // built. Only the name and type branches do this, since only their queries
        		    // include those tables.
        		    if (clas1 != null && (clas1.equals("Enhancer")||clas1.equals("Attachment"))) {
        		    	hitName1 = null;
        		    	dmgName1 = null;
        		    	hitReq1 = null;
        		    	dmgReq1 = null;
        		    }

        		    allSearch.add(nameTxt);
        		    allRet.add(new ForListWeapon(imgId, nameTxt, planet1, clas1, sib1, source1, type1, hitName1, dmgName1, hitReq1, dmgReq1));
        		} 
            } catch (Exception e) {
                // Any failure while reading rows stops the loop; the toast is posted to the main
                // thread, and rows added before the failure are still returned.
                General.toastOnMainThread(weaponsList, "Exception running query for Weapons");
            } finally {
                // Every cursor is closed here, not only the one read, because all seven were
                // opened before the choice; the database is closed last.
                name.close();
                planet.close();
                clas.close();
                hitName.close();
                dmgName.close();
                sib.close();
                any.close();
                db.close();
            }
        } else if (pi > ni && pi >= ci && pi >= hi && pi >= di && pi >= si && pi >= ti) {
        	try {
        		while (planet.moveToNext()) {
        		    String imgId = planet.getString(0);
        		    String nameTxt = planet.getString(1);
        		    String planet1 = planet.getString(2);
        		    String clas1 = planet.getString(3);
        		    String sib1 = planet.getString(4);
        		    String source1 = planet.getString(5);
        		    String type1 = planet.getString(6);
        		    String hitName1 = planet.getString(7);
        		    String dmgName1 = planet.getString(8);
        		    String hitReq1 = planet.getString(9);
        		    String dmgReq1 = planet.getString(10);                        

        		    allSearch.add(nameTxt);
        		    allRet.add(new ForListWeapon(imgId, nameTxt, planet1, clas1, sib1, source1, type1, hitName1, dmgName1, hitReq1, dmgReq1));
        		} 
            } catch (Exception e) {
                General.toastOnMainThread(weaponsList, "Exception running query for Weapons");
            } finally {
                name.close();
                planet.close();
                clas.close();
                hitName.close();
                dmgName.close();
                sib.close();
                any.close();
                db.close();
            }
        } else if (ci > ni && ci > pi && ci >= hi && ci >= di && ci >= si && ci >= ti) {
            try {
                while (clas.moveToNext()) {
		    String imgId = clas.getString(0);
		    String nameTxt = clas.getString(1);
		    String planet1 = clas.getString(2);
		    String clas1 = clas.getString(3);
		    String sib1 = clas.getString(4);
		    String source1 = clas.getString(5);
		    String type1 = clas.getString(6);
		    String hitName1 = clas.getString(7);
		    String dmgName1 = clas.getString(8);
		    String hitReq1 = clas.getString(9);
		    String dmgReq1 = clas.getString(10);                        

		    allSearch.add(nameTxt);
		    allRet.add(new ForListWeapon(imgId, nameTxt, planet1, clas1, sib1, source1, type1, hitName1, dmgName1, hitReq1, dmgReq1));
                }
            } catch (Exception e) {
                General.toastOnMainThread(weaponsList, "Exception running query for Weapons");
            } finally {
                name.close();
                planet.close();
                clas.close();
                hitName.close();
                dmgName.close();
                sib.close();
                any.close();
                db.close();
            }
        } else if (hi > ni && hi > pi && hi > ci && hi > ci && hi >= di && hi >= si && hi >= ti) {
        	try {
	            while (hitName.moveToNext()) {
	        	    String imgId = hitName.getString(0);
	        	    String nameTxt = hitName.getString(1);
	        	    String planet1 = hitName.getString(2);
	        	    String clas1 = hitName.getString(3);
	        	    String sib1 = hitName.getString(4);
	        	    String source1 = hitName.getString(5);
	        	    String type1 = hitName.getString(6);
	        	    String hitName1 = hitName.getString(7);
	        	    String dmgName1 = hitName.getString(8);
	        	    String hitReq1 = hitName.getString(9);
	        	    String dmgReq1 = hitName.getString(10);                        

	        	    allSearch.add(nameTxt);
	        	    allRet.add(new ForListWeapon(imgId, nameTxt, planet1, clas1, sib1, source1, type1, hitName1, dmgName1, hitReq1, dmgReq1));
		
	            } 
            } catch (Exception e) {
            	General.toastOnMainThread(weaponsList, "Exception running query for Weapons");
            } finally {
                name.close();
                planet.close();
                clas.close();
                hitName.close();
                dmgName.close();
                sib.close();
                any.close();
                db.close();
            }

        } else if (di > ni && di > pi && di > ci && di > ci && di > hi && di >= si && di >= ti) {
        	try {
        		while (dmgName.moveToNext()) {
        		    String imgId = dmgName.getString(0);
        		    String nameTxt = dmgName.getString(1);
        		    String planet1 = dmgName.getString(2);
        		    String clas1 = dmgName.getString(3);
        		    String sib1 = dmgName.getString(4);
        		    String source1 = dmgName.getString(5);
        		    String type1 = dmgName.getString(6);
        		    String hitName1 = dmgName.getString(7);
        		    String dmgName1 = dmgName.getString(8);
        		    String hitReq1 = dmgName.getString(9);
        		    String dmgReq1 = dmgName.getString(10);                        

        		    allSearch.add(nameTxt);
        		    allRet.add(new ForListWeapon(imgId, nameTxt, planet1, clas1, sib1, source1, type1, hitName1, dmgName1, hitReq1, dmgReq1));
        		} 
            } catch (Exception e) {
                General.toastOnMainThread(weaponsList, "Exception running query for Weapons");
            } finally {
                name.close();
                planet.close();
                clas.close();
                hitName.close();
                dmgName.close();
                sib.close();
                any.close();
                db.close();
            }		

        } else if (si > ni && si > pi && si > ci && si > ci && si > hi && si > di && si >= ti) {
        	try {
        		while (sib.moveToNext()) {
        			String imgId = sib.getString(0);
        		    String nameTxt = sib.getString(1);
        		    String planet1 = sib.getString(2);
        		    String clas1 = sib.getString(3);
        		    String sib1 = sib.getString(4);
        		    String source1 = sib.getString(5);
        		    String type1 = sib.getString(6);
        		    String hitName1 = sib.getString(7);
        		    String dmgName1 = sib.getString(8);
        		    String hitReq1 = sib.getString(9);
        		    String dmgReq1 = sib.getString(10);                        

        		    allSearch.add(nameTxt);
        		    allRet.add(new ForListWeapon(imgId, nameTxt, planet1, clas1, sib1, source1, type1, hitName1, dmgName1, hitReq1, dmgReq1));
        		} 
            } catch (Exception e) {
                General.toastOnMainThread(weaponsList, "Exception running query for Weapons");
            } finally {
                name.close();
                planet.close();
                clas.close();
                hitName.close();
                dmgName.close();
                sib.close();
                any.close();
                db.close();
            }
        } else if (ti > ni && ti > pi && ti > ci && ti > ci && ti > hi && ti > di && ti > si) {
        	try {
            	while ( any.moveToNext() ) {
        		    String imgId = any.getString(0);
        		    String nameTxt = any.getString(1);
        		    String planet1 = any.getString(2);
        		    String clas1 = any.getString(3);
        		    String sib1 = any.getString(4);
        		    String source1 = any.getString(5);
        		    String type1 = any.getString(6);                	
        		    String hitName1 = any.getString(7);
        		    String dmgName1 = any.getString(8);
        		    String hitReq1 = any.getString(9);
        		    String dmgReq1 = any.getString(10);

        		    // Same blanking as in the name branch, since this UNION also includes enhancer
        		    // and attachment rows.
        		    if (clas1 != null && (clas1.equals("Enhancer")||clas1.equals("Attachment"))) {
        		    	hitName1 = null;
        		    	dmgName1 = null;
        		    	hitReq1 = null;
        		    	dmgReq1 = null;
        		    }

        		    allSearch.add(nameTxt);
        		    allRet.add(new ForListWeapon(imgId, nameTxt, planet1, clas1, sib1, source1, type1, hitName1, dmgName1, hitReq1, dmgReq1));
            	}
            	
            } catch (Exception e) {
                General.toastOnMainThread(weaponsList, "Exception running query for Weapons");
            } finally {
                name.close();
                planet.close();
                clas.close();
                hitName.close();
                dmgName.close();
                sib.close();
                any.close();
                db.close();
            }
        }            
 
        // allRet keeps the upper(Name) order of the chosen search.
        return allRet;
    }
	

}
