package com.dalnotix;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.Toast;

import com.dalnotix.util.ImageChecker;

/**
 * Tabbed detail screen for one material. Summary is always added; every other tab is added only
 * when its lookup finds a matching row.
 */
public class MaterialDetail extends TabActivity {
	private Context context;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // get data from intent so we can display the apt name
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry "materialName"; every tab query and tab intent uses it.
        String materialName = bundle.getString("materialName");

        setContentView(R.layout.generic_tabbed_detail);
        setTitle(materialName);
        context = this;

        getResources();
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
        
        // Create an Intent to launch an Activity for the tab (to be reused)
        intent = new Intent().setClass(this, MaterialSummaryActivity.class);
        intent.putExtra("materialName", materialName);

        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabHost.newTabSpec("Summary").setIndicator("Summary")
                      .setContent(intent);
        tabHost.addTab(spec);

		// One connection serves all the lookups below and is closed before the image check.
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();

        // Blueprints tab: only displayed if the material is used in at least one blueprint
        String[] selectCiv = new String[] {"BlueprintName"};
        Cursor curBP = db.query("BPMATERIAL", selectCiv, "MaterialName = ?", new String[] {materialName}, null, null, null);
		String blueprintName = null;
        // Only whether a non-null value was found matters. The loop keeps the last row's value, so
        // a NULL in the final row counts as no match.
        while (curBP.moveToNext())
        	blueprintName = curBP.getString(0);
        curBP.close();	
        if (blueprintName != null) {
        	intent = new Intent().setClass(this, ListMaterialBlueprints.class);
        	intent.putExtra("materialName", materialName);
            spec = tabHost.newTabSpec("Blueprints").setIndicator("Blueprints")
                    .setContent(intent);
            tabHost.addTab(spec);

        }
        // Loots from tab: only displayed if there is at least one row in the LOOTS table
        selectCiv = new String[] {"Name"};
        curBP = db.query("LOOTS", selectCiv, "Name = ?", new String[] {materialName}, null, null, null);
        // Reset so a hit from the BPMATERIAL lookup cannot add this tab.
        blueprintName = null;
        while (curBP.moveToNext())
        	blueprintName = curBP.getString(0);
        curBP.close();	
        // if we found it add a tab
        if (blueprintName != null) {
        	intent = new Intent().setClass(this, ListItemDropsFrom.class);
        	intent.putExtra("itemName", materialName);
            spec = tabHost.newTabSpec("Loots from").setIndicator("Loots from")
                    .setContent(intent);
            tabHost.addTab(spec);

        }
        
        // special case Refinery Raw and Processed tabs
        // if the refining table is empty, then we have not imported it yet, so no tabs and a toast warning
        boolean refiningImported = true;
        String[] selectColumns = new String[] {"RawName"};
        // An empty table is read as data never imported. This is checked apart from the
        // per-material lookups so a material with no refining rows is not reported as missing
        // data.
        Cursor rim = db.query("REFINING", selectColumns, null, null, null, null, null);
        if (rim.getCount() == 0) {
        	refiningImported = false;
        	Toast.makeText(context, "Refining data missing - please reimport Materials data", Toast.LENGTH_LONG).show();
        }
    	rim.close();
    	if (refiningImported) {
            // Refinery Raw tab
            selectColumns = new String[] {"RawName"};
            // A material listed under Name is refined from the RawName in that row.
            Cursor refRaw = db.query("REFINING", selectColumns, "Name = ?", new String[] {materialName}, null, null, null);
    		String rawMat = null;
            while (refRaw.moveToNext())
                rawMat = refRaw.getString(0);
            refRaw.close();
        	if (rawMat != null) {
        		// this material is refined from one or more raw materials so add tab
        		intent = new Intent().setClass(this, ListRefiningMaterials.class);
        		intent.putExtra("materialName", materialName);
        		spec = tabHost.newTabSpec("Refines from").setIndicator("Refines from")
                    .setContent(intent);

            	tabHost.addTab(spec);
        	}
        	
            // Refinery Processed tab
        	Cursor refProcessed = db.query("REFINING", selectColumns, "RawName = ?", new String[] {materialName}, null, null, null);
    		String processedMat = null;
            while (refProcessed.moveToNext())
                processedMat = refProcessed.getString(0);
            refProcessed.close();
        	if (processedMat != null) {
        		// this material refines into one or more materials so add tab
        		intent = new Intent().setClass(this, ListRefinedMaterials.class);
        		intent.putExtra("materialName", materialName);
        		spec = tabHost.newTabSpec("Refines to").setIndicator("Refines to")
                    .setContent(intent);

            	tabHost.addTab(spec);
        	}
    	}
        
        // check if we have at least one planet in our database and if so add a tab
    	selectCiv = new String[] {"Density"};
        // LIKE with % on both sides matches the name anywhere in Name, so "Iron" also matches a
        // longer name that contains it. A % or _ in the material name acts as a wildcard.
        curBP = db.query("LOCATIONS", selectCiv, "Name like ?", new String[] {"%" + materialName + "%"}, null, null, null);
        blueprintName = null;
        while (curBP.moveToNext())
        	blueprintName = curBP.getString(0);
        curBP.close();	
        if (blueprintName != null) {
        	intent = new Intent().setClass(this, ListLocations.class);
        	intent.putExtra("itemName", materialName);
            spec = tabHost.newTabSpec("Location").setIndicator("Location")
                    .setContent(intent);
            tabHost.addTab(spec);
        }
        // Closed before the image check, which is given only the context and the table list.
        db.close();

        // check if there is an image for this item and if so, add a tab
        String[] tables = new String[1];
        tables[0] = "MATERIALS";
        String imageID = ImageChecker.hasImage(materialName, this, tables);
        if (imageID != null) {
        	intent = new Intent().setClass(this, ViewPic.class);
        	intent.putExtra("imageId", imageID);
            spec = tabHost.newTabSpec("Image").setIndicator("Image")
                      .setContent(intent);
            tabHost.addTab(spec);
        }

        // Index 0 is always Summary, the only tab added unconditionally.
        tabHost.setCurrentTab(0);
    }  
}
