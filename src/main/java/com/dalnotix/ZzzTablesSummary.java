/*
 * Shows a row count for each of 37 database tables in a grid of label and count views, and lets
 * the user enlarge or shrink all of that text. onCreate binds each label and count view and
 * collects them in one 76-slot array: slots 0 to 37 hold count views and slots 38 to 75 hold
 * labels. onStart calls loadPage, which runs one count query per table and writes each result into
 * the count view at the same index as the table name. Zoom clicks resize every view in the array
 * and save the size to shared preferences. Touch events swap button images between pressed and
 * released states, and the preferences and home buttons start other activities.
 */
package com.dalnotix;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * One instance serves as both the click and the touch listener for the four toolbar buttons, and
 * onClick and onTouch tell the buttons apart by view id.
 */
public class ZzzTablesSummary extends Activity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Set by loadPage on each start. The database it opens is closed at the end of that method, so
	 * this field does not hold an open connection between calls.
	 */
	private AppData appData;
	private SQLiteDatabase db;
	/**
	 * Every label and count view in one array, so the zoom handlers can resize all of them in a
	 * single loop.
	 */
	private TextView tv[];
	/**
	 * Count views whose text loadPage sets to a table's row count. The labels below keep the text
	 * from the layout and are only resized.
	 */
	private TextView countCreatures;
	private TextView countWeapons;
	private TextView countWeaponAttachments;
	private TextView countWeaponEnhancers;
	private TextView countStorages;
	private TextView countTools;
	private TextView countArmours;
	private TextView countArmourEnhancers;
	private TextView countArmourItems;
	private TextView countArmourPlatings;
	private TextView countClothes;
	private TextView countMiscs;
	private TextView countMissions;
	private TextView countVehicles;
	private TextView countBlueprints;
	private TextView countFaps;
	private TextView countMedicalEnhancers;
	private TextView countExcavators;
	private TextView countExcavatorEnhancers;
	private TextView countFinders;
	private TextView countFinderAmplifiers;
	private TextView countFinderEnhancers;
	private TextView countScanners;
	private TextView countMaterials;
	private TextView countRefining;
	private TextView countLoots;
	private TextView countMaturitys;
	private TextView countMobLevels;
	private TextView countBploots;
	private TextView countBpmaterials;
	private TextView countDecorations;
	private TextView countFurnitures;
	private TextView countLocations;
	private TextView countImplants;
	private TextView countSkillacts;
	private TextView countSkills;
	private TextView countSkillranks;
	private TextView countVus;
	
	private TextView tablesLabelCreatures;
	private TextView tablesLabelWeapons;
	private TextView tablesLabelWeaponAttachments;
	private TextView tablesLabelWeaponEnhancers;
	private TextView tablesLabelStorages;
	private TextView tablesLabelTools;
	private TextView tablesLabelArmours;
	private TextView tablesLabelArmourEnhancers;
	private TextView tablesLabelArmourItems;
	private TextView tablesLabelArmourPlatings;
	private TextView tablesLabelClothes;
	private TextView tablesLabelMiscs;
	private TextView tablesLabelMissions;
	private TextView tablesLabelVehicles;
	private TextView tablesLabelBlueprints;
	private TextView tablesLabelFaps;
	private TextView tablesLabelMedicalEnhancers;
	private TextView tablesLabelExcavators;
	private TextView tablesLabelExcavatorEnhancers;
	private TextView tablesLabelFinders;
	private TextView tablesLabelFinderAmplifiers;
	private TextView tablesLabelFinderEnhancers;
	private TextView tablesLabelScanners;
	private TextView tablesLabelMaterials;
	private TextView tablesLabelRefining;
	private TextView tablesLabelLoots;
	private TextView tablesLabelMaturitys;
	private TextView tablesLabelMobLevels;
	private TextView tablesLabelBploots;
	private TextView tablesLabelBpmaterials;
	private TextView tablesLabelDecorations;
	private TextView tablesLabelFurnitures;
	private TextView tablesLabelLocations;
	private TextView tablesLabelImplants;
	private TextView tablesLabelSkillacts;
	private TextView tablesLabelSkills;
	private TextView tablesLabelSkillranks;
	private TextView tablesLabelVus;
    /**
     * Assigned in setListeners. onTouch swaps the drawables of these buttons to show their pressed
     * state.
     */
    protected ImageButton zoomInButton;
    protected ImageButton zoomOutButton;
    protected ImageButton preferencesButton;
    protected ImageButton homeButton;

	// Need handler for callbacks to the UI thread
	private Handler guiThread;

	/**
	 * Built in initThreading. Its run calls guiSetList with the value "initial".
	 */
	private Runnable updateTask;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Every view looked up below must exist in this layout. Otherwise findViewById returns
		// null, and a later setText or setTextSize on that slot throws.
		setContentView(R.layout.zzz_tables);
		setTitle("Tables summary");

		tablesLabelCreatures = (TextView) findViewById(R.id.tables_label_creatures);
		countCreatures = (TextView) findViewById(R.id.count_creatures);
		
		tablesLabelWeapons = (TextView) findViewById(R.id.tables_label_weapons);
		countWeapons = (TextView) findViewById(R.id.count_weapons);
		
		tablesLabelWeaponAttachments = (TextView) findViewById(R.id.tables_label_weapon_attachments);
		countWeaponAttachments = (TextView) findViewById(R.id.count_weapon_attachments);
		
		tablesLabelWeaponEnhancers = (TextView) findViewById(R.id.tables_label_weapon_enhancers);
		countWeaponEnhancers = (TextView) findViewById(R.id.count_weapon_enhancers);
		
		tablesLabelStorages = (TextView) findViewById(R.id.tables_label_storages);
		countStorages = (TextView) findViewById(R.id.count_storages);
		
		tablesLabelTools = (TextView) findViewById(R.id.tables_label_tools);
		countTools = (TextView) findViewById(R.id.count_tools);
		
		tablesLabelArmours = (TextView) findViewById(R.id.tables_label_armours);
		countArmours = (TextView) findViewById(R.id.count_armours);
		
		tablesLabelArmourEnhancers = (TextView) findViewById(R.id.tables_label_armour_enhancers);
		countArmourEnhancers = (TextView) findViewById(R.id.count_armour_enhancers);
		
		tablesLabelArmourItems = (TextView) findViewById(R.id.tables_label_armour_items);
		countArmourItems = (TextView) findViewById(R.id.count_armour_items);
		
		tablesLabelArmourPlatings = (TextView) findViewById(R.id.tables_label_armour_platings);
		countArmourPlatings = (TextView) findViewById(R.id.count_armour_platings);
		
		tablesLabelClothes = (TextView) findViewById(R.id.tables_label_clothes);
		countClothes = (TextView) findViewById(R.id.count_clothes);
		
		tablesLabelMiscs = (TextView) findViewById(R.id.tables_label_miscs);
		countMiscs = (TextView) findViewById(R.id.count_miscs);
		
		tablesLabelMissions = (TextView) findViewById(R.id.tables_label_missions);
		countMissions = (TextView) findViewById(R.id.count_missions);
		
		tablesLabelVehicles = (TextView) findViewById(R.id.tables_label_vehicles);
		countVehicles = (TextView) findViewById(R.id.count_vehicles);
		
		tablesLabelBlueprints = (TextView) findViewById(R.id.tables_label_blueprints);
		countBlueprints = (TextView) findViewById(R.id.count_blueprints);
		
		tablesLabelFaps = (TextView) findViewById(R.id.tables_label_faps);
		countFaps = (TextView) findViewById(R.id.count_faps);
		
		tablesLabelMedicalEnhancers = (TextView) findViewById(R.id.tables_label_medical_enhancers);
		countMedicalEnhancers = (TextView) findViewById(R.id.count_medical_enhancers);
		
		tablesLabelExcavators = (TextView) findViewById(R.id.tables_label_excavators);
		countExcavators = (TextView) findViewById(R.id.count_excavators);
		
		tablesLabelExcavatorEnhancers = (TextView) findViewById(R.id.tables_label_excavator_enhancers);
		countExcavatorEnhancers = (TextView) findViewById(R.id.count_excavator_enhancers);
		
		tablesLabelFinders = (TextView) findViewById(R.id.tables_label_finders);
		countFinders = (TextView) findViewById(R.id.count_finders);
		
		tablesLabelFinderAmplifiers = (TextView) findViewById(R.id.tables_label_finder_amplifiers);
		countFinderAmplifiers = (TextView) findViewById(R.id.count_finder_amplifiers);
		
		tablesLabelFinderEnhancers = (TextView) findViewById(R.id.tables_label_finder_enhancers);
		countFinderEnhancers = (TextView) findViewById(R.id.count_finder_enhancers);
		
		tablesLabelScanners = (TextView) findViewById(R.id.tables_label_scanners);
		countScanners = (TextView) findViewById(R.id.count_scanners);
		
		tablesLabelMaterials = (TextView) findViewById(R.id.tables_label_materials);
		countMaterials = (TextView) findViewById(R.id.count_materials);
		
		tablesLabelRefining = (TextView) findViewById(R.id.tables_label_refining);
		countRefining = (TextView) findViewById(R.id.count_refining);
		
		tablesLabelLoots = (TextView) findViewById(R.id.tables_label_loots);
		countLoots = (TextView) findViewById(R.id.count_loots);
		
		tablesLabelMaturitys = (TextView) findViewById(R.id.tables_label_maturitys);
		countMaturitys = (TextView) findViewById(R.id.count_maturitys);
		
		tablesLabelMobLevels = (TextView) findViewById(R.id.tables_label_mob_levels);
		countMobLevels = (TextView) findViewById(R.id.count_mob_levels);
		
		tablesLabelBploots = (TextView) findViewById(R.id.tables_label_bploots);
		countBploots = (TextView) findViewById(R.id.count_bploots);
		
		tablesLabelBpmaterials = (TextView) findViewById(R.id.tables_label_bpmaterials);
		countBpmaterials = (TextView) findViewById(R.id.count_bpmaterials);
		
		tablesLabelDecorations = (TextView) findViewById(R.id.tables_label_decorations);
		countDecorations = (TextView) findViewById(R.id.count_decorations);
		
		tablesLabelFurnitures = (TextView) findViewById(R.id.tables_label_furnitures);
		countFurnitures = (TextView) findViewById(R.id.count_furnitures);
		
		tablesLabelLocations = (TextView) findViewById(R.id.tables_label_locations);
		countLocations = (TextView) findViewById(R.id.count_locations);
		
		tablesLabelImplants = (TextView) findViewById(R.id.tables_label_implants);
		countImplants = (TextView) findViewById(R.id.count_implants);
		
		tablesLabelSkillacts = (TextView) findViewById(R.id.tables_label_skillacts);
		countSkillacts = (TextView) findViewById(R.id.count_skillacts);
		
		tablesLabelSkills = (TextView) findViewById(R.id.tables_label_skills);
		countSkills = (TextView) findViewById(R.id.count_skills);
		
		tablesLabelSkillranks = (TextView) findViewById(R.id.tables_label_skillranks);
		countSkillranks = (TextView) findViewById(R.id.count_skillranks);
		
		tablesLabelVus = (TextView) findViewById(R.id.tables_label_vus);
		countVus = (TextView) findViewById(R.id.count_vus);
		
		// Slots 0 to 36 must follow the order of the tables array in loadPage, because loadPage
		// writes the result of tables[c] into tv[c]. For example, index 4 pairs TOOLS with
		// countTools. The storage count sits at 37 and its label at 75, outside the zoomed pairs'
		// matching order.
		tv = new TextView[76];  // For setting text size when 'zoom' button pressed
		tv[0] = countCreatures;
		tv[1] = countWeapons;
		tv[2] = countWeaponAttachments;
		tv[3] = countWeaponEnhancers;
		tv[4] = countTools;
		tv[5] = countArmours;
		tv[6] = countArmourEnhancers;
		tv[7] = countArmourItems;
		tv[8] = countArmourPlatings;
		tv[9] = countClothes;
		tv[10] = countMiscs;
		tv[11] = countMissions;
		tv[12] = countVehicles;
		
		tv[13] = countBlueprints;
		tv[14] = countFaps;
		tv[15] = countMedicalEnhancers;
		tv[16] = countExcavators;
		tv[17] = countExcavatorEnhancers;
		tv[18] = countFinders;
		tv[19] = countFinderAmplifiers;
		tv[20] = countFinderEnhancers;
		tv[21] = countScanners;
		tv[22] = countMaterials;
		tv[23] = countRefining;
		tv[24] = countLoots;
		tv[25] = countMaturitys;
		tv[26] = countMobLevels;
		tv[27] = countBploots;
		tv[28] = countBpmaterials;
		tv[29] = countDecorations;
		tv[30] = countFurnitures;
		tv[31] = countLocations;
		tv[32] = countImplants;
		tv[33] = countSkillacts;
		tv[34] = countSkills;
		tv[35] = countSkillranks;
		tv[36] = countVus;
		tv[37] = countStorages;
		tv[38] = tablesLabelCreatures;
		tv[39] = tablesLabelWeapons;
		tv[40] = tablesLabelWeaponAttachments;
		tv[41] = tablesLabelWeaponEnhancers;
		tv[42] = tablesLabelTools;
		tv[43] = tablesLabelArmours;
		tv[44] = tablesLabelArmourEnhancers;
		tv[45] = tablesLabelArmourItems;
		tv[46] = tablesLabelArmourPlatings;
		tv[47] = tablesLabelClothes;
		tv[48] = tablesLabelMiscs;
		tv[49] = tablesLabelMissions;
		tv[50] = tablesLabelVehicles;
		
		tv[51] = tablesLabelBlueprints;
		tv[52] = tablesLabelFaps;
		tv[53] = tablesLabelMedicalEnhancers;
		tv[54] = tablesLabelExcavators;
		tv[55] = tablesLabelExcavatorEnhancers;
		tv[56] = tablesLabelFinders;
		tv[57] = tablesLabelFinderAmplifiers;
		tv[58] = tablesLabelFinderEnhancers;
		tv[59] = tablesLabelScanners;
		tv[60] = tablesLabelMaterials;
		tv[61] = tablesLabelRefining;
		tv[62] = tablesLabelLoots;
		tv[63] = tablesLabelMaturitys;
		tv[64] = tablesLabelMobLevels;
		tv[65] = tablesLabelBploots;
		tv[66] = tablesLabelBpmaterials;
		tv[67] = tablesLabelDecorations;
		tv[68] = tablesLabelFurnitures;
		tv[69] = tablesLabelLocations;
		tv[70] = tablesLabelImplants;
		tv[71] = tablesLabelSkillacts;
		tv[72] = tablesLabelSkills;
		tv[73] = tablesLabelSkillranks;
		tv[74] = tablesLabelVus;
		tv[75] = tablesLabelStorages;

		// Both calls come after setContentView, because setListeners looks up the buttons in the
		// inflated layout.
		initThreading();
		setListeners();
	}
	
	@Override
	public void onStart() {
		super.onStart();  // Always call the superclass method first
		// Running the queries in onStart rather than onCreate refreshes the counts each time the
		// activity becomes visible again, such as after returning from Preferences.
		loadPage();
		// These locals shadow the appData and db fields, so this block opens and closes its own
		// connection and leaves the fields as loadPage set them.
		AppData appData = new AppData(this);
		SQLiteDatabase db = appData.getWritableDatabase();

		 String[] testa = {"xxx"};
	    // The selection argument fills the ? placeholder, so the value is bound by SQLite and not
	    // pasted into the SQL text.
	    Cursor cursor = db.query("FINDER_AMPLIFIERS",new String[]{"Source"},"Name = ?" ,testa,null,null,null);
		
	    while (cursor.moveToNext()) {
	        cursor.getString(0);
	    }

		cursor.close();
		db.close();
	}
	
	private void loadPage() {
		
		// Table names in the same order as tv slots 0 to 36. Inserting or moving a name here means
		// moving the matching tv assignment too.
		String[] tables = {"CREATURES", "WEAPONS","WEAPON_ATTACHMENTS", 
				"WEAPON_ENHANCERS", "TOOLS", "ARMOUR", "ARMOUR_ENHANCERS","ARMOUR_ITEM",
				"ARMOUR_PLATING","CLOTHES", "MISCS",  "MISSIONS", "VEHICLES", 
				
			    "BLUEPRINTS", "FAPS", "MEDICAL_ENHANCERS", "EXCAVATORS",
				 "EXCAVATOR_ENHANCERS", "FINDERS", "FINDER_AMPLIFIERS", "FINDER_ENHANCERS",
				 "SCANNERS", "MATERIALS", "REFINING", "LOOTS",
			    "MATURITYS", "MOB_LEVEL", "BPLOOT", "BPMATERIAL",
			     "DECORATIONS", "FURNITURES", "LOCATIONS", "IMPLANTS", 
			    "SKILLACTS", "SKILLS", "SKILLRANKS", "VUS" 
					};

		appData = new AppData(this);
		db = appData.getWritableDatabase();
		
		// The bound 37 equals the number of table names. Slot 37 of tv, the storage count, is
		// therefore not written by this loop.
		for (int c=0; c<37; c++) {
				// With no selection or grouping, count(1) yields exactly one row with one column.
				// getString(0) returns that integer as text, for example "125".
				Cursor cursor = db.query(tables[c], new String [] 
					{"count(1) as NUM"},null,null,null,null,null);
			// An exception while reading the cursor shows a toast and the loop moves on to the
			// next table. An error thrown by db.query itself, such as for a missing table, happens
			// before this try and leaves loadPage.
			try {
				while (cursor.moveToNext()) {
					tv[c].setText(cursor.getString(0));		
				}
			} catch (Exception e) {
				Toast.makeText(this, "Exception running query for Finder " + e.toString(),
						Toast.LENGTH_LONG).show();
			} finally {
				// Each table's cursor is closed before the next query, whether or not reading it
				// failed.
				cursor.close();
			}
		}
		// Closed once after all 37 queries. The db field keeps a reference to this closed database
		// until the next loadPage.
		db.close();
	}

	/**
	 * Each button gets both listeners. Because onTouch returns false, the touch is not consumed
	 * and the click still reaches onClick after the image swap.
	 */
	private void setListeners() {  
        zoomInButton = (ImageButton) findViewById(R.id.text_larger_button);
        zoomOutButton = (ImageButton) findViewById(R.id.text_smaller_button);
        preferencesButton = (ImageButton) findViewById(R.id.preferences_button);
        homeButton = (ImageButton) findViewById(R.id.home_button);
        zoomInButton.setOnClickListener(this);
        zoomInButton.setOnTouchListener(this);
        zoomOutButton.setOnClickListener(this);
        zoomOutButton.setOnTouchListener(this);
        preferencesButton.setOnClickListener(this);
        preferencesButton.setOnTouchListener(this);
        homeButton.setOnClickListener(this);
        homeButton.setOnTouchListener(this);
	}

	private void initThreading() {
		// The no-argument constructor binds the handler to the calling thread's looper, which is
		// the main thread when called from onCreate.
		guiThread = new Handler();
		updateTask = new Runnable() {
			@Override
			public void run() {
				guiSetList("initial",null);
			}
		};
	}

	  /**
	   * Zoom buttons resize every view in tv. The preferences and home buttons each start an
	   * activity and leave this one on the back stack.
	   */
	  public void onClick(final View v) {

		    switch (v.getId()) {
		    case R.id.text_larger_button: {
		    	// The new size comes from tv[0] alone, in pixels. Every view is set to that value
		    	// plus 2, which also evens out views that started at different sizes. For example,
		    	// if tv[0] is 30 px, all 76 views become 32 px.
		    	float size = tv[0].getTextSize();
		    	for (int x=0; x < tv.length; x++) {
		    		setTextSize(tv[x], size + 2);
		    	}
		    	break;
		    }
		    case R.id.text_smaller_button: {
		    	float size = tv[0].getTextSize();
		    	// Shrinking happens only while tv[0] is above 4 px. From 6 px the views go to 4 px
		    	// and stop there. From 5 px they go to 3 px, and no further shrink is allowed.
		    	if (size > (float) 4) {
		    		for (int x=0; x < tv.length; x++) {
		    			setTextSize(tv[x], size - 2);
		    		} 
		    	}
		    	break;
		    }
		    case R.id.preferences_button: {
		        Intent intent1 = new Intent(this, Preferences.class);
		        startActivity(intent1);
		        break;
		    }
		    case R.id.home_button: {

		    	Intent intent = new Intent(this, EUinfoActivity.class);
		    	startActivity(intent);
		    	break;
		    }
		    }
	  }
	  
	  /**
	   * The pixel unit matches what getTextSize returns, so adding or subtracting 2 changes the
	   * size by exactly 2 px with no density scaling.
	   */
	  private void setTextSize(final TextView tv, float size) {
		    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		    // Runs once per view, so one zoom click commits 76 times. Each commit writes the same
		    // value, and textSize ends up holding the new size.
		    SharedPreferences mySettings = getSharedPreferences("userSettings", MODE_PRIVATE);
			SharedPreferences.Editor editor = mySettings.edit();
			editor.putFloat("textSize", size);
			// commit writes synchronously on the calling thread, here the UI thread, before
			// returning.
			editor.commit();
		  
	  }

	  /**
	   * The work is posted through guiThread so the image view is touched only on the UI thread.
	   * Only the value "setpic" changes the item_image view, setting drawable b. Any other
	   * non-null value, such as "initial", finds the view and changes nothing.
	   */
	  private void guiSetList(final String list, final BitmapDrawable b) {
		    this.guiThread.post(new Runnable() {
		            @Override
		            public void run() {
		            	if (list != null) {
		            		ImageView iView = (ImageView) findViewById(R.id.item_image);
		            		if (list.equals("setpic")) { 
		            			iView.setImageDrawable(b);
		            		}
		            	}
		            }
		    });
		  }
		/**
		 * On press, the touched button shows its selected drawable, and on release its normal one
		 * is restored. The home button has no case here, so its image never changes.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
	            // change view
				switch (v.getId()) {
				case R.id.text_smaller_button: {
					this.zoomOutButton.setImageResource(R.drawable.ic_menu_mooz_selected);
					break;
				}
				case R.id.text_larger_button: {
					this.zoomInButton.setImageResource(R.drawable.ic_menu_zoom_selected);
					break;
				}
				case R.id.preferences_button: {
					this.preferencesButton.setImageResource(R.drawable.ic_menu_preferences_selected);
					break;
				}

				}
	            break;
			}  
			case MotionEvent.ACTION_UP: {
	            // reset image etc
				switch (v.getId()) {
				case R.id.text_smaller_button: {
					this.zoomOutButton.setImageResource(R.drawable.ic_menu_mooz);
					break;
				}
				case R.id.text_larger_button: {
					this.zoomInButton.setImageResource(R.drawable.ic_menu_zoom);
					break;
				}
				case R.id.preferences_button: {
					this.preferencesButton.setImageResource(R.drawable.ic_menu_preferences);
					break;
				}
				}
		        
	            break;
			}  
			}
			// Returning false lets the same touch go on to normal click handling, so onClick still
			// fires after the image swap.
			return false;
		}
}
