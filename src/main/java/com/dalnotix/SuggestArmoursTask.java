/*
 * Runs a text search over the ARMOUR, ARMOUR_ENHANCERS, ARMOUR_PLATING and CLOTHES tables and
 * hands the matches to the list screen. The task is built with the owning list and the search
 * text, then run() calls doSuggest and passes the returned list to armoursList.setResults.
 * doSuggest fires five queries that match the text against different fields and reads only the
 * cursor with the most rows. It turns each row into a ForListArmourAndClothes whose defences text
 * comes from setArmourDefenses. All five cursors and the database are closed before the list is
 * returned.
 */
package com.dalnotix;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedList;
import java.util.List;

/**
 * searchText is fixed at construction, so each instance answers exactly one search.
 */
public class SuggestArmoursTask implements Runnable {

	private final ListArmoursAndClothes armoursList;
    private final String searchText;
    
    /**
     * Built per task from the owning list; doSuggest opens a readable database from it and closes
     * that database when done.
     */
    private AppData appData;

    /**
     * Only stores the inputs and builds AppData from the list; no database work happens until
     * run().
     */
    SuggestArmoursTask(final ListArmoursAndClothes armoursList, final String searchText) {
        this.armoursList = armoursList;
        this.searchText = searchText;
        
        appData = new AppData(armoursList); 
    }

    @Override
    public void run() {
        final List<ForListArmourAndClothes> results = doSuggest(searchText);
        // setResults receives the finished list after every cursor and the database are closed;
        // the list is empty when nothing matched.
        armoursList.setResults(results);
    }

