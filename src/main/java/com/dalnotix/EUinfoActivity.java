package com.dalnotix;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.dalnotix.util.SimpleEula;

import java.io.File;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements both listener interfaces so that one instance serves every menu button: onClick
 * routes each button to its screen, and onTouch only changes the preferences button's image while
 * it is held down. The state shared across calls lives in the fields below and in the preferences
 * file that the three repair passes read and write.
 */
public class EUinfoActivity extends Activity implements View.OnClickListener, 
		View.OnTouchListener
{
    // Public key of the app for the licensing library
    private static final String BASE64_PUBLIC_KEY = 
    		"YOUR_BASE64_PUBLIC_KEY";
    // Salt used by the obfuscator of the licensing policy
    private static final byte[] SALT = 
    { 
    	// Placeholder, replace with 20 random bytes
    	0, 0, 0, 0, 
    	0, 0, 0, 0, 
    	0, 0, 0, 0, 
    	0, 0, 0, 0, 
    	0, 0, 0, 0 
    };
       
    // Appended to the device id to build the obfuscator password
    private final static String USER_VERIFICATION = "YOUR_DEVICE_ID_SALT";
    /**
     * Log tag for the debug lines written when a repair step throws; those failures are logged and
     * then passed over, and the user is never told about them.
     */
    private final static String TAG = "EUinfoActivity";

    /**
     * Kept as a field because onTouch swaps this button's drawable on press and release, while the
     * same button also opens the Preferences screen through onClick.
     */
    protected ImageButton preferencesButton;
    /**
     * Built once in onCreate before any check starts; doCheck asks it for access with the shared
     * callback and onDestroy releases it, so both rely on onCreate having run first.
     */
    private LicenseChecker licenseChecker;
    /**
     * The same callback instance is passed on the first check and on every retry started from the
     * retry dialog, so it keeps no state of its own between checks.
     */
    private MyLocalLicenseCheckerCallback mLicenseCheckerCallback;
    /**
     * Written only from the Runnable in displayResult, which mHandler runs on the thread that
     * created the views.
     */
    private TextView licenceCheckStatusText;
    /**
     * Created in onCreate with no looper argument, so it binds to the thread running onCreate;
     * Runnables posted by the licence callbacks therefore run on the thread where views may be
     * changed.
     */
    private Handler mHandler;
    /**
     * Holds this same activity; the inner AsyncTasks, the licence callback and checkForRecords use
     * it to read strings, build database helpers and show toasts and dialogs.
     */
    Context context;
    
    /**
     * Sets up in a fixed order: the status text and the licence checker come first, then the
     * handler, and only then may doCheck run, because an answer from the check posts through
     * mHandler and writes to licenceCheckStatusText. The buttons are wired after that, and the
     * EULA is shown last, over the finished menu.
     */
    public void onCreate(Bundle icicle)
    {
        super.onCreate( icicle );
        context = this;
        setContentView( R.layout.main );
        
        licenceCheckStatusText = (TextView) findViewById(R.id.licence_check_status_text);
        String deviceFingerprint = Settings.Secure.getString(
        		getContentResolver(), Settings.Secure.ANDROID_ID) + 
        		USER_VERIFICATION;
        
        mLicenseCheckerCallback = new MyLocalLicenseCheckerCallback();
        
        licenseChecker = new LicenseChecker(
            this, 
            new ServerManagedPolicy(
            		this,
            		new AESObfuscator(SALT, getPackageName(), deviceFingerprint)
            ),
            // Your public licensing key.
            BASE64_PUBLIC_KEY
        );
        
        // Initialize the handler then if there is an internet connection
        // show the progress indicator of the licence check.  
        mHandler = new Handler();
        // With no active connection no check is made in this run, so neither the progress
        // indicator nor any licence dialog appears and the menu stays fully usable.
        if (isNetworkAvailable())
        {
        	// Must come after the handler is created, since a licence answer may arrive soon after
        	// and posts its UI work through mHandler.
        	doCheck();
        }
        
        // Make sure the app directory exists on external storage
        new File( Environment.getExternalStorageDirectory() + "/EUinfo/" ).mkdirs();
        
        // Set up the buttons initially.
        findViewById(R.id.creatures_button).setOnClickListener( this );
        // Every button here shares this activity as its listener, and onClick tells them apart
        // only by view id; a button added to the layout needs both a line here and a case in
        // onClick before a tap does anything.
        findViewById(R.id.tools_button).setOnClickListener( this );
        findViewById(R.id.weapons_button).setOnClickListener( this );
        findViewById(R.id.blueprints_button).setOnClickListener( this );
        findViewById(R.id.vehicles_button).setOnClickListener( this );
        findViewById(R.id.armour_button).setOnClickListener( this );
        findViewById(R.id.missions_button).setOnClickListener( this );
        findViewById(R.id.materials_button).setOnClickListener( this );
        findViewById(R.id.furniture_button).setOnClickListener( this );
        findViewById(R.id.instances_button).setOnClickListener( this );
        
        // The two skill buttons are checked in onClick against a single table each, SKILLS or
        // SKILLRANKS, with no second list of tables to probe or create.
        findViewById(R.id.skills_button).setOnClickListener( this );
        findViewById(R.id.skill_ranks_button).setOnClickListener( this );
        
        // Refresh and the finders button open their screens in onClick without any row count, so
        // they work even while every table is empty.
        findViewById(R.id.refresh_button).setOnClickListener( this );
        findViewById(R.id.find_the_finders_button).setOnClickListener( this );
        // Looked up and stored so onTouch can change its image; unlike the other buttons it gets a
        // touch listener as well as the click listener.
        preferencesButton = (ImageButton) findViewById( 
        		R.id.preferences_button );
        preferencesButton.setOnClickListener( this );
        // onTouch returns false, so the touch is not consumed and the click listener set on the
        // line above still fires when the finger is lifted.
        preferencesButton.setOnTouchListener( this );
        
        // Show the EULA
        new SimpleEula( this ).show();
    }
    
    /**
     * Runs on every start, including each return from another screen, so the three loader tasks
     * are started again each time the menu comes back into view.
     */
    public void onStart()
    {
    	super.onStart();
    	
    	// Load the skill ranks, skill acts and skills data in the background
		new skillRanksSetupFromXmlTask().execute();
		// The three tasks are separate AsyncTask instances started one after another; execute does
		// not promise they run in parallel, and nothing here waits for them or reads their
		// results.
		new skillActsSetupFromXmlTask().execute();
		new skillsSetupFromXmlTask().execute();
    }
    
    /**
     * The back key only moves the task back (see onKeyDown), so this runs when the activity is
     * finished, for example from the quit button of a licence dialog, or when the system destroys
     * it.
     */
    protected void onDestroy() 
    {
        super.onDestroy();
        // Lets the licence checker drop its connection to the licensing service so that connection
        // is not held after the activity is gone.
        licenseChecker.onDestroy(); // Clear resources from memory
    }
    
    
    /* ------------------------------------------------------------------------
     * Responds to clicks on buttons launching the requested activity after a 
     * check to ensure there is data available else if there is no records 
     * stored in the tables required for the activity, a notifiction is displayed 
     * that no data is available.
     * ------------------------------------------------------------------------
     * 
     * (non-Javadoc)
     * 
     * @see android.view.View.OnClickListener#onClick(android.view.View) 
     */
    public void onClick( View v )
    {
    	// Call cleanup rountines on creature data
    	fixCreaturesAndMaterialsData();
    	
    	// Call cleanup routines on location data
    	fixLocationsData();
    	
    	// Call cleanup routines on mission data
    	fixMissionsData();
    	
    	// Launch the activity relevant to the button clicked on the main activity layout
        Intent intent;
        // The three repair passes above run on every click, whichever button was pressed, so their
        // once-only steps are done before any count below. Each list case then hands
        // checkForRecords the tables whose rows are summed and a second list that is only probed
        // so missing tables get created; a screen starts only on a true result, and on false the
        // dialog inside checkForRecords is the whole response.
        switch ( v.getId() )
        {
	        // Main listing buttons	        
	        case R.id.creatures_button: 
	        	
	        	// Check if there is data to show and set notification messages if needed
	        	 if ( checkForRecords(
	        			 new String[]{"CREATURES"}, 
	        			 new String[]{
	        					 "ARMOUR_ENHANCERS",
	        					 "BPMATERIAL",
	        					 "DECORATIONS",
	        					 "EXCAVATOR_ENHANCERS", 
	        					 "FINDER_ENHANCERS",
	        					 "FURNITURES",
	        					 "LOCATIONS",
	        					 "MEDICAL_ENHANCERS", 
	        					 "MISCS",
	        					 "MOB_LEVEL",
	        					 "REFINING",
	        					 "WEAPON_ENHANCERS"
	        					 ,
	        					 "IMPLANTS"
	        					 },
	        			 R.string.no_data_creatures) )
	             {
	        		 // CREATURES is the only counted table here; the thirteen others, from
	        		 // ARMOUR_ENHANCERS to IMPLANTS, are only probed, so ListCreatures finds them
	        		 // present even when they are empty.
	        		 intent = new Intent( this, ListCreatures.class );
	        		 startActivity( intent );
	             }
	            break;
	            
	        // The five tool tables are summed, so any one of them holding rows is enough: with
	        // TOOLS, FAPS and EXCAVATORS at 0, FINDERS at 12 and SCANNERS missing, the total is
	        // 12, SCANNERS is created empty on the way, and ListTools opens.
	        case R.id.tools_button:
	        	
		    	// Check if there is data to show and set notification messages if needed
		       	 if (checkForRecords(
		       			 new String[]{
		       					 "TOOLS",
		       					 "FAPS",
		       					 "EXCAVATORS",
		       					 "FINDERS",
		       					 "SCANNERS",	
		       			 		}, 
		       			new String[]{
	    					 	"ARMOUR_ENHANCERS",
				       			"DECORATIONS",
				       			"EXCAVATOR_ENHANCERS",
				       			"FINDER_ENHANCERS",
				       			"FURNITURES",
				       			"LOCATIONS",
				       			"MEDICAL_ENHANCERS",
				       			"REFINING",
	       		 				"WEAPON_ENHANCERS"
	       		 				,
	       		 				"IMPLANTS"
	       		 				},
		       			 R.string.no_data_tools) )
		            {
		        		 intent = new Intent( this, ListTools.class );
		        		 startActivity( intent );
		            }
	            break;
	            
	        // REFINING is in both lists, so it is counted and also probed; a database with
	        // refining rows but no WEAPONS rows still opens ListWeapons, because only the sum of
	        // the counted tables matters.
	        case R.id.weapons_button: 
	
		    	// Check if there is data to show and set notification messages if needed
	        	if ( checkForRecords(
	        			 new String[]{
	        					 "WEAPONS",
	        					 "REFINING"
	        			 },
	        			 new String[] {
	        					 "ARMOUR_ENHANCERS",
	        					 "DECORATIONS",
	        					 "EXCAVATOR_ENHANCERS",
	        					 "FINDER_ENHANCERS",
	        					 "FURNITURES",
	        					 "LOCATIONS",
	        					 "MEDICAL_ENHANCERS", 
	        					 "MISCS",
	        					 "REFINING",
	        					 "WEAPON_ENHANCERS"
	        					 ,
	        					 "WEAPON_ATTACHMENTS"
	        					 ,
	        					 "IMPLANTS"
	        					 },
	        			 R.string.no_data_weapons) )
	        	{
	        		intent = new Intent( this, ListWeapons.class );
	        		startActivity( intent );
	        	}
	        	break;
	        	
	        // BLUEPRINTS alone decides whether the screen opens; BPLOOT and BPMATERIAL are among
	        // the probed tables, and checkForRecords can create those two only in its second loop.
	        case R.id.blueprints_button: 
				
	    		// Check if there is data to show and set notification messages if needed
	        	if ( checkForRecords(
	        			new String[]{"BLUEPRINTS" },
	        			new String[]{
						      "ARMOUR_ENHANCERS",
						      "BPLOOT",
						      "BPMATERIAL",
						      "DECORATIONS",
						      "EXCAVATOR_ENHANCERS",
						      "FINDER_ENHANCERS",
						      "FURNITURES",
						      "LOCATIONS",
						      "MEDICAL_ENHANCERS",
						      "REFINING",
						      "WEAPON_ENHANCERS"
						      ,
						      "IMPLANTS"						      
	        			 },
	        			 R.string.no_data_blueprints) )
	        	{
	        		intent = new Intent( this, ListBlueprints.class );
	        		startActivity( intent );
	        	}
	        	break;
	        	
	        // VEHICLES alone is counted here, and the ten probed tables are the same ten the tools
	        // button probes.
	        case R.id.vehicles_button:
	
	        	// Check if there is data to show and set notification messages if needed
	        	if( checkForRecords(
	        			new String[]{ "VEHICLES" },
	        			new String[]{
      					 	"ARMOUR_ENHANCERS",
			       			"DECORATIONS",
			       			"EXCAVATOR_ENHANCERS",
			       			"FINDER_ENHANCERS",
			       			"FURNITURES",
			       			"LOCATIONS",
			       			"MEDICAL_ENHANCERS",
			       			"REFINING",
      		 				"WEAPON_ENHANCERS"
      		 				,
      		 				"IMPLANTS"	        			 		
	        			},
	        		R.string.no_data_vehicles) )
	        	{
	        		intent = new Intent( this, ListVehicles.class );
	        		startActivity( intent );
	        	}
	        	break;
	        	
	        // ARMOUR, CLOTHES and ARMOUR_ITEM are summed, so rows in CLOTHES alone open the list;
	        // ARMOUR_PLATING is probed by this button and by no other case.
	        case R.id.armour_button:

	        	// Check if there is data to show and set notification messages if needed
	        	if ( checkForRecords(
	        			new String[]{
	        					 "ARMOUR",
	        					 "CLOTHES",
	        					 "ARMOUR_ITEM"
	        			},
	        			new String[]{
	        				     "ARMOUR_ENHANCERS",
	        				     "ARMOUR_PLATING",
	        				     "DECORATIONS",
	        				     "EXCAVATOR_ENHANCERS",
	        				     "FINDER_ENHANCERS",
	        				     "FURNITURES",
	        				     "LOCATIONS",
	        				     "MEDICAL_ENHANCERS",
	        				     "REFINING",
	        				     "WEAPON_ENHANCERS"
	        				     ,
	        				     "IMPLANTS"
	        				     },
	        			R.string.no_data_wearables) )
	        	{
	        		intent = new Intent( this, ListArmoursAndClothes.class );
	        		startActivity( intent );
	        	}
	        	break;
	            
	        // MISSIONS is counted after the mission pass has run on this same click, so rows it
	        // has just inserted are already part of the total.
	        case R.id.missions_button:
	             
	        	// Check if there is data to show and set notification messages if needed
	        	if ( checkForRecords(
	        			new String[]{
	        					 "MISSIONS"
	        			},
	        			new String[]{
	        					 "ARMOUR_ENHANCERS",
	        					 "DECORATIONS",
	        					 "EXCAVATOR_ENHANCERS",
	        					 "FINDER_ENHANCERS",
	        					 "FURNITURES",
	        					 "LOCATIONS",
	        					 "MEDICAL_ENHANCERS",
	        					 "MISCS",
	        					 "REFINING",
	        					 "WEAPON_ENHANCERS"
	        					 ,
	        					 "IMPLANTS"
	        					 },
	        			R.string.no_data_missions) )	        		
	        	{
	        		intent = new Intent( this, ListMissions.class );
	        		startActivity( intent );
	        	}
	        	break;
	            
	        // MATERIALS is counted after the third creature pass may have deleted its Socket and
	        // Tier component rows on this same click, so the total already reflects those
	        // removals.
	        case R.id.materials_button: 
	
	        	// Check if there is data to show and set notification messages if needed
	        	if ( checkForRecords(
	        			new String[]{
	        					 "MATERIALS",
	        			},
	        			new String[]{
	        					 "ARMOUR_ENHANCERS",
	        					 "BPMATERIAL",
	        					 "DECORATIONS",
	        					 "EXCAVATOR_ENHANCERS",
	        					 "FINDER_ENHANCERS",
	        					 "FURNITURES",
	        					 "LOCATIONS",
	        					 "MEDICAL_ENHANCERS",
	        					 "REFINING",
	        					 "WEAPON_ENHANCERS"
	        					 ,
	        					 "IMPLANTS"
	        					 },
	        			 R.string.no_data_materials) )
	        	{
	        		intent = new Intent( this, ListMaterials.class );
	        		startActivity( intent );
	        	}
	        	break;
	            
	        // DECORATIONS and FURNITURES are summed for this screen, so neither appears in its
	        // probed list; rows in either one are enough to open the list.
	        case R.id.furniture_button:

	           	// Check if there is data to show and set notification messages if needed
	        	if ( checkForRecords(
	        			new String[]{
	        					 "DECORATIONS",
	        					 "FURNITURES"
	        			},
	        			new String[]{
	        					 "ARMOUR_ENHANCERS",
	        					 "BPMATERIAL",
	        					 "EXCAVATOR_ENHANCERS",
	        					 "FINDER_ENHANCERS",
	        					 "LOCATIONS",
	        					 "MEDICAL_ENHANCERS",
	        					 "REFINING",
	        					 "WEAPON_ENHANCERS"
	        					 ,
	        					 "IMPLANTS"
	        					 },
	        			 R.string.no_data_furniture) )
	        	{
	        		intent = new Intent( this, ListDecorationsAndFurniture.class );
	        		startActivity( intent );
	        	}
	        	break;
	
	        // A null second array skips the probing loop entirely; only SKILLRANKS is counted, and
	        // if it is missing it is created empty, which gives a count of 0 and the no-data
	        // dialog.
	        case R.id.skill_ranks_button:

	           	// Check if there is data to show and set notification messages if needed
	        	if ( checkForRecords(
	        			new String[]{ "SKILLRANKS" },
	        			null,
	        			 R.string.no_data_skill_ranks) )
	        	{
	        		intent = new Intent( this, ListSkillRanks.class );
	        		startActivity( intent );
	        	}
	        	break;
	
	        // SKILLS has no creation branch in checkForRecords, so when that table is missing the
	        // query fails, nothing is created, the count stays 0 and the no-data dialog is shown.
	        case R.id.skills_button: 
	
	           	// Check if there is data to show and set notification messages if needed
	        	if ( checkForRecords(new String[]{ "SKILLS" }, null,
	        			 R.string.no_data_skills) )
	        	{
	        		intent = new Intent( this, ListSkills.class );
	        		startActivity( intent );
	        	}
	        	break;
	
	        // Counts the same CREATURES table as the creatures button and probes the same tables
	        // except MISCS, but opens ListInstances and uses its own no-data text.
	        case R.id.instances_button:

	           	// Check if there is data to show and set notification messages if needed
	        	if ( checkForRecords(
	        			new String[]{
	        					 "CREATURES"
	        			},
	        			new String[]{
	        					 "ARMOUR_ENHANCERS",
	        					 "BPMATERIAL",
	        					 "DECORATIONS",
	        					 "EXCAVATOR_ENHANCERS",
	        					 "FINDER_ENHANCERS",
	        					 "FURNITURES",
	        					 "LOCATIONS",
	        					 "MEDICAL_ENHANCERS",
	        					 "MOB_LEVEL",
	        					 "REFINING",
	        					 "WEAPON_ENHANCERS"
	        					 ,
	        					 "IMPLANTS"
	        					 },
	        			 R.string.no_data_instances) )
	           	{
		           	intent = new Intent( this, ListInstances.class );
		           	startActivity( intent );
	           	}
	        	break;
	            
	        // Other buttons/activities
	        case R.id.refresh_button: 
	        	
	        	// Opens the update screen with no row check, so it stays reachable while every
	        	// table is still empty.
	        	intent = new Intent( this, UpdatesControlActivity.class );
	        	startActivity( intent );    
	        	break;
	        	
	        // Opened unconditionally, like the refresh and preferences buttons.
	        case R.id.find_the_finders_button:

		        // Launch the 'Find The Finders' activity 
		       	intent = new Intent( this, AboutFindTheFindersApp.class );
		       	startActivity( intent );
		       	break;
		       	
	        // By the time this click arrives, onTouch has already seen the release and set the
	        // normal image back.
	        case R.id.preferences_button: 
	        	
	        	// Launch the Preferences activity to allow user changes to be made
	            intent = new Intent( this, Preferences.class );
	            startActivity( intent );
	            break;
        }
    }
    
    /**
     * Counts the records of the tables an activity needs and shows a 
     * notification if none of them holds any data. Tables that do not exist 
     * yet, in either argument list, are created empty.
     * 
     * @param tables String array containing the tables whose records are
     * counted
     * @param altTables String array containing further tables the activity
     * uses, only checked for existence; may be null
     * @param stringId Resource id of the string to be used as the 'no data'
     * message if empty tables are found
     * @return TRUE if data is found in any of the tables, FALSE otherwise
     */
    private boolean checkForRecords(String[] tables, String[] altTables, int stringId)
    {
    	// Reset for every table inside the first loop and decided for real only after both loops,
    	// from numRecords, so nothing set inside the loop reaches the return.
    	boolean result = false;
    	// COUNT(1) returns a single row whose column 0 holds the table's row count, aliased NUM;
    	// the same projection is reused by the probe loop.
    	String[] projection = { "COUNT(1) AS NUM" };
    	// All three strings are read up front even when data exists; the dialog's text is the
    	// stringId message, a space, then the first-download text.
    	String firstDownloadData = context.getString( R.string.first_download_data );
    	String noData = context.getString(R.string.no_data);
    	String message =  context.getString(stringId);
    	
    	// Running total over every counted table; a table that is missing or fails to query adds
    	// 0.
    	int numRecords = 0;
    	
    	// A fresh helper for each call; tables are created through it and its handle, which is why
    	// the handle is writable although the counts only read.
    	AppData appDataCheck = new AppData( context );
		SQLiteDatabase db = appDataCheck.getWritableDatabase();

		// Loop through the list of tables checking each for records
		for (int i = 0; i < tables.length ; i++)
		{  	
			// Assume no data is present
			result = false;

			try
			{
				// Check for records, take the count value from the query result
				Cursor c;
				int numReturned = 0;
				// Throws SQLiteException when the table does not exist, which is the case the
				// catch below handles, so the query doubles as an existence test.
				c = db.query( tables[i], projection, null, null, null, null, null );
				// COUNT yields exactly one row, so the loop runs once and numReturned ends as that
				// count; an empty cursor would leave it at 0.
				while ( c.moveToNext() )
				{
					numReturned = c.getInt( 0 );
				}
				// Example: CREATURES with 250 rows adds 250 here; in the tools case TOOLS at 0
				// plus FINDERS at 12 leaves numRecords at 12.
				numRecords += numReturned;
				
				// Closed only on the success path; when the query throws there is no cursor to
				// close.
				c.close();
            }
            catch (SQLiteException e) 
            {
           	 	String checkError = e.toString();
           	 	// The exception text is searched for "no such table"; any other SQLite error is
           	 	// swallowed as well, and that table simply adds nothing to the count.
           	 	if (checkError.contains("no such table") )
           	 	{
           	 		// The table specified may not be set up if this is the initial app run 
           	 		// so set it up now
           	 		if (tables[i].equals( "ARMOUR" ) )
                    {
           	 			// The branches below are separate ifs tried in turn; at most one name
           	 			// matches, and the created table starts empty, so it still adds 0 to this
           	 			// call's total. A name with no branch here, such as SKILLS, stays missing.
           	 			appDataCheck.createArmourTable(db);               
                    }
                    // ARMOUR_ENHANCERS, the other enhancer tables, LOCATIONS, MISCS and IMPLANTS
                    // have branches in this loop too, although no case in onClick passes them as
                    // counted tables.
                    if (tables[i].equals( "ARMOUR_ENHANCERS" ) )
                    {
                    	appDataCheck.createArmourEnhancersTable(db);
                    }
                    if (tables[i].equals( "ARMOUR_ITEM" ) )
                    {
                    	appDataCheck.createArmourItemsTable(db);
                    }
                    if (tables[i].equals( "ARMOUR_PLATING" ) )
                    {
                    	appDataCheck.createArmourPlatingsTable(db);
                    }                    
                    if (tables[i].equals( "BLUEPRINTS" ) )
                    {
                    	appDataCheck.createBlueprintsTable(db);
                    }
                    if (tables[i].equals( "CLOTHES" ) )
                    {
                    	appDataCheck.createClothesTable(db);
                    }
                    if (tables[i].equals( "CREATURES" ) )
                    {
                    	appDataCheck.createCreaturesTable(db);
                    }
                    if (tables[i].equals( "DECORATIONS" ) )
                    {
                    	appDataCheck.createDecorationsTable(db);
                    }
                    if (tables[i].equals( "EXCAVATORS" ) )
                    {
                    	appDataCheck.createExcavatorTable(db);
                    }
                    if (tables[i].equals( "EXCAVATOR_ENHANCERS" ) )
                    {
                    	appDataCheck.createExcavatorEnhancersTable(db);
                    }
                    if (tables[i].equals( "FAPS" ) )
                    {
                    	appDataCheck.createFapTable(db);
                    }
                    if (tables[i].equals( "FINDERS" ) )
                    {
                    	appDataCheck.createFindersTable(db);
                    }
                    if (tables[i].equals( "FINDER_ENHANCERS" ) )
                    {
                    	appDataCheck.createFinderEnhancersTable(db);
                    }
                    if (tables[i].equals( "FURNITURES" ) )
                    {
                    	appDataCheck.createFurnituresTable(db);
                    }
                    if (tables[i].equals( "MATERIALS" ) )
                    {
                    	appDataCheck.createMaterialsTable(db);
                    }
                    if (tables[i].equals( "IMPLANTS" ) )
                    {
                    	appDataCheck.createImplantsTable(db);
                    }
                    if (tables[i].equals( "LOCATIONS" ) )
                    {
                    	appDataCheck.createLocationsTable(db);
                    }
                    if (tables[i].equals( "MEDICAL_ENHANCERS" ) )
                    {
                    	appDataCheck.createMedicalEnhancersTable(db);
                    }
                    if (tables[i].equals( "MISCS" ) )
                    {
                    	appDataCheck.createMiscsTable(db);
                    }
                    if (tables[i].equals( "MISSIONS" ) )
                    {
                    	appDataCheck.createMissionsTable(db);
                    }
                    if (tables[i].equals( "REFINING" ) )
                    {
                    	appDataCheck.createRefiningTable(db);
                    }
                    if (tables[i].equals( "SCANNERS" ) )
                    {
                    	appDataCheck.createScannersTable(db);
                    }
                    // SKILLRANKS is created here when the skill ranks button finds it missing, so
                    // that button's next click gets a count instead of this branch.
                    if (tables[i].equals( "SKILLRANKS" ) )
                    {
                    	appDataCheck.createSkillRanksTable(db);
                    }
                    if (tables[i].equals( "TOOLS" ) )
                    {
                    	appDataCheck.createToolsTable(db);
                    }
                    if (tables[i].equals( "VEHICLES" ) )
                    {
                    	appDataCheck.createVehiclesTable(db);
                    }
                    if (tables[i].equals( "WEAPONS" ) )
                    {
                    	appDataCheck.createWeaponsTable(db);
                    }
                    if (tables[i].equals( "WEAPON_ENHANCERS" ) )
                    {
                    	appDataCheck.createWeaponEnhancersTable(db);
                    }
                    if (tables[i].equals( "WEAPON_ATTACHMENTS" ) )
                    {
                    	appDataCheck.createWeaponAttachmentsTable(db);
                    }
           	 	}
            }
		}
		
		// Check the further tables the activity uses so that missing ones
		// get created
		if (altTables != null)
		{
			// Loop through the list of tables querying each one
			for (int i = 0; i < altTables.length ; i++)
			{
				// Second pass: these tables are only probed. A missing one is created empty, and
				// whatever rows the others hold never changes the result.
				try
				{
					// Query the table so that a missing one is detected
					Cursor c;
					c = db.query( altTables[i], projection, null, null, null, null, null );
					while (c.moveToNext())
					{
						// The count is read and discarded; reaching this line at all shows that
						// the table exists.
						c.getInt(0);
					}
					
					c.close();
	            }
	            catch (SQLiteException e) 
	            {
	           	 	String checkError = e.toString();
	           	 	// Same text match as in the first loop; any other SQLite error is ignored here
	           	 	// as well.
	           	 	if (checkError.contains("no such table") )
	           	 	{
	           	 		// Check each table looking for expected but missing entries and 
	           	 		// create the basic table if necessary
	           	 		if (altTables[i].equals( "ARMOUR_ENHANCERS" ) )
	                    {
	                    	appDataCheck.createArmourEnhancersTable(db);
	                    }
	                    if (altTables[i].equals( "ARMOUR_PLATING" ) )
	                    {
	                    	appDataCheck.createArmourPlatingsTable(db);
	                    }
	                    if (altTables[i].equals( "BPLOOT" ) )
	                    {
	                    	// BPLOOT is probed only by the blueprints button, so that is the one
	                    	// click that can create it.
	                    	appDataCheck.createBlueprintLootsTable(db);
	                    }
	                    if (altTables[i].equals( "BPMATERIAL" ) )
	                    {
	                    	appDataCheck.createBlueprintMaterialsTable(db);
	                    }
	                    if (altTables[i].equals( "DECORATIONS" ) )
	                    {
	                    	appDataCheck.createDecorationsTable(db);
	                    }
	                    if (altTables[i].equals( "EXCAVATOR_ENHANCERS" ) )
	                    {
	                    	appDataCheck.createExcavatorEnhancersTable(db);
	                    }
	                    if (altTables[i].equals( "FINDER_ENHANCERS" ) )
	                    {
	                    	appDataCheck.createFinderEnhancersTable(db);
	                    }
	                    if (altTables[i].equals( "FURNITURES" ) )
	                    {
	                    	appDataCheck.createFurnituresTable(db);
	                    }
	                    if (altTables[i].equals( "IMPLANTS" ) )
	                    {
	                    	appDataCheck.createImplantsTable(db);
	                    }
	                    if (altTables[i].equals( "LOCATIONS" ) )
	                    {
	                    	appDataCheck.createLocationsTable(db);
	                    }
	                    if (altTables[i].equals( "MEDICAL_ENHANCERS" ) )
	                    {
	                    	appDataCheck.createMedicalEnhancersTable(db);
	                    }
	                    if (altTables[i].equals( "MISCS" ) )
	                    {
	                    	appDataCheck.createMiscsTable(db);
	                    }
	                    if (altTables[i].equals( "MOB_LEVEL" ) )
	                    {
	                    	// MOB_LEVEL is probed by the creatures and instances buttons; the
	                    	// first and second creature passes delete maturity rows from it.
	                    	appDataCheck.createMobLevelTable(db);
	                    }
	                    if (altTables[i].equals( "REFINING" ) )
	                    {
	                    	appDataCheck.createRefiningTable(db);
	                    }
	                    if (altTables[i].equals( "WEAPON_ENHANCERS" ) )
	                    {
	                    	appDataCheck.createWeaponEnhancersTable(db);
	                    }
	                    if (altTables[i].equals( "WEAPON_ATTACHMENTS" ) )
	                    {
	                    	// WEAPON_ATTACHMENTS is probed only by the weapons button.
	                    	appDataCheck.createWeaponAttachmentsTable(db);
	                    }
	           	 	}
	            }
			}
		}
		
		// If there is no data display a notification to the user for the activity they selected
		db.close();
		
		// Counts are never negative, so this holds exactly when every counted table was empty or
		// missing.
		if ( numRecords <= 0) 
		{
			// The dialog is built on the activity's context and closes itself on OK; nothing else
			// happens on dismiss, and the caller opens no screen because the result stays false.
			AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(noData)
				.setMessage(message + " " + firstDownloadData)
				.setPositiveButton(android.R.string.ok, 
					new DialogInterface.OnClickListener() 
					{
						public void onClick( DialogInterface dialog, int which ) 
						{
							dialog.dismiss();
						}
 					})
				.create();
			// The message TextView is looked up after show(), once the dialog's layout exists, and
			// then set to text size 12.
			dialog.show();
			TextView messageText = (TextView)dialog.
				findViewById( android.R.id.message );
			messageText.setTextSize(12);
		}
		// The only place result becomes true; with a total of 0 it keeps the false set in the
		// loop, or its initial false when the table array is empty.
		if (numRecords > 0) 
		{
			result = true;
		}

    	return result;
    }
    
    /**
     * Applies one-off corrections to the creature and material data: moves
     * some creatures to other planets, removes outdated creatures and 
     * maturities, and removes components and armour enhancers named with 
     * Roman numerals. Each correction runs only once, tracked in the 
     * preferences.
     */
    private void fixCreaturesAndMaterialsData()
    {
		// Each repair pass makes its own helper and database handle and closes the handle before
		// returning, so the next pass and checkForRecords open their own.
		AppData appDataCheck = new AppData( context );
		// One private preferences file holds the done-flags of all three passes, under the keys
		// doneCreaturesUpdateN, doneLocationsUpdateN and doneMissionsUpdateN.
		SharedPreferences appPrefs = getSharedPreferences (
 	     		"EUinfoSpecialUpdates", Context.MODE_PRIVATE);
		SQLiteDatabase db;
		// Check the preference values to see if an update has already 
		// been performed previously updates are labelled 1...N when they 
		// take place
		boolean creatureUpdate1Performed = appPrefs.getBoolean (
 	     		"doneCreaturesUpdate1", false );
		boolean creatureUpdate2Performed = appPrefs.getBoolean (
 	     		"doneCreaturesUpdate2", false );
		// All three flags are read before the database opens; a block whose flag is already true
		// is skipped outright.
		boolean creatureUpdate3Performed = appPrefs.getBoolean (
 	     		"doneCreaturesUpdate3", false );

		// Initialise the database used for updating the creature data that exists
		try
		{
			// If opening the database throws SQLiteException, control jumps to the outer catch and
			// no flag is written, so every pending block runs again on the next click.
			db = appDataCheck.getWritableDatabase();

			// Only attempt a specific update once for any particular upgrade path
			if (!creatureUpdate1Performed)
			{
				// List these creatures under Planet Arkadia Underground
				ContentValues values = new ContentValues();
				// One ContentValues is reused for all six names in the loop, since each gets the
				// same new PlanetName.
				values.put( "PlanetName", "Planet Arkadia Underground" );
				String[] mobsToChange = new String[] {
					"Badger 710R",
					"Bot 2000",
					"IFN Defense Bot",
					"Navi",
					"Togolossi",
					"Wombana",
				};
				// The loop stops at the first failing update, leaving the remaining names
				// unchanged; the block's flag is still set at its end, so those names are not
				// tried again.
				for (int i = 0; i < mobsToChange.length; i++)
				{
					try
					{
						// Matches the name exactly and sets PlanetName on every row carrying it; a
						// name not present in CREATURES changes 0 rows without error.
						db.update(
								"CREATURES",
								values,
								"Name = ?",
								new String[] { 
										mobsToChange[i],
								});
					}
					catch (Exception e)
					{
						Log.d(TAG, "Error updating Creature Planet " + e.toString());
						break;
					}
				}					

				values = new ContentValues();
				// This value names both the surface and the underground in one comma-separated
				// string, and is applied to Oratan Miner only.
				values.put( "PlanetName", "Planet Arkadia, Planet Arkadia Underground" );
				mobsToChange = new String[] {
					"Oratan Miner",
				};
				for (int i = 0; i < mobsToChange.length; i++)
				{
					try
					{
						db.update(
								"CREATURES",
								values,
								"Name = ?",
								new String[] { 
										mobsToChange[i],
								});
					}
					catch (Exception e)
					{
						Log.d(TAG, "Error updating Creature Planet " + e.toString());
						break;
					}
				}
				// Remove the Combibo Brood Mother maturity
				try
				{
					// Both deletes share one try, so if the MATURITYS delete fails, MOB_LEVEL
					// keeps its Combibo Brood Mother rows for good, because the flag below is set
					// anyway.
					db.delete(
							"MATURITYS",
							"Name = ?",
							new String[] 
							{ 
									"Combibo Brood Mother",
							});
					db.delete(
							"MOB_LEVEL",
							"MaturityName = ?",
							new String[] 
							{ 
									"Combibo Brood Mother",
							});
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error removing reference to Combibo Brood Mother " + e.toString());
				}
				try
				{
					// Deletes every CREATURES row named exactly Legionnaire; rows are not looked
					// up first, and no match simply removes nothing.
					db.delete(
							"CREATURES",
							"Name = ?",
							new String[] 
							{ 
									"Legionnaire",
							});
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error removing Legionnaire " + e.toString());
				}
				// Each of the three deletes needs both columns to match, so other Vanguard
				// maturities and the Generation rows of other creatures stay.
				try
				{
					// Remove wrong maturities of the Vanguard
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName = ?",
							new String[] 
							{ 
									"Vanguard",
									"Generation 1",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName = ?",
							new String[] 
							{ 
									"Vanguard",
									"Generation 2",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName = ?",
							new String[] 
							{ 
									"Vanguard",
									"Generation 3",
							});						
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error removing reference to wrong maturites for Vanguard " + e.toString());
				}
				// In each delete below, the first ? takes the creature name and the rest take
				// maturities in order, so the placeholder count must equal the array length; one
				// failing delete abandons every later one in this try.
				try
				{
					// Remove outdated maturities of these creatures
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Arges Cyclops",
									"Slow",
									"Defender",
									"Destroyer",
									"Mighty",
									"Defiant",										
									"Angry",
							});
					// Brontes Cyclops: 1 name plus 6 maturities fill the 7 placeholders, the same
					// list as Arges Cyclops above.
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Brontes Cyclops", 
									"Slow",
									"Defender",
									"Destroyer",
									"Mighty",
									"Defiant",										
									"Angry",
							});
					// Steropes Cyclops loses four more maturities than the other cyclopes, Giant
					// to Blood Luster: 1 + 10 = 11 arguments for 11 placeholders.
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Steropes Cyclops", 
									"Slow",
									"Defender",
									"Destroyer",
									"Mighty",
									"Defiant",										
									"Angry",
									"Giant",
									"King",
									"Clan Leader",
									"Blood Luster",										
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Cyclops", 
									"Slow",
									"Defender",
									"Destroyer",
									"Mighty",
									"Defiant",										
									"Angry",
							});
					// Asterion and Achelous each supply 1 name and 10 maturities, Young through
					// Stalker, for 11 placeholders.
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Asterion", 
									"Young",
									"Mature",
									"Old",
									"Provider",
									"Leader",										
									"Dominant",
									"Alpha",
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Achelous", 
									"Young",
									"Mature",
									"Old",
									"Provider",
									"Leader",										
									"Dominant",
									"Alpha",
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					// The Brown and Grey Papoo lists name 4 maturities, so their IN list has 4
					// placeholders; Red and Yellow Papoo below add Prowler and Stalker for 6.
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?)",
							new String[] 
							{ 
									"Brown Papoo",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?)",
							new String[] 
							{ 
									"Grey Papoo",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Red Papoo",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Yellow Papoo",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Village Boar",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Mountain Boar",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Wild Boar",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Mutant Boar",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Shark",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Great White Shark",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					// Pirate Skeleton uses the longest list: 1 name and 12 ranks, Surgeon through
					// Captain, fill 13 placeholders.
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Pirate Skeleton",
									"Surgeon",
									"Striker",
									"Sea Artist",										
									"Master",
									"Gunner",										
									"Carpenter",										
									"Cabin Boy",
									"Boatswain",										
									"First Mate",										
									"Quartermaster",										
									"Captain",
							});
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error removing references to old " +
							"Ancient Greece maturities " + e.toString());
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				// Written after all the tries of the block whether or not they succeeded; commit
				// writes synchronously, so the flag is stored before the next block starts.
				editor.putBoolean ("doneCreaturesUpdate1", true);
				editor.commit();
			}
			
			// Only attempt a specific update once for any particular upgrade path
			if (!creatureUpdate2Performed)
			{
				// Remove outdated Next Island maturities
				try
				{
					// Repeats the Papoo, Boar, Shark and Pirate Skeleton deletions of the first
					// block with the same arguments; when both flags start unset, the repeats find
					// no rows and delete nothing.
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?)",
							new String[] 
							{ 
									"Brown Papoo",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?)",
							new String[] 
							{ 
									"Grey Papoo",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Red Papoo",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Yellow Papoo",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Village Boar",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Mountain Boar",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Wild Boar",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Mutant Boar",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Shark",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Great White Shark",
									"Leader",
									"Dominant",
									"Alpha",										
									"Old Alpha",
									"Prowler",										
									"Stalker",
							});
					db.delete(
							"MOB_LEVEL",
							"MobName = ? and MaturityName in (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
							new String[] 
							{ 
									"Pirate Skeleton",
									"Surgeon",
									"Striker",
									"Sea Artist",										
									"Master",
									"Gunner",										
									"Carpenter",										
									"Cabin Boy",
									"Boatswain",										
									"First Mate",										
									"Quartermaster",										
									"Captain",
							});
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error removing references to old " +
							"Next Island maturities " + e.toString());
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				editor.putBoolean ("doneCreaturesUpdate2", true);
				editor.commit();
			}
			
			// Only attempt a specific update once for any particular upgrade path
			if (!creatureUpdate3Performed)
			{
				// Old entries that use Roman numerals as levels for components and attachments
				try
				{
					// Remove the Socket and Tier components I to X from the 
					// materials, loot and blueprint material tables
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket I Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket II Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket III Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket IV Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket V Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket VI Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket VII Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket VIII Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket IX Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Socket X Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier I Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier II Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier III Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier IV Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier V Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier VI Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier VII Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier VIII Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier IX Component",
							});
					db.delete(
							"MATERIALS",
							"Name = ?",
							new String[] 
							{ 
									"Tier X Component",
							});

					// LOOTS uses a Name column like MATERIALS; if LOOTS does not exist, this first
					// delete throws and every BPMATERIAL and armour enhancer delete after it is
					// skipped.
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket I Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket II Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket III Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket IV Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket V Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket VI Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket VII Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket VIII Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket IX Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Socket X Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier I Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier II Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier III Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier IV Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier V Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier VI Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier VII Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier VIII Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier IX Component",
							});
					db.delete(
							"LOOTS",
							"Name = ?",
							new String[] 
							{ 
									"Tier X Component",
							});
					// Blueprint material rows name the component in MaterialName, so any blueprint
					// listing one of these components loses that row.
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket I Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket II Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket III Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket IV Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket V Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket VI Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket VII Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket VIII Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket IX Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Socket X Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier I Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier II Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier III Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier IV Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier V Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier VI Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier VII Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier VIII Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier IX Component",
							});
					db.delete(
							"BPMATERIAL",
							"MaterialName = ?",
							new String[] 
							{ 
									"Tier X Component",
							});
					// LIKE with a leading % accepts any prefix but nothing after the numeral:
					// 'Defense Enhancer I' matches, while 'Defense Enhancer II' does not, since
					// the pattern ends at I; SQLite's LIKE also ignores ASCII case.
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer I",
							});
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer II",
							});
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer III",
							});
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer IV",
							});
					// '% Enhancer V' likewise stops at V, so names ending in VI, VII or VIII are
					// not touched here; each of those has its own delete.
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer V",
							});
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer VI",
							});
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer VII",
							});
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer VIII",
							});
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer IX",
							});
					db.delete(
							"ARMOUR_ENHANCERS",
							"Name like ?",
							new String[] 
							{ 
									"% Enhancer X",
							});
				}
				catch (Exception e)
				{
					// Logged only; the flag below is still set, so none of these deletions is
					// tried again.
					Log.d(TAG, "Error removing references to old " +
							"Socket and Tier components and Armour Enhancers " +
							"that used Roman numerals " + e.toString());
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				// Once written, later clicks skip the whole Roman numeral block.
				editor.putBoolean ("doneCreaturesUpdate3", true);
				editor.commit();
			}
			
			// Close the database to allow other functions to access the same db if needed
			db.close();
		}
		catch (SQLiteException e)
		{
			// The database could not be used, skip the clean up
		}
    }
    
    /**
     * Applies one-off corrections to the location data: removes wrong 
     * locations, renames teleporters and adds missing mission broker and 
     * creature locations. Each correction runs only once, tracked in the 
     * preferences.
     */
    private void fixLocationsData()
    {
		// Built like the creature pass: flags from EUinfoSpecialUpdates, one database handle, and
		// blocks skipped once flagged.
		AppData appDataCheck = new AppData( context );
		SharedPreferences appPrefs = getSharedPreferences (
 	     		"EUinfoSpecialUpdates", Context.MODE_PRIVATE);
		SQLiteDatabase db;
		// Check the preference values to see if an update has already 
		// been performed previously updates are labelled 1...N when they 
		// take place
		boolean locationUpdate1Performed = appPrefs.getBoolean (
 	     		"doneLocationsUpdate1", false );
		boolean locationUpdate2Performed = appPrefs.getBoolean (
 	     		"doneLocationsUpdate2", false );
		boolean locationUpdate3Performed = appPrefs.getBoolean (
 	     		"doneLocationsUpdate3", false );
		// Four flags, one per block below, each written at the end of its block.
		boolean locationUpdate4Performed = appPrefs.getBoolean (
 	     		"doneLocationsUpdate4", false );
		// One cursor variable serves every existence query in this method; each cursor is closed
		// before the next query assigns it.
		Cursor c;

		// Initialise the database used for updating the location data that exists
		try
		{
			// As in the creature pass, a SQLiteException here leaves every flag unwritten, so the
			// pending blocks run again on the next click.
			db = appDataCheck.getWritableDatabase();

			// Only attempt a specific update once for any particular upgrade path
			if (!locationUpdate1Performed)
			{
				// Deletes Planet Cyrene rows when either bound is crossed: Lon 130000 with Lat
				// 80000 goes by the first test, Lon 140000 with Lat 82000 by the second, and Lon
				// 140000 with Lat 80000 stays.
				try
				{
					// Remove invalid locations on Planet Cyrene
					db.delete("LOCATIONS", "Continent = 'Planet Cyrene' and " +
							"(Lon < 131072 or Lat > 81920)", null);					
				}
				catch (Exception e)
				{
					// Ignore failures of this clean up
				}
				// On Next Island both tests must hold: Lon 140000 with Lat 89000 is removed, while
				// Lon 140000 with Lat 91000 stays.
				try
				{
					// Remove invalid locations in this area of Next Island
					db.delete("LOCATIONS", "Continent = 'Next Island' and " +
							"Lon > 139264 and Lat < 90112", null);
				}
				catch (Exception e)
				{
					// Ignore failures of this clean up
				}
				// These deletes match continent, exact coordinates and the full name, so a Foul
				// row at any other spot is kept.
				try 
				{
					// Remove wrong Foul locations
					db.delete("LOCATIONS", "Continent = 'Calypso' and " +
							"Lon = 71303 and Lat = 69850 and " +
							"Name = 'Foul Young to Gatherer'", null);
					
					// The second Foul row is removed only if it lies exactly at 68500/69000; it
					// shares the try with the first, so it is skipped if that one throws.
					db.delete("LOCATIONS", "Continent = 'Calypso' and " +
							"Lon = 68500 and Lat = 69000 and " +
							"Name = 'Foul Young to Scavenger'", null);
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error deleting Fouls from near Eos and Notus, on Calypso " + e.toString());
				}
				try 
				{
					// Same exact match on continent, coordinates and name; a Faucervix row one
					// unit away is kept.
					db.delete("LOCATIONS", 
							"Continent = 'Calypso' and " +
							"Lon = 70300 and Lat = 69360 and " +
							"Name = 'Faucervix Young to Prowler'", null);
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error deleting Faucervix from near Eos, on Calypso " + e.toString());
				}				
				try 
				{
					db.delete("LOCATIONS", 
							"Continent = 'Calypso' and " +
							"Lon = 21600 and Lat = 39600 and " +
							"Name = 'Falxangius Young to Mature'", null);					
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error deleting Falxangius from Amethera LA05, on Calypso " + e.toString());
				}
				try 
				{
					db.delete("LOCATIONS", 
							"Continent = 'Calypso' and " +
							"Lon = 31100 and Lat = 36800 and " +
							"Name = 'Oculus Young to Mature'", null);

				}
				catch (Exception e)
				{
					Log.d(TAG, "Error deleting Oculus in Amethera LA04, on Calypso " + e.toString());
				}
				// The continent string 'Next Island (Ancient Greece)' must match the stored value
				// exactly for these deletes to find anything.
				try 
				{
					// Mount Olympus Basecamp
					db.delete("LOCATIONS", 
							"Continent = 'Next Island (Ancient Greece)' and " +
							"Lon = 34912 and Lat = 22076 and " +
							"Name = 'Brontes Cyclops Slow to Mighty'", null);
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error deleting Brontes Cyclops from near " +
							"Mount Olympus Basecamp, " +
							"on Ancient Greece " + e.toString());
				}
				// Three deletes in one try; a throw in the first leaves the other two Steropes
				// rows in place.
				try 
				{
					// Remove old Steropes Cyclops maturity locations
					db.delete("LOCATIONS", 
							"Continent = 'Next Island (Ancient Greece)' and " +
							"Lon = 33932 and Lat = 22072 and " +
							"Name = 'Steropes Cyclops Slow to Mighty'", null);
					db.delete("LOCATIONS", 
							"Continent = 'Next Island (Ancient Greece)' and " +
							"Lon = 39168 and Lat = 22608 and " +
							"Name = 'Steropes Cyclops Defender to Angry'", null);
					db.delete("LOCATIONS", 
							"Continent = 'Next Island (Ancient Greece)' and " +
							"Lon = 39328 and Lat = 21956 and " +
							"Name = 'Steropes Cyclops Angry to King'", null);
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error deleting old Steropes Cyclops maturity locations, " +
							"on Ancient Greece " + e.toString());
				}
				// Removes one Arges Cyclops row at a single exact position; other rows with that
				// name stay.
				try 
				{
					// Remove an old Arges Cyclops maturity location
					db.delete("LOCATIONS", 
							"Continent = 'Next Island (Ancient Greece)' and " +
							"Lon = 35696 and Lat = 22064 and " +
							"Name = 'Arges Cyclops Slow to Mighty'", null);
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error deleting old Arges Cyclops maturity locations, " +
							"on Ancient Greece " + e.toString());
				}
				
				// Renames apply to every LOCATIONS row with the old name on any continent, and
				// each ContentValues carries only the Name column, so all other fields stay.
				try
				{
					// Rename these teleporters on Calypso
					ContentValues values = new ContentValues();
					values.put( "Name", "Lorfat's Prize" );
					db.update(
							"LOCATIONS",
							values,
							"Name = ?",
							new String[] { "Timbesha" });
					values = new ContentValues();
					values.put( "Name", "Zonnestraaltje" );
					db.update(
							"LOCATIONS",
							values,
							"Name = ?",
							new String[] { "Miwak" });
					values = new ContentValues();
					values.put( "Name", "Angelica's Paradise" );
					db.update(
							"LOCATIONS",
							values,
							"Name = ?",
							new String[] { "Atami's Paradise" });
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error updating TP names for Timbesha, Miwak and Atami's Paradise on Calypso " + e.toString());
				}
				try
				{
					// Add the location of the mission broker Liason Atwell
					String[][] missionBrokerLocations = {
		    				// Continent, TypeName, Lon, Lat, Name
		    				{"Calypso",
							"Mission Broker",
		    				"68500",
		    				"87960",
		    				"Liason Atwell"},
					};					
					// Broker rows are laid out Continent, TypeName, Lon, Lat, Name, so the lookup
					// passes indexes 4, 2 and 3 as name, Lon and Lat; adding a field would shift
					// these indexes.
					for (int x = 0; x < missionBrokerLocations.length; x++)
					{
						// Insert the row if it is not there already
						c = db.query(
								"LOCATIONS",
								new String[] { "Name" },
								"Name = ? and Lon = ? and Lat = ?",
								new String[] {
										missionBrokerLocations[x][4],
										missionBrokerLocations[x][2],
										missionBrokerLocations[x][3],
								},
								null,
								null,
								null);

						// A row already present with this name and position means the entry is
						// skipped, so running the loop twice adds nothing.
						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						// The values are built even for rows already present but used only by the
						// insert; broker rows store no Density.
						ContentValues values = new ContentValues();
						values.put( "Continent", missionBrokerLocations[x][0] );
						values.put( "TypeName", missionBrokerLocations[x][1] );
						values.put( "Lon", missionBrokerLocations[x][2] );
						values.put( "Lat", missionBrokerLocations[x][3] );
						values.put( "Name", missionBrokerLocations[x][4] );

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							// insert returns -1 instead of throwing when a row cannot be added, so
							// such a row does not stop the loop.
							db.insert(
									"LOCATIONS",
									null,
									values);
						}
					}
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error inserting locations of Mission Brokers " + e.toString());
				}				
				try
				{
					// Creature rows carry Density as well, laid out Continent, TypeName, Density,
					// Lon, Lat, Name, so the lookup below uses indexes 5, 3 and 4.
					String[][] mobLocations = {
		    				// Continent, TypeName, Density, Lon, Lat, Name
		    				{"Calypso",
		    				 "Creature",
		    				 "Low",
		    				 "63319",
		    				 "84265",
		    				 "Vanguard Communicator to Coordinator"},
		    				{"Calypso",
		    				 "Creature",
		    				 "Low",
		    				 "62667",
		    				 "84704",
		    				 "Vanguard Generation 1 to Generation 2"},
		    				{"Calypso",
			    			 "Creature",
			    			 "Low",
			    			 "63109",
			    			 "84492",
			    			 "Big Bulk Gen. 01 to Gen. 02"},
		    				{"Calypso",
			    			 "Creature",
			    			 "Low",
			    			 "62667",
			    			 "84704",
			    			 "Legionaire Gen. 01 to Gen. 03"},
		    					// Arkadia
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Low",
			    			 "17211",
			    			 "25540",
			    			 "Arkadian Hornet"},
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Low",
			    			 "17442",
			    			 "23574",
			    			 "Oratan Miner Provider to Guardian"},
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Medium",
			    			 "12733",
			    			 "29594",
			    			 "Smuggler Ranger I to VI"},
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Medium",
			    			 "9276",
			    			 "21916",
			    			 "Pandi Young to Old"},
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Medium",
			    			 "9507",
			    			 "21390",
			    			 "Pandi Pup"},
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Medium",
			    			 "17232",
			    			 "22564",
			    			 "Monura Female"},
			    			{"Planet Arkadia",
				    		 "Creature",
				    		 "Medium",
				    		 "17450",
				    		 "22647",
				    		 "Monura Male"},
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Medium",
			    			 "10957",
			    			 "30146",
			    			 "Oratan Prospector Vandal to Menace"},
					};					
					// Two entries share 62667/84704 under different names; both are inserted,
					// because the lookup needs name and coordinates together.
					for (int x = 0; x < mobLocations.length; x++)
					{
						// Insert the row if it is not there already
						c = db.query(
								"LOCATIONS",
								new String[] { "Name" },
								"Name = ? and Lon = ? and Lat = ?",
								new String[] {
										mobLocations[x][5],
										mobLocations[x][3],
										mobLocations[x][4],
								},
								null,
								null,
								null);

						// Any existing row with the same name and position blocks the insert,
						// whatever its Density or continent.
						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						ContentValues values = new ContentValues();
						values.put( "Continent", mobLocations[x][0] );
						values.put( "TypeName", mobLocations[x][1] );
						values.put( "Density", mobLocations[x][2] );
						values.put( "Lon", mobLocations[x][3] );
						values.put( "Lat", mobLocations[x][4] );
						values.put( "Name", mobLocations[x][5] );

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							db.insert(
									"LOCATIONS",
									null,
									values);
						}
					}
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error inserting mobs on Calypso " + e.toString());
				}
				
				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				// Set even if the inserts above stopped early on an exception, so the missing rows
				// are not retried.
				editor.putBoolean("doneLocationsUpdate1", true);
				editor.commit();
			}
			
			// Only attempt a specific update once for any particular upgrade path
			if (!locationUpdate2Performed)
			{
				// 'Oratan Prospector Thug to Thief' appears twice, at 15361/15384 and at
				// 14647/12267; each passes the lookup on its own and becomes its own row.
				try
				{
					// Add creature locations missing from the data
					String[][] mobLocations = {

		    				// Continent, TypeName, Density, Lon, Lat, Name
		    				// Arkadia
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "High",
			    			 "15361",
			    			 "15384",
			    			 "Oratan Prospector Thug to Thief"},		    				
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "High",
			    			 "14909",
			    			 "15380",
			    			 "Oratan Prospector Puny"},
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "High",
			    			 "14647",
			    			 "12267",
			    			 "Oratan Prospector Thug to Thief"},
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Medium",
			    			 "22889",
			    			 "13578",
			    			 "Oratan Prospector Thief to Rogue"},
		    				// Underground
		    				{"Planet Arkadia Underground",
			    			 "Creature",
			    			 "Medium",
			    			 "15362",
			    			 "17035",
			    			 "Dromia"},
					};					
					// Same lookup as the first block, on indexes 5, 3 and 4.
					for (int x = 0; x < mobLocations.length; x++)
					{
						// Insert the row if it is not there already
						c = db.query(
								"LOCATIONS",
								new String[] { "Name" },
								"Name = ? and Lon = ? and Lat = ?",
								new String[] {
										mobLocations[x][5],
										mobLocations[x][3],
										mobLocations[x][4],
								},
								null,
								null,
								null);

						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						ContentValues values = new ContentValues();
						values.put( "Continent", mobLocations[x][0] );
						values.put( "TypeName", mobLocations[x][1] );
						values.put( "Density", mobLocations[x][2] );
						values.put( "Lon", mobLocations[x][3] );
						values.put( "Lat", mobLocations[x][4] );
						values.put( "Name", mobLocations[x][5] );

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							db.insert(
									"LOCATIONS",
									null,
									values);
						}
					}
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error inserting mobs on Calypso " + e.toString());
				}
				
				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				editor.putBoolean("doneLocationsUpdate2", true);
				editor.commit();
			}
			
			// Only attempt a specific update once for any particular upgrade path
			if (!locationUpdate3Performed)
			{
				// Arkadian Hornet was added in the first block at 17211/25540; the row here at
				// 18558/10166 is a second spot, which the lookup treats as new.
				try
				{
					// Add creature locations missing from the data
					String[][] mobLocations = {
		    				// Continent, TypeName, Density, Lon, Lat, Name
		    				// Arkadia
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Medium",
			    			 "18558",
			    			 "10166",
			    			 "Arkadian Hornet"},
		    				{"Planet Arkadia",
			    			 "Creature",
			    			 "Medium",
			    			 "18678",
			    			 "10649",
			    			 "Oratan Prospector Thug to Menace"},
					};					
					// Same lookup and insert as the blocks above.
					for (int x = 0; x < mobLocations.length; x++)
					{
						// Insert the row if it is not there already
						c = db.query(
								"LOCATIONS",
								new String[] { "Name" },
								"Name = ? and Lon = ? and Lat = ?",
								new String[] {
										mobLocations[x][5],
										mobLocations[x][3],
										mobLocations[x][4],
								},
								null,
								null,
								null);

						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						ContentValues values = new ContentValues();
						values.put( "Continent", mobLocations[x][0] );
						values.put( "TypeName", mobLocations[x][1] );
						values.put( "Density", mobLocations[x][2] );
						values.put( "Lon", mobLocations[x][3] );
						values.put( "Lat", mobLocations[x][4] );
						values.put( "Name", mobLocations[x][5] );

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							db.insert(
									"LOCATIONS",
									null,
									values);
						}
					}
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error inserting locations on Toulan " + e.toString());
				}
				
				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				editor.putBoolean("doneLocationsUpdate3", true);
				editor.commit();
			}
			
			// Only attempt a specific update once for any particular upgrade path
			if (!locationUpdate4Performed)
			{
				// This update has no data changes, only mark it as done
				SharedPreferences.Editor editor = appPrefs.edit();
				// Marks this step done with no table change, so later runs pass it with no work.
				editor.putBoolean("doneLocationsUpdate4", true);
				editor.commit();
			}
			
			// Close the database to allow other functions to access the same db if needed
			db.close();
		}
		catch (SQLiteException e)
		{
			// The database could not be used, skip the clean up
		}
    }
    
    /**
     * Applies corrections to the mission data: deletes completely blank rows
     * on every call, and once each adds or updates missing missions and 
     * deletes outdated ones, tracked in the preferences.
     */
    private void fixMissionsData()
    {
		// Runs like the other passes, but begins with a cleanup that has no flag and so happens on
		// every click.
		AppData appDataCheck = new AppData( context );
		SharedPreferences appPrefs = getSharedPreferences (
 	     		"EUinfoSpecialUpdates", Context.MODE_PRIVATE);
		SQLiteDatabase db;
		// Check the preference values to see if an update has already 
		// been performed previously updates are labelled 1...N when they 
		// take place
		boolean missionUpdate1Performed = appPrefs.getBoolean (
 	     		"doneMissionsUpdate1", false );
		boolean missionUpdate2Performed = appPrefs.getBoolean (
 	     		"doneMissionsUpdate2", false );
		boolean missionUpdate3Performed = appPrefs.getBoolean (
 	     		"doneMissionsUpdate3", false );
		boolean missionUpdate4Performed = appPrefs.getBoolean (
 	     		"doneMissionsUpdate4", false );
		boolean missionUpdate5Performed = appPrefs.getBoolean (
 	     		"doneMissionsUpdate5", false );
		boolean missionUpdate6Performed = appPrefs.getBoolean (
 	     		"doneMissionsUpdate6", false );
		// Seven flags, one per block below, each written once its block has run.
		boolean missionUpdate7Performed = appPrefs.getBoolean (
 	     		"doneMissionsUpdate7", false );
		// Reused by every existence query in the blocks below, each closed before the next.
		Cursor c;
		
		// Initialise the database used for updating the mission data that exists
		try
		{
			// A SQLiteException here skips the blank-row cleanup and every block, with no flags
			// written.
			db = appDataCheck.getWritableDatabase();

			// Removes rows whose fourteen listed columns all hold the empty string; a row with
			// NULL in any of them does not match '' and is kept.
			try
			{
				// Delete records that have empty values for all their fields
				db.delete(
						"MISSIONS",
						"Name = '' and Quest = '' and " +
						"Type = '' and Objective = '' and " +
						"Repeatable = '' and Reward = '' and " +
						"MissionBrokerName = '' and " + 
						"Longitude = '' and Latitude = '' and " +
						"NearestCity = '' and PlanetName = '' and " +
						"ReqName = '' and AddedVU = '' and " + 
						"RemovedVU = ''", null);
			}
			catch (Exception e)
			{
				// Ignore failures of this clean up
			}

			// Only attempt a specific update once for any particular upgrade path
			if (!missionUpdate1Performed)
			{
				try
				{
					// Each row holds twelve strings mapped by position to the columns in the
					// header comment; ReqName stores the name of the mission that comes before, so
					// 'Nemesis Armor Upgrade' names "Liason Atwell's Request".
					String[][] missions = {
		    				// Name, Quest, Type, Objective, Repeatable, Reward, 
							// MissionBrokerName, Longitude, Latitude, NearestCity,
		    				// PlanetName, ReqName
		    			{
							"Liason Atwell's Request",
							"Atwell's armor upgrades",
							"Hunting", 				
							"Kill 500 Robot Warriors and/or Troopers",
							"No",
							"Access to upgrade services, and Generic Nano Adjuster 0010",
							"Liason Atwell",
							"68500",
							"87960",
							"Fort Ithaca",
							"Calypso",
							""
		    			},
		    			{
							"Nemesis Armor Upgrade",
							"Atwell's armor upgrades",
							"Upgrading",
							"Give Nemesis armor part and 10 Generic Nano Adjuster 0010 to Atwell",
							"Yes",
							"Upgraded Nemesis armor part with tiers reset to 0",
							"Liason Atwell",
							"68500",
							"87960",
							"Fort Ithaca",
							"Calypso",
							"Liason Atwell's Request"
		    			},
		    			{
							"Vigilante Armor Upgrade",
							"Atwell's armor upgrades",
							"Upgrading",
							"Give armor part and 10 Generic Nano Adjuster 0010 to Atwell",
							"Yes",
							"Upgraded Vigilante armor part with tiers reset to 0",
							"Liason Atwell",
							"68500",
							"87960",
							"Fort Ithaca",
							"Calypso",
							"Liason Atwell's Request"
		    			},
		    			{
							"IFN Challenge - Dromia Stage 1",
							"IFN Dromia",
							"Hunting", 				
							"Kill 100 Dromia",
							"No",
							"Combat Reflexes",
							"IFN Terminal",
							"",
							"",
							"",
							"Planet Arkadia",
							"(None)"
		    			},
		    			{
							"IFN Challenge - Dromia Stage 2",
							"IFN Dromia",
							"Hunting", 				
							"Kill 500 Dromia",
							"No",
							"?",
							"IFN Terminal",
							"",
							"",
							"",
							"Planet Arkadia",
							"IFN Challenge - Dromia Stage 1"
		    			},
		    			{
							"Arkadia Passport Verification",
							"IFN Member",
							"Looting",
							"Bring 10,000 of Vibrant Sweat to Passport Controle",
							"No",
							"Arkadia Passport, and Citizen of Planet Arkadia achievment",
							"Passport Controle",
							"",
							"", 
							"",
							"Planet Arkadia",
							"(None)"
		    			},
		    			{
							"Welcome to IFN Basic Training",
							"IFN Member",
							"Exploring",
							"Visit various Firebases and kill 10 Monura",
							"No",
							"None",
							"Officer Randall",
							"9281",
							"22331",
							"Windy Isle",
							"Planet Arkadia",
							"Arkadia Passport Verification"
		    			},
		    			{
							"Oratan threat on Repulse Firebase",
							"IFN Member",
							"Hunting",
							"Kill 100 Oratan Prospector Puny",
							"No",
							"16000 Universal Ammo",
							"Lieutenant Mikkelsen",
							"",
							"", 
							"Repulse Firebase",
							"Planet Arkadia",
							"Welcome to IFN Basic Training"
		    			},
		    			{
							"Protection Inspection",
							"IFN Member",
							"Exploring",
							"Visit more Firebases and kill 100 Arkadian Hornets",
							"No",
							"16000 Universal Ammo",
							"Captain Young",
							"18516",
							"10216", 
							"Victorious Firebase",
							"Planet Arkadia",
							"Oratan threat on Repulse Firebase"
		    			},
		    			{
							"Welcome to the Arkadian Underground",
							"IFN Member",
							"Exploring",
							"Visit various locations in the underground",
							"No",
							"None",
							"Captain Durham",
							"",
							"", 
							"Arkadia Underground",
							"Planet Arkadia",
							"Protection Inspection"
		    			},
		    			{
							"IFN Protection",
							"IFN Member",
							"Exploring",
							"Visit various locations",
							"No",
							"IFN uniform and IFN Private Access Card",
							"Lieutenant Hubble",
							"",
							"", 
							"Arkadia Underground",
							"Planet Arkadia",
							"Welcome to the Arkadian Underground"
		    			},
		    			{
							"Report to Assigned Firebase",
							"IFN Member",
							"Exploring",
							"Report to your assigned firebase",
							"No",
							"None",
							"Drill Sergeant Edmund Kinzel",
							"",
							"",
							"Valiant Firebase",
							"Planet Arkadia",
							"IFN Protection"
		    			},
		    			{
							"Oratan Payback Mission I",
							"Arkadia: Oratan Payback",
							"Hunting", 
							"Kill 100 Oratan Prospector Puny",
							"Yes x6",
							"16000 Universal Ammo, promotion to Lance Corporal on completion of 7th day mission",
							"",
							"",
							"",
							"",
							"Planet Arkadia",
							"Report to Assigned Firebase"
		    			},
		    			{
							"Oratan Payback Mission II",
							"Arkadia: Oratan Payback",
							"Hunting",
							"Kill 100 Oratan Prospector Thug",
							"Yes x6",
							"24000 Universal Ammo, promotion to Corporal on completion of 7th day mission",
							"",
							"", 
							"",
							"",
							"Planet Arkadia",
							"Oratan Payback Mission I"
		    			},
		    			{
							"Oratan Payback Mission III",
							"Arkadia: Oratan Payback",
							"Hunting",
							"Kill 100 Oratan Prospector Bandit",
							"Yes x13",
							"24000 Universal Ammo, promotion to Sergeant on completion of 14th day mission",
							"",
							"", 
							"",
							"",
							"Planet Arkadia",
							"Oratan Payback Mission II"
		    			},
		    			{
							"Oratan Payback Mission IV",
							"Arkadia: Oratan Payback",
							"Hunting",
							"Kill 100 Oratan Prospector Thieves",
							"Yes x29",
							"24000 Universal Ammo, promotion to Staff Sergeant on completion of 30th day mission",
							"",
							"", 
							"",
							"",
							"Planet Arkadia",
							"Oratan Payback Mission III"
		    			},
		    			{
							"Oratan Payback Mission V",
							"Arkadia: Oratan Payback",
							"Hunting",
							"Kill 100 Oratan Prospector Vandals",
							"Yes x44",
							"32000 Universal Ammo, promotion to Warrent Officer C2 on completion of 45th day mission",
							"",
							"", 
							"",
							"",
							"Planet Arkadia",
							"Oratan Payback Mission IV"
		    			},
		    			{
							"Oratan Payback Mission VI",
							"Arkadia: Oratan Payback",
							"Hunting",
							"Kill 100 Oratan Prospector Looters",
							"Yes x59",
							"40000 Universal Ammo, promotion to ??? on completion of 60th day mission",
							"",
							"", 
							"",
							"",
							"Planet Arkadia",
							"Oratan Payback Mission V"
		    			},
		    			{
							"IFN Challenge - Arkadian Hornet Stage 2",
							"Arkadia: IFN Arkadian Hornet",
							"Hunting", 				
							"Kill 500 Arkadian Hornet",
							"No",
							"Weapons Handling (eq. 0.42 PED value)",
							"IFN Terminal",
							"",
							"",
							"",
							"Planet Arkadia",
							"IFN Challenge - Arkadian Hornet Stage 1"
		    			},
		    			{
							"IFN Killpoint Challenge - Pandi Stage 1",
							"Arkadia: IFN Killpoint Pandi",
							"Hunting", 				
							"Kill Pandi worth 10000 killpoints",
							"No",
							"",
							"IFN Terminal",
							"",
							"",
							"",
							"Planet Arkadia",
							"(None)"
		    			},
		                {
		                    "Drop the Pressure",
		                    "Toulan: Exploring b",
		                    "Exploring",
		                    "Fix five pipe pressures",
		                    "No",
		                    "Combat Reflexes (eq. 0.01 PED value)",
		                    "Rabeea",
		                    "134054",
		                    "96746",
		                    "",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Cold Cuts Research",
		                    "Toulan: Exploring b",
		                    "Exploring",
		                    "Hunt Caboria for 15x Caboria Hide, 5x Caboria Shell",
		                    "No",
		                    "BLP Weaponry Technology (eq. 0.10 PED value)",
		                    "Sarhan",
		                    "134382",
		                    "96379",
		                    "",
		                    "Planet Toulan",
		                    "Drop the Pressure",
		                },
		                {
		                    "Say Cheese!",
		                    "Toulan: Exploring b",
		                    "Exploring",
		                    "Find 8 motion sensors around the planet",
		                    "No",
		                    "Aim 0.01 skill points (eq. 0.00 PED value)",
		                    "Sarhan",
		                    "134382",
		                    "96379",
		                    "",
		                    "Planet Toulan",
		                    "Cold Cuts Research",
		                },
		                {
		                    "Go to Red Alert",
		                    "Toulan: Exploring b",
		                    "Exploring",
		                    "Find the 5 bombs at key locations inside Al-Nahar City",
		                    "No",
		                    "(None)",
		                    "Senan",
		                    "134486",
		                    "96467",
		                    "",
		                    "Planet Toulan",
		                    "Say Cheese!",
		                },
		                {
		                    "Color Cutting",
		                    "Toulan: Exploring b",
		                    "Exploring",
		                    "Cut the correct wire on each bomb to defuse it",
		                    "No",
		                    "Combat Reflexes (eq. 0.02 PED value)",
		                    "Senan",
		                    "134486",
		                    "96467",
		                    "",
		                    "Planet Toulan",
		                    "Go to Red Alert",
		                },
		                {
		                    "Hunt the Jeef Qaher Slug",
		                    "Toulan: Exploring b",
		                    "Hunting",
		                    "Kill a Jeef Qaher Slug",
		                    "No",
		                    "Handgun 0.01 Skill points (eq. 0.00 PED value)",
		                    "Xaida",
		                    "134410",
		                    "96476",
		                    "",
		                    "Planet Toulan",
		                    "Color Cutting",
		                },		                
		                {
		                    "Sunny Side Up",
		                    "Toulan: Exploring b",
		                    "Exploring",
		                    "Find the 5 birds nests",
		                    "No",
		                    "(None)",
		                    "Jabaly",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Hunt the Jeef Qaher Slug",
		                },
		                {
		                    "Protect the coop",
		                    "Toulan: Exploring b",
		                    "Hunting",
		                    "Hunt 8 x Dahhar and 12 x Qaffaz",
		                    "No",
		                    "Power Fist 0.01 skill points (eq. 0.00 PED value)",
		                    "Jabaly", 
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Sunny Side Up",
		                },
		                {
		                    "The 10x",
		                    "Toulan: Exploring b",
		                    "Hunting",
		                    "Loot 5 x Qaffaz Tail, "+
								"Loot 5 x Mokhat Hand, "+
								"Loot 5 x Bahri Claw, "+
								"Loot 5 x Dahhar Skin",
		                    "No",
		                    "(None)",
		                    "Jabaly",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Protect the coop",
		                },
		                {
		                    "Letter of Ithbat",
		                    "Toulan: Exploring b",
		                    "Exploring",
		                    "Give the Letter of Ithbat to Wazeer Uthman",
		                    "No",
		                    "(None)",
		                    "Uthman",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Three of Four",
		                },
		                {
		                    "Nahar Outfit Stage 1",
		                    "Toulan: Exploring b",
		                    "Mining",
		                    "Do some mining and Excavate 40 resources (keep Aqeeq and Zricon for later)",
		                    "No",
		                    "Nahar Outfit Shoes",
		                    "Uthman",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Letter of Ithbat",
		                },
		                {
		                    "Nahar Outfit Stage 2",
		                    "Toulan: Exploring b",
		                    "Manufacturing",
		                    "Collect/Construct 30x Aqeeq Texture",
		                    "No",
		                    "(unknown)",
		                    "Uthman",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Nahar Outfit Stage 1",
		                },
		                {
		                    "Hunt 40 Mokhat",
		                    "Toulan: 40 Mokhat daily",
		                    "Hunting",
		                    "Hunt 40 Mokhat",
		                    "Yes (daily)",
		                    "Handgun (eq. 0.02 PED value)",
		                    "Aziz",
		                    "133731",
		                    "93213",
		                    "",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Hunt 200 TabTab",
		                    "Toulan: 200 TabTab daily",
		                    "Hunting",
		                    "Hunt 200 TabTab",
		                    "Yes (daily)",
		                    "Anatomy (eq. 0.10 PED value)",
		                    "Aziz",
		                    "133731",
		                    "93213",
		                    "",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Taming Karmoosh Lateef",
		                    "Toulan: Taming Karmoosh "+
								"Lateef",
		                    "Hunting",
		                    "Hunt the following:\n"+
								"1x Karmoosh (Boss of TabTab Playground Wave Spawner),\n"+
								"1x Jallad (Boss of Qaffaz Nest Wave Spawner),\n"+
								"1x Abu Dabas (Boss of Duhol Camp Wave Spawner),\n"+
								"1x Qalbain (Boss of Thwar Den Wave Spawner),\n"+
								"1x Zaeem (Boss of Jeef Qaher Concourse Wave Spawner)",
		                    "No",
		                    "(unknown)",
		                    "Kenda",
		                    "134416",
		                    "96690",
		                    "",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Bahar The Mining Guide",
		                    "Toulan: Bahar The Mining "+
								"Guide",
		                    "Mining",
		                    "Attempt to Mine 5 times",
		                    "No",
		                    "Sabad Finder Beginner (L)\n"+
								"ARD Excavator Beginner (L)\n"+
								"Survey Probe 20\n"+
								"Mining (eq. 0.02 PED value)",
		                    "Bahar",
		                    "133973",
		                    "93227",
		                    "",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Learning to craft: Stage 1",
		                    "Toulan: Learning to craft",
		                    "Hunting",
		                    "Loot 20 TabTab Golden "+
								"Tooth (Quest) from Tabtabs",
		                    "No",
		                    "Mawlood Training Armor "+
								"Harness Blueprint (L)",
		                    "Faiza",
		                    "133952",
		                    "93228",
		                    "",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Learning to craft: Stage 2",
		                    "Toulan: Learning to craft",
		                    "Crafting",
		                    "Attempt 5 times to craft "+
								"Mawlood Training Armor Harness",
		                    "No",
		                    "Engineering (eq. 0.02 PED "+
								"value)",
		                    "Faiza",
		                    "133952",
		                    "93228",
		                    "",
		                    "Planet Toulan",
		                    "Learning to craft: Stage 1",
		                },
		                {
		                    "Meet Gadanfar",
		                    "Toulan: Gadanfar",
		                    "Exploring",
		                    "Meet Gadanfar",
		                    "No",
		                    "(None)",
		                    "Gadanfar", 
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Meet up with the Guardian "+
								"Guards",
		                    "Toulan: Gadanfar",
		                    "Exploring",
		                    "Find the guards, Talk to "+
								"the Guardians",
		                    "No",
		                    "(None)",
		                    "Gadanfar", 
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Meet Gadanfar",
		                },
		                {
		                    "Catch Harban",
		                    "Toulan: Gadanfar",
		                    "Exploring",
		                    "Find Harban, Lose the "+
								"Guards",
		                    "No",
		                    "(None)",
		                    "Gadanfar", 
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Meet up with the Guardian "+
								"Guards",
		                },
		                {
		                    "The Mysterious Divers and "+
								"the Wahesh Eggs",
		                    "Toulan: Gadanfar",
		                    "Exploring",
		                    "Find 10 Wahesh Eggs",
		                    "No",
		                    "Rifle (eq. 0.01 PED value), "+
								"Salafa Beginner (L), "+
								"10k Universal Ammo",
		                    "Harban", 
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Catch Harban",
		                },
		                {
		                    "Collect Caboria Crunchy "+
								"Clam",
		                    "Toulan: Gadanfar",
		                    "Hunting",
		                    "Collect 2 Caboria Crunchy "+
								"Clam",
		                    "No",
		                    "Aim (eq. 0.01 PED value)",
		                    "Harban", 
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "The Mysterious Divers and "+
								"the Wahesh Eggs",
		                },
		                {
		                    "The Mystery of Burj al-"+
								"Hawa",
		                    "Toulan: Gadanfar",
		                    "Exploring",
		                    "Find the ancient writings",
		                    "No",
		                    "Medallion (Quest Item)",
		                    "Harban", 
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Collect Caboria Crunchy "+
								"Clam",
		                },
		                {
		                    "Back to Gadanfar",
		                    "Toulan: Gadanfar",
		                    "Exploring",
		                    "Give Medallion to Gadanfar",
		                    "No",
		                    "Handgun (eq. 0.01 PED value)",
		                    "Harban", 
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "The Mystery of Burj al-"+
								"Hawa",
		                },
		                {
		                    "Herbal Remidies",
		                    "Toulan: Qais",
		                    "Exploring",
		                    "Collect 4 Cheefa mountain herbs",
		                    "No",
		                    "(None)",
		                    "Qais",
		                    "134283",
		                    "93676",
		                    "",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Meet Kareem",
		                    "Toulan: Qais",
		                    "Exploring",
		                    "Pass 2 checkpoints and find Kareem",
		                    "No",
		                    "(None)",
		                    "Qais",
		                    "134283",
		                    "93676",
		                    "",
		                    "Planet Toulan",
		                    "Herbal Remidies",
		                },
		                {
		                    "Dahhar Hunting Training",
		                    "Toulan: Qais",
		                    "Hunting",
		                    "Kill 2 Dahhar",
		                    "No",
		                    "Sahra T-101 (L) and 10k "+
								"Universal Ammo, Weapons "+
								"Handling 0.01 PED",
		                    "Kareem",
		                    "134616",
		                    "94325",
		                    "",
		                    "Planet Toulan",
		                    "Meet Kareem",
		                },
		                {
		                    "Meet Marah",
		                    "Toulan: Qais",
		                    "Exploring",
		                    "Pass 3 checkpoints and find Marah",
		                    "No",
		                    "(None)",
		                    "Kareem",
		                    "134616",
		                    "94325",
		                    "",
		                    "Planet Toulan",
		                    "Dahhar Hunting Training",
		                },
		                {
		                    "Swimming Statues",
		                    "Toulan: Qais",
		                    "Exploring",
		                    "Find 4 Warrior Statues in the lake",
		                    "No",
		                    "Anatomy (eq. 0.01 PED value)",
		                    "Marah",
		                    "134337",
		                    "95095",
		                    "",
		                    "Planet Toulan",
		                    "Meet Marah",
		                },
		                {
		                    "Meet Rehana",
		                    "Toulan: Qais",
		                    "Exploring",
		                    "Pass 2 checkpoints and find Rehana",
		                    "No",
		                    "(None)",
		                    "Marah",
		                    "134337",
		                    "95095",
		                    "",
		                    "Planet Toulan",
		                    "Swimming Statues",
		                },
		                {
		                    "The 14 Names",
		                    "Toulan: Qais",
		                    "Exploring",
		                    "Find the List of Names",
		                    "No",
		                    "Combat Reflexes (eq. 0.01 PED value)",
		                    "Rehana",
		                    "134557",
		                    "96090",
		                    "",
		                    "Planet Toulan",
		                    "Meet Rehana",
		                },
		                {
		                    "Legend has it",
		                    "Toulan: Qais",
		                    "Exploring",
		                    "Pass 2 checkpoints and find "+
								"Nahar City",
		                    "No",
		                    "(None)",
		                    "Rehana",
		                    "134557",
		                    "96090",
		                    "",
		                    "Planet Toulan",
		                    "The 14 Names",
		                },
		                {
		                    "Great White Shark Hunting "+
								"Challenge Stage 1",
		                    "Next Island: Great White "+
								"Shark Hunting Challenge",
		                    "Hunting",
		                    "Kill Great White Shark "+
								"worth 1000 Points",
		                    "No",
		                    "Dexterity (eq. 1.83 PED "+
								"value) or Athletics (eq. "+
								"1.19 PED value) or 5 "+
								"Stamina Tokens",
		                    "Challenge mission terminal",
		                    "137359",
		                    "83243",
		                    "",
		                    "Next Island",
		                    "(None)",
		                },
		                {
		                    "Death Drake Hunting "+
								"Challenge Stage 1",
		                    "Next Island: Death Drake "+
								"Hunting Challenge",
		                    "Hunting",
		                    "Kill Death Drake worth "+
								"1000 Points",
		                    "No",
		                    "Handgun (eq. 2.58 PED value) "+
								"or Dodge (eq. 0.84 PED "+
								"value) or 7 Stamina "+
								"Tokens",
		                    "Challenge mission terminal",
		                    "137359",
		                    "83243",
		                    "",
		                    "Next Island",
		                    "(None)",
		                },
		                {
		                    "Vulcan Drake Hunting "+
								"Challenge Stage 1",
		                    "Next Island: Vulcan Drake "+
								"Hunting Challenge",
		                    "Hunting",
		                    "Kill Vulcan Drake worth "+
								"1000 Points",
		                    "No",
		                    "Longblades (eq. 2.26 PED "+
								"value) or Evade (eq. "+
								"0.73 PED value) or 6 "+
								"Strength Tokens",
		                    "Challenge mission terminal",
		                    "137359",
		                    "83243",
		                    "",
		                    "Next Island",
		                    "(None)",
		                },
		                {
		                    "Snow Drake Hunting "+
								"Challenge Stage 1",
		                    "Next Island: Snow Drake "+
								"Challenge",
		                    "Hunting",
		                    "Kill Snow Drake worth "+
								"1000 Points",
		                    "No",
		                    "Combat Reflexes (eq. 1.46 "+
								"PED value) or Clubs (eq. "+
								"0.95 PED value) or 4 "+
								"Agility Tokens",
		                    "Challenge mission terminal",
		                    "137359",
		                    "83243",
		                    "",
		                    "Next Island",
		                    "(None)",
		                },
					};					
					// The upsert is keyed on Name alone: the lookup only asks whether a row with
					// this exact name exists.
					for (int x = 0; x < missions.length; x++)
					{
						// Update the row if it already exists, 
						// otherwise insert it
						c = db.query(
								"MISSIONS",
								new String[] { "Name"},
								"Name = ?",
								new String[] {
										missions[x][0],
								},
								null,
								null,
								null);

						// Any row with the name, however many, sends this entry to the update
						// path.
						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						// All twelve columns are written on both paths, so an update replaces
						// every listed field, empty strings included; AddedVU and RemovedVU are
						// not set here.
						ContentValues values = new ContentValues();
						values.put("Name", missions[x][0]);
						values.put("Quest", missions[x][1]);
						values.put("Type", missions[x][2]);
						values.put("Objective", missions[x][3]);
						values.put("Repeatable", missions[x][4]);
						values.put("Reward", missions[x][5]);
						values.put("MissionBrokerName", missions[x][6]);
						values.put("Longitude", missions[x][7]);
						values.put("Latitude", missions[x][8]);
						values.put("NearestCity",missions[x][9]);
						values.put("PlanetName", missions[x][10]);
						values.put("ReqName", missions[x][11]);

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							// insert returns -1 rather than throwing when it fails, so a failed
							// insert does not end the loop.
							db.insert(
									"MISSIONS",
									null,
									values);
						}
						// Update rows if it did
						else
						{
							// Updates every row bearing the name, so duplicates of a name all
							// receive the same values.
							db.update(
									"MISSIONS",
									values,
									"Name = ?",
									new String[] { missions[x][0]});
						}
					}
				}
				catch (Exception e)
				{
					// Stop at the first failure
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				// Written even after an early stop in the loop, so the remaining missions of this
				// block are not retried.
				editor.putBoolean("doneMissionsUpdate1", true);
				editor.commit();
			}	

			// Only attempt a specific update once for any particular upgrade path
			if (!missionUpdate2Performed)
			{
				try
				{
					// 'Nahar Outfit Stage 2' was inserted by the first block with the reward
					// '(unknown)'; on such installs this row finds it by name and overwrites the
					// reward with 'Nahar Outfit Pants'.
					String[][] missions = {
							// Name, Quest, Type, Objective, Repeatable, Reward, 
							// MissionBrokerName, Longitude, Latitude, NearestCity,
							// PlanetName, ReqName
				            {
				                "Nahar Outfit Stage 2",
				                "Toulan: Exploring b",
				                "Manufacturing",
				                "Collect/Construct 30x Aqeeq Texture",
				                "No",
				                "Nahar Outfit Pants",
				                "Uthman",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "Nahar Outfit Stage 1",
				            },
				            {
				                "Nahar Outfit Stage 3",
				                "Toulan: Exploring b",
				                "Hunting",
				                "Go to the Duhol cave, find the crates and get 40 x Nawa Drops",
				                "No",
				                "Nahar Outfit Shirt and Handgun (eq 0.02 PED value)",
				                "Uthman",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "Nahar Outfit Stage 2",
				            },
				            {
				                "Meet Sahira",
				                "Toulan: Exploring b",
				                "Exploring",
				                "Talk to Sahira",
				                "No",
				                "(none)",
				                "Sahira",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "Nahar Outfit Stage 3",
				            },
				            {
				                "Fire Stones",
				                "Toulan: Exploring b",
				                "Exploring",
				                "Collect the Fire Eyes of The Pit (6x stones found in The Pit)",
				                "No",
				                "Shortblades (eq 0.01 PED value)",
				                "Sahira",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "Meet Sahira",
				            },
				            {
				                "Sahira Charm",
				                "Toulan: Exploring b",
				                "Hunting",
				                "Complete the missions Hunt 30 Caboria (daily) and Hunt 200 TabTab (daily)",
				                "No",
				                "Rifle (eq 0.03 PED value)",
				                "Sahira",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "Fire Stones",
				            },
				            {
				                "Find CUHOF Cave",
				                "Toulan: Exploring b",
				                "Exploring",
				                "Find the cave",
				                "No",
				                "(none)",
				                "Sahira",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "Sahira Charm",
				            },
				            {
				                "CUHOF Beginner Mission (daily)",
				                "Toulan: CUHOF Beginner",
				                "Hunting",
				                "Hunt 20 x Sujoq Juvenile Young",
				                "Yes (daily)",
				                "CUHOF Beginner Key",
				                "Yasmina",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "(none)",
				            },
				            {
				                "Hunt 200 TabTab CUHOF (daily)",
				                "Toulan: CUHOF Tabtab",
				                "Hunting",
				                "Hunt 200 Tabtab CUHOF",
				                "Yes (daily)",
				                "Anatomy (eq 0.00 PED value - 0.02 skill points)",
				                "Yasmina",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "(none)",
				            },
				            {
				                "Hunt 100 Qaffaz CUHOF (daily)",
				                "Toulan: CUHOF Qaffaz",
				                "Hunting",
				                "Hunt 100 Qaffaz CUHOF",
				                "Yes (daily)",
				                "(unknown)",
				                "Yasmina",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "(none)",
				            },
				            {
				                "Hunt 100 Mokhat CUHOF (daily)",
				                "Toulan: CUHOF Mokhat",
				                "Hunting",
				                "Hunt 100 Mokhat CUHOF",
				                "Yes (daily)",
				                "(unknown)",
				                "Yasmina",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "(none)",
				            },
				            {
				                "Hunt 100 Khaffash CUHOF (daily)",
				                "Toulan: CUHOF Khaffash",
				                "Hunting",
				                "Hunt 100 Khaffash CUHOF",
				                "Yes (daily)",
				                "(unknown)",
				                "Yasmina",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "(none)",
				            },
				            {
				                "Hunt 100 Duhol CUHOF (daily)",
				                "Toulan: CUHOF Duhol",
				                "Hunting",
				                "Hunt 100 Duhol CUHOF",
				                "Yes (daily)",
				                "(unknown)",
				                "Yasmina",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "(none)",
				            },
				            {
				                "Hunt 35 Bahri",
				                "Toulan: 35 Bahri daily",
				                "Hunting",
				                "Hunt 35 Bahri",
				                "Yes (daily)",
				                "Perception (eq 0.09 PED value)",
				                "Aziz",
				                "133731",
				                "93213",
				                "",
				                "Planet Toulan",
				                "(None)",
				            },
				            {
				                "Hunt 170 Dahhar",
				                "Toulan: 170 Dahhar daily",
				                "Hunting",
				                "Hunt 170 Dahhar",
				                "Yes (daily)",
				                "Handgun (eq 0.11 PED value)",
				                "Aziz",
				                "133731",
				                "93213",
				                "",
				                "Planet Toulan",
				                "(None)",
				            },
				            {
				                "Hunt 20 Thawr",
				                "Toulan: 20 Thawr daily",
				                "Hunting",
				                "Hunt 20 Thawr",
				                "Yes (daily)",
				                "Laser Weaponry Technology (eq 0.10 PED value)",
				                "Aziz",
				                "133731",
				                "93213",
				                "",
				                "Planet Toulan",
				                "(None)",
				            },
				            {
				                "Hunt 193 Duhol",
				                "Toulan: 193 Duhol daily",
				                "Hunting",
				                "Hunt 193 Duhol",
				                "Yes (daily)",
				                "Laser Weaponry Technology (eq 0.59 PED value)",
				                "Aziz",
				                "133731",
				                "93213",
				                "",
				                "Planet Toulan",
				                "(None)",
				            },
				            {
				                "Hunt 155 Khaffash",
				                "Toulan: 155 Khaffash daily",
				                "Hunting",
				                "Hunt 155 Khaffash",
				                "Yes (daily)",
				                "Combat Reflexes (eq 0.25 PED value)",
				                "Aziz",
				                "133731",
				                "93213",
				                "",
				                "Planet Toulan",
				                "(None)",
				            },
				            {
				                "Hunt 150 Jeef Qaher",
				                "Toulan: 150 Jeef Qaher daily",
				                "Hunting",
				                "Hunt 150 Jeef Qaher",
				                "Yes (daily)",
				                "Heavy Melee Weapons (eq 0.34 PED value)",
				                "Aziz",
				                "133731",
				                "93213",
				                "",
				                "Planet Toulan",
				                "(None)",
				            },
				            {
				                "Hunt 250 Sunjoq",
				                "Toulan: 250 Sunjoq daily",
				                "Hunting",
				                "Hunt 250 Sunjoq",
				                "Yes (daily)",
				                "BLP Weaponry Technology (eq 0.22 PED value)",
				                "Aziz",
				                "133731",
				                "93213",
				                "",
				                "Planet Toulan",
				                "(None)",
				            },
				            {
				                "Hunt 120 Jeef Zajer",
				                "Toulan: 120 Jeef Zajer daily",
				                "Hunting",
				                "Hunt 120 Jeef Zajer",
				                "Yes (daily)",
				                "Dexterity (eq 0.29 PED value)",
				                "Aziz",
				                "133731",
				                "93213",
				                "",
				                "Planet Toulan",
				                "(None)",
				            },
				            {
				                "Quwa Challenge - Qaffaz Stage 1",
				                "Toulan: Qaffaz challenge",
				                "Hunting",
				                "Hunt 100 Qaffaz",
				                "No",
				                "Perception (eq 0.31 PED value)",
				                "",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "(None)",
				            },
				            {
				                "Quwa Challenge - Qaffaz Stage 2",
				                "Toulan: Qaffaz challenge",
				                "Hunting",
				                "Hunt 800 Qaffaz",
				                "No",
				                "Anatomy or Handgun or Aim (each eq 0.60 PED value)",
				                "",
				                "",
				                "",
				                "",
				                "Planet Toulan",
				                "Quwa Challenge - Qaffaz Stage 1",
				            },
					};					
					// Same upsert as the first block: insert when the name is new, else update
					// every row with it.
					for (int x = 0; x < missions.length; x++)
					{
						// Update the row if it already exists, 
						// otherwise insert it
						c = db.query(
								"MISSIONS",
								new String[] { "Name"},
								"Name = ?",
								new String[] {
										missions[x][0],
								},
								null,
								null,
								null);

						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						ContentValues values = new ContentValues();
						values.put("Name", missions[x][0]);
						values.put("Quest", missions[x][1]);
						values.put("Type", missions[x][2]);
						values.put("Objective", missions[x][3]);
						values.put("Repeatable", missions[x][4]);
						values.put("Reward", missions[x][5]);
						values.put("MissionBrokerName", missions[x][6]);
						values.put("Longitude", missions[x][7]);
						values.put("Latitude", missions[x][8]);
						values.put("NearestCity",missions[x][9]);
						values.put("PlanetName", missions[x][10]);
						values.put("ReqName", missions[x][11]);

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							db.insert(
									"MISSIONS",
									null,
									values);
						}
						// Update rows if it did
						else
						{
							db.update(
									"MISSIONS",
									values,
									"Name = ?",
									new String[] { missions[x][0]});
						}
					}
				}
				catch (Exception e)
				{
					// Stop at the first failure
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				editor.putBoolean("doneMissionsUpdate2", true);
				editor.commit();
			}
			
			// Only attempt a specific update once for any particular upgrade path
			if (!missionUpdate3Performed)
			{
				// Adds 'Three of Four', the mission the first block's 'Letter of Ithbat' already
				// names as its ReqName.
				try
				{
					// More Toulan missions
					String[][] missions = {
							// Name, Quest, Type, Objective, Repeatable, Reward, 
							// MissionBrokerName, Longitude, Latitude, NearestCity,
							// PlanetName, ReqName
		                {
		                    "Three of Four",
		                    "Toulan: Exploring b",
		                    "Hunting",
		                    "Give three of the loots from the 10x mission to Jabaly",
		                    "No",
		                    "Rifle 0.09 PED (for Dahhar, Qaffaz, Mokhat) + Letter of Ithbat",
		                    "Jabaly",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "The 10x",
		                },
		                {
		                    "Quwa Challenge - TabTab "+
								"Stage 2",
		                    "Toulan: TabTab challenge",
		                    "Hunting",
		                    "Hunt 3000 TabTab",
		                    "No",
		                    "Reward Anatomy (eq 0.66 "+
								"PED) + 3 Intelligence or "+
								"Stamina tokens OR Shortblades "+
								"(eq 0.66 PED) + 3 "+
								"Psyche or Strength tokens",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - TabTab "+
								"Stage 1",
		                },
		                {
		                    "Quwa Challenge - TabTab "+
								"Stage 3",
		                    "Toulan: TabTab challenge",
		                    "Hunting",
		                    "Hunt 5000 TabTab",
		                    "No",
		                    "Reward Courage (eq 0.57 "+
								"PED) + 6 Strength or "+
								"Intelligence tokens OR "+
								"Clubs (eq 0.57 PED) + "+
								"6 Psyche or Agility tokens",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - TabTab "+
								"Stage 2",
		                },
		                {
		                    "Quwa Challenge - TabTab "+
								"Stage 4",
		                    "Toulan: TabTab challenge",
		                    "Hunting",
		                    "Hunt 8000 TabTab",
		                    "No",
		                    "Reward Alertness (eq 0.84 "+
								"PED) + 10 Intelligence "+
								"or Stamina tokens OR "+
								"Inflict Ranged Damage "+
								"(eq 0.84 PED) + 10 "+
								"Psyche or Strength tokens",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - TabTab "+
								"Stage 3",
		                },
		                {
		                    "Quwa Challenge - TabTab "+
								"Stage 5",
		                    "Toulan: TabTab challenge",
		                    "Hunting",
		                    "Hunt 8000 TabTab",
		                    "No",
		                    "Reward Inflict Melee Damage "+
								"(eq 1.27 PED) + 15 "+
								"Psyche or Strength tokens "+
								"OR Light Melee Weapons "+
								"(eq 1.27 PED) + 15 "+
								"Intelligence or Stamina "+
								"tokens PLUS a TabTab "+
								"Action Figure",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - TabTab "+
								"Stage 4",
		                },
		                {
		                    "Quwa Challenge - Jeef Qaher "+
								"Stage 1",
		                    "Toulan: Jeef Qaher challenge",
		                    "Hunting",
		                    "Hunt 100 Jeef Qaher",
		                    "No",
		                    "Courage (eq 0.15 PED)",
		                    "",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Quwa Challenge - Jeef Qaher "+
								"Stage 2",
		                    "Toulan: Jeef Qaher challenge",
		                    "Hunting",
		                    "Hunt 500 Jeef Qaher",
		                    "No",
		                    "Rifle or Perception or "+
								"Weapons Handling (each "+
								"eq 1.28 PED value)",
		                    "",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Quwa Challenge - Jeef Qaher "+
								"Stage 1",
		                },
		                {
		                    "Quwa Challenge - Jeef Qaher "+
								"Stage 3",
		                    "Toulan: Jeef Qaher challenge",
		                    "Hunting",
		                    "Hunt 1200 Jeef Qaher",
		                    "No",
		                    "Combat Reflexes or Aim or "+
								"Anatomy (each eq 3.08 "+
								"PED value)",
		                    "",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Quwa Challenge - Jeef Qaher "+
								"Stage 2",
		                },
					};					
					// Same upsert again, keyed on the mission name.
					for (int x = 0; x < missions.length; x++)
					{
						// Update the row if it already exists, 
						// otherwise insert it
						c = db.query(
								"MISSIONS",
								new String[] { "Name"},
								"Name = ?",
								new String[] {
										missions[x][0],
								},
								null,
								null,
								null);

						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						ContentValues values = new ContentValues();
						values.put("Name", missions[x][0]);
						values.put("Quest", missions[x][1]);
						values.put("Type", missions[x][2]);
						values.put("Objective", missions[x][3]);
						values.put("Repeatable", missions[x][4]);
						values.put("Reward", missions[x][5]);
						values.put("MissionBrokerName", missions[x][6]);
						values.put("Longitude", missions[x][7]);
						values.put("Latitude", missions[x][8]);
						values.put("NearestCity",missions[x][9]);
						values.put("PlanetName", missions[x][10]);
						values.put("ReqName", missions[x][11]);

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							db.insert(
									"MISSIONS",
									null,
									values);
						}
						// Update rows if it did
						else
						{
							db.update(
									"MISSIONS",
									values,
									"Name = ?",
									new String[] { missions[x][0]});
						}
					}
				}
				catch (Exception e)
				{
					// Stop at the first failure
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				editor.putBoolean("doneMissionsUpdate3", true);
				editor.commit();
			}
			// Only attempt a specific update once for any particular upgrade path
			if (!missionUpdate4Performed)
			{
				// 'Quwa Challenge - TabTab Stage 5' from the third block is updated here by name,
				// changing its objective from 8000 to 12000 TabTab and its reward text from '(eq
				// 1.27 PED)' to '(eq 1.27 PED value)'.
				try
				{
					// More data for various Quwa Challenge missions
					String[][] missions = {
							// Name, Quest, Type, Objective, Repeatable, Reward, 
							// MissionBrokerName, Longitude, Latitude, NearestCity,
							// PlanetName, ReqName

		                {
		                    "Quwa Challenge - TabTab "+
								"Stage 5",
		                    "Toulan: TabTab challenge",
		                    "Hunting",
		                    "Hunt 12000 TabTab",
		                    "No",
		                    "Reward Inflict Melee Damage "+
								"(eq 1.27 PED value) + 15 "+
								"Psyche or Strength tokens "+
								"OR Light Melee Weapons "+
								"(eq 1.27 PED value) + 15 "+
								"Intelligence or Stamina "+
								"tokens PLUS a TabTab "+
								"Action Figure",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - TabTab "+
								"Stage 4",
		                },
		                {
		                    "Quwa Challenge - Jeef Qaher "+
								"Stage 4",
		                    "Toulan: Jeef Qaher challenge",
		                    "Hunting",
		                    "Hunt 3000 Jeef Qaher",
		                    "No",
		                    "Heavy Melee Weapons or "+
								"Shortblades (each eq "+
								"7.69 PED value) PLUS "+
								"Action Figure",
		                    "",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Quwa Challenge - Jeef Qaher "+
								"Stage 3",
		                },
		                {
		                    "Quwa Challenge - Qaffaz "+
								"Stage 3",
		                    "Toulan: Qaffaz challenge",
		                    "Hunting",
		                    "Hunt 3000 Qaffaz",
		                    "No",
		                    "Rifle or Combat Reflexes "+
								"or Dexterity (each eq "+
								"2.25 PED value)",
		                    "",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Quwa Challenge - Qaffaz "+
								"Stage 2",
		                },
		                {
		                    "Quwa Challenge - Qaffaz "+
								"Stage 4",
		                    "Toulan: Qaffaz challenge",
		                    "Hunting",
		                    "Hunt 8000 Qaffaz",
		                    "No",
		                    "BLP Weaponry Technology or "+
								"Power Fist or Weapons "+
								"Handling (each eq 6.00 "+
								"PED value)",
		                    "",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Quwa Challenge - Qaffaz "+
								"Stage 3",
		                },
		                {
		                    "Quwa Challenge - Qaffaz "+
								"Stage 5",
		                    "Toulan: Qaffaz challenge",
		                    "Hunting",
		                    "Hunt 8000 Qaffaz",
		                    "No",
		                    "Alertness or Athletics "+
								"(each eq 4.90 PED value)",
		                    "",
		                    "",
		                    "",
		                    "",
		                    "Planet Toulan",
		                    "Quwa Challenge - Qaffaz "+
								"Stage 4",
		                },
		                {
		                    "Quwa Challenge - Sunjoq "+
								"Stage 2",
		                    "Toulan: Sunjoq challenge",
		                    "Hunting",
		                    "Hunt 8000 Sunjoq",
		                    "No",
		                    "Dexterity (eq 7.00 PED value)"+
								" + 20 Agility or Psyche "+
								"tokens OR Handgun (eq "+
								"7.00 PED value) + 20 "+
								"Intelligence or Strength "+
								"tokens",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - Sunjoq "+
								"Stage 1",
		                },
		                {
		                    "Quwa Challenge - Sunjoq "+
								"Stage 3",
		                    "Toulan: Sunjoq challenge",
		                    "Hunting",
		                    "Hunt 8000 Sunjoq",
		                    "No",
		                    "Alertness (eq 5.73 PED value)"+
								" + 25 Agility or Stamina "+
								"tokens OR Athletics (eq "+
								"5.73 PED value) + 25 "+
								"Psyche or Strength tokens",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - Sunjoq "+
								"Stage 2",
		                },
		                {
		                    "Quwa Challenge - Mokhat "+
								"Stage 2",
		                    "Toulan: Mokhat challenge",
		                    "Hunting",
		                    "Hunt 3000 Mokhat",
		                    "No",
		                    "Longblades (eq 0.66 PED "+
								"value) + 3 Agility or "+
								"Stamina tokens OR "+
								"Powerfist (eq 0.66 PED "+
								"value) + 3 Intelligence "+
								"or Strength tokens",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - Mokhat "+
								"Stage 1",
		                },
		                {
		                    "Quwa Challenge - Wahesh "+
								"Stage 1",
		                    "Toulan: Wahesh challenge",
		                    "Hunting",
		                    "Hunt 200 Wahesh",
		                    "No",
		                    "Handgun or Power Fist (each "+
								"eq 2.53 PED value)",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "(None)",
		                },
		                {
		                    "Quwa Challenge - Wahesh "+
								"Stage 2",
		                    "Toulan: Wahesh challenge",
		                    "Hunting",
		                    "Hunt 400 Wahesh",
		                    "No",
		                    "Combat Relexes (eq 5.05 "+
								"PED value) + 15 "+
								"Intelligence or Stamina "+
								"tokens OR Rifle (eq 5.05 "+
								"PED value) + 15 Agility "+
								"or Psyche tokens",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - Wahesh "+
								"Stage 1",
		                },
		                {
		                    "Quwa Challenge - Wahesh "+
								"Stage 3",
		                    "Toulan: Wahesh challenge",
		                    "Hunting",
		                    "Hunt 800 Wahesh",
		                    "No",
		                    "Inflict Melee Damage (eq "+
								"6.58 PED value) + 30 "+
								"Strength or Psyche "+
								"tokens OR Light Melee "+
								"Weapons (eq 6.58 PED "+
								"value) + 30 Stamina or "+
								"Intelligence tokens",
		                    "",
		                    "",
		                    "",
		                    "Guardian Village",
		                    "Planet Toulan",
		                    "Quwa Challenge - Wahesh "+
								"Stage 2",
		                },
					};

					// Same upsert; rows from the second and third blocks that share a name are
					// replaced in full.
					for (int x = 0; x < missions.length; x++)
					{
						// Update the row if it already exists, 
						// otherwise insert it
						c = db.query(
								"MISSIONS",
								new String[] { "Name"},
								"Name = ?",
								new String[] {
										missions[x][0],
								},
								null,
								null,
								null);

						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						ContentValues values = new ContentValues();
						values.put("Name", missions[x][0]);
						values.put("Quest", missions[x][1]);
						values.put("Type", missions[x][2]);
						values.put("Objective", missions[x][3]);
						values.put("Repeatable", missions[x][4]);
						values.put("Reward", missions[x][5]);
						values.put("MissionBrokerName", missions[x][6]);
						values.put("Longitude", missions[x][7]);
						values.put("Latitude", missions[x][8]);
						values.put("NearestCity",missions[x][9]);
						values.put("PlanetName", missions[x][10]);
						values.put("ReqName", missions[x][11]);

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							db.insert(
									"MISSIONS",
									null,
									values);
						}
						// Update rows if it did
						else
						{
							db.update(
									"MISSIONS",
									values,
									"Name = ?",
									new String[] { missions[x][0]});
						}
					}
				}
				catch (Exception e)
				{
					// Stop at the first failure
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				editor.putBoolean("doneMissionsUpdate4", true);
				editor.commit();
			}
			// Only attempt a specific update once for any particular upgrade path
			if (!missionUpdate5Performed)
			{
				// These rows use the terminal coordinates 137359/83243 shared by the first block's
				// Next Island challenges, and chain Stage 3 to Stage 5 through ReqName.
				try
				{
					// Next Island hunting challenge missions
					String[][] missions = {
		                {
		                    "Brown Papoo Hunting Challenge "+
								"Stage 3",
		                    "Next Island: Brown Papoo "+
								"Hunting Challenge",
		                    "Hunting",
		                    "Kill Brown Papoo worth 10000 "+
								"Points",
		                    "No",
		                    "Longblades or Shortblades or "+
								"Dexterity (each one eq. "+
								"0.70 PED value?)",
		                    "Challenge mission terminal",
		                    "137359",
		                    "83243",
		                    "",
		                    "Next Island",
		                    "Brown Papoo Hunting Challenge "+
								"Stage 2",
		                },
		                {
		                    "Brown Papoo Hunting "+
								"Challenge Stage 4",
		                    "Next Island: Brown Papoo "+
								"Hunting Challenge",
		                    "Hunting",
		                    "Kill Brown Papoo worth 20000 "+
								"Points",
		                    "No",
		                    "Longblades or Shortblades or "+
								"Dexterity (each one eq. "+
								"1.4 PED value?)",
		                    "Challenge mission terminal",
		                    "137359",
		                    "83243",
		                    "",
		                    "Next Island",
		                    "Brown Papoo Hunting Challenge "+
								"Stage 3",
		                },
		                {
		                    "Brown Papoo Hunting "+
								"Challenge Stage 5",
		                    "Next Island: Brown Papoo "+
								"Hunting Challenge",
		                    "Hunting",
		                    "Kill Brown Papoo worth 50000 "+
								"Points",
		                    "No",
		                    "Longblades or Shortblades or "+
								"Dexterity (each one eq. "+
								"3.5 PED value?)",
		                    "Challenge mission terminal",
		                    "137359",
		                    "83243",
		                    "",
		                    "Next Island",
		                    "Brown Papoo Hunting Challenge "+
								"Stage 4",
		                },
		                {
		                    "Pirate Skeleton Hunting "+
								"Challenge Stage 1",
		                    "Next Island: Pirate Skeleton "+
								"Hunting Challenge",
		                    "Hunting",
		                    "Kill Pirate Skeleton worth "+
								"1000 Points",
		                    "No",
		                    "Dexterity (eq. 1.06 PED "+
								"value) or Explosive "+
								"Projectile Weaponry "+
								"Technology (eq. 0.7 PED "+
								"value) or First Aid "+
								"(eq. 0.35 PED value)",
		                    "Challenge mission terminal",
		                    "137359",
		                    "83243",
		                    "",
		                    "Next Island",
		                    "(None)",
		                },
					};					
					// Same upsert, keyed on the mission name.
					for (int x = 0; x < missions.length; x++)
					{
						// Update the row if it already exists, 
						// otherwise insert it
						c = db.query(
								"MISSIONS",
								new String[] { "Name"},
								"Name = ?",
								new String[] {
										missions[x][0],
								},
								null,
								null,
								null);

						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						ContentValues values = new ContentValues();
						values.put("Name", missions[x][0]);
						values.put("Quest", missions[x][1]);
						values.put("Type", missions[x][2]);
						values.put("Objective", missions[x][3]);
						values.put("Repeatable", missions[x][4]);
						values.put("Reward", missions[x][5]);
						values.put("MissionBrokerName", missions[x][6]);
						values.put("Longitude", missions[x][7]);
						values.put("Latitude", missions[x][8]);
						values.put("NearestCity",missions[x][9]);
						values.put("PlanetName", missions[x][10]);
						values.put("ReqName", missions[x][11]);

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							db.insert(
									"MISSIONS",
									null,
									values);
						}
						// Update rows if it did
						else
						{
							db.update(
									"MISSIONS",
									values,
									"Name = ?",
									new String[] { missions[x][0]});
						}
					}
				}
				catch (Exception e)
				{
					// Stop at the first failure
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				editor.putBoolean("doneMissionsUpdate5", true);
				editor.commit();
			}	

			// Only attempt a specific update once for any particular upgrade path
			if (!missionUpdate6Performed)
			{
				// One row, whose ReqName points to the Stage 1 row added by the fifth block.
				try
				{
					// Next Island hunting challenge missions
					String[][] missions = {
		                {
		                    "Pirate Skeleton Hunting "+
								"Challenge Stage 2",
		                    "Next Island: Pirate Skeleton "+
								"Hunting Challenge",
		                    "Hunting",
		                    "Kill Pirate Skeleton worth "+
								"5000 Points",
		                    "No",
		                    "Dexterity (eq. 5.3 PED "+
								"value) or Explosive "+
								"Projectile Weaponry "+
								"Technology (eq. 3.5 PED "+
								"value) or First Aid "+
								"(eq. 1.75 PED value)",
		                    "Challenge mission terminal",
		                    "137359",
		                    "83243",
		                    "",
		                    "Next Island",
		                    "Pirate Skeleton Hunting "+
								"Challenge Stage 1",
		                },
					};					

					// Same upsert as before for this single row.
					for (int x = 0; x < missions.length; x++)
					{
						// Update the row if it already exists, 
						// otherwise insert it
						c = db.query(
								"MISSIONS",
								new String[] { "Name"},
								"Name = ?",
								new String[] {
										missions[x][0],
								},
								null,
								null,
								null);

						boolean exists = (c.getCount() == 0) ? false : true;
						c.close();

						ContentValues values = new ContentValues();
						values.put("Name", missions[x][0]);
						values.put("Quest", missions[x][1]);
						values.put("Type", missions[x][2]);
						values.put("Objective", missions[x][3]);
						values.put("Repeatable", missions[x][4]);
						values.put("Reward", missions[x][5]);
						values.put("MissionBrokerName", missions[x][6]);
						values.put("Longitude", missions[x][7]);
						values.put("Latitude", missions[x][8]);
						values.put("NearestCity",missions[x][9]);
						values.put("PlanetName", missions[x][10]);
						values.put("ReqName", missions[x][11]);

						// Insert a new record if the row does not exist 
						if (!exists)
						{
							db.insert(
									"MISSIONS",
									null,
									values);
						}
						// Update rows if it did
						else
						{
							db.update(
									"MISSIONS",
									values,
									"Name = ?",
									new String[] { missions[x][0]});
						}
					}
				}
				catch (Exception e)
				{
					// Stop at the first failure
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				editor.putBoolean("doneMissionsUpdate6", true);
				editor.commit();
			}
			
			// Only attempt a specific update once for any particular upgrade path
			if (!missionUpdate7Performed)
			{
				// Delete the Iron Challenge Berycled missions
				try
				{					
					// Only names are listed, since these rows are only deleted.
					String[] missions = {
							// Name
						"Iron Challenge: Berycled Stage I",
						"Iron Challenge: Berycled Stage II",
						"Iron Challenge: Berycled Stage III",
					};

					// Each name is looked up first and deleted only when found; names not present
					// leave the table unchanged.
					for (int x = 0; x < missions.length; x++)
					{
						boolean exists;
						c = db.query(
								"MISSIONS",
								new String[] { "Name" },
								"Name = ?",
								new String[] {
										missions[x],
								},
								null,
								null,
								null);
						
						// One or more rows with the name count as present.
						exists = (c.getCount() == 0) ? false : true;
						c.close();
						// If the mission exists, remove it
						if (exists)
						{
							// Deletes every row with the name, not just the first found.
							db.delete("MISSIONS", "Name = ?", 
									new String[] {missions[x]});
						}
					}
				}
				catch (Exception e)
				{
					Log.d(TAG, "Error deleting Iron Challenge Berycled mission " +
							"records " + e.toString());
				}

				// Now save the settings so that this section gets skipped in future
				SharedPreferences.Editor editor = appPrefs.edit();
				// Set even if a lookup or delete threw, so the deletion is not retried.
				editor.putBoolean("doneMissionsUpdate7", true);
				editor.commit();
			}
			// Close the database to allow other functions to access the same db if needed
			db.close();
		}
		catch (SQLiteException e)
		{
			// The database could not be used, skip the clean up
		}
    }

    
    
    /**
     * Only changes the preferences button's image; returning false lets the same touch go on to
     * the click listener.
     */
    public boolean onTouch( View v, MotionEvent event )
    {
    	switch ( event.getAction() )
        {
	        // On press the selected drawable is shown.
	        case MotionEvent.ACTION_DOWN:
	        	if ( v.getId() == R.id.preferences_button )
	        	{
	        		preferencesButton.setImageResource( 
	        				R.drawable.ic_menu_preferences_selected 
	        		);
	        	}
	        	break;
	
	        // On release the normal drawable comes back.
	        case MotionEvent.ACTION_UP:
	        	if ( v.getId() == R.id.preferences_button )
	        	{	
	        		preferencesButton.setImageResource( 
	        				R.drawable.ic_menu_preferences 
	        		);
	        	}
	        	break;

        }
    	
    	// Not consumed, so onClick still runs for the preferences button.
    	return false;
    }
    
    /**
     * Reacts to the user pushing the back button by moving the task to the 
     * background instead of finishing the activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	// Only the back key is taken over; every other key goes to the default handling below.
    	if (keyCode == KeyEvent.KEYCODE_BACK) 
    	{
    		// Passing true moves the whole task back even when this activity is not its root, so
    		// the menu stays alive and onDestroy is not reached this way.
    		moveTaskToBack(true);
    		// Returning true consumes the key so the default back handling, which would finish the
    		// activity, does not run.
    		return true;
    	}
    	// Any other key keeps the platform's normal behaviour.
    	return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Shows the progress indicator of the licence check and starts the check.
     */
    private void doCheck() 
    {
        // The indicator is hidden again by displayResult or displayDialog when a license
        // callback arrives.
        setProgressBarIndeterminateVisibility(true);
        // Returns at once; the answer arrives later through mLicenseCheckerCallback, which posts
        // any UI change through mHandler.
        licenseChecker.checkAccess(mLicenseCheckerCallback);
    }   
    
    /**
     * Creates the licence dialogs: id 0 when the app is not licensed, id 1 when the policy
     * answered RETRY.
     */
    protected Dialog onCreateDialog(int id) 
    {
        // Every id other than 1 gives the buy variant, so id 0 and any unknown id share it.
        final boolean retry = id == 1;
        // The activity keeps the dialog returned here and reuses it on later showDialog calls with
        // the same id.
        return new AlertDialog.Builder(this)
            .setTitle(R.string.unlicensed_dialog_title)
            .setMessage(retry ? R.string.retry_dialog_body : R.string.unlicensed_dialog_body)
            .setPositiveButton(retry ? R.string.retry_button : R.string.buy_button, 
            		new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) 
                {
                    // Retry starts a new check with the same checker and callback; the button
                    // press itself dismisses the dialog.
                    if (retry) 
                    {
                        doCheck();
                    } 
                    else 
                    {
                        // Opens the store page for this app's package through the market: scheme.
                        startActivity(new Intent(Intent.ACTION_VIEW, 
                        		Uri.parse("market://details?id=" + getPackageName())));
                    }
                }
            })
            .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) 
                {
                    // Quit finishes the activity, which then runs onDestroy and releases the
                    // checker.
                    finish();
                }
            })
            .create();
    }
    
    /**
     * Shows the licence check result on the UI thread through the handler. 
     * 
     * @param result is not used in this app
     */
    public void displayResult(final String result)
    {
    	// Posted so the view changes run on the handler's thread whatever thread the licence
    	// callback used.
    	mHandler.post(new Runnable()    
    	{        
    		public void run() 
    		{            
    			// Shows "." whatever result was passed, and hides the progress indicator.
    			licenceCheckStatusText.setText(".");            
    			setProgressBarIndeterminateVisibility(false);        
    		}    
    	});
    }

    /**
     * Called when the licence check did not allow access; hides the progress
     * indicator and shows the licence dialog on the UI thread.
     * 
     * @param showRetry TRUE if the licensing policy returned RETRY, which 
     * selects the dialog with the retry option
     */
    public void displayDialog(final boolean showRetry) 
    {
        // Posted to the UI thread for the same reason as displayResult.
        mHandler.post(new Runnable()
        {
            public void run() 
            {
                setProgressBarIndeterminateVisibility(false);
                // true selects id 1, the retry dialog; false selects id 0, the buy dialog.
                showDialog(showRetry ? 1 : 0);
            }
        });
    }
    
    /**
     * Checks if there is a connection to the Internet.
     * 
     * @return is TRUE if there is an active connection.
     */
    private boolean isNetworkAvailable()
    {
    	// The system connectivity service reports which network, if any, is active.
    	ConnectivityManager cm = 
    		(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, for example in airplane mode.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // Both a null network and one that is present but not connected give false.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Loads the skill ranks XML data in the background.
     */
    private class skillRanksSetupFromXmlTask extends AsyncTask<String, Void, String> 
    {
        /**
         * Runs on a worker thread, so the loader may do slow reads without blocking the menu.
         */
        @Override
        protected String doInBackground( String... params ) 
        {
            // Starts empty and is replaced by the loader's return value or by an error string.
            String result = "";
            try 
            {
            	// Creating a new empty instance and load the data directly
            	DataLoaderSkillRanks loader = 
            			new DataLoaderSkillRanks( context, null );
         	   	// The loader is built with a null second argument and asked directly for
         	   	// loadSkillRanksXml.
         	   	result = loader.loadSkillRanksXml();
            } 
            catch (IOException e) 
            {
         	   	// IOException maps to the connection_error text and XmlPullParserException to
         	   	// xml_error; other exceptions are not caught here.
         	   	result = getResources().getString( R.string.connection_error );
            } 
            catch (XmlPullParserException e) 
            {
         	   	result = getResources().getString( R.string.xml_error );
            }  

            // The string goes to onPostExecute, which does nothing with it, so a failure is not
            // shown to the user.
            return result;
        }
        
        // Nothing to do once loading has finished
        @Override
        protected void onPostExecute(String result) 
        {
        	
        }
    }
    
    /**
     * Loads the skill acts XML data in the background.
     */
    private class skillActsSetupFromXmlTask extends AsyncTask<String, Void, String>
    
    {
    	/**
    	 * Same pattern as the skill ranks task, but for the skill acts data.
    	 */
    	@Override
    	protected String doInBackground( String... params ) 
    	{
    		String result = "";
    		try 
    		{
    			// Creating a new empty instance and load the data directly
    			DataLoaderSkillActs loader = 
    					new DataLoaderSkillActs( context, null );
    			// Loads through DataLoaderSkillActs, built with a null second argument.
    			result = loader.loadSkillActsXml();
    		} 
    		catch (IOException e) 
    		{
    			// Error texts replace the result just as in the skill ranks task.
    			result = getResources().getString( R.string.connection_error );
    		} 
    		catch (XmlPullParserException e) 
    		{
    			result = getResources().getString( R.string.xml_error );
    		}  

    		// Returned to onPostExecute, which ignores it.
    		return result;
    	}

    	// Nothing to do once loading has finished
    	@Override
    	protected void onPostExecute(String result) 
    	{
    	}
    }
        
    /**
     * Loads the skills XML data in the background.
     */
    private class skillsSetupFromXmlTask extends AsyncTask<String, Void, String> 
    {
        /**
         * Same pattern once more, for the skills data.
         */
        @Override
        protected String doInBackground( String... params ) {
            String result = "";
            try {
            	// Creating a new empty instance and load the data directly
            	DataLoaderSkills loader = new DataLoaderSkills( context, null );
         	   	// Loads through DataLoaderSkills, built with a null second argument.
         	   	result = loader.loadSkillsXml();
            } catch (IOException e) {
         	   result = getResources().getString( R.string.connection_error );
            } catch (XmlPullParserException e) {
         	   result = getResources().getString( R.string.xml_error );
            }  
            // Returned to onPostExecute, which ignores it.
            return result;
        }
        
        // Nothing to do once loading has finished
        @Override
        protected void onPostExecute(String result) {
        	
        }
    }
    
    /**
     * Checks the response returned by the licensing library and takes the 
     * appropriate action.
     */
    private class MyLocalLicenseCheckerCallback implements LicenseCheckerCallback 
    {
        /**
         * Makes no UI change beyond the finishing check; in particular this method does not hide
         * the progress indicator that doCheck turned on.
         */
        public void allow(int reason) 
        {
            if (isFinishing()) 
            {
                // Don't update UI if Activity is finishing.
                return;
            }
        }

        /**
         * Called when access is refused; builds a status text, shows it as a toast, then asks for
         * the buy or retry dialog.
         */
        public void dontAllow(int reason) 
        {
            if (isFinishing()) 
            {
                // Don't update UI if Activity is finishing.
                return;
            }
            // Example: reason NOT_LICENSED gives "User NOT allowed - status: NOT_LICENSED please
            // install from the Google Play store".
            String statusMessage = "User NOT allowed - status: ";
            if (reason == Policy.NOT_LICENSED) 
            {
            	statusMessage = statusMessage + "NOT_LICENSED";
            } 
            else if (reason == Policy.RETRY)
            {
            	statusMessage = statusMessage + "RETRY";
            } 
            else 
            {
            	// Any other reason code is appended as its plain number.
            	statusMessage = statusMessage + reason;
            }
            // Show message to the user.
            statusMessage = statusMessage + " please install from the Google Play store";
            // The toast is shown straight from this method; the dialog is then posted through
            // mHandler by displayDialog.
            Toast.makeText( context, statusMessage, Toast.LENGTH_LONG ).show();
            // Should not allow access. In most cases, the app should assume
            // the user has access unless it encounters this. If it does,
            // the app should inform the user of their unlicensed ways

            displayDialog( reason == Policy.RETRY );
        }

        /**
         * Reports a setup or calling error of the licensing library with the given error code.
         */
        public void applicationError(int errorCode) 
        {
            if (isFinishing()) 
            {
                // Don't update UI if Activity is finishing.
                return;
            }
            // This is a polite way of saying the developer made a mistake
            // while setting up or calling the license checker library.
            String result = 
            		String.format(
            				getString( R.string.application_error ), 
            				errorCode
            );
            // The formatted text goes to displayResult, which writes "." to the status text rather
            // than this message and hides the progress indicator.
            displayResult(result);
        }
    }
}