    /**
     * Each query wraps searchText in % on both sides, so it matches as a substring anywhere in the
     * field, and any % or _ in the text acts as a LIKE wildcard; SQLite's LIKE ignores case for
     * ASCII letters. UNION merges the per-table selects and drops identical rows, and ORDER BY
     * upper(Name) sorts without regard to case.
     */
    private List<ForListArmourAndClothes> doSuggest(final String searchText) {

    	List<String> names = new LinkedList<String>();
        List<ForListArmourAndClothes> results = new LinkedList<ForListArmourAndClothes>();
        // Search in the database for the current text and build the result list

        SQLiteDatabase db = appData.getReadableDatabase();

        // Matches on item name in all four tables. Enhancer and clothes selects fill the nine
        // defence columns with empty strings, and enhancers get 'All planets' as their planet, so
        // every select has the same column positions and one read loop fits every row.
        Cursor cursorName = db.rawQuery("SELECT 'Armour' WearableType, ImageID, Name, PlanetName, Source, Stab, Cut, Impact, Penetration, Shrapnel, Burn, Cold, Acid, Electric,  upper(Name) FROM ARMOUR WHERE Name LIKE ? UNION SELECT 'Enhancer' WearableType, ImageID, Name, 'All planets', Source, '' Stab, '' Cut, '' Impact, '' Penetration, '' Shrapnel, '' Burn, '' Cold, '' Acid, '' Electric,  upper(Name) FROM ARMOUR_ENHANCERS WHERE Name LIKE ? UNION SELECT 'Plating' WearableType, ImageID, Name, PlanetName, Source, Stab, Cut, Impact, Penetration, Shrapnel, Burn, Cold, Acid, Electric,  upper(Name) FROM ARMOUR_PLATING WHERE Name LIKE ? UNION SELECT 'Clothes' WearableType, ImageID, Name, PlanetName, Source, '' Stab, '' Cut, '' Impact, '' Penetration, '' Shrapnel, '' Burn, '' Cold, '' Acid, '' Electric,  upper(Name) FROM CLOTHES WHERE Name LIKE ? ORDER BY upper(Name)", new String[]  { "%" + searchText + "%","%" + searchText + "%","%" + searchText + "%","%" + searchText + "%" });
        // Same four-table shape, filtered on the planet column instead of the name.
        Cursor cursorPlanet = db.rawQuery("SELECT 'Armour' WearableType, ImageID, Name, PlanetName, Source, Stab, Cut, Impact, Penetration, Shrapnel, Burn, Cold, Acid, Electric,  upper(Name) FROM ARMOUR WHERE PlanetName LIKE ? UNION SELECT 'Enhancer' WearableType, ImageID, Name, 'All planets' PlanetName, Source, '' Stab, '' Cut, '' Impact, '' Penetration, '' Shrapnel, '' Burn, '' Cold, '' Acid, '' Electric,  upper(Name) FROM ARMOUR_ENHANCERS WHERE PlanetName LIKE ? UNION SELECT 'Plating' WearableType, ImageID, Name, PlanetName, Source, Stab, Cut, Impact, Penetration, Shrapnel, Burn, Cold, Acid, Electric,  upper(Name) FROM ARMOUR_PLATING WHERE PlanetName LIKE ? UNION SELECT 'Clothes' WearableType, ImageID, Name, PlanetName, Source, '' Stab, '' Cut, '' Impact, '' Penetration, '' Shrapnel, '' Burn, '' Cold, '' Acid, '' Electric,  upper(Name) FROM CLOTHES WHERE PlanetName LIKE ? ORDER BY upper(Name)", new String[]  { "%" + searchText + "%","%" + searchText + "%","%" + searchText + "%","%" + searchText + "%" });
        // Same shape again, filtered on the WearableType column of each table.
        Cursor cursorWearableType = db.rawQuery("SELECT 'Armour' WearableType, ImageID, Name, PlanetName, Source, Stab, Cut, Impact, Penetration, Shrapnel, Burn, Cold, Acid, Electric,  upper(Name) FROM ARMOUR WHERE WearableType LIKE ? UNION SELECT 'Enhancer' WearableType, ImageID, Name, 'All planets', Source, '' Stab, '' Cut, '' Impact, '' Penetration, '' Shrapnel, '' Burn, '' Cold, '' Acid, '' Electric,  upper(Name) FROM ARMOUR_ENHANCERS WHERE WearableType LIKE ? UNION SELECT 'Plating' WearableType, ImageID, Name, PlanetName, Source, Stab, Cut, Impact, Penetration, Shrapnel, Burn, Cold, Acid, Electric,  upper(Name) FROM ARMOUR_PLATING WHERE WearableType LIKE ? UNION SELECT 'Clothes' WearableType, ImageID, Name, PlanetName, Source, '' Stab, '' Cut, '' Impact, '' Penetration, '' Shrapnel, '' Burn, '' Cold, '' Acid, '' Electric,  upper(Name) FROM CLOTHES WHERE WearableType LIKE ? ORDER BY upper(Name)", new String[]  { "%" + searchText + "%","%" + searchText + "%","%" + searchText + "%","%" + searchText + "%" });
        // Matches against a defence code built per row: each of the nine defences adds its
        // three-letter tag when its value is above zero, or nothing, and the nine parts are joined
        // by '-'. For example a row with only Stab and Burn set gives "stb-----brn---", so
        // searching "brn" matches it. Only ARMOUR and ARMOUR_PLATING are searched here; enhancers
        // and clothes are left out.
        Cursor cursorDefenses = db.rawQuery("SELECT 'Armour' WearableType, ImageID, Name, PlanetName, Source, Stab, Cut, Impact, Penetration, Shrapnel, Burn, Cold, Acid, Electric,  upper(Name) FROM ARMOUR WHERE ((case when Stab > 0 then 'stb' else '' end) || '-' || (case when Cut > 0 then 'cut' else '' end) || '-' || (case when Impact > 0 then 'imp' else '' end) || '-' || (case when Penetration > 0 then 'pen' else '' end) || '-' || (case when Shrapnel > 0 then 'shr' else '' end) || '-' || (case when Burn > 0 then 'brn' else '' end) || '-' || (case when Cold > 0 then 'cld' else '' end) || '-' || (case when Acid > 0 then 'acd' else '' end) || '-' || (case when Electric > 0 then 'ele' else '' end)) LIKE ? UNION SELECT 'Plating' WearableType, ImageID, Name, PlanetName, Source, Stab, Cut, Impact, Penetration, Shrapnel, Burn, Cold, Acid, Electric,  upper(Name) FROM ARMOUR_PLATING WHERE ((case when Stab > 0 then 'stb' else '' end) || '-' || (case when Cut > 0 then 'cut' else '' end) || '-' || (case when Impact > 0 then 'imp' else '' end) || '-' || (case when Penetration > 0 then 'pen' else '' end) || '-' || (case when Shrapnel > 0 then 'shr' else '' end) || '-' || (case when Burn > 0 then 'brn' else '' end) || '-' || (case when Cold > 0 then 'cld' else '' end) || '-' || (case when Acid > 0 then 'acd' else '' end) || '-' || (case when Electric > 0 then 'ele' else '' end)) LIKE ? ORDER BY upper(Name)", new String[]  { "%" + searchText + "%", "%" + searchText + "%" });
        // Searches only CLOTHES on its Type column. The extra Type column at index 5 pushes the
        // empty defence columns to indexes 6 to 14, which the clothes read loop below accounts
        // for.
        Cursor cursorType = db.rawQuery("SELECT 'Clothes' WearableType, ImageID, Name, PlanetName, Source, Type, '' Stab, '' Cut, '' Impact, '' Penetration, '' Shrapnel, '' Burn, '' Cold, '' Acid, '' Electric,  upper(Name) FROM CLOTHES WHERE Type LIKE ? ORDER BY upper(Name)", new String[]  { "%" + searchText + "%" });

        // Counts are taken before reading so the branch below can pick the search with the most
        // hits; only the winning cursor is ever read.
        int cNamii = cursorName.getCount();
        int cPlaneti = cursorPlanet.getCount();
        int cTypi = cursorWearableType.getCount();   //wearable type
        int cDefi = cursorDefenses.getCount();
        int cClothesi = cursorType.getCount();
        
        try {
        
        	// Use whichever search produced the most matches
        	if(cNamii >= cPlaneti && cNamii >= cTypi && cNamii >= cClothesi && cNamii >= cDefi ) {
		        // Ties are settled by order: name wins any tie, then planet, wearable type and
		        // clothes type, while defences must beat every other count outright. With all five
		        // counts at zero this branch runs, finds no rows and the list stays empty.
		        while(cursorName.moveToNext()) {
		        	
		        	String wearableType = cursorName.getString(0);
		        	String imageID = cursorName.getString(1);
		        	String name = cursorName.getString(2);
		        	String planet = cursorName.getString(3);
		        	String source = cursorName.getString(4);
		        	
		        	// Columns 5 to 13 hold the defences in the order Stab, Cut, Impact,
		        	// Penetration, Shrapnel, Burn, Cold, Acid, Electric, matching the parameter
		        	// order of setArmourDefenses.
		        	String defenses = setArmourDefenses(cursorName.getString(5), cursorName.getString(6), cursorName.getString(7), cursorName.getString(8), cursorName.getString(9), cursorName.getString(10), cursorName.getString(11), cursorName.getString(12), cursorName.getString(13));
		        	
		        	String displayResult = name;
		        	names.add(displayResult);
		        	
		        	// The constructor takes image, wearable type, source, name, planet, defences,
		        	// an order that differs from the column order read above.
		        	results.add(new ForListArmourAndClothes(imageID, wearableType, source, name, planet, defenses));		        	
		        }
		        
	        } else if(cPlaneti > cNamii && cPlaneti >= cTypi && cPlaneti >= cClothesi && cPlaneti >= cDefi ) {	        	
		        while(cursorPlanet.moveToNext()) {
		        	
		        	String wearableType = cursorPlanet.getString(0);
		        	String imageID = cursorPlanet.getString(1);
		        	String name = cursorPlanet.getString(2);
		        	String planet = cursorPlanet.getString(3);
		        	String source = cursorPlanet.getString(4);		        	
		        	
		        	String defenses = setArmourDefenses(cursorPlanet.getString(5), cursorPlanet.getString(6), cursorPlanet.getString(7), cursorPlanet.getString(8), cursorPlanet.getString(9), cursorPlanet.getString(10), cursorPlanet.getString(11), cursorPlanet.getString(12), cursorPlanet.getString(13));
		        	
		        	String displayResult = name;
		        	names.add(displayResult);
		        	
		        	results.add(new ForListArmourAndClothes(imageID, wearableType, source, name, planet, defenses));		        	
		        }
	        
	        } else if(cTypi > cNamii && cTypi > cPlaneti && cTypi >= cClothesi && cTypi >= cDefi) {		
		        while(cursorWearableType.moveToNext()) {
		        	
		        	String wearableType = cursorWearableType.getString(0);
		        	String imageID = cursorWearableType.getString(1);
		        	String name = cursorWearableType.getString(2);
		        	String planet = cursorWearableType.getString(3);
		        	String source = cursorWearableType.getString(4);
		        	
		        	String defenses = setArmourDefenses(cursorWearableType.getString(5), cursorWearableType.getString(6), cursorWearableType.getString(7), cursorWearableType.getString(8), cursorWearableType.getString(9), cursorWearableType.getString(10), cursorWearableType.getString(11), cursorWearableType.getString(12), cursorWearableType.getString(13));
		        	
		        	String displayResult = name;
		        	names.add(displayResult);
		        	
		        	results.add(new ForListArmourAndClothes(imageID, wearableType, source, name, planet, defenses));		        	
		        }
	        
	        } else if(cClothesi > cNamii && cClothesi > cPlaneti && cClothesi > cTypi && cClothesi >= cDefi) {
	        	
	        	while(cursorType.moveToNext()) {
	        		
	        		String wearableType = cursorType.getString(0);
		        	String imageID = cursorType.getString(1);
		        	String name = cursorType.getString(2);
		        	String planet = cursorType.getString(3);
		        	String source = cursorType.getString(4);
		        			        	
		        	// Reads from index 6 rather than 5 to step over the Type column; all nine
		        	// values are empty strings, so defenses comes back empty.
		        	String defenses = setArmourDefenses(cursorType.getString(6), cursorType.getString(7), cursorType.getString(8), cursorType.getString(9), cursorType.getString(10), cursorType.getString(11), cursorType.getString(12), cursorType.getString(13), cursorType.getString(14));
		        	
		        	String displayResult = name;
		        	names.add(displayResult);
		        	
		        	results.add(new ForListArmourAndClothes(imageID, wearableType, source, name, planet, defenses));
	        	}
	        	
	        } else if(cDefi > cNamii && cDefi > cPlaneti && cDefi > cTypi && cDefi > cClothesi) {
	        	
	        	while(cursorDefenses.moveToNext()) {
	        		
	        		String wearableType = cursorDefenses.getString(0);
		        	String imageID = cursorDefenses.getString(1);
		        	String name = cursorDefenses.getString(2);
		        	String planet = cursorDefenses.getString(3);
		        	String source = cursorDefenses.getString(4);
		        	
		        	String defenses = setArmourDefenses(cursorDefenses.getString(5), cursorDefenses.getString(6), cursorDefenses.getString(7), cursorDefenses.getString(8), cursorDefenses.getString(9), cursorDefenses.getString(10), cursorDefenses.getString(11), cursorDefenses.getString(12), cursorDefenses.getString(13));
		        	
		        	String displayResult = name;
		        	names.add(displayResult);
		        	
		        	results.add(new ForListArmourAndClothes(imageID, wearableType, source, name, planet, defenses));
	        	}
	        }
        
        } catch(Exception e) {
        	// Errors are ignored; whatever was collected so far is returned
        } finally {
	        // Closes all five cursors, not only the one that was read, and then the database,
	        // whether or not the read loop threw.
	        cursorName.close();
	        cursorPlanet.close();
	        cursorWearableType.close();
	        cursorType.close();
	        cursorDefenses.close();
			db.close();
        }
        
        return results;
    }
    
    /**
     * Turns nine defence values into a " / " separated list of tags in fixed order. A value counts
     * as present unless it is null, blank, or exactly "0" after trimming. For example Stab "5",
     * Cut "0", Impact "12" and the rest empty build "stb / imp / ", and the trailing separator is
     * then cut to give "stb / imp"; with nothing present the result is the empty string.
     */
    private String setArmourDefenses(String Stab, String Cut, String Impact, String Penetration, String Shrapnel, String Burn, String Cold, String Acid, String Electric) {
		
    	String result = "";
			    		
		if(Stab != null && !Stab.trim().equals("") && !Stab.trim().equals("0")) {
			result += "stb / ";
		}
		if(Cut != null && !Cut.trim().equals("") && !Cut.trim().equals("0")) {
			result += "cut / ";
		}
		if(Impact != null && !Impact.trim().equals("") && !Impact.trim().equals("0")) {
			result += "imp / ";
		}
		if(Penetration != null && !Penetration.trim().equals("") && !Penetration.trim().equals("0")) {
			result += "pen / ";
		}
		if(Shrapnel != null && !Shrapnel.trim().equals("") && !Shrapnel.trim().equals("0")) {
			result += "shr / ";
		}
		if(Burn != null && !Burn.trim().equals("") && !Burn.trim().equals("0")) {
			result += "brn / ";
		}
		if(Cold != null && !Cold.trim().equals("") && !Cold.trim().equals("0")) {
			result += "cld / ";
		}
		if(Acid != null && !Acid.trim().equals("") && !Acid.trim().equals("0")) {
			result += "acd / ";
		}
		if(Electric != null && !Electric.trim().equals("") && !Electric.trim().equals("0")) {
			result += "ele / ";
		}
		
		// Removes the three-character " / " left after the last tag; skipped when no tag was
		// added.
		if(result.endsWith(" / ")) {
			result = result.substring(0, result.length()-3);
		}	
					
		return result;
	}
        
}
